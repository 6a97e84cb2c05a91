/*
 * Titled page 发现更多 on the shared layout; it only sets the title and lets the back area close the
 * screen.
 */
package com.bralevo.activity;

import android.os.Bundle;

import com.ntsshop.jushengzhuan.R;

/**
 * 发现更多
 */
public class FindMoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("发现更多");
        addBackListener();
    }
}
