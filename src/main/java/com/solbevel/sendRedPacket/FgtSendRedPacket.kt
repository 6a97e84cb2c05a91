/*
 * Lets the user build and publish a location-bound red packet with optional pictures, a message,
 * an amount, a count and a gender limit. Picked or photographed images are decoded and re-encoded
 * as JPEG of at most about 800 KB on a background thread, then uploaded. Their returned URLs go
 * into imgUploadedMap, keyed by local path, while originImages feeds the picture grid and keeps a
 * "+" placeholder entry. Sending runs as a chain: the send button validates inputs and opens a
 * gender dialog, the gender and the chosen location arrive through EventBus subscribers, a payment
 * sheet confirms, and doPostRedpacket posts the JSON entity. Cash packets (redType 0) are then
 * paid through Alipay; balance packets (redType 1) finish at once.
 */
package com.solbevel.sendRedPacket

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.github.solbevel.mmbb.postNew.PostArticleImgAdapter
import com.huawutong.jushengzhuan.JmApp
import com.bralevo.data.cache.UserDataCache
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.common.LogUtils
import com.solbevel.common.SoftHideKeyBoardUtil
import com.solbevel.common.gson
import com.solbevel.common.getSweetDialog
import com.solbevel.common.permission.PermissionType
import com.solbevel.common.permission.getPermissions
import com.solbevel.custom.SweetAlert.SweetAlertDialog
import com.solbevel.custom.anylayer.AnyLayer
import com.solbevel.bean.sendRedPacket.SendRedPacketBean
import com.solbevel.http
import com.solbevel.sendRedPacket.checkImgs.MyCallBack
import com.solbevel.sendRedPacket.checkImgs.OnRecyclerItemClickListener
import com.solbevel.sendRedPacket.checkImgs.PostGlideEngine
import com.solbevel.sendRedPacket.checkImgs.SdcardUtils
import com.solbevel.sendRedPacket.selectePos.AtySelectePos
import com.solbevel.sendRedPacket.selectePos.PoiAddressBean
import com.zhihu.matisse.Matisse
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import me.yokeyword.fragmentation.SupportFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.json.JSONObject
import solbevel.alipay.BaseAlipay
import solbevel.common.EasyToast
import solbevel.common.image.DealImg

/**
 * EventBus registration happens in onLazyInitView and is undone in onDestroyView, so the two
 * subscriber methods receive events only between those calls.
 */
class FgtSendRedPacket : FgtTemp() {

    companion object {
        /**
         * Used as a folder name under the SD card path for compressed images, and passed to
         * SdcardUtils.deleteDirectory whenever the picture list is rebuilt.
         */
        val FILE_DIR_NAME: String = JmApp.appContext.packageName
        var FILE_IMG_NAME = "images"
        /**
         * Matched against requestCode in onActivityResult for multi-select results read with
         * Matisse.
         */
        var REQUEST_IMAGE = 1002
        var IMAGE_SIZE = 12
    }

    /**
     * Serialized with gson into the "data" parameter of Url.sendRedpacket, so the property names
     * are the JSON keys; every value except pack_type travels as a string.
     */
    data class PostRedPacketEntity(
        val pack_type: Int = 0,
        val msg: String = "",
        val pic: String = "",
        val balance: String = "",
        val pack_num: String = "",
        val limit_range: String = "",
        val limit_gender: String = "",
        val lat: String = "",
        val lnt: String = "",
        val pack_range: String = ""
    )

    private lateinit var rcvImg: RecyclerView
    private lateinit var itemTouchHelper: ItemTouchHelper
    private lateinit var tv: TextView
    private lateinit var mContext: Context
    private var outputUri: Uri? = null

    /**
     * Filled from the PoiAddressBean location event and sent unchanged as pack_range.
     */
    private var pack_range: String = ""

    override fun layoutRes(): Int {
        return R.layout.fgt_send_red_packet
    }


    //源数据
    private var originImages: ArrayList<String> = arrayListOf()
    /**
     * Maps a local compressed file path to the URL string returned by the upload call;
     * doPostRedpacket reads it in originImages order, so paths with no entry, the placeholder
     * included, are left out of pic.
     */
    val imgUploadedMap: MutableMap<String, String> = mutableMapOf()

