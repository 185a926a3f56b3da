/*
 * Drives MainActivity through Robolectric to check what the user meets at launch and as the
 * battery changes. It covers the default mode saved to preferences, which launch dialogs appear
 * for VIP state and for "bfy." properties, the charging panel and ring colours, tab switching
 * behind the loading layer, back handling, the purchase permission flow and ad results. Each test
 * starts the app through AppTest.start. It then either passes battery intents straight to
 * handleBatteryIntent or steps the looper clock to reach timed states. The base class resets
 * preferences and properties between tests, so each test sets only what it needs.
 */
package com.vc0.oc2.xgr1;

import static android.os.BatteryManager.*;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.COLLAPSED;
import static com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState.EXPANDED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.battery.saver.core.bean.ModeBean;
import app.battery.saver.core.util.PayStateUtil;

import com.bfy.adlibrary.util.BFYAdUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {
    public static ModeBean storedMode() {
        // Parses the JSON stored under "createMode" into a ModeBean. Gson returns null when
        // nothing was stored.
        return new Gson().fromJson(SPUtils.getInstance().getString("createMode"), ModeBean.class);
    }

    /** Lets the sliding panel run its animation to the end. */
    public static void settle(MainActivity activity) {
        // Sixty 16 ms frames, about one second of clock. computeScroll runs after each frame so
        // the panel's scroller moves on and reaches its final state before the assertions.
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            activity.slidingLayout.computeScroll();
        }
    }

    public static int icon(ImageView view) {
        // Gives the resource id the drawable was created from, which tells a highlighted tab icon
        // from a plain one.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startShowsTitleAndPagesAndStoresTheDefaultModeOnce() {
        // On first launch the default mode takes the system's current brightness (128) and
        // screen-off timeout (60000 ms), and powerMode starts as "1".
        MainActivity activity = start();
        assertEquals("Battery Saver", activity.tvPageTitle.getText().toString());
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertTrue(activity.mainFragment.isAdded());
        assertNull(layer(R.id.tvUpdate));
        assertEquals(128, storedMode().brightness);
        assertEquals(60000, storedMode().screenOffTimeout);
        assertEquals("1", SPUtils.getInstance().getString("powerMode"));

        // A later launch leaves an existing powerMode alone, so the default is written only once.
        SPUtils.getInstance().put("powerMode", "2");
        start();
        assertEquals("2", SPUtils.getInstance().getString("powerMode"));

        // A one-hour system timeout is not stored as it is: saveDefaultMode keeps 1800000 ms (30
        // min) instead of 3600000.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 3600000);
        activity.saveDefaultMode();
        assertEquals(1800000, storedMode().screenOffTimeout);
    }

    @Test
    public void redPacketCountsDownAndItsCloseOffersUnlock() {
        start();
        // For a non-VIP user the red-packet dialog shows at launch, and its close button stays
        // hidden while the countdown runs.
        Dialog redPacket = layer(R.id.ivInsertAd);
        View close = redPacket.findViewById(R.id.ivClose);
        assertNotEquals(View.VISIBLE, close.getVisibility());
        // Four seconds of clock end the countdown. The countdown text becomes GONE and close
        // becomes VISIBLE. Closing then leads to the unlock dialog.
        idleFor(4000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(View.GONE, redPacket.findViewById(R.id.tvCountDown).getVisibility());
        click(close);
        assertFalse(redPacket.isShowing());
        assertNotNull(layer(R.id.tvUnlock));
    }

    @Test
    public void redPacketTapPlaysTheVideoThenOffersUnlock() {
        start();
        Dialog redPacket = layer(R.id.ivInsertAd);
        // Tapping the picture instead of waiting closes the red packet and also ends on the unlock
        // dialog.
        click(redPacket.findViewById(R.id.ivInsertAd));
        assertFalse(redPacket.isShowing());
        assertNotNull(layer(R.id.tvUnlock));
    }

    @Test
    public void popAdOffOrARedPacketSeenTodayOffersUnlockInstead() {
        // With popAd set to "off" the red packet is skipped and the unlock dialog shows directly.
        System.setProperty("bfy.popAd", "off");
        start();
        assertNull(layer(R.id.ivInsertAd));
        assertNotNull(layer(R.id.tvUnlock));
        closeLayers();

        System.clearProperty("bfy.popAd");
        // Storing today's value under bfy_current_date marks the red packet as already seen that
        // day, with the same result as popAd off.
        SPUtils.getInstance().put("bfy_current_date", BFYAdUtil.getCurrentTime());
        start();
        assertNull(layer(R.id.ivInsertAd));
        assertNotNull(layer(R.id.tvUnlock));
    }

    @Test
    public void vipOrAdsOffGetNoStartLayersAndNoEarlyAccess() {
        // A VIP user gets neither launch dialog. The early-access entry and brush are GONE, and
        // the banner container holds no ad view.
        PayStateUtil.setVip(true);
        MainActivity activity = start();
        assertNull(layer(R.id.ivInsertAd));
        assertNull(layer(R.id.tvUnlock));
        assertEquals(View.GONE, activity.tvEarlyAccess.getVisibility());
        assertEquals(View.GONE, activity.ivBrush.getVisibility());
        assertEquals(0, activity.mainFragment.flBannerAd.getChildCount());

        PayStateUtil.setVip(false);
        // showAd set to "false" also suppresses both launch dialogs for a non-VIP user.
        System.setProperty("bfy.showAd", "false");
        activity = start();
        assertNull(layer(R.id.ivInsertAd));
        assertNull(layer(R.id.tvUnlock));
        assertEquals(View.GONE, activity.tvEarlyAccess.getVisibility());
    }

    @Test
    public void forcedUpdateCannotBeClosedAPlainOneCan() {
        // With a forced update, dismiss is INVISIBLE, and tapping update opens the store link but
        // leaves the dialog showing.
        System.setProperty("bfy.updateType", "force");
        MainActivity activity = start();
        Dialog update = layer(R.id.tvUpdate);
        assertEquals(View.INVISIBLE, update.findViewById(R.id.ivDismiss).getVisibility());
        click(update.findViewById(R.id.tvUpdate));
        assertTrue(update.isShowing());
        assertEquals("market://details?id=com.vc0.oc2.xgr1", shadowOf(activity).getNextStartedActivity().getDataString());
        closeLayers();

        // With a plain update, dismiss is VISIBLE and tapping update closes the dialog.
        System.setProperty("bfy.updateType", "update");
        start();
        update = layer(R.id.tvUpdate);
        assertEquals(View.VISIBLE, update.findViewById(R.id.ivDismiss).getVisibility());
        click(update.findViewById(R.id.tvUpdate));
        assertFalse(update.isShowing());
    }

    @Test
    public void chargingPanelShowsPercentAndTimeToFullByPlug() {
        // Worked number: 50 % of 1000 mAh missing is 500 mAh, and 500 / 1500 mA is 20 min, the
        // same for AC and wireless.
        MainActivity activity = start(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        assertEquals("50", activity.tvBatteryPercent.getText().toString());
        assertEquals(50, activity.mCircleProgress.value);
        // capacity 1000 mAh: AC and wireless at 1500 mA, USB at 500 mA
        assertEquals("Full in 20 min", activity.tvChargingTime.getText().toString());
        activity.handleBatteryIntent(battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_WIRELESS));
        assertEquals("Full in 20 min", activity.tvChargingTime.getText().toString());
        // 75 % missing is 750 mAh at 500 mA, which is 1.5 h, shown as "1 h 30 min".
        activity.handleBatteryIntent(battery(25, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_USB));
        assertEquals("Full in 1 h 30 min", activity.tvChargingTime.getText().toString());
        activity.handleBatteryIntent(battery(100, BATTERY_STATUS_FULL, BATTERY_PLUGGED_AC));
        assertEquals("Fully charged", activity.tvChargingTime.getText().toString());
        // A plug value that is not AC, USB or wireless gives "Fully charged" rather than a time.
        activity.handleBatteryIntent(battery(40, BATTERY_STATUS_CHARGING, 8));
        assertEquals("Fully charged", activity.tvChargingTime.getText().toString());
    }

    @Test
    public void ringColourBandsOnPanelAndMainPage() {
        MainActivity activity = start();
        // Level and expected colour at each boundary: 30 and below use bg_F30043, 31 through 70
        // use bg_F69631, and 71 and above use bg_081AE1. The panel ring and the main-page ring
        // must agree at every level.
        int[][] bands = {{30, R.color.bg_F30043}, {31, R.color.bg_F69631}, {70, R.color.bg_F69631}, {71, R.color.bg_081AE1}};
        for (int[] band : bands) {
            Intent intent = battery(band[0], BATTERY_STATUS_DISCHARGING, 0);
            activity.handleBatteryIntent(intent);
            activity.mainFragment.updateBatteryInfo(intent);
            int colour = ContextCompat.getColor(activity, band[1]);
            assertEquals("panel at " + band[0], colour, activity.mCircleProgress.startColor);
            assertEquals("main page at " + band[0], colour, activity.mainFragment.mCircleProgress.startColor);
        }
    }

    @Test
    public void panelExpandsOnceWhenChargingSpinsAndCollapsesOnDischarge() {
        // Launching while charging expands the panel, with the charging view fully shown and the
        // discharging view hidden.
        MainActivity activity = start(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        settle(activity);
        assertEquals(EXPANDED, activity.slidingLayout.getPanelState());
        assertEquals(1f, activity.clCharging.getAlpha(), 0.01f);
        assertEquals(0f, activity.clDischarging.getAlpha(), 0.01f);

        // Another charging intent starts the rotation. A discharging intent stops it and collapses
        // the panel.
        activity.handleBatteryIntent(battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC));
        assertTrue(activity.rotateAnimator.isStarted());
        activity.handleBatteryIntent(battery(50, BATTERY_STATUS_DISCHARGING, 0));
        assertFalse(activity.rotateAnimator.isStarted());
        settle(activity);
        assertEquals(COLLAPSED, activity.slidingLayout.getPanelState());
        assertEquals(1f, activity.clDischarging.getAlpha(), 0.01f);

        // Charging again after a discharge leaves the panel collapsed, so the automatic expansion
        // happens only once.
        activity.handleBatteryIntent(battery(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC));
        settle(activity);
        assertEquals(COLLAPSED, activity.slidingLayout.getPanelState());
    }

    @Test
    public void backCollapsesThePanelThenExitsOnASecondPress() {
        MainActivity activity = start(50, BATTERY_STATUS_CHARGING, BATTERY_PLUGGED_AC);
        settle(activity);
        // With the panel expanded, the first back press only collapses it.
        activity.onBackPressed();
        settle(activity);
        assertEquals(COLLAPSED, activity.slidingLayout.getPanelState());
        assertFalse(activity.isFinishing());
        // The next press shows the exit toast without finishing. The press right after it finishes
        // the activity.
        activity.onBackPressed();
        assertEquals("Press back again to exit", toastText());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tabsSwitchPagesAndTheModeTabWaitsForTheInterstitial() {
        MainActivity activity = start();
        // The setting tab switches to page 2 with no clock step, so no interstitial wait is
        // involved. The icon ids swap as asserted.
        click(activity.findViewById(R.id.flSettingTab));
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_setting, icon(activity.ivSettingTab));
        assertEquals(R.mipmap.ic_tab_main_hl, icon(activity.ivMainTab));

        // The click here is made without idling. The mode tab first shows the loading layer and
        // stays on page 2. After 400 ms of clock it moves to page 1 and hides the layer.
        activity.findViewById(R.id.flModeTab).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertTrue(activity.loadingLayer.isShow());
        idleFor(400);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(R.mipmap.ic_tab_mode, icon(activity.ivModeTab));
        assertEquals(R.mipmap.ic_tab_setting_hl, icon(activity.ivSettingTab));
        assertFalse(activity.loadingLayer.isShow());

        // Once the user is VIP, the mode tab switches at once with no loading step.
        PayStateUtil.setVip(true);
        click(activity.findViewById(R.id.flMainTab));
        assertEquals(0, activity.viewPager.getCurrentItem());
        click(activity.findViewById(R.id.flModeTab));
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    @Test
    public void brushSwingsUntilTheScreenIsDestroyed() {
        // The controller is kept so the test can take the lifecycle down to destroy, which must
        // stop the brush animator.
        AppLauncher.giveDevice(80, 100, BATTERY_STATUS_DISCHARGING, 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        activity.showBrushHint();
        assertTrue(activity.brushAnimator.isStarted());
        controller.pause().stop().destroy();
        assertFalse(activity.brushAnimator.isStarted());
    }

    @Test
    public void earlyAccessUnlockMakesVipAndHidesEntriesAndAds() {
        MainActivity activity = start();
        // The brush opens the unlock dialog. Unlocking grants VIP and hides the early-access
        // entries, the banner and the warning strip.
        click(activity.ivBrush);
        Dialog unlock = layer(R.id.tvUnlock);
        click(unlock.findViewById(R.id.tvUnlock));
        assertFalse(unlock.isShowing());
        assertTrue(PayStateUtil.isVip());
        assertEquals(View.GONE, activity.tvEarlyAccess.getVisibility());
        assertEquals(View.GONE, activity.ivBrush.getVisibility());
        assertEquals(View.GONE, activity.mainFragment.flBannerAd.getVisibility());
        assertEquals(View.GONE, activity.mainFragment.lnWarning.getVisibility());
    }

    @Test
    public void purchaseAsksPhoneStateWithCode2AndStaysUnpaid() {
        MainActivity activity = start();
        // Purchase asks for READ_PHONE_STATE with request code 2.
        click(activity.findViewById(R.id.flSettingTab));
        assertEquals(View.VISIBLE, activity.settingFragment.tvPurchase.getVisibility());
        click(activity.settingFragment.tvPurchase);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);

        // A denial shows the "Permission not granted" toast.
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted", toastText());
        // Counting toasts first shows that a grant gives no new toast within a second. It also
        // gives no VIP and no tvBeginUse dialog.
        int toasts = ShadowToast.shownToastCount();
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idleFor(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(PayStateUtil.isVip());
        assertNull(layer(R.id.tvBeginUse));
    }

    @Test
    public void adResultsRecordTheTaskAndOpenBatteryHealth() {
        MainActivity activity = start();
        // Result 1 sets isWatchTaskAd. Result 2 stores today's date as yyyy.MM.dd and opens
        // BatteryHealthActivity.
        activity.handleAdResult(1);
        assertTrue(SPUtils.getInstance().getBoolean("isWatchTaskAd"));
        activity.handleAdResult(2);
        assertEquals(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"),
                SPUtils.getInstance().getString("watch_health_ad_date"));
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
    }

    @Test
    public void videoTipPlaysTheVideoAfterTwoSeconds() {
        MainActivity activity = start();
        // Tip type 2 shows the video_detect text. Nothing has started after 1 s, and by 2.5 s the
        // tip is closed and the health screen is open, which places the delay between the two.
        activity.showVideoAdTip(2);
        Dialog tip = layer(R.id.ivLoading);
        assertEquals(activity.getString(R.string.video_detect), text(tip, R.id.tvContent));
        idleFor(1000);
        assertNull(started(activity));
        idleFor(1500);
        assertFalse(tip.isShowing());
        assertEquals(BatteryHealthActivity.class.getName(), started(activity));
    }
}
