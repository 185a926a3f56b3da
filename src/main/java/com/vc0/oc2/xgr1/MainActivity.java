/*
 * Runs the app's main screen: a three-page pager for the main, power-mode and settings fragments,
 * a slide-up charging panel laid over a discharging view, and the popups that gate features behind
 * ads or payment. Battery-change intents drive the shown percentage, the progress colors, a
 * remaining-charge estimate, the ring rotation and the panel's expansion, while autoExpanded and
 * rotateAnimator carry state from one broadcast to the next. initAnylayerShow picks between an
 * update dialog, the red-packet ad dialog and the unlock dialog. Unlocking, paying and the order
 * check's callback all set VIP through PayStateUtil, hide the early-access entry points and post
 * AdStateEvent(true). Ad results come back as integer codes through handleAdResult, and tab clicks
 * switch pages by index, so the fragment order set in initView must match those indices.
 */
package com.vc0.oc2.xgr1;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.battery.saver.core.AdCountDownTimer;
import app.battery.saver.core.adapter.MainPagerAdapter;
import app.battery.saver.core.bean.ModeBean;
import app.battery.saver.core.util.PayStateUtil;
import app.battery.saver.core.util.SystemSettingUtil;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.InterstitialCallback;
import com.bfy.adlibrary.util.BFYAdUtil;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.vc0.oc2.xgr1.app.MyApplication;
import com.vc0.oc2.xgr1.fragment.MainFragment;
import com.vc0.oc2.xgr1.fragment.PowerModeFragment;
import com.vc0.oc2.xgr1.fragment.SettingFragment;
import com.vc0.oc2.xgr1.view.CircleProgress;
import com.vc0.oc2.xgr1.view.CustomViewPager;
import com.vc0.oc2.xgr1.view.RingCombinationView;

import f.app.common.lib.event.AdStateEvent;
import f.app.common.lib.util.PowerProfileUtil;
import f.app.common.lib.util.UnlockDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;

public class MainActivity extends BaseActivity {
    @BindView(R.id.clCharging)
    public ConstraintLayout clCharging;
    @BindView(R.id.clDischarging)
    public ConstraintLayout clDischarging;
    @BindView(R.id.circle_progress)
    public CircleProgress mCircleProgress;     //充电电量圆形进度条
    @BindView(R.id.tvEarlyAccess)   //提前体验
    public TextView tvEarlyAccess;

    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;
    @BindView(R.id.viewPager)
    public CustomViewPager viewPager; //主页面主体部分vp
    @BindView(R.id.ivMainTab)
    public ImageView ivMainTab;
    @BindView(R.id.ivModeTab)
    public ImageView ivModeTab;
    @BindView(R.id.ivSettingTab)
    public ImageView ivSettingTab;
    @BindView(R.id.ringCombinationView)
    public RingCombinationView ringCombinationView;  //充电时电量外圈旋转动画view
    @BindView(R.id.tvBatteryPercent)
    public TextView tvBatteryPercent;   //电量百分比  %符号上面的数字
    @BindView(R.id.tvPercentUnit)
    public TextView tvPercentUnit;  //百分比单位%
    @BindView(R.id.tvChargingState)
    public TextView tvChargingState;  //充电状态
    @BindView(R.id.tvChargingTime)
    public TextView tvChargingTime;      //充电时间剩余多少小时多少分钟充满
    @BindView(R.id.ivBgWave)
    public ImageView ivBgWave;
    @BindView(R.id.slidingLayout)
    public SlidingUpPanelLayout slidingLayout;     //可上拉下拉布局
    @BindView(R.id.viewTag)
    public View viewTag;       //隐私政策弹窗状态相关view
    @BindView(R.id.ivBrush)
    public ImageView ivBrush;           //提前体验笔刷动画
    /**
     * Set to true the first time a charging broadcast expands the panel on its own, and nothing
     * here resets it. The panel therefore auto-expands at most once per activity instance, even
     * after the charger is unplugged and plugged in again.
     */
    public boolean autoExpanded;   //是否已自动展开充电面板

