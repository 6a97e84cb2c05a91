/*
 * Shows the shared titled page captioned 商家主页 and writes the businessId extra after 商家编号 into its
 * text view; the back area closes the screen.
 */
package com.bralevo.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ntsshop.jushengzhuan.R;

/**
 * 商家主页
 */
public class BusinessHomePageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled_page);
        setMidTitle("商家主页");
        ((TextView) findViewById(R.id.titled_page_text)).setText("商家编号：" + getIntent().getStringExtra("businessId"));
        addBackListener();
    }
}
