/*
 * 意见反馈 page built from the shared titled layout; it only sets the caption and wires the back area
 * to finish the screen.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.jushengzhuan.R;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("意见反馈");
        addBackListener();
    }
}