    //三种fragment对象
    public MainFragment mainFragment = new MainFragment();
    public PowerModeFragment powerModeFragment = new PowerModeFragment();
    public SettingFragment settingFragment = new SettingFragment();
    /**
     * Filled in initView in the order main, power mode, settings, which makes them pager positions
     * 0, 1 and 2.
     */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Holds the JSON of the default ModeBean under "createMode" and the selected mode under
     * "powerMode".
     */
    public SPUtils dataStore = SPUtils.getInstance();

    /**
     * Starts at 0, so the first back press always falls outside the 1000 ms window and only shows
     * the exit toast.
     */
    public long lastBackPressTime; //上一次点击返回键的时间

    /**
     * Only showInsertAdDialog assigns this, so handleAdResult can close the red-packet dialog once
     * ad code 10 completes.
     */
    public AnyLayer currentDialog;  //当前弹窗

    /**
     * initAnylayerShow picks one of these at random for the red-packet dialog; with seven entries
     * the index is 0 to 6.
     */
    public int[] adImages = {
            R.mipmap.ic_ad_pop_1,
            R.mipmap.ic_ad_pop_2,
            R.mipmap.ic_ad_pop_3,
            R.mipmap.ic_ad_pop_4,
            R.mipmap.ic_ad_pop_5,
            R.mipmap.ic_ad_pop_6,
            R.mipmap.ic_ad_pop_7
    };

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * 初始弹窗：版本更新、提前体验或红包广告
     */
    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
        // The update dialog and the ad or unlock dialogs are decided separately inside one
        // callback, so a user who is not VIP and in ad state can get both an update dialog and an
        // ad-related dialog.
        BFYMethod.getUpdateType(true, false, updateType -> {
            //弹出版本更新弹窗
            if (updateType != Enum.ShowUpdateType.ShowUpdateTypeNone) {
                showUpdateDialog(updateType == Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }

            //弹窗提前体验弹窗，红包广告图片随机
            if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                // When the stored "bfy_current_date" value equals BFYAdUtil.getCurrentTime(), the
                // red-packet popup is skipped and the unlock dialog opens at once;
                // showInsertAdDialog makes the same check itself.
                String currentTime = BFYAdUtil.getValue(MainActivity.this, "bfy_current_date");
                if (currentTime.equals(BFYAdUtil.getCurrentTime())) {
                    showUnlockDialog();
                } else {
                    // Only the exact value "off" disables the popup; any other value, including
                    // the default empty string, leads to the red-packet dialog.
                    if (BFYConfig.getOtherParamsForKey("popAd", "").equals("off")) {
                        //popAd关闭时直接弹解锁弹窗，否则弹红包广告弹窗
                        showUnlockDialog();
                    } else {
                        // nextInt(adImages.length) returns 0 to length - 1, so the index always
                        // stays in bounds.
                        int index = new Random().nextInt(adImages.length);
                        showInsertAdDialog(adImages[index]);
                    }
                }
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //禁用左滑动
        getSwipeBackLayout().setEnableGesture(false);
        tvPageTitle.setText(AppUtils.getAppName());   //设置页面标题

        // The add order fixes the page indices used by onClick, showInterstitialAd, startPayment
        // and the unlock callback: 0 main, 1 power mode, 2 settings.
        fragments.add(mainFragment);
        fragments.add(powerModeFragment);
        fragments.add(settingFragment);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), fragments));

        //创建默认模式
        if (TextUtils.isEmpty(dataStore.getString("createMode", ""))) {
            saveDefaultMode();
        }

