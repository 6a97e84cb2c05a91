package com.solbevel.sendRedPacket.checkImgs

import com.huawutong.jushengzhuan.JmApp
import java.io.File

/**
 * The app's writable external folder (its own files dir when there is no external storage).
 */
class SdcardUtils {
    /** Ends with "/". */
    val sdpath: String =
        (JmApp.appContext.getExternalFilesDir(null) ?: JmApp.appContext.filesDir).absolutePath + "/"

    companion object {
        /**
         * Deletes a folder and all it holds. A relative name is taken inside [sdpath].
         */
        @JvmStatic
        fun deleteDirectory(path: String): Boolean {
            val dir = File(path).let { if (it.isAbsolute) it else File(SdcardUtils().sdpath, path) }
            return dir.exists() && dir.deleteRecursively()
        }
    }
}
