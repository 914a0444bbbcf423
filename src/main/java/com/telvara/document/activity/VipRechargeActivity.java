package com.telvara.document.activity;

import android.view.View;

import com.telvara.document.R;

/**
 * Stand-in for the member purchase screen: payment is not part of this build, so it only tells
 * the user so. It offers no way to pay and grants nothing.
 */
public class VipRechargeActivity extends BaseHeaderActivity {
    /**
     * The feature that sent the user here, e.g. "SHRD" (VipConfig).
     */
    private String source;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_recharge);
    }

    @Override
    public void initViews() {
        initHeader();
    }

    @Override
    public void initDatas() {
        setAppTitle(getString(R.string.vip_recharge));
        source = getIntent().getStringExtra("source");
    }

    @Override
    public void setDatas() {
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
    }
}
