/*
 * Loads a url into an ImageView through Glide, tied to the given context's lifecycle.
 */
package com.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object GlideHelper {

    fun loadImage(context: Context, iv: ImageView, url: String?) {
        Glide.with(context).load(url).into(iv)
    }
}
