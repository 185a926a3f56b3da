/*
 * Estimates the remaining time for screen, audio, video and Wi-Fi use. It divides the remaining
 * charge by each item's average current from the device power profile and leaves out items whose
 * current is unknown.
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import app.battery.saver.core.util.SystemSettingUtil;

import f.app.common.lib.util.PowerProfileUtil;

public class UsableTimeActivity extends BaseActivity {
    @BindView(R.id.tvUsableTime)
    public TextView tvUsableTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_usable_time;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The float cast avoids integer division: level 80 of scale 100 gives 0.8 rather than 0.
        float share = (float) intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Remaining charge in mAh, for example 4000 × 0.8 = 3200; it is 0 when the capacity cannot
        // be read.
        double usable = PowerProfileUtil.getBatteryCapacity(this) * share;
        double screenOn = PowerProfileUtil.getAveragePower(this, "screen.on");
        double screenFull = PowerProfileUtil.getAveragePower(this, "screen.full");
        int[] labels = {R.string.usable_screen, R.string.usable_audio, R.string.usable_video, R.string.usable_wifi};
        // Screen draw is screen.on plus a third of screen.full, scaled by brightness: at
        // brightness 128 it uses 128/255 of that third, and values above 255 are capped.
        double[] powers = {
                screenOn + screenFull / 3 * (Math.min(SystemSettingUtil.getBrightness(this), 255) / 255f),
                PowerProfileUtil.getAveragePower(this, "audio"),
                PowerProfileUtil.getAveragePower(this, "video"),
                PowerProfileUtil.getAveragePower(this, "wifi.on")
        };
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < labels.length; i++) {
            // A current of 0 means the profile lacks the item or could not be read; skipping it
            // also avoids dividing by zero.
            if (powers[i] == 0) continue;
            double hours = usable / powers[i];
            // Hours and minutes come from fractional hours: 3200 / 200 = 16.0 gives 16 h 0 min,
            // and 2.5 gives 2 h 30 min.
            text.append(getString(R.string.usable_item, getString(labels[i]), (int) hours, (int) (hours * 60 % 60))).append('\n');
        }
        tvUsableTime.setText(text);
    }
}