        // 上拉下拉监听，切换充电、放电布局透明度
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the two layouts
                // cross-fade and their alphas always add up to 1; at 0.25 the charging layout is
                // at 0.25 and the discharging layout at 0.75.
                clCharging.setAlpha(slideOffset);     //充电布局透明
                clDischarging.setAlpha(1 - slideOffset);      //放电布局透明
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            }
        });

        // Runs after the pager and panel are set up; the order check that follows can hide the
        // same brush and early-access views if its callback fires.
        showBrushHint();//是否显示提前体验笔刷提示
        checkPaymentOrder();    //校验订单状态，这个函数是bfy支付库的内容。
    }

    //保存默认模式
    public final void saveDefaultMode() {
        // Snapshots the current system settings into a ModeBean, stores it as Gson JSON under
        // "createMode" and selects mode "1".
        ModeBean createMode = new ModeBean();
        createMode.time = SystemSettingUtil.getTime(MainActivity.this);
        createMode.brightness = SystemSettingUtil.getBrightness(MainActivity.this);
        // Capped at 1800000 ms: a system timeout of 3600000 ms is saved as 1800000, while 60000 is
        // kept as it is.
        createMode.screenOffTimeout = Math.min(SystemSettingUtil.getScreenOffTimeout(MainActivity.this), 1800000);//息屏时间，最多30分钟
        createMode.smartBrightness = SystemSettingUtil.isSmartBrightness(MainActivity.this);
        createMode.followSystem = SystemSettingUtil.isFollowSystem();
        createMode.name = DeviceUtils.getModel();
        dataStore.put("createMode", new Gson().toJson(createMode));
        dataStore.put("powerMode", "1");//默认选择第一个模式。
    }

    /**
     * Hands the refresh to the power-mode fragment's refreshModes; the null check returns quietly
     * if the field has no fragment.
     */
    public void refreshPowerMode() {
        if (powerModeFragment == null) {
            return;
        }
        powerModeFragment.refreshModes();
    }

    /**
     * Static entry point for the interstitial callbacks. It switches every tab to its _hl icon,
     * and the caller then gives the selected tab its icon without the suffix.
     */
    public static void refreshTabIcons(MainActivity activity) {
        activity.highlightAllTabs();
    }

    //3个tab都切换为hl图标
    public final void highlightAllTabs() {
        ivMainTab.setImageResource(R.mipmap.ic_tab_main_hl);
        ivModeTab.setImageResource(R.mipmap.ic_tab_mode_hl);
        ivSettingTab.setImageResource(R.mipmap.ic_tab_setting_hl);
    }

    //是否显示提前体验笔刷提示        没有付费且处于广告展示状态时才显示笔刷提示
    public final void showBrushHint() {
        // Non-VIP users in ad state get the animation. Anyone else only has both entry views
        // hidden, and brushAnimator stays unset.
        if (PayStateUtil.isVip() || !BFYMethod.isShowAdState()) {
            //隐藏提前体验笔刷动画
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            return;
        }
        // The brush slides between 0 and SizeUtils.dp2px(15). REVERSE plus INFINITE makes it swing back and
        // forth, 1000 ms each way.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivBrush, "translationX", 0, SizeUtils.dp2px(15));
        objectAnimator.setDuration(1000);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.start();
        // Kept so onDestroy can cancel the infinite animation.
        brushAnimator = objectAnimator;
    }

    //解锁提前体验弹窗，解锁后隐藏提前体验入口及笔刷动画
    public final void showUnlockDialog() {
        // Does nothing for VIP users or when ad state is off, so callers such as the red-packet
        // close button can call it without checking first.
        if (PayStateUtil.isVip() || !BFYMethod.isShowAdState()) return;
        // Unlocking sets VIP, returns to the main page and hides the entry points, then posts
        // AdStateEvent(true).
        UnlockDialog unLockDialog = new UnlockDialog(MainActivity.this, new UnlockDialog.Callback() {
            @Override
            public void onAdWatched() {
                //设置购买状态为已购买。
                PayStateUtil.setVip(true);
                //ui处理
                viewPager.setCurrentItem(0);
                tvEarlyAccess.setVisibility(View.GONE);
                ivBrush.setVisibility(View.GONE);
                EventBus.getDefault().post(new AdStateEvent(true)); //通知购买状态变化
            }

            @Override
            public void onOpen() {
            }
        });
        unLockDialog.showDialog();
    }

    //弹出红包广告弹窗，4s倒计时
    public final void showInsertAdDialog(int resId) {
        // The red-packet dialog needs the ad SDK to be initialized and needs the stored
        // "bfy_current_date" to differ from the current value; if either check fails, nothing is
        // shown.
        if (BFYAdMethod.isNotInitAd()) {
            Log.i("init_ad_error", "广告没有初始化");
            return;
        }
        String currentTime = BFYAdUtil.getCurrentTime();
        if (BFYAdUtil.getValue(this, "bfy_current_date").equals(currentTime)) {
            return;
        }
        AnyLayer anyLayer = AnyLayer.with(this);
        anyLayer.contentView(R.layout.dialog_insert_ad_new);
        // The dialog cannot be closed by touching outside or by back, so it closes only through
        // ivClose or through the dismissal in handleAdResult.
        anyLayer.cancelableOnTouchOutside(false);
        anyLayer.cancelableOnClickKeyBack(false);
        anyLayer.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        anyLayer.bindData(holder -> {
            ImageView ivInsertAd = (ImageView) holder.getView(R.id.ivInsertAd);
            ImageView ivClose = (ImageView) holder.getView(R.id.ivClose);
            ivInsertAd.setImageResource(resId);        //随机的红包图片
            TextView textView = (TextView) holder.getView(R.id.tvCountDown);
            // The timer gets a total of 4 * 1000 = 4000 ms, a 500 ms tick, the countdown text and
            // the close button.
            AdCountDownTimer anylayerAdCount = new AdCountDownTimer(MainActivity.this, 4 * 1000, 500, textView, ivClose);
            anylayerAdCount.start();
        });
        // Tapping ivClose dismisses the dialog and then moves straight on to the unlock offer.
        anyLayer.onClickToDismiss(R.id.ivClose, (holder, view) -> showUnlockDialog());             //关闭后弹出解锁弹窗

        anyLayer.onClick(R.id.ivInsertAd, (holder, view) -> {
            // Reward code 10 matches the case 10 branch in handleAdResult, which closes this
            // dialog and opens the unlock dialog.
            showRewardVideoAd(10);      //点击广告
        });
        currentDialog = anyLayer;
        anyLayer.show();
    }

    //展示插屏广告
    public final void showInterstitialAd() {
        // The loading overlay stays up until an interstitial callback hides it 300 ms later. The
        // mode page opens only on close or error, so a shown ad holds back the tab switch until it
        // is closed.
        showLoading();            //弹出广告过渡页面
        Log.i("showInsertAd", "showInsertAd: " + BFYConfig.getOtherParamsForKey("adJson", ""));
        BFYAdMethod.showInterstitialAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""),
                true, new InterstitialCallback() {
                    @Override
                    public void onInterstitialClose() {
                        new Handler().postDelayed(() -> hideLoading(), 300); //关闭广告过渡页面
                        Log.i("showInsertAd", "onInterstitialClose: ");
                        refreshTabIcons(MainActivity.this);
                        ivModeTab.setImageResource(R.mipmap.ic_tab_mode);
                        // Page 1 is the power-mode fragment; passing false skips the pager's
                        // scroll animation.
                        viewPager.setCurrentItem(1, false);
                    }

                    @Override
                    public void onInterstitialError(int code, String error) {
                        Log.i("showInsertAd", "onInterstitialError: " + error);
                        new Handler().postDelayed(() -> hideLoading(), 300);
                        refreshTabIcons(MainActivity.this);
                        ivModeTab.setImageResource(R.mipmap.ic_tab_mode);
                        viewPager.setCurrentItem(1, false);
                    }

                    @Override
                    public void onInterstitialSuccess() {
                        new Handler().postDelayed(() -> hideLoading(), 300);
                        Log.i("showInsertAd", "onInterstitialSuccess: ");
                    }
                });
    }

    //会员开通成功弹窗
    public final void showProVipDialog() {
        // Cannot be closed by outside touch or back; only tvBeginUse dismisses it.
        AnyLayer anyLayer = AnyLayer.with(this);
        anyLayer.contentView(R.layout.dialog_pro_vip);
        anyLayer.backgroundColorInt(ContextCompat.getColor(this, R.color.bg_90000));
        anyLayer.cancelableOnTouchOutside(false);
        anyLayer.cancelableOnClickKeyBack(false);
        anyLayer.onClickToDismiss(R.id.tvBeginUse);        //点击他消失
        anyLayer.show();
    }

    //版本更新弹窗，强制更新时不可关闭
    public final void showUpdateDialog(boolean isForce) {
        // A forced update first clears every notification of this app, then builds a dialog that
        // cannot be cancelled.
        if (isForce) {       //强制更新时先清除所有通知
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
        AnyLayer anyLayer = AnyLayer.with(this);
        anyLayer.contentView(R.layout.dialog_update);
        anyLayer.cancelableOnTouchOutside(!isForce);
        anyLayer.cancelableOnClickKeyBack(!isForce);
        anyLayer.backgroundBlurPercent(0.05f);
        anyLayer.backgroundColorInt(getResources().getColor(R.color.bg_30000));
        anyLayer.bindData(holder -> {
            ImageView ivDismiss = (ImageView) holder.getView(R.id.ivDismiss);
            // INVISIBLE rather than GONE hides the close icon but keeps its space in the layout.
            ivDismiss.setVisibility(isForce ? View.INVISIBLE : View.VISIBLE);
        });
        anyLayer.onClickToDismiss(R.id.ivDismiss);                 //点击这个消失
        anyLayer.onClick(R.id.tvUpdate, (holder, view) -> {
            BFYMethod.score(MainActivity.this);
            // For a forced update, tapping tvUpdate calls BFYMethod.score but never holder.dismiss().
            if (!isForce) {
                 holder.dismiss();
            }
        });
        anyLayer.show();
    }

    //处理电池状态变化广播
    @Override
    public void handleBatteryIntent(Intent intent) {
        // Only ACTION_BATTERY_CHANGED is handled; intents with no action or another action are
        // ignored.
        super.handleBatteryIntent(intent);
        String action = intent.getAction();
        if (action == null) return;
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);//当前电量
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);//最大刻度
            // Integer percentage from the raw extras: level 45 of scale 100 gives 45, and level
            // 150 of scale 200 gives 75, with any fraction truncated.
            int batteryPercent = level * 100 / scale;
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);//充电方式
            tvBatteryPercent.setText(String.valueOf(batteryPercent));
            // Diagnostic logging only; none of these values feed the UI.
            Log.i("discharging_status",
                    "battery: " + PowerProfileUtil.getBatteryCapacity(this) * ((float) level / scale) +
                            "   screenOn: " + PowerProfileUtil.getAveragePower(this, "screen.on") +
                            "    screenFull: " + PowerProfileUtil.getAveragePower(this, "screen.full") +
                            "   brightness: " + Math.min(SystemSettingUtil.getBrightness(MainActivity.this), 255) / 255.0f +
                            "    level: " + level +
                            "    scale: " + scale +
                            "    batteryPercent: " + batteryPercent +
                            "   sysBrightness: " + SystemSettingUtil.getBrightness(this)
            );
            //设置当前电池面板颜色
            if (batteryPercent >= 0 && batteryPercent <= 30) {
                mCircleProgress.setGradientColors(
                        ContextCompat.getColor(MainActivity.this, R.color.bg_F30043),
                        ContextCompat.getColor(MainActivity.this, R.color.bg_FE7C5E)
                );
            } else if (batteryPercent > 30 && batteryPercent <= 70) {
                mCircleProgress.setGradientColors(
                        ContextCompat.getColor(MainActivity.this, R.color.bg_F69631),
                        ContextCompat.getColor(MainActivity.this, R.color.bg_FFD515)
                );
            } else {
                mCircleProgress.setGradientColors(
                        ContextCompat.getColor(MainActivity.this, R.color.bg_081AE1),
                        ContextCompat.getColor(MainActivity.this, R.color.bg_0EA9FF)
                );
            }
            mCircleProgress.setValue(batteryPercent);
            // A missing status comes back as -1, which matches no case below, so the panel and the
            // rotation are left unchanged.
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);//充电状态
            switch (status) {
                case BatteryManager.BATTERY_STATUS_CHARGING: //正在充电
                case BatteryManager.BATTERY_STATUS_FULL: //充满
                    // Read when the broadcast is handled, not when the delayed check runs 100 ms
                    // later.
                    boolean isTopActivity = ActivityUtils.getTopActivity() instanceof MainActivity;  //应用是否在最前面
                    new Handler().postDelayed(() -> {
                        // Expands only if the panel is not already expanded, this activity has not
                        // auto-expanded it before, and it was the top activity.
                        if (slidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED &&
                                !autoExpanded && isTopActivity) {
                            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                            autoExpanded = true;
                        }
                    }, 100);
                    // Both stay 0 when the plug type is not AC, USB or wireless, so the text below
                    // falls through to charging_full.
                    double hour = 0;//充电剩余时间小时
                    double minute = 0;//充电剩余时间分钟
                    switch (plugged) {
                        case BatteryManager.BATTERY_PLUGGED_AC:
                            // Remaining time assumes a fixed rate of 1500 for AC, 500 for USB and
                            // 1500 for wireless, against PowerProfileUtil.getBatteryCapacity. Total
                            // minutes = capacity / rate * 60 / 100 * (100 - percent). For example,
                            // capacity 3000 on AC at 50% gives 2 * 60 / 100 * 50 = 60 min, so hour
                            // 1.0 and minute 0.
                            hour = (PowerProfileUtil.getBatteryCapacity(this) / 1500.0 * 60 / 100 * (100 - batteryPercent)) / 60.0;
                            minute = ((PowerProfileUtil.getBatteryCapacity(this) / 1500.0 * 60 / 100) * (100 - batteryPercent)) % 60.0;
                            break; //usb线
                        case BatteryManager.BATTERY_PLUGGED_USB:
                            // USB uses rate 500: capacity 4000 at 70% gives 4000 / 500 * 60 / 100
                            // * 30 = 144 minutes, so hour is 2.4 and minute is 144 % 60 = 24.
                            hour = (PowerProfileUtil.getBatteryCapacity(this) / 500.0 * 60 / 100 * (100 - batteryPercent)) / 60.0;
                            minute = ((PowerProfileUtil.getBatteryCapacity(this) / 500.0 * 60 / 100) * (100 - batteryPercent)) % 60.0;
                            break;//无线充电
                        case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                            hour = (PowerProfileUtil.getBatteryCapacity(this) / 1500.0 * 60 / 100 * (100 - batteryPercent)) / 60.0;
                            minute = ((PowerProfileUtil.getBatteryCapacity(this) / 1500.0 * 60 / 100) * (100 - batteryPercent)) % 60.0;
                            break;
                    }
                    // Under one hour only minutes are shown; minute 0.5 still counts as above zero
                    // and is shown as "0" after truncation. At 100% both values are 0 and the
                    // full-charge text is shown.
                    if (hour < 1) {
                        if (minute <= 0) {
                            tvChargingTime.setText(R.string.charging_full);
                        } else {
                            String minutes = String.valueOf((int) minute);
                            tvChargingTime.setText(String.format(getString(R.string.charging_time_minute), minutes));
                        }
                    } else {
                        // Both parts are truncated: hour 2.4 and minute 24.0 are shown as "2" and
                        // "24".
                        String hours = String.valueOf((int) hour);
                        String minutes = String.valueOf((int) minute);
                        tvChargingTime.setText(String.format(getString(R.string.charging_time_hour_minute), hours, minutes));
                    }
                    // Every charging broadcast cancels the rotation and starts it again from 0
                    // degrees.
                    startRotation(ringCombinationView);
                    break;
                case BatteryManager.BATTERY_STATUS_UNKNOWN://未知状态
                case BatteryManager.BATTERY_STATUS_NOT_CHARGING://停止充电
                case BatteryManager.BATTERY_STATUS_DISCHARGING://放电状态
                    // Any status that is not charging collapses the panel and stops the ring.
                    // rotateAnimator is kept, so later cancels simply act on it again, and
                    // autoExpanded stays true.
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    if (rotateAnimator != null) {
                        rotateAnimator.cancel();
                    }
                    break;
            }
        }
    }

    @Override
    public void handleAdResult(int adResult) {
        super.handleAdResult(adResult);
        switch (adResult) {
            case 1://任务广告观看完成
                SPUtils.getInstance().put("isWatchTaskAd", true);
                mainFragment.refreshWarningBanner();
                break;
            case 2://电池健康广告观看完成，进入电池健康页
                // Stored as yyyy.MM.dd, for example 2 digits each for month and day after a
                // 4-digit year, under "watch_health_ad_date".
                String watchTime = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");//当前时间，年月日
                SPUtils.getInstance().put("watch_health_ad_date", watchTime);
                startActivity(new Intent(MainActivity.this, BatteryHealthActivity.class));
                break;
            case 10://红包广告观看完成
                // currentDialog may hold an already closed dialog, so dismiss is called only while
                // it is still showing.
                if (currentDialog != null) {
                    if (currentDialog.isShow()) {
                        currentDialog.dismiss();
                    }
                }
                showUnlockDialog();
                break;
        }
    }

    //旋转动画
    public final void startRotation(View rotateView) {
        // The previous animator is cancelled first, so repeated charging broadcasts never leave
        // two rotations running on the ring.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(rotateView, "rotation", 0f, 360f);
        // One full turn every 8000 ms with a linear interpolator gives a steady 45 degrees per
        // second, and RESTART loops it without reversing.
        rotateAnimator.setDuration(8000);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        rotateAnimator.start();
    }

    @Override//重写点击返回按钮函数
    public void onBackPressed() {
        // An expanded charging panel takes the back press first and is only collapsed.
        if (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            return;
        }
        // Exiting needs two presses within 1000 ms: presses at t and t + 800 exit, while a second
        // press at t + 1200 shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
        }
    }

    /**
     * 切换到主页
     */
    public void switchToMainTab() {
        viewPager.setCurrentItem(0);
    }

    @OnClick({
            R.id.flMainTab,
            R.id.flModeTab,
            R.id.flSettingTab,
            R.id.ivBrush,
            R.id.tvEarlyAccess,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.flMainTab:
                highlightAllTabs();
                ivMainTab.setImageResource(R.mipmap.ic_tab_main);//切换主页面tab icon
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.flModeTab:
                // The mode tab always logs its event. Non-VIP users in ad state then go through
                // the interstitial, whose callbacks switch to page 1, and everyone else switches
                // at once.
                logEvent("011_.2.0.0_function4");
                if (!PayStateUtil.isVip() && BFYMethod.isShowAdState()) {
                    showInterstitialAd();//弹出广告
                } else {
                    highlightAllTabs();
                    ivModeTab.setImageResource(R.mipmap.ic_tab_mode);//切换模式tab icon
                    viewPager.setCurrentItem(1, false);
                }
                break;
            case R.id.flSettingTab:
                highlightAllTabs();
                ivSettingTab.setImageResource(R.mipmap.ic_tab_setting);//切换设置tab icon
                viewPager.setCurrentItem(2, false);
                break;
            case R.id.tvEarlyAccess:
            // Both early-access views open the same unlock offer after logging the event.
            case R.id.ivBrush:
                logEvent("001_.2.0.0_ad1");
                showUnlockDialog();
                break;
        }
    }

    public ObjectAnimator rotateAnimator;
    public ObjectAnimator brushAnimator;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The rotation and the brush repeat infinitely, so they are cancelled here when the activity is destroyed.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (brushAnimator != null) {
            brushAnimator.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked. A denial shows a toast for any request code, and
        // a grant continues to payment only for request code 2.
        if (permissions.length <= 0 && grantResults.length <= 0) {
            return;
        }
        if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            ToastUtils.showShort(R.string.toast_permission_tip);//未授予权限提示
        } else {
            if (requestCode == 2) {
                startPayment();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //未付费且处于广告展示状态时显示提前体验入口
        tvEarlyAccess.setVisibility(!PayStateUtil.isVip() && BFYMethod.isShowAdState() ? View.VISIBLE : View.GONE);
        ivBrush.setVisibility(PayStateUtil.isVip() || !BFYMethod.isShowAdState() ? View.GONE : View.VISIBLE);
        privacyPolicyShowState(viewTag);
    }

    public void startPayment() {       //开始支付
        logEvent("013_.2.0.0_paid1");
        // The price comes from the "money" config parameter and defaults to "2". The callback sets
        // VIP, returns to the main tab with its icon selected, hides the entry points, posts the
        // state event and shows the VIP dialog 300 ms later.
        PayUtil.pay(this, BFYConfig.getOtherParamsForKey("money", "2"), () -> {
            logEvent("013_.2.0.0_paid2");

            //支付成功，设置购买状态为已购买。
            PayStateUtil.setVip(true);
            //ui处理
            highlightAllTabs();
            ivMainTab.setImageResource(R.mipmap.ic_tab_main);//切换主页面tab icon
            viewPager.setCurrentItem(0);
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            EventBus.getDefault().post(new AdStateEvent(true)); //通知购买状态变化
            new Handler().postDelayed(this::showProVipDialog, 300);     //延迟显示会员开通弹窗
        });
    }

    //检查支付订单
    public final void checkPaymentOrder() {//应用内部支付。
        // Called once from initView. Its callback applies the same VIP state and entry-point
        // hiding as startPayment, but shows the VIP dialog at once and leaves the page and tab
        // icons as they are.
        PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), orderParam, orderExtra, BFYConfig.getOtherParamsForKey("money", "2"), true, () -> {
            //设置购买状态为已购买。
            PayStateUtil.setVip(true);
            //ui处理
            tvEarlyAccess.setVisibility(View.GONE);
            ivBrush.setVisibility(View.GONE);
            showProVipDialog();
            EventBus.getDefault().post(new AdStateEvent(true));
        });
    }

    //播放视频广告提示弹窗
    public void showVideoAdTip(int type) {
        // Shows a loading tip that cannot be cancelled, then after 2000 ms dismisses it if it is
        // still showing and requests reward ad 1 or 2 to match type. For any other type the tip is
        // only dismissed.
        AnyLayer adTipDialog = AnyLayer.with(this);
        adTipDialog.contentView(R.layout.dialog_video_ad_tip);
        adTipDialog.cancelableOnTouchOutside(false);
        adTipDialog.cancelableOnClickKeyBack(false);
        adTipDialog.contentAnim(new AnyLayer.IAnim() {
            @Override
            public Animator inAnim(View root) {
                return AnimHelper.createZoomAlphaInAnim(root);
            }

            @Override
            public Animator outAnim(View root) {
                return AnimHelper.createZoomAlphaOutAnim(root);
            }
        });
        adTipDialog.bindData(holder -> {
            TextView tvContent = (TextView) holder.getView(R.id.tvContent);
            // Only type 2 replaces the layout's text, with video_detect; other types keep the text
            // from dialog_video_ad_tip.
            switch (type) {
                case 2:
                    tvContent.setText(R.string.video_detect);
                    break;
            }
        });
        adTipDialog.bindData(holder -> {
            ImageView ivLoading = (ImageView) holder.getView(R.id.ivLoading);
            // Spins ivLoading around its own center, one turn every 1500 ms with no end.
            RotateAnimation operatingAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            operatingAnim.setDuration(1500);
            operatingAnim.setInterpolator(new LinearInterpolator());
            operatingAnim.setRepeatCount(Animation.INFINITE);
            operatingAnim.setRepeatMode(Animation.RESTART);
            ivLoading.startAnimation(operatingAnim);
        });
        adTipDialog.show();
        new Handler().postDelayed(() -> {
            if (adTipDialog.isShow()) {
                adTipDialog.dismiss();
            }
            // Types 1 and 2 map to reward codes 1 and 2, which handleAdResult handles as the task
            // ad and the battery health ad.
            switch (type) {
                case 1:
                    showRewardVideoAd(1);
                    break;
                case 2:
                    showRewardVideoAd(2);
                    break;
            }
        }, 2000);
    }
}