    //处理后(被压缩)的图片
    private var scaleImgPath = ""

    //pick img "+" , compress done
    private fun dealPreUpload(imgPath: String) {
        // The progress dialog stays up until the upload's onFinish dismisses it; every earlier
        // exit (undecodable image, failed write, exception) dismisses it here instead.
        pd = getSweetDialog(activity!!, SweetAlertDialog.PROGRESS_TYPE,
            "处理图片中", false)
        pd?.show()
        try {
            scaleImgPath = SdcardUtils().sdpath + FILE_DIR_NAME + "/" +
                    FILE_IMG_NAME + "/" + String.format("img_%d.jpg", System.currentTimeMillis())
            val file = File(scaleImgPath)
            // mkdirs creates the parent folders and also the target path itself as an empty
            // directory; the delete that follows removes that directory so the JPEG can be written
            // there as a file.
            if (!file.exists()) {
                file.mkdirs()
            }
            if (file.exists()) {
                file.delete()
            }
            //压缩
            val bitmap = BitmapFactory.decodeFile(imgPath)
            if (null != bitmap) {
                // Compression and the file write run off the main thread; recycling the source
                // bitmap and starting the upload happen back on the UI thread once writing has
                // finished.
                doAsync {
                    val written = compressBitmapToFile(bitmap, File(scaleImgPath))
                    uiThread {
                        bitmap.recycle()
                        if (written) doPostImg(scaleImgPath) else pd?.dismissWithAnimation()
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

    var pd: SweetAlertDialog? = null
    private val REQ_ZOOM = 102
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only successful results are handled; cancelled or failed picks fall through with nothing
        // done.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                /******************选图***********************/
                REQUEST_IMAGE -> if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
                    val paths = ArrayList<String>()
                    val mSelected = Matisse.obtainResult(data)
                    for (uri in mSelected) {
                        val imgUrl = PostGlideEngine.getAbsoluteImagePath(mContext, uri)
                        // Gallery paths come back with an extra "/my_images/" segment, which is
                        // swapped for the external storage root so BitmapFactory can open the
                        // file, e.g. "/my_images/a.jpg" becomes "/storage/emulated/0/a.jpg".
                        val imgUrlFix = imgUrl.replace("/my_images/", "/storage/emulated/0/")
                        paths.add(imgUrlFix)
                    }
                    //压缩处理.use bitmap
                    //不知道啥原因, 相册中选中后, path = "/my_images/*.jpg" ->{父目录}为:/storage/emulated/0/ 具体表现为:比拍照多了一个"/my_images/"
                    //以下为解决方法

                    scaleImgPath = SdcardUtils().sdpath + FILE_DIR_NAME + "/" +
                            FILE_IMG_NAME + "/" + String.format("img_%d.jpg",
                        System.currentTimeMillis())
                    val file = File(scaleImgPath)
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                    if (file.exists()) {
                        file.delete()
                    }
                    //压缩
                    val bitmap = BitmapFactory.decodeFile(paths[0])
                    if (null != bitmap) {
                        doAsync {
                            val written = compressBitmapToFile(bitmap, File(scaleImgPath))
                            uiThread {
                                bitmap.recycle()
                                if (written) doPostImg(scaleImgPath)
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }

    }

    /**
     * Pushes another fragment onto this fragment's stack through the Fragmentation start call.
     */
    fun starFgt(toFgt: SupportFragment) {
        start(toFgt)
    }

    private fun doPostImg(imgPath: String) {
        // Returns early for the "+" placeholder, recognised by the glide_plus_icon_string text
        // inside its path, and for any path already present among the stored values.
        if (imgUploadedMap.values.contains(imgPath) ||
            imgPath.contains(getString(R.string.glide_plus_icon_string))) {
            return
        }

        http {
            url = Url.uploadImg
            imgs["file"] = File(imgPath)
            onSuccess { result ->
                val imgUrlString = JSONObject(result).optJSONObject("data").optString("string")
                imgUploadedMap[imgPath] = imgUrlString
                // Removing and re-adding plusPath puts the new image in front of the placeholder
                // and keeps "+" as the last grid cell, e.g. [a, +] becomes [a, b, +].
                originImages.remove(plusPath)
                originImages.add(imgPath)
                originImages.add(plusPath)
                postArticleImgAdapter.notifyDataSetChanged()
                // Scrolls to the last cell, clamped to 0 when the adapter holds at most one item.
                rcvImg.scrollToPosition(if (postArticleImgAdapter.itemCount - 1 <= 0) 0
                else postArticleImgAdapter.itemCount - 1)
            }
            onFail { _, _ ->
                EasyToast.DEFAULT.show("处理图片失败，请重试")
            }
            onFinish {
                LogUtils.e(originImages)
                pd?.dismissWithAnimation()
            }
        }
    }

    /**
     * Receives a PoiAddressBean posted on the default EventBus; the stored latitude is how the
     * send button knows a location was chosen, since 0.0 means none.
     */
    @Subscribe
    fun getLocation(data: PoiAddressBean) {
        checkedPosLat = data.latitude.toDouble()
        checkedPosLon = data.longitude.toDouble()
        pack_range = data.pack_range

        view!!.findViewById<TextView>(R.id.tv_position).text = data.detailAddress
    }

    /**
     * Both stay 0.0 until getLocation runs, and resetStatus sets them back to 0.0.
     */
    private var checkedPosLat = 0.0
    private var checkedPosLon = 0.0
    private var balance = 0.0
    private var pack_num = 0

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("红包发布")
        SoftHideKeyBoardUtil.assistActivity(activity)
        EventBus.getDefault().register(this)

        view!!.findViewById<LinearLayout>(R.id.ll_type).setOnClickListener { dochangeType() }
        view!!.findViewById<LinearLayout>(R.id.ll_position).setOnClickListener {
            // The position picker opens only after both location permissions are granted;
            // otherwise nothing happens here.
            getPermissions(activity!!, arrayOf(
                PermissionType.COARSE_LOCATION,
                PermissionType.FINE_LOCATION),
                allGranted = {
                    activity?.let { it.startActivity(Intent(it, AtySelectePos::class.java)) }
                })
        }
        view!!.findViewById<QMUIRoundButton>(R.id.btn_send).setOnClickListener {

            try {
                // Empty or non-numeric input throws NumberFormatException, which is caught to show
                // the input hint and stop the send.
                balance = view!!.findViewById<EditText>(R.id.et_money).text.toString().toDouble()
                pack_num = view!!.findViewById<EditText>(R.id.et_num).text.toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                EasyToast.DEFAULT.show("请输入正确的 红包金额 与 红包个数")
                return@setOnClickListener
            }

            // Each packet must hold at least 0.01, e.g. 10 packets need at least 0.10, so a
            // balance of 0.05 is rejected.
            if (pack_num * 0.01 > balance) {
                EasyToast.DEFAULT.show("单个红包最小为0.01元")
                return@setOnClickListener
            }

            // A latitude of 0.0 means getLocation has not run yet.
            if (checkedPosLat == 0.0) {
                EasyToast.DEFAULT.show("请选择位置")
                return@setOnClickListener

            }

            // The chosen gender does not come back here; it arrives as a ChooseGenderEvent in
            // getGender.
            DialogFgtChooseGender().show(this.fragmentManager, "gender")
        }


        // rcvImg and tv must be assigned before resetStatus, because initRv and the drag listener
        // use them.
        rcvImg = rootView.findViewById(com.huawutong.jushengzhuan.R.id.rv)
        tv = rootView.findViewById(R.id.tv_delete)
        resetStatus()
    }

    private lateinit var postArticleImgAdapter: PostArticleImgAdapter
    /**
     * Built in initPicData from the glide_plus_icon_string prefix, the package name and the plus
     * drawable id; containing that prefix is how the grid click and doPostImg recognise the
     * placeholder.
     */
    private lateinit var plusPath: String

    /**
     * Second step of sending: the gender picked in DialogFgtChooseGender leads on to the payment
     * confirmation sheet.
     */
    @Subscribe
    fun getGender(data: DialogFgtChooseGender.ChooseGenderEvent) {
        selectedPayWay(data.gender)
    }

    /**
     * 0 selects a cash packet paid by Alipay and 1 a packet paid from wallet balance; the value is
     * sent as pack_type and checked again after the server answers.
     */
    private var redType: Int = 0
    private fun selectedPayWay(gender: Int) {
        // The sheet only displays the type text, the amount and the pay method; its button carries
        // the gender on to doPostRedpacket and closes the sheet.
        AnyLayer.with(activity!!)
            .contentView(R.layout.layout_selected_pay_way)
            .gravity(Gravity.BOTTOM)
            .backgroundColorInt(Color.parseColor("#85000000"))
            .bindData(object : AnyLayer.IDataBinder {
                override fun bind(layer: AnyLayer) {
                    val tv1 = layer.contentView.findViewById<TextView>(R.id.tv_red_type)
                    val tv2 = layer.contentView.findViewById<TextView>(com.huawutong.jushengzhuan.R.id.tv_money)
                    val tv3 = layer.contentView.findViewById<TextView>(com.huawutong.jushengzhuan.R.id.tv_pay_type)
                    val btn = layer.contentView.findViewById<QMUIRoundButton>(R.id.btn)
                    tv1.text = view!!.findViewById<TextView>(R.id.tv_type).text.toString()
                    tv2.text = "¥ " + view!!.findViewById<EditText>(R.id.et_money).text.toString()
                    tv3.text = if (redType == 0) "支付宝支付"
                    else "钱包余额"

                    btn.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            doPostRedpacket(gender)
                            layer.dismiss()
                        }
                    })
                }
            })
            .show()
    }

    override fun onDestroyView() {
        // Unregistering here pairs with the registration in onLazyInitView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    fun doPostRedpacket(gender: Int) {
        // Uploaded URLs are joined in grid order with a comma after each, e.g. two images give
        // "u1,u2,"; with no uploads pic is empty.
        val sb = StringBuilder()
        originImages.forEach { path ->
            imgUploadedMap[path]?.let { sb.append(it).append(",") }
        }
        val entity = PostRedPacketEntity(
            redType,
            view!!.findViewById<EditText>(R.id.et).text.toString(),
            sb.toString(),
            balance.toString(), pack_num.toString(),
            "",
            when (gender) {
                0 -> "0"
                1 -> "1"
                else -> ""
            },
            checkedPosLat.toString(),
            checkedPosLon.toString(),
            pack_range
        )

        http {
            url = Url.sendRedpacket
            params["data"] = gson.toJson(entity)
            onSuccessWithMsg { jsonstr, msg ->
                if (view!!.findViewById<EditText>(R.id.et_money) != null) {
                    // Balance packets go straight to the success layer; cash packets first parse
                    // the Alipay order string from the response and pay it.
                    if (redType == 1) {
                        onSendSuccessed()
                    } else {
                        val data = gson.fromJson(jsonstr, SendRedPacketBean::class.java).data
                        val pd2 = getSweetDialog(activity!!, SweetAlertDialog.PROGRESS_TYPE, "支付中")
                        pd2.show()
                        // The result callback switches the dialog to success or error, then closes
                        // it 1000 ms later through a delayed post on the money field.
                        BaseAlipay.tryPay(data.alipaystr) { resultInfo, resultStatus, isPay ->
                            if (isPay) {
                                pd2.changeAlertType(SweetAlertDialog.SUCCESS_TYPE)
                                onSendSuccessed()
                            } else {
                                EasyToast.DEFAULT.show("发送红包失败.")
                                pd2.changeAlertType(SweetAlertDialog.ERROR_TYPE)
                            }
                            view!!.findViewById<EditText>(R.id.et_money)
                                .postDelayed({ pd2.dismissWithAnimation() }, 1000)

                        }
                    }
                }
            }
            onFail { code, msg ->
                EasyToast.DEFAULT.show(msg)
            }
        }
    }

    private fun onSendSuccessed() {
        // The layer cannot be closed by touching outside or by the back key; only tapping iv
        // dismisses it and pops this fragment.
        AnyLayer.with(activity!!)
            .contentView(R.layout.layout_send_redpacket_successed)
            .gravity(Gravity.CENTER)
            .backgroundColorInt(Color.parseColor("#85000000"))
            .cancelableOnTouchOutside(false)
            .cancelableOnClickKeyBack(false)
            .onClick(com.huawutong.jushengzhuan.R.id.iv, object : AnyLayer.OnLayerClickListener {
                override fun onClick(layer: AnyLayer, v: View) {
                    layer.dismiss()
                    pop()
                }
            })
            .show()
    }

    private fun dochangeType() {

        // The cached wallet balance is read once, when the sheet opens, and shown in the hint if
        // the balance type is picked.
        val money: String = UserDataCache.getSingle().userInfo.balance

        QMUIBottomSheet.BottomListSheetBuilder(activity)
            .addItem("现金红包")
            .addItem("余额红包")
            .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {
                    // The choice is decided by item text, not position; the tag also becomes the
                    // tv_type label shown later in the payment sheet.
                    if (tag == "余额红包") {
                        redType = 1
                        view!!.findViewById<EditText>(R.id.et_money)?.hint = "最多${money}元"
                    } else {
                        redType = 0
                        view!!.findViewById<EditText>(R.id.et_money)?.hint = "1-2000元"
                    }
                    view!!.findViewById<TextView>(R.id.tv_type)?.text = tag
                    dialog!!.dismiss()
                }
            })
            .build().show()
    }

