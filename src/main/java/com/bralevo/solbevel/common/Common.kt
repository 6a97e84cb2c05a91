package com.bralevo.solbevel.common

import android.widget.ImageView
import baselibrary.karision.com.baselibrary.utils.PreferenceUtils
import com.bralevo.lib.BaseApplication
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.ntsshop.jushengzhuan.R
import solbevel.common.net.netDSL.BaseOkhttpHelper
import solbevel.common.net.netDSL.RequestWrapper
import solbevel.common.net.netDSL.getSign

val gson = Gson()

inline fun <reified T> String.gson(): T = gson.fromJson(this, T::class.java)

fun ImageView.loadImg(url: String?) {
    Glide.with(context).load(url).into(this)
}

/** Runs the block only when the receiver and b are both non-null. */
fun <A, B> A?.bothNotNull(b: B?, block: (A, B) -> Unit) {
    if (this != null && b != null) block(this, b)
}

/** The request DSL on the tk host (tk_url, app id diy4, key diy5, token from pref "token"). */
fun tkHttp(init: RequestWrapper.() -> Unit) {
    val ctx = BaseApplication.appContext
    val wrapper = RequestWrapper()
    wrapper.init()
    wrapper.params["timeline"] = (System.currentTimeMillis() / 1000).toString()
    wrapper.params["appid"] = ctx.getString(R.string.diy4)
    wrapper.params["token"] = PreferenceUtils.getPrefString(ctx, "token", "")
    wrapper.params["sign"] = wrapper.params.getSign(ctx.getString(R.string.diy5))
    wrapper.url = ctx.getString(R.string.tk_url) + wrapper.url
    BaseOkhttpHelper.baseOkhttp(wrapper)
}
