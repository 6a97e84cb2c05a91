/*
 * Builds a commodity title led by a shop mark drawn as white text on a colored block, for use as a
 * TextView's text.
 */
package com.utils

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan

/**
 * Commodity titles with the shop mark in front: " 天猫 " on red, " 淘宝 " on orange.
 */
object CommodityImageHelper {

    fun setCommodityLeftImage(context: Context?, itemType: String?, title: String?): CharSequence {
        // The mark is padded with a space on each side so the background reaches past the letters;
        // one more unstyled space separates it from the title.
        val mark = " " + TaoShopHelper.INSTANCE.getCommodityTypeName(itemType) + " "
        val text = SpannableString(mark + " " + (title ?: ""))
        // Red for item type "1", orange for any other value including null.
        val bg = if (itemType == "1") Color.parseColor("#FF0036") else Color.parseColor("#FF5000")
        text.setSpan(BackgroundColorSpan(bg), 0, mark.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(Color.WHITE), 0, mark.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return text
    }
}
