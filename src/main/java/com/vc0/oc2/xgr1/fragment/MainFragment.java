/*
 * Shows battery, memory and storage status on the main screen and sends feature taps either
 * straight to their activities or, for non-VIP users while ads are on, through an interstitial ad
 * or unlock dialog first. Battery data flows from a receiver registered in onStart, through
 * forwardBatteryIntent, into updateBatteryInfo, which caches the last intent so a
 * BatteryRefreshEvent can redraw it. EventBus is registered in initView and unregistered in
 * onDestroyView, where the receiver is also removed. The daily unlock is kept in SPUtils as a
 * "yyyy.MM.dd" date string and compared with today's string. The estimated remaining minutes are
 * passed to PowerSaveActivity as "timeValue".
 */
package com.vc0.oc2.xgr1.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.battery.saver.core.util.PayStateUtil;
import app.battery.saver.core.util.SystemSettingUtil;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.InterstitialCallback;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vc0.oc2.xgr1.BatteryHealthActivity;
import com.vc0.oc2.xgr1.ChargingRecordActivity;
import com.vc0.oc2.xgr1.InformationActivity;
import com.vc0.oc2.xgr1.MainActivity;
import com.vc0.oc2.xgr1.PowerSaveActivity;
import com.vc0.oc2.xgr1.R;
import com.vc0.oc2.xgr1.UsableTimeActivity;
import com.vc0.oc2.xgr1.view.CircleProgress;

