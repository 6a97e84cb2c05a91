/*
 * Binds sails_grid to a SailsAdapter under the title 门店管理 and reacts to taps by their position.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bralevo.activity.BaseActivity;
import com.ntsshop.jushengzhuan.R;

/**
 * Merchant menu: the SailsAdapter tiles. Only "编辑资料" has a screen here (ManagerUploadActivity).
 */
public class SailsManagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sails_manager);
		setMidTitle("门店管理");
		addBackListener();

		GridView grid = (GridView) findView(R.id.sails_grid);
		grid.setAdapter(new SailsAdapter(this));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position indexes SailsAdapter.sailsStr, so the grid's tile order must
				// match that array; only the entry equal to R.string.sails_edit_info starts a
				// screen.
				if (SailsAdapter.sailsStr[position] == R.string.sails_edit_info) {
					startActivity(new Intent(SailsManagerActivity.this, ManagerUploadActivity.class));
				}
			}
		});
	}
}
