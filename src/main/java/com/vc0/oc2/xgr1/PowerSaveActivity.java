/*
 * Shows an estimated usage time passed in by the caller and offers one tap that lowers brightness
 * and shortens the screen timeout.
 */
package com.vc0.oc2.xgr1;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.battery.saver.core.util.SystemSettingUtil;

import com.blankj.utilcode.util.ToastUtils;

import f.app.common.lib.event.BatteryRefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class PowerSaveActivity extends BaseActivity {
    @BindView(R.id.tvUseTime)
    public TextView tvUseTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_power_save;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Minutes come from the "timeValue" extra; a missing extra shows 0 minutes.
        int minutes = getIntent().getIntExtra("timeValue", 0);
        if (minutes < 60) {
            tvUseTime.setText(getString(R.string.use_time_minute, minutes));
        } else {
            // From one hour up, the minutes are split: 135 shows as 2 hours 15 minutes.
            tvUseTime.setText(getString(R.string.use_time_hour_minute, minutes / 60, minutes % 60));
        }
    }

    //关闭自动亮度，调低亮度，30秒息屏
    @OnClick(R.id.tvSaveNow)
    public void onSaveNow() {
        // Automatic brightness is turned off first so that the fixed value 30 on the 0–255 scale
        // is the one used; the timeout is 30000 ms.
        SystemSettingUtil.setSmartBrightness(this, false);
        SystemSettingUtil.setBrightness(this, 30);
        SystemSettingUtil.setScreenOffTimeout(this, 30000);
        // Posts a refresh event so that subscribers recompute the usable time with the new
        // settings.
        EventBus.getDefault().post(new BatteryRefreshEvent());
        ToastUtils.showShort(R.string.save_done);
    }
}
