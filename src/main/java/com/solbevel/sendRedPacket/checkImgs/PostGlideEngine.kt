package com.solbevel.sendRedPacket.checkImgs

import android.content.Context
import android.net.Uri
import solbevel.common.image.DealImg

object PostGlideEngine {
    /** The file path behind a picked image (DealImg.pathOf), else the Uri's own path. */
    @JvmStatic
    fun getAbsoluteImagePath(context: Context, uri: Uri): String = DealImg.pathOf(context, uri) ?: uri.path ?: ""
}
