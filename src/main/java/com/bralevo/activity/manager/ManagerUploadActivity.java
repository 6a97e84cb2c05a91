/*
 * Lets a logged-in manager replace four store images and upload them together. Each select button
 * opens SelectPicActivity with its own request code. onActivityResult loads the returned file,
 * rotates it upright, crops it, previews it and keeps it as a Base64 JPEG string in a field. The
 * upload button posts every string, together with the cached credentials, to
 * apisc/uploadagentimgshop. It then writes any image URLs returned by the server into the cached
 * BusinessLoginInfo and reloads the previews from there.
 */
package com.bralevo.activity.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bralevo.activity.BaseActivity;
import com.bralevo.activity.view.CustomProgressDialog;
import com.bralevo.activity.view.textview.MyImageView;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.ToastUtil;
import com.bralevo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ntsshop.jushengzhuan.R;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class ManagerUploadActivity extends BaseActivity implements
		View.OnClickListener {

	private MyImageView image_waiting;
	private Button manager_upload, manager_boss;
	private MyImageView image_ad, image_call, image_manager;
	private Button select_waiting, select_call, select_manager, manager_ad;
	/**
	 * Overwritten by each picker result with the path from the "photo_path" extra.
	 */
	public static String picPath;
	private Bitmap adbitmap, waitingbitmap, callbitmap;
	private byte[] imageBytes, callBytes, waitingBytes;
	private ImageUtil imageUtil;
	/**
	 * Base64 payloads for the upload. Each stays "" until its picker returns RESULT_OK, and "" is
	 * still sent for images the user never picked.
	 */
	private String waitingfile = "", jmwfile = "", webfile = "", adfile = "",
			callfile = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_manageruload);
		addBackListener();
		setMidTitle("图片上传");
		imageUtil = new ImageUtil();

		init();

		// Shows the current server images from the login info that a successful
		// ManagerStoreLoginActivity login placed in UserDataCache.
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
		ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico, image_manager);
	}

	private void init() {
		image_call = (MyImageView) findView(R.id.image_call);
		manager_ad = (Button) findView(R.id.select_advice);

		image_waiting = (MyImageView) findView(R.id.image_waiting);
		image_ad = (MyImageView) findView(R.id.image_ad);
		image_manager = (MyImageView) findView(R.id.image_manager);

		image_waiting.setScaleType(ImageView.ScaleType.FIT_XY);

		select_waiting = (Button) findView(R.id.select_waiting);
		manager_upload = (Button) findView(R.id.manager_upload);
		manager_boss = (Button) findView(R.id.manager_join);
		select_call = (Button) findView(R.id.select_call);
		select_manager = (Button) findView(R.id.select_manager);

		select_call.setOnClickListener(this);
		select_waiting.setOnClickListener(this);
		manager_upload.setOnClickListener(this);
		manager_boss.setOnClickListener(this);
		manager_ad.setOnClickListener(this);
		select_manager.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// One buffer per result. Each case compresses into it once, so the bytes belong only to
		// the image handled in this call.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		switch (requestCode) {
		// 上传等待图
		case 1:
			// Request code 1 comes from select_waiting. The result fills image_waiting and
			// waitingfile, which is sent as "callimg".
			if (Activity.RESULT_OK == resultCode) {

				image_waiting.setImageBitmap(null);

				picPath = data.getStringExtra("photo_path");
				// Reads the EXIF rotation so the decoded bitmap can be turned upright before it is
				// cropped.
				int degree = imageUtil.readPictureDegree(picPath);
				waitingbitmap = new ImageUtil().getimage(picPath);
				Bitmap bitmap = imageUtil.rotaingImageView(degree,
						waitingbitmap);
				bitmap = imageUtil.ImageCrop(bitmap);
				image_waiting.setImageBitmap(bitmap);
				// JPEG at quality 90, encoded with Base64.DEFAULT, which wraps the output into
				// lines. The text is what goes into the request parameter.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				waitingBytes = baos.toByteArray();
				waitingfile = new String(Base64.encode(waitingBytes,
						Base64.DEFAULT));
			}
			break;
		// 上传品牌图标，按 1.616:1 的宽高比居中裁剪
		case 3:
			// Request code 3 comes from select_manager. The result fills image_manager and
			// jmwfile, which is sent as "brand_ico".
			if (Activity.RESULT_OK == resultCode) {

				image_manager.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				Bitmap bitmap1 = imageUtil.rotaingImageView(degree, adbitmap);

				// Full width is kept when the image is tall enough. The height becomes width /
				// 1.6161616…
				int newWidth = bitmap1.getWidth();
				int newHeight = (int) (bitmap1.getWidth() / 1.6161616161616161);

				// Example: 1000x800 gives 1000/1.616… = 618.75, which is at most 800. So the crop
				// starts at y = (int)((800-618.75)/2) = 90, with a height of 618.
				if ((bitmap1.getWidth() / 1.6161616161616161) <= bitmap1.getHeight()) {

					bitmap1 = Bitmap
							.createBitmap(
									bitmap1,
									0,
									(int) ((bitmap1.getHeight() - (bitmap1
											.getWidth() / 1.6161616161616161)) / 2),
									newWidth, newHeight);
				} else {
					// Example: 2000x1000 gives 2000/1.616… = 1237.5, which is more than 1000, so
					// the width is trimmed instead. (int)(2000-1616.16) = 383, and 383/2 gives
					// left = 191. The crop width is (int)1616.16 = 1616.
					int left = (int) (bitmap1.getWidth() - bitmap1
							.getHeight() * 1.6161616161616161) / 2;

					bitmap1 = Bitmap.createBitmap(bitmap1, left, 0,
							(int) (bitmap1.getHeight() * 1.6161616161616161),
							bitmap1.getHeight());
				}

				image_manager.setImageBitmap(bitmap1);
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				imageBytes = baos.toByteArray();
				jmwfile = new String(Base64.encode(imageBytes, Base64.DEFAULT));
			}
			break;
		// 上传头部图片，按 1.616:1 的宽高比居中裁剪
		case 4:
			// Request code 4 comes from select_advice. The result fills image_ad and adfile, which
			// is sent as "header_ico". It reuses imageBytes and adbitmap, overwriting anything
			// left there by request 3.
			if (Activity.RESULT_OK == resultCode) {

				image_ad.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				adbitmap = imageUtil.getimage(picPath);
				Bitmap bitmap1 = imageUtil.rotaingImageView(degree, adbitmap);

				int newWidth = bitmap1.getWidth();
				int newHeight = (int) (bitmap1.getWidth() / 1.6161616161616161);

				if ((bitmap1.getWidth() / 1.6161616161616161) <= bitmap1.getHeight()) {

					bitmap1 = Bitmap
							.createBitmap(
									bitmap1,
									0,
									(int) ((bitmap1.getHeight() - (bitmap1
											.getWidth() / 1.6161616161616161)) / 2),
									newWidth, newHeight);
				} else {
					int left = (int) (bitmap1.getWidth() - bitmap1
							.getHeight() * 1.6161616161616161) / 2;

					bitmap1 = Bitmap.createBitmap(bitmap1, left, 0,
							(int) (bitmap1.getHeight() * 1.6161616161616161),
							bitmap1.getHeight());
				}

				image_ad.setImageBitmap(bitmap1);
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				imageBytes = baos.toByteArray();
				adfile = new String(Base64.encode(imageBytes, Base64.DEFAULT));
			}
			break;
		// 上传通话页广告图片
		case 5:
			// Request code 5 comes from select_call. The result fills image_call and callfile,
			// which is sent as "dial_ico". It uses the same centred crop as codes 3 and 4, casting
			// after the halving. For the 2000x1000 example that still gives left = 191.
			if (Activity.RESULT_OK == resultCode) {
				image_call.setImageBitmap(null);
				picPath = data.getStringExtra("photo_path");
				int degree = imageUtil.readPictureDegree(picPath);
				callbitmap = new ImageUtil().getimage(picPath);
				Bitmap bitmap1 = imageUtil.rotaingImageView(degree, callbitmap);
				if (bitmap1.getWidth() / 1.6161616161616161 <= bitmap1
						.getHeight()) {
					bitmap1 = Bitmap.createBitmap(
							bitmap1,
							0,
							(int) ((bitmap1.getHeight() - (bitmap1
									.getWidth() / 1.6161616161616161)) / 2),
							bitmap1.getWidth(),
							(int) (bitmap1.getWidth() / 1.6161616161616161));
				} else {
					int left = (int) ((bitmap1.getWidth() - bitmap1
							.getHeight() * 1.6161616161616161) / 2);
					bitmap1 = Bitmap.createBitmap(bitmap1, left, 0,
							(int) (bitmap1.getHeight() * 1.6161616161616161),
							bitmap1.getHeight());
				}
				image_call.setImageBitmap(bitmap1);
				bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, baos);
				callBytes = baos.toByteArray();
				callfile = new String(Base64.encode(callBytes, Base64.DEFAULT));
			}
			break;
		}
		// Called for every request code, including codes this screen did not start.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Each select button maps to one request code: waiting → 1, manager → 3, advice → 4, call
		// → 5. manager_join only opens SailsManagerActivity.
		switch (v.getId()) {

			case R.id.select_waiting:
				startActivityForResult(new Intent(this, SelectPicActivity.class), 1);
				break;
			case R.id.select_call:
				startActivityForResult(new Intent(this, SelectPicActivity.class), 5);
				break;
			case R.id.manager_join:
				startActivity(new Intent(context, SailsManagerActivity.class));
				break;
			case R.id.select_advice:
				startActivityForResult(new Intent(this, SelectPicActivity.class), 4);
				break;
			case R.id.select_manager:
				startActivityForResult(new Intent(this, SelectPicActivity.class), 3);
				break;
			case R.id.manager_upload:
				// The dialog is local and final so the callback can dismiss it whether the upload
				// succeeds or fails.
				final CustomProgressDialog progressDialog = CustomProgressDialog.createDialog(ManagerUploadActivity.this);
				progressDialog.setMessage("正在上传图片中...");
				progressDialog.show();

				Map<String, String> params = new HashMap<String, String>();
				// Authenticates with the credentials cached at login, not with any field on this
				// screen.
				params.put("mzname", UserDataCache.getSingle().getMzAccount());
				params.put("password", UserDataCache.getSingle().getMzPassword());
				params.put("callimg", waitingfile);
				params.put("brand_ico", jmwfile);
				params.put("wap_ico", webfile);
				params.put("header_ico", adfile);
				params.put("dial_ico", callfile);
				// All five image keys are posted in one request, so a single upload can replace
				// any mix of images.
				HttpRequest.getSingle().post("apisc/uploadagentimgshop", params, HashMap.class, new HttpCallBackListener<HashMap>() {
					@Override
					public void onBack(HttpResult<HashMap> result) {
						progressDialog.dismiss();
						if (result.errcode == 0) {
							ToastUtil.show("图片上传成功");

							// On success, data is a map of image keys to new URLs.
							HashMap map = result.data;

							BusinessLoginInfo businessLoginInfo = UserDataCache.getSingle().getBusinessLoginInfo();
							// Each image is updated only when its key holds a non-empty string.
							// The URL is written into the cached login info, and the view is then
							// reloaded from the cache, so later opens of this screen show it as
							// well.
							if (!TextUtils.isEmpty((CharSequence) map.get("callimg"))) {
								businessLoginInfo.callimg = (String) map.get("callimg");
								ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().callimg, image_waiting);
							}
							if (!TextUtils.isEmpty((CharSequence) map.get("header_ico"))) {
								businessLoginInfo.header_ico = (String) map.get("header_ico");
								ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().header_ico, image_ad);
							}
							// The call-page image is posted under "dial_ico" but read back here
							// under "dial_banner", which is the field onCreate shows in
							// image_call.
							if (!TextUtils.isEmpty((CharSequence) map.get("dial_banner"))) {
								businessLoginInfo.dial_banner = (String) map.get("dial_banner");
								ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().dial_banner, image_call);
							}
							if (!TextUtils.isEmpty((CharSequence) map.get("brand_ico"))) {
								businessLoginInfo.brand_ico = (String) map.get("brand_ico");
								ImageLoader.getInstance().displayImage(UserDataCache.getSingle().getBusinessLoginInfo().brand_ico, image_manager);
							}

						} else {
							ToastUtil.show(result.errmsg);
						}
					}
				});
				break;
		}
	}

}