import f.app.common.lib.base.BaseFragment;
import f.app.common.lib.event.AdStateEvent;
import f.app.common.lib.event.BatteryRefreshEvent;
import f.app.common.lib.util.DeviceUtil;
import f.app.common.lib.util.PowerProfileUtil;
import f.app.common.lib.util.UnlockDialog;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends BaseFragment {


    @BindArray(R.array.health_tip) public String[] health_tip;
    @BindView(R.id.tvUseTime) public TextView              tvUseTime;
    @BindView(R.id.tvBatteryPercent) public TextView              tvBatteryPercent;
    @BindView(R.id.ivBgLine) public ImageView           ivBgLine;
    @BindView(R.id.circle_progress) public CircleProgress       mCircleProgress;
    @BindView(R.id.lnWarning) public LinearLayout           lnWarning;
    @BindView(R.id.tvWarningTitle) public TextView              tvWarningTitle;
    @BindView(R.id.tvWarningContent) public TextView              tvWarningContent;
    @BindView(R.id.ivBgWave) public ImageView           ivBgWave;
    @BindView(R.id.tvPercentUnit) public TextView              tvPercentUnit;
    @BindView(R.id.tvUseMemoryPercent) public TextView              tvUseMemoryPercent;
    @BindView(R.id.useMemoryProgress) public ProgressBar           useMemoryProgress;
    @BindView(R.id.tvLastSpacePercent) public TextView              tvLastSpacePercent;
    @BindView(R.id.lastSpaceProgress) public ProgressBar           lastSpaceProgress;
    @BindView(R.id.flBannerAd) public FrameLayout          flBannerAd;
    @BindView(R.id.tvPowerSaving) public TextView              tvPowerSaving;

    /**
     * Set by every ACTION_BATTERY_CHANGED update, whatever the charging status, and 0 until the
     * first one arrives.
     */
    public int           useTimeMinutes;//使用时间（分钟）
    /**
     * The intent most recently passed to updateBatteryInfo while the fragment was added; it is
     * stored even when its action is not ACTION_BATTERY_CHANGED.
     */
    public Intent        lastBatteryIntent;

    /**
     * 电池信息广播接收器
     */
    public BatteryReceiver batteryReceiver;

    /**
     * Must be paired with the EventBus unregister in onDestroyView. Memory use is used/total*100,
     * for example 3 of 4 giving "75.0%"; the progress bar gets the truncated int, so 75.6 becomes
     * 75.
     */
    @SuppressLint({"SetTextI18n", "DefaultLocale"}) @Override public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        float usePercent = DeviceUtil.getUsedMemory(requireActivity()) / DeviceUtil.getTotalMemory() * 100;
        tvUseMemoryPercent.setText(String.format("%.1f", usePercent) + "%");
        useMemoryProgress.setProgress((int) (usePercent));
        tvLastSpacePercent.setText(DeviceUtil.getFreeStorage() + "G");
        lastSpaceProgress.setProgress((int) (DeviceUtil.getStoragePercent()));
        ((MainActivity) requireActivity()).showBannerAd(flBannerAd);
        // The warning banner shows before any battery data arrives, because it depends only on
        // VIP, ad state and date.
        refreshWarningBanner();
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_main;
    }

    /**
     * Every branch that shows an interstitial passes a type code that showInterstitialAd maps back
     * to the activity for this button.
     */
    @OnClick({R.id.tvPowerSaving, R.id.tvUseTime, R.id.tvWarningDetail, R.id.tvChargingRecord, R.id.tvPhoneInfo
            , R.id.tvBatteryHealth}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPowerSaving:
                //进入省电页面
                ((MainActivity) requireActivity()).logEvent("008_.2.0.0_function1");
                // Returns without opening anything when the top activity already is a PowerSaveActivity.
                if (ActivityUtils.getTopActivity() instanceof PowerSaveActivity) return;
                // From Android M on, power saving needs permission to write system settings. If
                // the user refused before (isRefusePermission), only a toast is shown; otherwise
                // permission is requested. Either way PowerSaveActivity opens only on a later tap.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(requireActivity())) {
                        if (SPUtils.getInstance().getBoolean("isRefusePermission", false)) {
                            ToastUtils.showShort(R.string.toast_open_permission);
                            return;
                        }
                        ((MainActivity) requireActivity()).requestWriteSettings();
                        return;
                    }
                }

                if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                    // Type 4 opens PowerSaveActivity with useTimeMinutes once the ad closes or
                    // fails.
                    showInterstitialAd(4);

                } else {
                    ((MainActivity) requireActivity()).logEvent("click_power_save");
                    startActivity(new Intent(requireActivity(), PowerSaveActivity.class).putExtra("timeValue", useTimeMinutes));

                }
                break;
            case R.id.tvUseTime:
                if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                    showInterstitialAd(5);

                } else {
                    // The top-activity check runs only on the direct path; the ad path opens
                    // UsableTimeActivity without it.
                    if (ActivityUtils.getTopActivity() instanceof UsableTimeActivity) return;
                    startActivity(new Intent(requireActivity(), UsableTimeActivity.class));
                }

                break;
            case R.id.tvWarningDetail:
                //解锁电池情况检测
                ((MainActivity) requireActivity()).logEvent("click_unlock_battery_detect");
                // The same pattern is used when the date is written, so equal strings mean the ad
                // was watched today.
                String   nowDay   = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
                String adTime = SPUtils.getInstance().getString("watch_health_ad_time", "");//观看广告的时间（年月日）
                // The unlock dialog appears only when the user is non-VIP, ads are on and the
                // stored date is missing or not today; otherwise the health page opens at once.
                if (!PayStateUtil.isVip() && (TextUtils.isEmpty(adTime) || !nowDay.equals(adTime)) && BFYMethod.isShowAdState()) {
                    new UnlockDialog(requireActivity(), new UnlockDialog.Callback() {
                        @Override public void onAdWatched() {
                            // Storing today's date makes refreshWarningBanner hide lnWarning for
                            // the rest of the day.
                            SPUtils.getInstance().put("watch_health_ad_time", TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
                            refreshWarningBanner();
                        }

                        @Override public void onOpen() {
                            if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
                            startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                        }
                    }).showDialog();
                } else {
                    if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
                    startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                }
                break;
            case R.id.tvChargingRecord:
                ((MainActivity) requireActivity()).logEvent("009_.2.0.0_function2");
                if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                    showInterstitialAd(2);

                } else {
                    if (ActivityUtils.getTopActivity() instanceof ChargingRecordActivity) return;
                    ((MainActivity) requireActivity()).logEvent("click_charging_record");
                    startActivity(new Intent(requireActivity(), ChargingRecordActivity.class));
                }

                break;
            case R.id.tvPhoneInfo:
                ((MainActivity) requireActivity()).logEvent("010_.2.0.0_function3");
                if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                    showInterstitialAd(3);

                } else {
                    if (ActivityUtils.getTopActivity() instanceof InformationActivity) return;
                    ((MainActivity) requireActivity()).logEvent("click_phone_info");
                    startActivity(new Intent(requireActivity(), InformationActivity.class));
                }
                break;
            case R.id.tvBatteryHealth:
                openBatteryHealth();
                break;
            default:
                break;
        }
    }

    /**
     * Non-VIP users with ads on get MainActivity's video-ad prompt (code 2) unless
     * "watch_health_ad_date" holds today's date, in which case they get interstitial type 1.
     * Everyone else goes straight to BatteryHealthActivity unless it is already on top.
     */
    public final void openBatteryHealth() {
        if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
            String nowDay   = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
            String adTime = SPUtils.getInstance().getString("watch_health_ad_date", "");//观看广告的时间（年月日）
            if (TextUtils.isEmpty(adTime) || !nowDay.equals(adTime)) {
                ((MainActivity) requireActivity()).showVideoAdTip(2);
            } else {
                showInterstitialAd(1);
            }
        } else {
            if (ActivityUtils.getTopActivity() instanceof BatteryHealthActivity) return;
            startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
        }
    }

    /**
     * Called from the battery receiver and on BatteryRefreshEvent. The isAdded guard stops view
     * and resource access after the fragment is detached.
     */
    public final void updateBatteryInfo(Intent intent) {
        if (!isAdded()) return;
        lastBatteryIntent = intent;
        String action = intent.getAction();
        if (action == null) return;
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int batteryStatus    = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            int batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged     = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            int batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

            // Integer percent of the scale: level 45 of 100 gives 45, and level 7 of 9 truncates
            // 77.7 to 77.
            int percent = (batteryLevel * 100) / batteryScale;//当前剩余百分比
            tvBatteryPercent.setText(String.valueOf(percent));
            // Picks one of three gradient bands: 0–30, 31–70, and anything else, including values
            // over 70.
            if (percent >= 0 && percent <= 30) {
                mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_F30043), ContextCompat.getColor(requireActivity(), R.color.bg_FE7C5E));
            } else if (percent > 30 && percent <= 70) {
                mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_F69631), ContextCompat.getColor(requireActivity(), R.color.bg_FFD515));
            } else {
                mCircleProgress.setGradientColors(ContextCompat.getColor(requireActivity(), R.color.bg_081AE1), ContextCompat.getColor(requireActivity(), R.color.bg_0EA9FF));
            }
            double wholeBattery = PowerProfileUtil.getBatteryCapacity(requireActivity());//整个电池容量
            // Remaining capacity scales the full capacity by level/scale; for example 4000 mAh at
            // 50/100 gives 2000.
            double usableBattery = wholeBattery * ((float) batteryLevel / batteryScale);//剩余可用电池容量

            double powerScreenOn = PowerProfileUtil.getAveragePower(requireActivity(), "screen.on");
            double powerScreenFull = PowerProfileUtil.getAveragePower(requireActivity(), "screen.full");

            double screenActualPercent = Math.min(SystemSettingUtil.getBrightness(requireActivity()), 255)/255f;//系统屏幕亮度百分比
            // Estimated screen drain is screen.on plus a third of screen.full, scaled by
            // brightness (capped at 255, over 255). With on=100, full=300 and brightness 255 this
            // gives 100 + 100*1 = 200, so 2000 remaining gives hours = 10.
            double screenDrain = powerScreenOn + powerScreenFull / 3 * screenActualPercent;
            double hours = usableBattery / screenDrain; //电池还可用的时间，小时
            // Splits fractional hours: 2.5 gives 2 h and (150 % 60) = 30 min, so useTimeMinutes
            // becomes 150.
            int  pastTimeHour   = (int) hours;
            int  pastTimeMinute = (int) (hours * 60 % 60);
            useTimeMinutes = pastTimeHour * 60 + pastTimeMinute;//电池还可用的时间，分钟
            // Discharging, not-charging and unknown show the remaining use time; charging and full
            // show time to full. Any other status, such as the -1 default, leaves the text
            // unchanged but still updates the ring value.
            switch (batteryStatus) {
                case BatteryManager.BATTERY_STATUS_DISCHARGING:
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                case BatteryManager.BATTERY_STATUS_UNKNOWN:
                    // Below one hour only the minutes are shown, because pastTimeHour is 0.
                    if (hours < 1) {
                        tvUseTime.setText(String.format(getString(R.string.use_time_minute), String.valueOf(pastTimeMinute)));
                    } else {
                        tvUseTime.setText(String.format(getString(R.string.use_time_hour_minute), String.valueOf(pastTimeHour), String.valueOf(pastTimeMinute)));
                    }
                    ivBgLine.setImageResource(R.mipmap.ic_bg_main_round_line);
                    // The 295° arc with the partial ring image marks discharging; the charging
                    // branch uses 360° with the full ring image.
                    mCircleProgress.setSweepAngle(295);
                    break;
                case BatteryManager.BATTERY_STATUS_CHARGING:
                case BatteryManager.BATTERY_STATUS_FULL:
                    ivBgLine.setImageResource(R.mipmap.ic_bg_main_round_line_all);
                    mCircleProgress.setSweepAngle(360);
                    double needHour;
                    double needMinute;
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC://使用充电插头电源，充电 1500mA
                            // Minutes to full = capacity/current*60 * (100 - percent)/100. For
                            // 3000 mAh on AC at 50%: 3000/1500*60 = 120, *50/100 = 60 minutes, so
                            // needHour = 1.0 and needMinute = 60 % 60 = 0.
                            needHour = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 1500.0 * 60 / 100 * (100 - percent) / 60;
                            needMinute = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 1500.0 * 60 / 100 * (100 - percent) % 60;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_USB://使用usb电源，充电 500mA
                            // USB assumes a third of the AC current, so the same case takes three
                            // times as long: 180 minutes, needHour 3.0, needMinute 0.
                            needHour = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 500.0 * 60 / 100 * (100 - percent) / 60;
                            needMinute = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 500.0 * 60 / 100 * (100 - percent) % 60;
                            break;
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS://无线,假设充电 1500 mA
                            needHour = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 1500.0 * 60 / 100 * (100 - percent) / 60;
                            needMinute = PowerProfileUtil.getBatteryCapacity(requireActivity()) / 1500.0 * 60 / 100 * (100 - percent) % 60;
                            break;
                        default:
                            // Any other plugged value, including 0 for unplugged, gives zero times
                            // and shows charging_full.
                            needHour = 0;
                            needMinute = 0;
                            break;
                    }

                    // For 3000 mAh on AC at 90%: 120*10/100 = 12 minutes, needHour 0.2, so the
                    // minutes-only text "12" is shown. A zero or negative minute count, as at
                    // 100%, shows charging_full.
                    if (needHour < 1) {
                        if (needMinute <= 0) {
                            tvUseTime.setText(R.string.charging_full);
                        } else {
                            tvUseTime.setText(String.format(getString(R.string.charging_time_minute), String.valueOf((int) needMinute)));
                        }
                    } else {
                        tvUseTime.setText(String.format(getString(R.string.charging_time_hour_minute), String.valueOf((int) needHour), String.valueOf((int) needMinute)));
                    }
                    break;
            }
            // The ring value is set after both status branches, so it follows percent whatever the
            // status.
            mCircleProgress.setValue(percent);
        }
    }


    /**
     * Called from onStart. Unregistering the previous receiver first keeps repeated starts from
     * leaving duplicate registrations. ACTION_BATTERY_CHANGED is a sticky broadcast, so the new
     * receiver gets the current state as soon as it is registered.
     */
    public final void registerBatteryReceiver() {
        if (!isAdded()) return;
        if (batteryReceiver != null) requireActivity().unregisterReceiver(batteryReceiver);
        batteryReceiver = new BatteryReceiver();
        //注册接收系统电池信息的广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        requireActivity().registerReceiver(batteryReceiver, filter);
    }


    /**
     * 获取电池信息
     */
    public class BatteryReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            forwardBatteryIntent(MainFragment.this, intent);
        }
    }

    /**
     * Uses the same condition and key ("watch_health_ad_time") as the tvWarningDetail dialog, so
     * the banner and the dialog stay in step. Each visible refresh picks a random tip from
     * health_tip.
     */
    public void refreshWarningBanner() {
        if (!isAdded()) return;
        String nowDay   = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        String warningBannerAdTime = SPUtils.getInstance().getString("watch_health_ad_time", "");
        if (!PayStateUtil.isVip() && (TextUtils.isEmpty(warningBannerAdTime) || !nowDay.equals(warningBannerAdTime)) && BFYMethod.isShowAdState()) {
            lnWarning.setVisibility(View.VISIBLE);
            tvWarningTitle.setText(R.string.battery_warning_1);
            tvWarningContent.setText(health_tip[new Random().nextInt(health_tip.length)]);
        } else {
            lnWarning.setVisibility(View.GONE);
        }
    }

    /**
     * The receiver is removed only here, not in onStop, so it keeps updating while the view exists
     * even when the fragment is stopped.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        if (batteryReceiver != null) {
            requireActivity().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replays the cached intent, so the estimate is recomputed with the current brightness and
     * power profile without waiting for a new broadcast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(BatteryRefreshEvent msg) {
        if (lastBatteryIntent == null) return;
        updateBatteryInfo(lastBatteryIntent);
    }

    /**
     * Only hideAd == true acts: it hides the banner container and re-checks the warning banner;
     * false is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onMessageEvent(AdStateEvent msg) {
        if (!msg.hideAd) return;
        flBannerAd.setVisibility(View.GONE);//关闭Banner广告，隐藏
        refreshWarningBanner();
    }

    /**
     * Re-checks on every resume, since the date, VIP state or ad state may have changed while the
     * fragment was in the background.
     */
    @Override public void onResume() {
        super.onResume();
        refreshWarningBanner();
    }

    @Override public void onStart() {
        super.onStart();
        registerBatteryReceiver();
    }

    /**
     * Shows the loading view, then shows an interstitial with the server and "adJson" settings. On
     * close or error, type opens: 1 BatteryHealthActivity, 2 ChargingRecordActivity, 3
     * InformationActivity, 4 PowerSaveActivity with timeValue, 5 UsableTimeActivity; any other
     * code opens nothing. On success only the loading view is hidden.
     */
    public final void showInterstitialAd(int type) {
        Log.i("showInsertAd", "showInsertAd: " + BFYConfig.getOtherParamsForKey("adJson", ""));
        ((MainActivity) requireActivity()).showLoading();
        BFYAdMethod.showInterstitialAd(requireActivity(), BFYConfig.getAdServer(),BFYConfig.getOtherParamsForKey("adJson", ""), true, new InterstitialCallback() {
            @Override public void onInterstitialError(int code, String error) {
                Log.i("showInsertAd", "onInterstitialError: " + error);
                // Loading is hidden 300 ms later on the looper of the thread that runs this
                // callback.
                new Handler().postDelayed(() -> ((MainActivity) requireActivity()).hideLoading(), 300);
                switch (type) {
                    case 1://电池信息
                        startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireActivity(), ChargingRecordActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity(), InformationActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireActivity(), PowerSaveActivity.class).putExtra("timeValue", useTimeMinutes));
                        break;
                    case 5:
                        startActivity(new Intent(requireActivity(), UsableTimeActivity.class));
                        break;
                }
            }

            // Success does not navigate; navigation happens in onInterstitialClose or
            // onInterstitialError.
            @Override public void onInterstitialSuccess() {
                Log.i("showInsertAd", "onInterstitialSuccess: ");
                new Handler().postDelayed(() -> ((MainActivity) requireActivity()).hideLoading(), 300);
            }

            @Override public void onInterstitialClose() {
                new Handler().postDelayed(() -> ((MainActivity) requireActivity()).hideLoading(), 300);
                Log.i("showInsertAd", "onInterstitialClose: ");

                switch (type) {
                    case 1://电池信息
                        startActivity(new Intent(requireContext(), BatteryHealthActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(requireActivity(), ChargingRecordActivity.class));
                        break;
                    case 3:
                        startActivity(new Intent(requireActivity(), InformationActivity.class));
                        break;
                    case 4:
                        startActivity(new Intent(requireActivity(), PowerSaveActivity.class).putExtra("timeValue", useTimeMinutes));
                        break;
                    case 5:
                        startActivity(new Intent(requireActivity(), UsableTimeActivity.class));
                        break;
                }
            }
        });
    }

    /**
     * Returns the last computed estimate, which is 0 before any battery update.
     */
    public static int getUseTimeMinutes(MainFragment mainFragment) {
        return mainFragment.useTimeMinutes;

    }

    /**
     * The receiver's only path into updateBatteryInfo.
     */
    public static void forwardBatteryIntent(MainFragment mainFragment, Intent intent) {
        mainFragment.updateBatteryInfo(intent);
    }
}
