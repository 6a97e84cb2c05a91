/*
 * Static helper that shows a dialog with the cached user's balance in 元; its 确定 button only closes
 * the dialog.
 */
package com.bralevo.activity;

import android.app.AlertDialog;
import android.content.Context;

import com.bralevo.data.cache.UserDataCache;

/**
 * 话费余额
 */
public class CallActivity {

    public static void showBalance(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("查询余额")
                .setMessage("话费余额：" + UserDataCache.getSingle().getUserInfo().balance + "元")
                .setPositiveButton("确定", null)
                .show();
    }
}
