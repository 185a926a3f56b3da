/*
 * Gives every Robolectric test the same starting point. The preference store is emptied before
 * each test, and every system property whose key starts with "bfy." is removed after it, so flags
 * a test sets never reach the next one. start() hands a battery state to AppLauncher before
 * MainActivity is built, then drains the main looper so work posted at launch has run before any
 * assertion. The click, toast and dialog helpers also idle the looper, so tests only step the
 * clock by hand where timing is the point.
 */
package com.vc0.oc2.xgr1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the tests share: a clean store, the device state the launcher gives, and ways to read the screen. */
public abstract class AppTest {
    @Before
    public void clearStore() {
        // Runs before every test, so keys such as "createMode", "powerMode" or the watch dates are
        // absent until a test or the app writes them.
        SPUtils.getInstance().clear();
    }

    @After
    public void clearSettings() {
        // removeIf on the live key set deletes the properties in place. It runs after each test
        // even when the test failed, so a property is cleared even if the test never reset it.
        System.getProperties().keySet().removeIf(key -> key.toString().startsWith("bfy."));
    }

    public static Intent battery(int level, int status, int plugged) {
        // Scale is always 100 here, so the level reads directly as a percent: battery(25,
        // CHARGING, USB) means 25 %.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("status", status).putExtra("plugged", plugged);
    }

    /** Starts the app on a phone at 80 %, not charging. */
    public static MainActivity start() {
        return start(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
    }

    public static MainActivity start(int level, int status, int plugged) {
        // Called before the activity is built, so the battery state is in place when setup runs.
        AppLauncher.giveDevice(level, 100, status, plugged);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued during create and resume, such as the dialogs shown at launch.
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        // Moves the paused looper's clock forward and runs every task that falls due within the
        // span. Countdowns and delayed navigation rely on this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The showing layer that holds a view with this id, or null. */
    public static Dialog layer(int id) {
        // The shown-dialog list keeps dialogs that were later dismissed, so isShowing filters them
        // out. The first showing dialog that holds the id is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    public static void closeLayers() {
        // Dismisses every dialog shown so far, then idles so dismiss callbacks run before the test
        // continues.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) dialog.dismiss();
        idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public static String text(Dialog layer, int id) {
        return ((TextView) layer.findViewById(id)).getText().toString();
    }

    public static String toastText() {
        idle();
        // Returns the first text found in the latest toast's view. This throws if no toast has
        // been shown.
        return AppLauncher.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /** The class name of the next activity started from this one, or null. */
    public static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following start, or null.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    public static String screenText(Activity activity) {
        // Joins every text on the screen with newlines, so assertShows can look for substrings
        // across all views.
        return String.join("\n", AppLauncher.texts(activity.getWindow().getDecorView()));
    }
}
