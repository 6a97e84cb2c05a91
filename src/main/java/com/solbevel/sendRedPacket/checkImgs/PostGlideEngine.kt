package com.solbevel.sendRedPacket.checkImgs

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

object PostGlideEngine {
    /**
     * The file path behind a picked image: a file Uri's own path, or the media store's DATA column.
     */
    @JvmStatic
    fun getAbsoluteImagePath(context: Context, uri: Uri): String {
        if (uri.scheme != "file") {
            context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
            }
        }
        return uri.path ?: ""
    }
}
