/*
 * Login screen whose button reads the account and password and rejects empty ones locally.
 * Otherwise it posts them through HttpRequest rather than HttpUtils. On this channel success is
 * errcode 0, unlike the 200 that HttpUtils callers test for.
 */
package com.bralevo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.bralevo.data.bean.UserInfo
import com.bralevo.data.cache.UserDataCache
import com.bralevo.lib.http.HttpCallBackListener
import com.bralevo.lib.http.HttpRequest
import com.huawutong.jushengzhuan.MainActivity
import com.ntsshop.jushengzhuan.R

/**
 * User login: need4/login with account and password; on success the account, the user info and
 * the token are stored and the main screen opens.
 */
class LoginActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<View>(R.id.login_button).setOnClickListener { login() }
    }

    private fun login() {
        val account = findViewById<EditText>(R.id.login_account).text.toString()
        val password = findViewById<EditText>(R.id.login_password).text.toString()
        // Both fields are required; if either is empty, a toast appears and no request is sent.
        if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show()
            return
        }
        val params = hashMapOf("username" to account, "password" to password)
        HttpRequest.getSingle().post("need4/login", params, UserInfo::class.java, HttpCallBackListener<UserInfo> { result ->
            if (result.errcode == 0) {
                UserDataCache.getSingle().save(account, password, result.data)
                // Stored under "token", the key that CommodityDetailActivity and OrderActivity
                // send with their requests.
                PreferenceUtils.setPrefString(this, "token", result.data.token)
                startActivity(Intent(this, MainActivity::class.java))
                // Finishing removes login from the back stack, so pressing back on the main screen
                // doesn't return here.
                finish()
            } else {
                // The server's message is shown, and the fields keep their input.
                Toast.makeText(this, result.errmsg, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
