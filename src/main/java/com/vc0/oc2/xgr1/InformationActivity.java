/*
 * Shows the device model, Android release, screen pixel size, total memory and free storage, read
 * once when the screen is created.
 */
package com.vc0.oc2.xgr1;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.TextView;

import butterknife.BindView;

import f.app.common.lib.util.DeviceUtil;

public class InformationActivity extends BaseActivity {
    @BindView(R.id.tvModel)
    public TextView tvModel;
    @BindView(R.id.tvAndroid)
    public TextView tvAndroid;
    @BindView(R.id.tvScreen)
    public TextView tvScreen;
    @BindView(R.id.tvMemory)
    public TextView tvMemory;
    @BindView(R.id.tvStorage)
    public TextView tvStorage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        tvModel.setText(getString(R.string.info_model, Build.MANUFACTURER + " " + Build.MODEL));
        tvAndroid.setText(getString(R.string.info_android, Build.VERSION.RELEASE));
        // Width and height come from the resources' display metrics, in pixels.
        tvScreen.setText(getString(R.string.info_screen, dm.widthPixels, dm.heightPixels));
        // Total memory in GB, formatted to one decimal in the default locale: 8 GB of RAM shows as
        // 8.0.
        tvMemory.setText(getString(R.string.info_memory, String.format("%.1f", DeviceUtil.getTotalMemory())));
        // Free storage in GB, which DeviceUtil has already rounded to one decimal.
        tvStorage.setText(getString(R.string.info_storage, DeviceUtil.getFreeStorage()));
    }
}
