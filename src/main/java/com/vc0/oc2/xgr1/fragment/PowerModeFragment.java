/*
 * Shows the single saved power mode from the "createMode" JSON and applies it to system settings
 * when tapped. refreshModes reloads the mode and redraws the card when the view is created, on
 * each resume and after applying. Before writing, onClick makes sure the app may write system
 * settings: it sends the user to the grant page once and afterwards only shows a toast. It then
 * marks the mode selected, applies it and announces the change.
 */
package com.vc0.oc2.xgr1.fragment;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.battery.saver.core.bean.ModeBean;
import app.battery.saver.core.util.SystemSettingUtil;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.vc0.oc2.xgr1.BaseActivity;
import com.vc0.oc2.xgr1.R;

import f.app.common.lib.base.BaseFragment;
import f.app.common.lib.event.BatteryRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class PowerModeFragment extends BaseFragment {

    @BindView(R.id.llMode) public LinearLayout llMode;
    @BindView(R.id.tvModeName) public TextView tvModeName;
    @BindView(R.id.tvModeInfo) public TextView tvModeInfo;
    @BindView(R.id.tvModeSelected) public TextView tvModeSelected;

    /**
     * Null when nothing is saved; onClick then does nothing.
     */
    public ModeBean mode;

    @Override public int getLayoutId() {
        return R.layout.fragment_power_mode;
    }

    @Override public void initView(Bundle savedInstanceState) {
        refreshModes();
    }

    @Override public void onResume() {
        super.onResume();
        refreshModes();
    }

    public void refreshModes() {
        // Views are null before binding and after onDestroyView unbinds them, so a call at those
        // times is skipped.
        if (llMode == null) return;
        String json = SPUtils.getInstance().getString("createMode", "");
        // An empty string skips parsing and hides the card.
        mode = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, ModeBean.class);
        if (mode == null) {
            llMode.setVisibility(View.GONE);
            return;
        }
        llMode.setVisibility(View.VISIBLE);
        tvModeName.setText(mode.name);
        int seconds = mode.screenOffTimeout / 1000;
        // Timeout in whole seconds: 45000 ms shows 45 seconds, 120000 shows 2 minutes, and 90000
        // truncates to 1 minute.
        String timeout = seconds < 60 ? getString(R.string.mode_seconds, seconds) : getString(R.string.mode_minutes, seconds / 60);
        tvModeInfo.setText(getString(R.string.mode_info, mode.brightness, timeout,
                getString(mode.smartBrightness ? R.string.mode_on : R.string.mode_off), mode.time));
        // The marker shows only when "powerMode" is "1", the value that onClick stores.
        tvModeSelected.setVisibility("1".equals(SPUtils.getInstance().getString("powerMode")) ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.llMode) public void onClick() {
        if (mode == null) return;
        // The grant is checked before any write, because the setters write system settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(requireActivity())) {
            // After one refusal recorded by BaseActivity, a tap only shows a toast and does not
            // reopen the grant page.
            if (SPUtils.getInstance().getBoolean("isRefusePermission", false)) {
                ToastUtils.showShort(R.string.toast_open_permission);
                return;
            }
            ((BaseActivity) requireActivity()).requestWriteSettings();
            return;
        }
        SPUtils.getInstance().put("powerMode", "1");
        // The brightness mode is set before the brightness level, so in manual mode the stored
        // level is the one that applies.
        SystemSettingUtil.setSmartBrightness(requireActivity(), mode.smartBrightness);
        SystemSettingUtil.setBrightness(requireActivity(), mode.brightness);
        SystemSettingUtil.setScreenOffTimeout(requireActivity(), mode.screenOffTimeout);
        // 主页重新计算可用时间
        EventBus.getDefault().post(new BatteryRefreshEvent());
        // Redraws the card so the selected marker appears.
        refreshModes();
    }
}