    private fun resetStatus() {
        // Acts only while the layout contains et_money; it then empties the upload map, rebuilds
        // the picture list and grid, and returns every input to the cash type with no location.
        if (view!!.findViewById<EditText>(R.id.et_money) != null) {
            imgUploadedMap.clear()
            initPicData()
            initRv()
            view!!.findViewById<TextView>(R.id.tv_type).text = "现金红包"
            redType = 0
            view!!.findViewById<EditText>(R.id.et_money).hint = "1-2000元"

            view!!.findViewById<TextView>(R.id.tv_position).text = ""
            view!!.findViewById<EditText>(R.id.et).setText("")
            view!!.findViewById<EditText>(R.id.et_money).setText("")
            view!!.findViewById<EditText>(R.id.et_num).setText("")
            checkedPosLat = 0.0
            checkedPosLon = 0.0
        }
    }

    private fun initPicData() {
        // The list restarts from any paths passed in the "img" argument, with plusPath appended
        // last.
        originImages = arguments?.getStringArrayList("img") ?: arrayListOf()
        mContext = _mActivity.applicationContext

        SdcardUtils.deleteDirectory(FILE_DIR_NAME)

        plusPath = "${getString(R.string.glide_plus_icon_string)}" +
                "${mContext.packageName}/drawable/${R.drawable.mine_btn_plus}"

        originImages.add(plusPath)
    }

