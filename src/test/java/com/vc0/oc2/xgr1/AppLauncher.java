/*
 * Runs MainActivity under Robolectric with a phone-like device state, then prints every visible
 * text and saves a PNG screenshot. giveDevice sets battery, memory, storage and screen settings
 * before launch, because screens read them while they are being created. Battery values can be
 * changed through system properties. After the main looper is idled, the decor view and each
 * showing dialog are drawn onto one bitmap.
 */
package com.vc0.oc2.xgr1;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as Android would, with the device state of a phone: mvn -q test -Dtest=AppLauncher */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    /**
     * A binary gigabyte as a long, so 8 * GB does not overflow int.
     */
    public static final long GB = 1024L * 1024 * 1024;

    /** Battery, memory, storage and screen settings as a phone has them; writing settings is not allowed yet. */
    public static void giveDevice(int level, int scale, int status, int plugged) {
        Context app = RuntimeEnvironment.getApplication();
        // Sent sticky, so registerReceiver(null, ...) in the screens returns it and BaseActivity's
        // receiver gets it on registration. Temperature 300 and voltage 4200 show as 30.0 and 4.2.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300).putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 8 GB total and 5 GB available: total memory shows 8.0, and used memory works out to 3.0.
        memory.totalMem = 8 * GB;
        memory.availMem = 5 * GB;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The arguments are block counts for total, free and available; available is a quarter of
        // total, so the storage percent is 25.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024 * 1024, 256 * 1024, 256 * 1024);
        // Brightness 128 makes the screen estimate use 128/255 of a third of screen.full.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 60000);
        // Starts without the write-settings grant, so tapping a power mode leads to the grant
        // page.
        allowWriteSettings(false);
    }

    public static void allowWriteSettings(boolean allow) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the write-settings app-op for this app's uid and package: true allows it, and false
        // makes it an error.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app.getPackageName(), allow ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    public static void idle() {
        // Advances the paused main looper by 5 seconds and runs the posted and delayed work that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void launch() throws Exception {
        // Each battery value can be overridden with a system property such as -Dlevel=15. The
        // defaults are 80 of 100, discharging and unplugged.
        giveDevice(Integer.getInteger("level", 80), Integer.getInteger("scale", 100),
                Integer.getInteger("status", BatteryManager.BATTERY_STATUS_DISCHARGING), Integer.getInteger("plugged", 0));
        // setup() moves the activity through create, start and resume and makes it visible, so its
        // views are laid out and have a size for the bitmap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        texts(root).forEach(System.out::println);
        // Each dialog that is still showing prints its texts after a marker and is drawn onto the
        // same bitmap, on top of the screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("-- layer --");
            texts(dialog.getWindow().getDecorView()).forEach(System.out::println);
            dialog.getWindow().getDecorView().draw(canvas);
        }
        // The path is relative to the working directory; PNG is lossless, so the quality argument
        // has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** The texts that a person sees in this view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so none of its texts are collected.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Any TextView subclass, such as a Button, counts when it has text; empty ones add
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            // Depth-first in child order, which matches top to bottom only in vertically stacked
            // layouts.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
