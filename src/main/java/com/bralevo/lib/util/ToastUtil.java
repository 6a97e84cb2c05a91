/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.bralevo.lib.util;

import android.widget.Toast;

import com.bralevo.lib.BaseApplication;

public class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
