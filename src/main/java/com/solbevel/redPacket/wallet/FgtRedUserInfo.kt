/*
 * Lets the user edit the wallet profile's avatar, nickname and gender, filling the form from each
 * RedWalletUserInfo emission once the view lazily initialises. An avatar change runs through a
 * permission request, a camera or gallery pick, and re-encoding to JPEG of at most 800KB on a
 * background thread. The image is then uploaded, and the returned URL replaces headerLogo. Saving
 * posts headerLogo, the nickname and a gender code, refreshes the shared info and pops the
 * fragment. pd is the progress dialog shown in dealPreUpload and dismissed on every failure branch
 * or when the upload finishes.
 */
package com.solbevel.redPacket.wallet

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.common.getSweetDialog
import com.solbevel.common.loadImg
import com.solbevel.common.permission.PermissionType
import com.solbevel.common.permission.getPermissions
import com.solbevel.custom.SweetAlert.SweetAlertDialog
import com.solbevel.http
import com.solbevel.sendRedPacket.FgtSendRedPacket
import com.solbevel.sendRedPacket.checkImgs.SdcardUtils
import solbevel.common.image.DealImg
import solbevel.common.EasyToast
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

class FgtRedUserInfo : FgtTemp() {

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("个人资料")

        // Runs for each emitted value, overwriting headerLogo and gender and rebinding the three
        // click listeners; each setOnClickListener replaces the previous one, so repeated
        // emissions do not stack handlers.
        RedWalletUserInfo.observer(this) {

            headerLogo = it.head_logo
            loadImg(view!!.findViewById<ImageView>(R.id.iv_header), headerLogo)

            view!!.findViewById<EditText>(R.id.et_name).setText(it.nickname)

            gender = it.gender
            view!!.findViewById<TextView>(R.id.tv_gender).text = gender

            view!!.findViewById<LinearLayout>(R.id.ll_upload_header).setOnClickListener { showPicker() }

            view!!.findViewById<LinearLayout>(R.id.ll_change_gender).setOnClickListener { changeGender() }

            view!!.findViewById<QMUIRoundButton>(R.id.btn_change).setOnClickListener { changeUserInfo() }

        }


    }

    internal override fun layoutRes(): Int = R.layout.fgt_red_userinfo

    /**
     * 1 男性  2 女
     */
    var gender: String = ""
    /**
     * Avatar URL sent as head_logo on save; it changes locally after an upload but reaches the
     * server only when the save button is tapped.
     */
    var headerLogo: String = ""

    private fun changeUserInfo() {
        val name = view!!.findViewById<EditText>(R.id.et_name).text.toString()

        // Whitespace-only names count as blank, so no request is sent for them.
        if (name.isBlank()) {
            EasyToast.DEFAULT.show("请输入昵称")
            return
        }

        http {
            url = Url.cginfo
            params.put("head_logo", headerLogo)
            params.put("nickname", name)
            // gender holds the display label, not the code; "男" maps to "1" and anything else,
            // including an empty string, maps to "2".
            params.put("gender", if (gender == "男") "1" else "2")

            onSuccessWithMsg { res, msg ->

                EasyToast.DEFAULT.show(msg)

                // Refreshes the shared info so observers see the saved values before this page is
                // popped.
                RedWalletUserInfo.getRedWalletInfo()

                pop()
            }
        }
    }


    var pd: SweetAlertDialog? = null
    private fun changeGender() {

        QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addItem(resources.getDrawable(R.drawable.icon_red_male), "男")
            .addItem(resources.getDrawable(R.drawable.icon_red_famale), "女")
            .setOnSheetItemClickListener { dialog, itemView, i, tag ->
                gender = tag
                view!!.findViewById<TextView>(R.id.tv_gender)?.text = gender
                dialog.dismiss()
            }
            .build()
            .show()
    }

    private fun showPicker() {
        // The picker sheet appears only after all three permissions are granted.
        getPermissions(activity!!, arrayOf(
            PermissionType.WRITE_EXTERNAL_STORAGE,
            PermissionType.READ_EXTERNAL_STORAGE, PermissionType.CAMERA
        ), allGranted = {
            QMUIBottomSheet.BottomListSheetBuilder(activity)
                .addItem("拍照")
                .addItem("相册选图")
                .setOnSheetItemClickListener { dialog, itemView, i, s ->

                    if (s == "拍照") {

                        // Both pick paths hand a local image path to dealPreUpload.
                        DealImg.getOne(this).takePhoto(false) {

                            dealPreUpload(it)
                        }
                    } else {

                        DealImg.getOne(this).pickPhoto(false) {

                            dealPreUpload(it)
                        }
                    }

                    dialog.dismiss()
                }
                .build()
                .show()
        })

    }

    private fun dealPreUpload(imgPath: String) {

        // do  不能 directly uploadimg
        pd = getSweetDialog(activity!!, SweetAlertDialog.PROGRESS_TYPE, "处理图片中", false)
        pd?.show()


        try {

            // Builds a fresh timestamped name such as img_<millis>.jpg in the red-packet image
            // directory, so uploads do not overwrite each other.
            val scaleImgPath =
                SdcardUtils().sdpath + FgtSendRedPacket.FILE_DIR_NAME +
                        "/" + FgtSendRedPacket.FILE_IMG_NAME + "/" + String.format(
                    "img_%d.jpg",
                    System.currentTimeMillis()
                )
            val imgfile = File(scaleImgPath)
            // mkdirs on the full path creates the parent directories plus a directory with the
            // file's own name; the delete below removes that empty leaf so FileOutputStream can
            // create the file.
            if (!imgfile.exists()) {
                imgfile.mkdirs()
            }
            if (imgfile.exists()) {
                imgfile.delete()
            }

            // Decoding happens on the calling thread; an unreadable file yields null and just
            // closes the dialog.
            val bitmap = BitmapFactory.decodeFile(imgPath)

            if (bitmap != null) {

                // 防止卡
                doAsync {
                    val written = compressBitmapToFile(bitmap, imgfile) // 全是硬盘io 线程考验

                    uiThread {
                        // 在主线程执行
                        bitmap.recycle()
                        // The bitmap is recycled only after compression has finished reading it; a
                        // failed write closes the dialog instead of uploading.
                        if (written) uploadimg(scaleImgPath) else pd?.dismissWithAnimation()

                    }
                }
            } else {
                pd?.dismissWithAnimation()
            }

        } catch (e: Exception) {
            e.printStackTrace()
            pd?.dismissWithAnimation()
        }


    }


    /**
     * Redraws the bitmap onto an ARGB_8888 copy, encodes it as JPEG at quality 80, then lowers
     * quality in steps of 10 until the size is at most 800KB. For example, 1200KB at 80 and 900KB
     * at 70 lead to an attempt at 60. Sizes use integer KB, so 800.9KB passes.
     */
    fun compressBitmapToFile(bmp: Bitmap, file: File): Boolean {
        val width = bmp.width
        val height = bmp.height
        val blankbp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(blankbp)
        canvas.drawBitmap(
            bmp, null, Rect(
                0, 0, width, height
            ), null
        )
        var options = 80
        val baos = ByteArrayOutputStream()
        blankbp.compress(Bitmap.CompressFormat.JPEG, options, baos)
        // 逐步降低质量，直到不超过 800KB
        while (baos.size() / 1024 > 800) {
            // Clearing the buffer makes the next size check measure only the new encoding.
            baos.reset()


            options -= 10
            blankbp.compress(Bitmap.CompressFormat.JPEG, options, baos)
        }


        try {
            FileOutputStream(file).use { fos ->
                fos.write(baos.toByteArray())
                fos.flush()
            }
            return true

        } catch (e: Exception) {
            e.printStackTrace()
            // false tells dealPreUpload to close the dialog rather than upload a missing file.
            return false
        }

    }

    private fun uploadimg(imgPath: String) {
        // 上传图片
        http {
            url = Url.uploadImg
            imgs.put("file", File(imgPath))

            onUploadFile { _, _, _ -> }

            onFinish {
                // Closing the dialog here covers both success and failure of the upload.
                pd?.dismissWithAnimation()
            }

            onSuccessWithMsg { res, msg ->

                val json = JSONObject(res).optJSONObject("data")
                // The new avatar URL is read from data.string and shown at once.
                headerLogo = json.optString("string")

                loadImg(view!!.findViewById<ImageView>(R.id.iv_header), headerLogo)
            }

        }

    }


}