    private fun initRv() {
        postArticleImgAdapter = PostArticleImgAdapter(mContext, originImages)
        // A three-column vertical staggered grid backed directly by originImages, so any change to
        // that list needs notifyDataSetChanged.
        rcvImg.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
        rcvImg.adapter = postArticleImgAdapter

        // MyCallBack receives the same list instance, so drag moves act on the data the adapter
        // shows.
        val back = MyCallBack(postArticleImgAdapter, originImages)

        //通过ItemTouchHelper，来调用ItemTouchHelper.Callback
        itemTouchHelper = ItemTouchHelper(back)
        itemTouchHelper.attachToRecyclerView(rcvImg)

        rcvImg.addOnItemTouchListener(object : OnRecyclerItemClickListener(rcvImg) {

            override fun onItemClick(vh: RecyclerView.ViewHolder) {

                // Tapping the placeholder opens the picker; tapping any other cell except the last
                // starts a drag, and the last position never drags.
                if (originImages[vh.layoutPosition]
                        .contains(getString(R.string.glide_plus_icon_string))) {
                    showPicker()
                } else if (vh.layoutPosition != (originImages.size - 1)) {
                    itemTouchHelper.startDrag(vh)
                }
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
                if (vh.layoutPosition != (originImages.size - 1)) {
                    itemTouchHelper.startDrag(vh)
                }
            }
        })

        // The tv_delete strip is visible only during a drag, and its text switches between the two
        // delete strings with the delete state; its background stays app_red in both cases.
        back.setDragListener(object : MyCallBack.DragListener {
            override fun deleteState(isDelete: Boolean) {
                if (isDelete) {
                    tv.setBackgroundResource(R.color.app_red)
                    tv.text = resources.getString(R.string.post_delete_tv_s)
                } else {
                    tv.text = resources.getString(R.string.post_delete_tv_d)
                    tv.setBackgroundResource(R.color.app_red)
                }
            }

            override fun dragState(isStart: Boolean) {
                if (isStart) {
                    tv.visibility = View.VISIBLE
                } else {
                    tv.visibility = View.GONE
                }
            }

            override fun clearView() {
            }
        })
    }


