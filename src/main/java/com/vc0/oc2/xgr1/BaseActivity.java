/*
 * Base for the app's screens. onCreate applies optional full screen, inflates the subclass layout
 * and binds views, then calls initView and initAnylayerShow in that order. Every screen listens
 * for battery changes while it is alive and by default passes each one to the charging history.
 * Shared helpers show reward-video and banner ads, a blocking loading layer and the one-time
 * privacy dialog. They also open the write-settings grant page, and the result is checked when the
 * activity resumes.
 */
package com.vc0.oc2.xgr1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import app.battery.saver.core.util.PayStateUtil;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.SPUtils;

import f.app.common.lib.util.AdConfigUtil;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import per.goweii.anylayer.AnyLayer;

public abstract class BaseActivity extends FragmentActivity {
    public String orderParam = "";
    public String orderExtra = "";
    public SwipeBackLayout swipeBackLayout = new SwipeBackLayout();
    public AnyLayer loadingLayer;
    public AnyLayer privacyLayer;
    public boolean requestingWriteSettings;  //是否正在请求修改系统设置权限
    /**
     * Registered for the sticky battery broadcast, so it fires once with the current state right
     * after registration and again on each change.
     */
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleBatteryIntent(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags are set before setContentView so that the first layout is already full
        // screen.
        if (isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        // Binding must follow setContentView and come before initView, or the @BindView fields are
        // still null when subclasses use them.
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initAnylayerShow();
        // Paired with unregisterReceiver in onDestroy. With several screens open, each has its own
        // receiver, and duplicate records are avoided only because record() compares against the
        // stored last plug state.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public boolean isFullScreen() {
        return false;
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public void initAnylayerShow() {
    }

    /**
     * An override that skips super stops charging records for that screen.
     */
    public void handleBatteryIntent(Intent intent) {
        ChargingRecordActivity.record(intent);
    }

    /**
     * Called with the type passed to showRewardVideoAd once the video has been watched; it does
     * nothing unless overridden.
     */
    public void handleAdResult(int adResult) {
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    //激励视频，看完后回调handleAdResult
    public void showRewardVideoAd(int type) {
        // The listener acts only on a watched video; a skipped or failed video produces no
        // handleAdResult call.
        BFYAdMethod.showRewardVideoAd(this, BFYConfig.getAdServer(), AdConfigUtil.getAdConfig(), isWatched -> {
            if (isWatched) {
                handleAdResult(type);
            }
        });
    }

    //未付费且处于广告展示状态时才显示Banner
    public void showBannerAd(FrameLayout container) {
        // A VIP user, or an ad state that is off, gets no banner, and the container is left
        // untouched.
        if (PayStateUtil.isVip() || !BFYMethod.isShowAdState()) return;
        BFYAdMethod.showBannerAd(this, container, BFYConfig.getAdServer(), AdConfigUtil.getAdConfig());
    }

    public void logEvent(String eventId) {
        Log.i("logEvent", eventId);
    }

    //广告加载中的过渡弹窗，不可取消
    public void showLoading() {
        // Skipped while a loading layer is already showing, so repeated calls never stack dialogs;
        // only hideLoading removes the layer.
        if (loadingLayer != null && loadingLayer.isShow()) return;
        loadingLayer = AnyLayer.with(this).contentView(R.layout.dialog_loading).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false);
        loadingLayer.show();
    }

    public void hideLoading() {
        if (loadingLayer != null && loadingLayer.isShow()) {
            loadingLayer.dismiss();
        }
    }

    //打开系统修改设置权限页面
    public void requestWriteSettings() {
        // Set before leaving, so that onResume on the return from the settings page knows it has
        // to check the grant.
        requestingWriteSettings = true;
        startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName())));
    }

    //隐私政策弹窗，同意一次后不再显示；弹窗显示时view可见
    public void privacyPolicyShowState(View view) {
        boolean agreed = SPUtils.getInstance().getBoolean("isAgreePrivacy");
        // The marker view tracks agreement: it is visible while the user has not agreed and hidden
        // once they have, even when the dialog is not shown again.
        view.setVisibility(agreed ? View.GONE : View.VISIBLE);
        // Returns without a dialog once the user has agreed, or while a privacy layer from an
        // earlier call is still showing.
        if (agreed || privacyLayer != null && privacyLayer.isShow()) return;
        // Touch-outside and back are both disabled, so tapping agree is the only way out; it
        // stores the agreement and hides the view.
        privacyLayer = AnyLayer.with(this).contentView(R.layout.dialog_privacy).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).onClickToDismiss(R.id.tvAgree, (layer, v) -> {
            SPUtils.getInstance().put("isAgreePrivacy", true);
            view.setVisibility(View.GONE);
        });
        privacyLayer.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so only the first resume after requestWriteSettings checks
        // the grant. A refusal is saved as isRefusePermission, which PowerModeFragment reads to
        // stop asking.
        if (requestingWriteSettings) {
            requestingWriteSettings = false;
            if (!Settings.System.canWrite(this)) {
                SPUtils.getInstance().put("isRefusePermission", true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(batteryReceiver);
    }
}
