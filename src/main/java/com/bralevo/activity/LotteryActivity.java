/*
 * 抽奖 page on the shared titled layout: it sets the caption and a back area that closes the screen,
 * nothing more.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.jushengzhuan.R;

/**
 * 抽奖
 */
public class LotteryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("抽奖");
        addBackListener();
    }
}
