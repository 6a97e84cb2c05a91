/*
 * Lets a manager sign in with account and password, or ask the server to recover a forgotten
 * password for the typed account. On a successful login, the returned BusinessLoginInfo and the
 * typed credentials are stored in UserDataCache. The cache fills the two fields the next time this
 * screen opens, and other manager screens read the credentials and info from it. Where the user
 * goes next depends on the optional "from" intent extra.
 */
package com.bralevo.activity.manager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevo.activity.BaseActivity;
import com.bralevo.data.bean.BusinessLoginInfo;
import com.bralevo.data.cache.UserDataCache;
import com.bralevo.lib.http.HttpCallBackListener;
import com.bralevo.lib.http.HttpRequest;
import com.bralevo.lib.http.HttpResult;
import com.bralevo.lib.util.NetworkInfoUtil;
import com.bralevo.lib.util.ToastUtil;
import com.ntsshop.jushengzhuan.R;
import com.shop.activity.AddFansActivity;

import java.util.HashMap;
import java.util.Map;

public class ManagerStoreLoginActivity extends BaseActivity implements View.OnClickListener {
	private Button store_forget;
	private Button store_registered;
	private Button store_login;
	private EditText edit_phone, edit_psaaword;
	private SharedPreferences preferences;
	/**
	 * Holds the "from" extra. It stays "" when the extra is missing or empty, and it is only
	 * compared against "find" after login.
	 */
	private String getFrom = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_managerlogin);
		setMidTitle(getString(R.string.manager_login));
		addBackListener();
		initView();

		// Pre-fills the form with the credentials cached by the last successful managerLogin, so a
		// returning manager can just press login.
		edit_phone.setText(UserDataCache.getSingle().getMzAccount());
		edit_psaaword.setText(UserDataCache.getSingle().getMzPassword());

		// The extra is read twice: once for the emptiness test and once to store it.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("from"))){
			getFrom = getIntent().getStringExtra("from");
		}
	}

	private void initView() {
		store_forget = (Button) findView(R.id.store_forget);
		store_registered = (Button) findView(R.id.store_registered);
		edit_phone = (EditText) findView(R.id.sotre_phone);
		edit_psaaword = (EditText) findView(R.id.store_password);
		store_login = (Button) findView(R.id.store_login);
		store_login.setOnClickListener(this);
		store_registered.setOnClickListener(this);
		store_forget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_login:

			// Both fields are trimmed before the test, so input of only spaces counts as missing.
			// The untrimmed text is what gets sent.
			if("".equals(edit_phone.getText().toString().trim()) || "".equals(edit_psaaword.getText().toString().trim())){
				Toast.makeText(context, "请将账号密码补全...", Toast.LENGTH_SHORT).show();
				return;
			}

			// Without a network, nothing is sent and no progress dialog is shown.
			if(NetworkInfoUtil.isAvailable()) {
				managerLogin();
			}else {
				Toast.makeText(context, "请先检查网络在重试", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case R.id.store_registered:
			startActivity(new Intent(ManagerStoreLoginActivity.this,
					ManagerRegisteredActivity.class));
			break;
		case R.id.store_forget:

			final String mobile = edit_phone.getText().toString();
			// Unlike login, this check does not trim, so an account of only spaces is still sent
			// to apisc/findpwdbyagent.
			if("".equals(edit_phone.getText().toString())) {
				ToastUtil.show("请先填写账号在找回密码");
				return;
			}else if(NetworkInfoUtil.isAvailable()){
				Map<String, String> params = new HashMap<String, String>();
				params.put("username", mobile);

				showProgressDialog("正在向服务器发送请求找回密码...");

				HttpRequest.getSingle().post("apisc/findpwdbyagent", params, String.class, new HttpCallBackListener() {
					@Override
					public void onBack(HttpResult result) {

						cancelProgressDialog();

						// An errcode of 0 means the request was accepted. The server text is
						// replaced by a fixed notice that the password will be given by voice
						// call. Any other code shows the server's errmsg.
						if(result.errcode == 0){
							result.errmsg = "请保持手机畅通，系统将语音回复您当前的密码。";
						}

						Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
					}
				});
			} else {
				Toast.makeText(context, "请先检查网络在重试", Toast.LENGTH_SHORT).show();
				return;
			}

			break;
		}
	}

	/**
	 * Posts agentname and password to apisc/agentlogin. The credentials are captured as finals
	 * before the request, so the cache stores exactly what was sent, even if the fields change
	 * while waiting.
	 */
	private void managerLogin() {

		Map<String, String> params = new HashMap<String, String>();
		final String mzAccount = edit_phone.getText().toString();
		final String mzPassword = edit_psaaword.getText().toString();

		params.put("agentname", mzAccount);
		params.put("password", mzPassword);

		showProgressDialog("正在登录中....请稍后");
		HttpRequest.getSingle().post("apisc/agentlogin", params, BusinessLoginInfo.class, new HttpCallBackListener<BusinessLoginInfo>() {
			@Override
			public void onBack(HttpResult<BusinessLoginInfo> result) {
				cancelProgressDialog();

				if (result.errcode == 0) {
					BusinessLoginInfo data = result.data;
					// These cache writes must come before the next activity starts, because the
					// upload and manager screens read the login info and credentials from
					// UserDataCache.
					UserDataCache.getSingle().setBusinessLoginInfo(data);
					UserDataCache.getSingle().setMzAccount(mzAccount);
					UserDataCache.getSingle().setMzPassword(mzPassword);

					// A "find" origin goes to AddFansActivity with the returned store id. Every
					// other case goes to SailsManagerActivity.
					if ("find".equals(getFrom)) {
						Intent intent = new Intent(context, AddFansActivity.class);
						intent.putExtra("id", data.id);
						startActivity(intent);
					} else {
						startActivity(new Intent(context, SailsManagerActivity.class));
					}
					// Finishing removes the login screen from the back stack after either route.
					// On failure the screen stays open with the server's errmsg.
					finish();
				} else {
					Toast.makeText(context, result.errmsg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
