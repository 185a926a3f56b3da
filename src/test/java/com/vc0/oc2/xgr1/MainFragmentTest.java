/*
 * Checks the main page fragment inside a launched MainActivity. It covers the battery figures,
 * usable time or time to full, memory and storage bars, the banner and health tip, and how each
 * entry reaches its screen. Non-VIP users pass through the loading layer, a video tip or an unlock
 * dialog first, while VIP users open screens at once. The power-saving entry depends on the
 * write-settings permission and remembers a refusal in preferences. Dates are compared in the
 * yyyy.MM.dd form the app stores.
 */
package com.vc0.oc2.xgr1;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import app.battery.saver.core.util.PayStateUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.vc0.oc2.xgr1.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest extends AppTest {
    public static String today() {
        // Today in the same yyyy.MM.dd form the app writes under its watch-date keys.
        return TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
    }

    @Test
    public void mainPageShowsUsableTimeMemoryStorageBannerAndATip() {
        MainFragment page = start().mainFragment;
        assertEquals("80", page.tvBatteryPercent.getText().toString());
        // the device's profile: 1000 mAh, screen.on and screen.full 0.1 mA; brightness 128
        double hours = 1000 * (double) (80 / 100f) / (0.1 + 0.1 / 3 * (double) (128 / 255f));
        // (int) hours is cast before multiplying, so whole hours become minutes, and the remainder
        // adds the leftover minutes. The 6853.3 h above gives 6853 × 60 + 18 = 411198 minutes,
        // shown as "6853 h 18 min".
        int minutes = (int) hours * 60 + (int) (hours * 60 % 60);
        assertEquals(minutes, page.useTimeMinutes);
        assertEquals("Usable for " + minutes / 60 + " h " + minutes % 60 + " min", page.tvUseTime.getText().toString());
        assertEquals(295, page.mCircleProgress.sweepAngle);
        // The text keeps one decimal (37.5 %) while the progress bar holds the integer 37.
        assertEquals("37.5%", page.tvUseMemoryPercent.getText().toString());
        assertEquals(37, page.useMemoryProgress.getProgress());
        assertEquals("1.0G", page.tvLastSpacePercent.getText().toString());
        assertEquals(25, page.lastSpaceProgress.getProgress());
        // The banner container's first child is a TextView reading "AD". The warning tip must be
        // one of the page's health_tip strings.
        assertEquals("AD", ((TextView) page.flBannerAd.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, page.lnWarning.getVisibility());
        assertTrue(Arrays.asList(page.health_tip).contains(page.tvWarningContent.getText().toString()));
    }

    @Test
    public void mainPageChargingShowsTimeToFullByPlug() {
        MainFragment page = start(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC).mainFragment;
        assertEquals("Full in 20 min", page.tvUseTime.getText().toString());
        // While charging the ring is full (360°), and the text uses the same rates as the panel:
        // 500 mAh at 1500 mA is 20 min.
        assertEquals(360, page.mCircleProgress.sweepAngle);
        page.updateBatteryInfo(battery(25, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB));
        assertEquals("Full in 1 h 30 min", page.tvUseTime.getText().toString());
        page.updateBatteryInfo(battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC));
        assertEquals("Fully charged", page.tvUseTime.getText().toString());
        page.updateBatteryInfo(battery(40, BATTERY_STATUS_CHARGING, 8));
        assertEquals("Fully charged", page.tvUseTime.getText().toString());
    }

    @Test
    public void entriesOpenTheirScreensAtOnceForVip() {
        // A VIP user has the warning hidden. Each entry starts its screen on click, and started()
        // takes each intent off the queue, so every assertion sees only its own click.
        PayStateUtil.setVip(true);
        MainActivity activity = start();
        MainFragment page = activity.mainFragment;
        assertEquals(View.GONE, page.lnWarning.getVisibility());
        click(activity.findViewById(R.id.tvChargingRecord));
        assertEquals(ChargingRecordActivity.class.getName(), started(activity));
        click(activity.findViewById(R.id.tvPhoneInfo));
        assertEquals(InformationActivity.class.getName(), started(activity));
        click(page.tvUseTime);
        assertEquals(UsableTimeActivity.class.getName(), started(activity));
        click(activity.findViewById(R.id.tvBatteryHealth));
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
        click(activity.findViewById(R.id.tvWarningDetail));
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
    }

    @Test
    public void entriesShowTheInterstitialFirstForNonVip() {
        MainActivity activity = start();
        // The click is made without idling. For non-VIP the loading layer shows and nothing starts
        // until 400 ms of clock pass. The final null shows the screen was started only once.
        activity.findViewById(R.id.tvPhoneInfo).performClick();
        assertNull(started(activity));
        assertTrue(activity.loadingLayer.isShow());
        idleFor(400);
        assertEquals(InformationActivity.class.getName(), started(activity));
        assertNull(started(activity));
    }

    @Test
    public void batteryHealthEntryShowsTheVideoTipUnlessWatchedToday() {
        MainActivity activity = start();
        // For non-VIP the health entry shows the video tip instead of opening the screen.
        click(activity.findViewById(R.id.tvBatteryHealth));
        assertNotNull(layer(R.id.ivLoading));
        assertNull(started(activity));
        closeLayers();

        // Having watched today under watch_health_ad_date skips the tip and opens the screen
        // directly.
        SPUtils.getInstance().put("watch_health_ad_date", today());
        click(activity.findViewById(R.id.tvBatteryHealth));
        assertNull(layer(R.id.ivLoading));
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
    }

    @Test
    public void powerSavingAsksForWriteSettingsAndRemembersARefusal() {
        // The controller is kept so pause and resume can stand for the return from the system
        // settings screen.
        AppLauncher.giveDevice(80, 100, BATTERY_STATUS_DISCHARGING, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        idle();
        click(activity.mainFragment.tvPowerSaving);
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        assertEquals("package:com.vc0.oc2.xgr1", request.getDataString());
        // Resuming without the permission records isRefusePermission. After that a click only
        // shows a toast and starts nothing.
        controller.pause().resume();
        assertTrue(SPUtils.getInstance().getBoolean("isRefusePermission"));

        click(activity.mainFragment.tvPowerSaving);
        assertEquals("Please allow this app to modify system settings", toastText());
        assertNull(started(activity));

        // With the permission allowed, and VIP so there is no loading step, the power-save screen
        // opens with the page's usable minutes in "timeValue".
        AppLauncher.allowWriteSettings(true);
        PayStateUtil.setVip(true);
        click(activity.mainFragment.tvPowerSaving);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PowerSaveActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(activity.mainFragment.useTimeMinutes, open.getIntExtra("timeValue", -1));
    }

    @Test
    public void warningDetailUnlocksTheHealthCheckForTheDay() {
        MainActivity activity = start();
        // Unlocking from the warning stores today under watch_health_ad_time, hides the warning
        // and opens the health screen.
        click(activity.findViewById(R.id.tvWarningDetail));
        click(layer(R.id.tvUnlock).findViewById(R.id.tvUnlock));
        assertEquals(today(), SPUtils.getInstance().getString("watch_health_ad_time"));
        assertEquals(View.GONE, activity.mainFragment.lnWarning.getVisibility());
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));

        // The same day, a second tap opens the health screen directly with no unlock dialog.
        click(activity.findViewById(R.id.tvWarningDetail));
        assertNull(layer(R.id.tvUnlock));
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
    }
}
