/*
 * Titled page whose caption comes from the title extra, falling back to 充值 when that extra is null
 * or empty; back closes it.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.ntsshop.jushengzhuan.R;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        String title = getIntent().getStringExtra("title");
        setMidTitle(TextUtils.isEmpty(title) ? "充值" : title);
        addBackListener();
    }
}
