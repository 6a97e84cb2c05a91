/*
 * Starts the gallery picker once, then turns its answer into a file path and finishes with that
 * result.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import solbevel.common.image.DealImg;

/**
 * Picks a picture from the gallery and returns its file path as extra "photo_path" (RESULT_OK);
 * nothing picked gives RESULT_CANCELED.
 */
public class SelectPicActivity extends Activity {

	private static final int PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the earlier pick request is still pending, so launching it again would
		// open a second picker.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pick, PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String path = null;
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			path = DealImg.pathOf(this, data.getData());
		}
		// A cancel, missing data or a uri that DealImg cannot map to a path all end as
		// RESULT_CANCELED; either way the screen finishes.
		if (path == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("photo_path", path));
		}
		finish();
	}
}
