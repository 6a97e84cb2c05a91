/*
 * 领取优惠券 page: only the shared titled layout, its caption and a back area that finishes the screen.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.jushengzhuan.R;

/**
 * 领取优惠券
 */
public class ReceiveCouponActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("领取优惠券");
        addBackListener();
    }
}