    fun startPhotoZoom(activity: Activity, srcFile: File, output: File, requestCode: Int) {
        // Builds a system crop intent for srcFile that writes a JPEG to output, returns no bitmap
        // data and reports back through startActivityForResult with requestCode.
        val intent = Intent("com.android.camera.action.CROP")
        val uri = getImageContentUri(activity, srcFile)
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")//可裁剪

        //宽高比例设置
        if (Build.MANUFACTURER == "HUAWEI") {
            intent.putExtra("aspectX", 9998)
            intent.putExtra("aspectY", 9999)
        } else {
            intent.putExtra("aspectX", 1)
            intent.putExtra("aspectY", 1)
        }

        // The output size is 333 x 300 dp, converted to pixels.
        intent.putExtra("outputX", DensityUtil.dp2px(333f))//输出尺寸
        intent.putExtra("outputY", DensityUtil.dp2px(300f))
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output))
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        startActivityForResult(intent, requestCode)
    }

    private fun getImageContentUri(context: Context, imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        // Looks up the MediaStore row whose DATA column equals the file's absolute path.
        val cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null)

        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            val baseUri = Uri.parse("content://media/external/images/media")
            return Uri.withAppendedPath(baseUri, "" + id)
        } else {
            cursor?.close()
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                return null
            }
        }
    }

    private fun decodeUriAsBitmap(context: Context, uri: Uri): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // Returns null when the URI cannot be opened; decodeStream may also yield null for
            // data it cannot decode.
            bitmap = BitmapFactory.decodeStream(context.contentResolver.openInputStream(uri))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return null
        }

        return bitmap
    }


    private fun showPicker() {
        // The sheet opens only when the storage and camera permissions are all granted; both
        // choices hand the resulting file path to dealPreUpload.
        getPermissions(activity!!,
            arrayOf(
                PermissionType.WRITE_EXTERNAL_STORAGE,
                PermissionType.READ_EXTERNAL_STORAGE,
                PermissionType.CAMERA),
            allGranted = {
                QMUIBottomSheet.BottomListSheetBuilder(activity)
                    .addItem("拍照")
                    .addItem("相册选图")
                    .setOnSheetItemClickListener(object : QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener {
                        override fun onClick(dialog: QMUIBottomSheet?, itemView: View?, position: Int, tag: String?) {

                            if (tag == "拍照") {
                                DealImg.getOne(this@FgtSendRedPacket).takePhoto(false) {
                                    dealPreUpload(it)
                                }
                            } else {//相册选图
                                DealImg.getOne(this@FgtSendRedPacket).pickPhoto(false) {
                                    dealPreUpload(it)
                                }
                            }

                            dialog!!.dismiss()
                        }
                    })
                    .build().show()
            })

    }


    //铺满质量压缩
    fun compressBitmapToFile(bmp: Bitmap, file: File): Boolean {
        // Draws the source into a fresh ARGB_8888 bitmap of the same size, then encodes it as JPEG
        // starting at quality 80.
        val bm = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        val c = Canvas(bm)
        c.drawBitmap(bmp, null, Rect(0, 0, bm.width, bm.height), null)
        val arr = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 80, arr)
        var options = 80
        // Re-encodes while the output, counted in whole KB, exceeds 800, lowering quality by 10
        // each pass, e.g. 900 KB at 80 is redone at 70, then 60, until it fits.
        while (arr.size() / 1024 > 800) {
            // 循环判断如果压缩后图片是否大于800kb,大于继续压缩
            arr.reset()
            options -= 10
            bm.compress(Bitmap.CompressFormat.JPEG, options, arr)
        }
        try {
            // Returns true once the bytes are written and false on any exception, which callers
            // use to decide whether to upload.
            FileOutputStream(file).use { fos ->
                fos.write(arr.toByteArray())
                fos.flush()
            }
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

}
