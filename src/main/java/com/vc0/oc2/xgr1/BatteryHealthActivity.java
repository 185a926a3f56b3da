/*
 * Shows battery health, temperature, voltage, technology and design capacity from a single read of
 * the sticky battery broadcast, taken when the screen is created.
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import f.app.common.lib.util.PowerProfileUtil;

public class BatteryHealthActivity extends BaseActivity {
    @BindView(R.id.tvHealth)
    public TextView tvHealth;
    @BindView(R.id.tvTemperature)
    public TextView tvTemperature;
    @BindView(R.id.tvVoltage)
    public TextView tvVoltage;
    @BindView(R.id.tvTechnology)
    public TextView tvTechnology;
    @BindView(R.id.tvCapacity)
    public TextView tvCapacity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_battery_health;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A null receiver registers nothing and just returns the last sticky battery intent.
        Intent intent = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        //下标即 EXTRA_HEALTH 的值，超出时为 unknown
        String[] states = getResources().getStringArray(R.array.health_states);
        int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 1);
        // With BATTERY_HEALTH_GOOD, health is 2 and picks states[2]. A value past the array's end
        // falls back to states[1], and a missing extra also gives 1.
        tvHealth.setText(getString(R.string.health_state, states[health < states.length ? health : 1]));
        // Temperature arrives in tenths of a degree: 300 shows as 30.0.
        tvTemperature.setText(getString(R.string.health_temperature, intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0));
        // Voltage arrives in millivolts: 4200 shows as 4.2.
        tvVoltage.setText(getString(R.string.health_voltage, intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000.0));
        tvTechnology.setText(getString(R.string.health_technology, intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)));
        // Capacity comes from the power profile, truncated to an int; it is 0 when it cannot be
        // read.
        tvCapacity.setText(getString(R.string.health_capacity, (int) PowerProfileUtil.getBatteryCapacity(this)));
    }
}
