/*
 * Top-level helpers: one shared Gson instance, a call guarded on two non-null values, Glide image
 * loading, a minute-precision date string from Unix seconds, dialog construction, logging under
 * one tag, posting to the main thread and a keyboard resize setting. The @JvmName annotations give
 * distinct names to functions that would otherwise compile to the same static JVM signature:
 * loadImg(ImageView, String) and getTime(long).
 */
package com.solbevel.common

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.WindowManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.solbevel.custom.SweetAlert.SweetAlertDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val gson = Gson()

/** Runs the block only when both values are non-null. */
fun <A, B> bothNotNull(a: A?, b: B?, block: (A, B) -> Unit) {
    if (a != null && b != null) block(a, b)
}

fun ImageView.loadImg(url: String?) {
    Glide.with(context).load(url).into(this)
}

@JvmName("loadImgInto")
fun loadImg(iv: ImageView, url: String?) = iv.loadImg(url)

/** Unix seconds → "yyyy-MM-dd HH:mm". */
fun getTime(seconds: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date(seconds * 1000))

/**
 * The result depends on the device time zone, since SimpleDateFormat uses the default one; for
 * example, 0L.getTime() is the epoch as seen in that zone.
 */
@JvmName("getTimeOf")
fun Long.getTime(): String = getTime(this)

/**
 * Int seconds are widened to Long before the multiplication by 1000, so values near Int.MAX_VALUE
 * don't overflow.
 */
fun Int.getTime(): String = getTime(toLong())

/**
 * cancelable defaults to true; the dialog is returned without being shown.
 */
fun getSweetDialog(ctx: Activity, type: Int, text: String, cancelable: Boolean = true): SweetAlertDialog =
    SweetAlertDialog(ctx, type).setTitleText(text).apply { setCancelable(cancelable) }

object LogUtils {
    private const val TAG = "LogUtils"

    /**
     * Arguments are joined with single spaces, and a null argument prints as "null".
     */
    fun e(vararg msg: Any?) {
        Log.e(TAG, msg.joinToString(" "))
    }

    fun i(msg: Any?) {
        Log.i(TAG, msg.toString())
    }

    fun eTag(tag: String, msg: Any?) {
        Log.e(tag, msg.toString())
    }
}

object MainLooper {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Posts even when already on the main thread, so r always runs later and never inline.
     */
    fun runOnUiThread(r: Runnable) {
        handler.post(r)
    }
}

object SoftHideKeyBoardUtil {
    /** Resizes the window when the soft keyboard shows, so the content stays above it. */
    fun assistActivity(activity: Activity?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
