/*
 * 门店注册 page: the shared titled layout with that caption and a back area that closes the screen.
 */
package com.bralevo.activity.manager;

import android.os.Bundle;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.jushengzhuan.R;

public class ManagerRegisteredActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_titled_page);
		setMidTitle("门店注册");
		addBackListener();
	}
}
