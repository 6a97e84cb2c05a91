/*
 * Shows one image full-screen in a zoomable view and lets the user save it as a JPEG. newInstance
 * stores the image source in the arguments and img reads it back. onLazyInitView adds a save
 * button, then starts a background Glide load. A local bitmap is shared by the loader and the
 * button, so saving works only after the load has assigned it.
 */
package com.solbevel.redPacket

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.QMUITopBar
import com.solbevel.FgtTemp
import com.solbevel.common.LogUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import solbevel.common.EasyToast
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class FgtViewBigImg : FgtTemp() {

    companion object {
        /**
         * Stores the image source under the key "img", the same key that img reads.
         */
        fun newInstance(img: String): FgtViewBigImg {
            val fgt = FgtViewBigImg()
            val bundle = Bundle()
            bundle.putString("img", img)
            fgt.arguments = bundle

            return fgt
        }
    }

    /**
     * Missing arguments or a missing key give an empty string, which is passed to Glide unchanged.
     */
    internal val img: String by lazy { arguments?.getString("img") ?: "" }

    override fun layoutRes(): Int {
        return R.layout.fgt_view_big_img
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initTopbar("查看大图")


        // Both the click listener and the background load capture this variable. It stays null
        // until the load finishes.
        var mBitmap: Bitmap? = null

        view!!.findViewById<QMUITopBar>(R.id.topbar).addRightTextButton("保存", com.bralevo.lib.R.id.right)

                .apply {
                    setTextColor(Color.WHITE)
                }

                .setOnClickListener {

                    // With a bitmap, the listener saves it and returns early; otherwise it falls
                    // through to the not-loaded toast.
                    mBitmap?.let {

                        val ret = saveImageToGallery(activity!!, it)

                        // saveImageToGallery returns an empty path on failure, so a blank result
                        // shows the failure message and anything else is shown as the saved
                        // location.
                        EasyToast.DEFAULT.show(if (ret.isBlank()) "保存失败" else "保存成功，位于 $ret")

                        return@setOnClickListener
                    }
                    EasyToast.DEFAULT.show("图片尚未加载成功")

                }

        doAsync {
            // get() blocks until Glide has decoded the image at its original size, which is why
            // this runs inside doAsync.
            mBitmap = Glide.with(this@FgtViewBigImg).load(img).asBitmap()
                    .centerCrop().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .get()

            uiThread {
                if (mBitmap != null) {
                    // The view is looked up again with null checks, because it may be gone by the
                    // time the load completes.
                    view?.findViewById<PinchImageView>(R.id.iv_pin)?.setImageBitmap(mBitmap)
                }
            }
        }
    }

    fun viewShot(view: View): Bitmap? {
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        view.measure(measureSpec, measureSpec)
        return if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            var bitmap: Bitmap
            try {
                bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
            } catch (e: OutOfMemoryError) {
                System.gc()
                try {
                    bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                } catch (e1: OutOfMemoryError) {
                    LogUtils.e("ImageUtils.viewShot error", e1)
                    return null
                }
            }

            val canvas = Canvas(bitmap)
            val paint = Paint()
            canvas.drawBitmap(bitmap, 0f, bitmap.height.toFloat(), paint)
            view.draw(canvas)
            bitmap
        } else {
            LogUtils.e("ImageUtils.viewShot size error")
            null
        }
    }

    fun saveImageToGallery(context: Context, bmp: Bitmap): String {
        // 首先保存图片

        val appDir = File(Environment.getExternalStorageDirectory(), "saveImage")
        if (!appDir.exists()) {
            appDir.mkdir()
        }
        // The name comes from the current milliseconds; e.g. a save at 1234 ms writes
        // saveImage/1234.jpg.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir, fileName)
        try {
            FileOutputStream(file).use { fos ->
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            // Any write failure returns the empty string that the save button checks for, and
            // skips the scanner broadcast.
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }


        // 最后通知图库更新
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://${Environment.getExternalStorageDirectory().path}/saveImage/$fileName")))

        // The path is built the same way as the scanned URI, so the toast names the scanned file.
        return Environment.getExternalStorageDirectory().path + "/saveImage/$fileName"
    }

}
