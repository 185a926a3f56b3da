/*
 * Settings page whose purchase entry is shown only to non-VIP users; tapping it asks for the
 * phone-state permission with request code 2.
 */
package com.vc0.oc2.xgr1.fragment;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.battery.saver.core.util.PayStateUtil;

import com.vc0.oc2.xgr1.R;

import f.app.common.lib.base.BaseFragment;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.tvPurchase) public TextView tvPurchase;

    @Override public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override public void initView(Bundle savedInstanceState) {
    }

    @Override public void onResume() {
        super.onResume();
        // Checked on every resume, so returning after a successful purchase hides the entry.
        tvPurchase.setVisibility(PayStateUtil.isVip() ? View.GONE : View.VISIBLE);
    }

    // 结果由 MainActivity.onRequestPermissionsResult 处理（请求码 2 → 支付）
    @OnClick(R.id.tvPurchase) public void onClick() {
        ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 2);
    }
}
