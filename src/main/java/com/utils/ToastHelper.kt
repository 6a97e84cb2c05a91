package com.utils

import android.content.Context
import android.widget.Toast
import com.bralevo.lib.BaseApplication

object ToastHelper {

    /** Short toast; without a context it uses the application's. */
    fun shortToast(context: Context?, msg: String?) {
        Toast.makeText(context ?: BaseApplication.appContext, msg, Toast.LENGTH_SHORT).show()
    }
}
