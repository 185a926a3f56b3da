/*
 * Checks the secondary screens against the device values AppLauncher provides. It covers the
 * power-mode page and how it applies a saved mode to system settings, the health, information and
 * usable-time screens, the power-save screen, and the charging record kept from battery
 * broadcasts. Screens are built directly through Robolectric and read as one block of text, and
 * assertShows checks that block for substrings.
 */
package com.vc0.oc2.xgr1;

import static android.os.BatteryManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import app.battery.saver.core.util.SystemSettingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.vc0.oc2.xgr1.fragment.PowerModeFragment;

import f.app.common.lib.event.BatteryRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {
    public static String open(Class<? extends Activity> screen) {
        // Builds, creates, starts and resumes the screen, then returns all its visible text joined
        // by newlines.
        return screenText(Robolectric.buildActivity(screen).setup().get());
    }

    public static void assertShows(String screen, String... values) {
        // Passes the whole screen text as the failure message, so a failing check prints what was
        // actually shown.
        for (String value : values) assertTrue(screen, screen.contains(value));
    }

    @Test
    public void modePageShowsTheSavedModeAndAppliesIt() {
        MainActivity activity = start();
        PowerModeFragment page = activity.powerModeFragment;
        // The mode saved at launch is shown with brightness 128, a 1 min timeout and auto
        // brightness off, and it is marked as selected.
        assertShows(page.tvModeInfo.getText().toString(), "Brightness: 128", "Screen off: 1 min", "Auto brightness: Off");
        assertEquals(View.VISIBLE, page.tvModeSelected.getVisibility());

        // Without write-settings permission, applying the mode sends the user to the system's
        // manage-write-settings screen instead.
        click(page.llMode);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Context context = RuntimeEnvironment.getApplication();
        String usableAtModeBrightness = activity.mainFragment.tvUseTime.getText().toString();
        // Changing the system settings and powerMode by hand makes the saved mode no longer
        // current, so refreshModes hides its selected mark.
        SystemSettingUtil.setBrightness(context, 255);
        SystemSettingUtil.setSmartBrightness(context, true);
        SystemSettingUtil.setScreenOffTimeout(context, 15000);
        SPUtils.getInstance().put("powerMode", "2");
        page.refreshModes();
        assertEquals(View.GONE, page.tvModeSelected.getVisibility());
        // The refresh event makes the main page work out usable time again at brightness 255, so
        // the text changes.
        EventBus.getDefault().post(new BatteryRefreshEvent());
        assertNotEquals(usableAtModeBrightness, activity.mainFragment.tvUseTime.getText().toString());
        // Once allowed, applying restores brightness 128, auto off, 60000 ms and powerMode "1".
        // Usable time returns to its earlier text.
        AppLauncher.allowWriteSettings(true);
        click(page.llMode);
        assertEquals(128, SystemSettingUtil.getBrightness(context));
        assertFalse(SystemSettingUtil.isSmartBrightness(context));
        assertEquals(60000, SystemSettingUtil.getScreenOffTimeout(context));
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));
        assertEquals(View.VISIBLE, page.tvModeSelected.getVisibility());
        assertEquals(usableAtModeBrightness, activity.mainFragment.tvUseTime.getText().toString());
    }

    @Test
    public void batteryHealthInformationAndUsableTimeShowDeviceValues() {
        AppLauncher.giveDevice(80, 100, BATTERY_STATUS_DISCHARGING, 0);
        // The values come from the device profile set just before. For usable time, 800 mAh / 0.1
        // mA = 8000 h, shown as "8000 h 0 min".
        assertShows(open(BatteryHealthActivity.class), "Health: good", "Temperature: 30.0 °C", "Voltage: 4.2 V",
                "Technology: Li-ion", "Capacity: 1000 mAh");
        assertShows(open(InformationActivity.class), "Model: ", "Android version: 15", "Screen: ",
                "Total memory: 8.0 GB", "Free storage: 1.0 GB");
        // 800 mAh left; audio, video and wifi.on draw 0.1 mA in the device's profile
        assertShows(open(UsableTimeActivity.class), "Screen on: ", "Audio: 8000 h 0 min", "Video: 8000 h 0 min",
                "Wi-Fi: 8000 h 0 min");
    }

    @Test
    public void powerSaveShowsTheGivenTimeAndLowersTheSettings() {
        AppLauncher.giveDevice(80, 100, BATTERY_STATUS_DISCHARGING, 0);
        AppLauncher.allowWriteSettings(true);
        // Opened with timeValue 125 minutes, which shows as "2 h 5 min".
        PowerSaveActivity activity = Robolectric.buildActivity(PowerSaveActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PowerSaveActivity.class).putExtra("timeValue", 125)).setup().get();
        assertEquals("Usable for 2 h 5 min", activity.tvUseTime.getText().toString());
        // Save now lowers brightness to 30, the timeout to 30000 ms and turns auto brightness off,
        // then shows a toast.
        click(activity.findViewById(R.id.tvSaveNow));
        assertEquals(30, SystemSettingUtil.getBrightness(activity));
        assertEquals(30000, SystemSettingUtil.getScreenOffTimeout(activity));
        assertFalse(SystemSettingUtil.isSmartBrightness(activity));
        assertEquals("Power saving done", toastText());
    }

    @Test
    public void chargingIsRecordedOncePerPlugIn() {
        // Launching the app first keeps its battery handling running, so the broadcasts below are
        // received. With no charging yet, the record screen is empty.
        start(40, BATTERY_STATUS_DISCHARGING, 0);
        assertShows(open(ChargingRecordActivity.class), "No charging records yet");
        Context app = RuntimeEnvironment.getApplication();
        // Sticky broadcasts at 40 % and then 45 % on the same USB plug count as one plug-in, so
        // only one record is kept. It shows the starting level, 40 %, and the plug type.
        app.sendStickyBroadcast(battery(40, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB));
        idle();
        app.sendStickyBroadcast(battery(45, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB));
        idle();
        assertEquals(1, ChargingRecordActivity.getRecords().size());
        assertShows(open(ChargingRecordActivity.class), "40% USB");
    }
}
