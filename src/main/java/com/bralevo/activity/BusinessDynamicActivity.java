/*
 * Shows the shared titled page captioned 商家动态; the title bar's back area closes it, and nothing
 * else happens.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.jushengzhuan.R;

/**
 * 商家动态
 */
public class BusinessDynamicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("商家动态");
        addBackListener();
    }
}
