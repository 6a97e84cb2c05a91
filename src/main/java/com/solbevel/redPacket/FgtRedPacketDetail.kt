/*
 * A screen that opens a red packet on the server as soon as it is first shown, then fills itself
 * with the sender, amount, message, images, the users who opened the packet and a child comment
 * list. Leaving is blocked: back presses are swallowed until a per-second countdown, seeded from
 * the server's wait_sec, reaches zero, or until the open request fails and the user confirms the
 * error dialog. Favorite and comment state live in two flags that start from the server's status.
 * After each successful request the flag is flipped and the matching icon redrawn. Several methods
 * dereference view with !!, so they must run only while the layout exists.
 */
package com.solbevel.redPacket

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.solbevel.FgtTemp
import com.solbevel.GetRedPacketsEvent
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedpacketDetailBean
import com.solbevel.bean.redPacket.RedpacketDetailGetRedBean
import com.solbevel.common.MainLooper
import com.solbevel.common.bothNotNull
import com.solbevel.common.gson
import com.solbevel.common.loadImg
import com.solbevel.custom.SweetAlert.SweetAlertDialog
import com.solbevel.custom.anylayer.AnyLayer
import com.solbevel.custom.bannerByRv.RecyclerViewBanner
import com.solbevel.http
import com.solbevel.redPacket.redPacketDetail.FgtRedPacketDetailComment
import com.solbevel.redPacket.redPacketDetail.FgtRedPacketDetailDynamic
import org.greenrobot.eventbus.EventBus
import solbevel.common.EasyToast
import java.util.Timer
import java.util.TimerTask

class FgtRedPacketDetail : FgtTemp() {

    companion object {
        /**
         * Both ids travel in the arguments bundle, so they are still there when the fragment is
         * recreated. The lazy properties below read them back.
         */
        fun newInstance(packId: String, logId: String): FgtRedPacketDetail {
            val bundle = Bundle()
            bundle.putString("packId", packId)
            bundle.putString("logId", logId)
            val fragment = FgtRedPacketDetail()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Lazy, so the arguments are read on first use rather than at construction, when they are not
     * yet set.
     */
    private val packId by lazy { arguments?.getString("packId") ?: "" }
    private val logId by lazy { arguments?.getString("logId") ?: "" }

    /**
     * The same list instance is handed to imageAdapter, so fillBanner refills it in place and then
     * notifies the adapter instead of building a new one.
     */
    private var imageDataList: ArrayList<RedDetailImageBean> = ArrayList()
    private var imageAdapter: ImageAdapter? = null
    private var rvBanner: RecyclerView? = null

    /**
     * Mirrors the server status for this packet. It is flipped locally after a successful favorite
     * or comment request rather than fetched again.
     */
    private var isCollection = false
    private var isComment = false

    override fun layoutRes(): Int = R.layout.fgt_redpacket_detail

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The open request is sent once per lazy initialization of the view. Every other part of
        // the screen is filled from its response.
        openRedpacket()
    }


    override fun onDestroyView() {
        rvBanner = null
        super.onDestroyView()
    }

    /**
     * Shows a blurred, centered overlay with an auto-playing banner of the packet images. Neither
     * an outside touch nor the back key closes it.
     */
    fun showLayer(data: RedpacketDetailBean.Data) {
        AnyLayer.with(activity!!)
                .contentView(R.layout.dialog_red_packet_ad)
                .bindData(object : AnyLayer.IDataBinder {
                    override fun bind(layer: AnyLayer) {
                        val view = layer.contentView

                        val rvBanner = view.findViewById<RecyclerViewBanner>(R.id.rv_banner)

                        // Integer division spreads the wait over the images. For example, 10 s
                        // over 3 images gives 3333 ms per image.
                        val secondsToWait = data.wait_sec
                        // Blank pieces of the comma-separated list are dropped, so "a,,b" yields
                        // two images.
                        val bannerData = data.img.split(",").filter { !it.isBlank() }

                        rvBanner.setRvBannerData(bannerData)
                        // An image is loaded only when its URL is longer than five characters;
                        // shorter entries leave the page empty.
                        rvBanner.setOnSwitchRvBannerListener { i, view ->

                            if (bannerData[i].isNotBlank() && bannerData[i].length > 5) {
                                view.loadImg(bannerData[i])
                            }

                        }
                        rvBanner.setOnRvBannerClickListener { i ->

                        }
                        rvBanner.isShowIndicator(true)
                        rvBanner.setRvAutoPlaying(true)
                        // spread the waiting time evenly over all banner images
                        rvBanner.setIndicatorInterval(secondsToWait * 1000 / bannerData.size.coerceAtLeast(1))
                    }
                })
                .gravity(Gravity.CENTER)
                .backgroundBlurRadius(10f)
                .backgroundBlurScale(10f)
                .backgroundColorInt(Color.parseColor("#85000000"))// 半透明
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .show()
    }

    fun openRedpacket() {


        http {
            url = Url.openRedPacket
            params.put("pack_id", packId)
            params.put("logid", logId)
            onSuccess {
                val bean = gson.fromJson(it, RedpacketDetailBean::class.java)

                // The event is posted before the view is checked, so it goes out even when this
                // screen is already gone.
                EventBus.getDefault().post(GetRedPacketsEvent())

                view?.apply {

                    // The response is applied only while this fragment's own layout, which holds
                    // the comment container, is in place. The countdown starts before the content
                    // is filled.
                    if (findViewById<FrameLayout>(R.id.fl_comment) != null) {

                        dealPop(bean.data.wait_sec)
                        fillData(bean.data)
                        findViewById<TextView>(R.id.tv_comment_num).text = "评论 (" + bean.data.comment_number + "条)"
                    }
                }

            }
            // Shows an error dialog that can only be closed with its button. The button enables
            // back navigation and leaves the screen.
            onFail { code, msg ->
                view?.apply {

                    if (findViewById<FrameLayout>(R.id.fl_comment) != null) {

                        SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE).apply {
                            setTitleText("提示")
                            setConfirmText("确定")
                            setConfirmClickListener {
                                it.dismissWithAnimation()
                                isAllowedPop = true
                                pop()
                            }
                            setCanceledOnTouchOutside(false)
                            setCancelable(false)

                            show()

                        }
                    }


                }
            }
        }
    }

    private var isAllowedPop = false
    /**
     * Returning true consumes the back press, so system back does nothing while isAllowedPop is
     * false.
     */
    override fun onBackPressedSupport(): Boolean {
        return if (isAllowedPop) {
            super.onBackPressedSupport()
        } else {
            true
        }
    }

    /**
     * The timer fires at once and then every second on its own thread, and each tick is posted to
     * the main thread. With duration 3, the ticks at 0, 1 and 2 s show 2S, 1S and 0S. The tick at
     * 3 s finds zero, clears the label, unlocks leaving and cancels the timer. A duration of 0
     * unlocks on the first tick.
     */
    private fun dealPop(duration: Int) {
        var secondsToWait = duration
        val timer = Timer()
        view!!.findViewById<TextView>(R.id.tv_return_des)?.setTextColor(Color.parseColor("#880707"))
        timer.schedule(object : TimerTask() {
            override fun run() {
                MainLooper.runOnUiThread(Runnable {
                    if (secondsToWait == 0) {
                        view?.findViewById<TextView>(R.id.tv_return_des)?.text = ""
                        isAllowedPop = true
                        timer.cancel()
                        view?.findViewById<ImageView>(R.id.iv_return)?.apply {
                            setOnClickListener {
                                pop()
                            }
                        }

                    } else {
                        secondsToWait--
                        isAllowedPop = false
                        view?.findViewById<TextView>(R.id.tv_return_des)?.text = "倒计时" + secondsToWait + "S"

                        // The return icon gets an empty listener on every tick, so tapping it does
                        // nothing until the countdown ends.
                        view?.findViewById<ImageView>(R.id.iv_return)?.apply {
                            setOnClickListener {

                            }
                        }
                    }
                })

            }
        }, 0, 1000)
    }

    private fun fillData(data: RedpacketDetailBean.Data) {
        view!!.apply {

            findViewById<ImageView>(R.id.iv_header_redpacket_detail).loadImg(data.userinfo.head_logo)
            findViewById<TextView>(R.id.tv_name).text = data.userinfo.nickname
            findViewById<TextView>(R.id.tv_money).text = data.balance.toString()
            findViewById<TextView>(R.id.tv_des).text = data.msg
            // Unlike the overlay, the raw split is passed here, so blank entries become image
            // rows.
            fillBanner(data.img.split(","))
            fillOpenList()
            fillComment()
            EventBus.getDefault().post(FgtRedPacketDetailDynamic.GetImgEvent(data.img))

            // A status value of 1 means the user has already favorited or commented.
            isCollection = data.status.collection == 1
            isComment = data.status.comment == 1

            dealCollection()
            dealComment()

            // The request carries only the packet id, not the wanted state. The local flag is
            // flipped only when the request succeeds.
            findViewById<ImageView>(R.id.iv_favorite).setOnClickListener {
                http {
                    url = Url.collectionRedPacket
                    params.put("pack_id", packId)

                    onSuccess {
                        isCollection = !isCollection
                        dealCollection()
                    }
                }
            }

            // Commenting is allowed once: after one success, isComment is true and later taps only
            // show a toast.
            findViewById<ImageView>(R.id.iv_comment).setOnClickListener {
                if (isComment) {
                    EasyToast.DEFAULT.show("您已评论过")
                } else {
                    doComment()
                }
            }
        }
    }

    private fun fillComment() {
        loadRootFragment(R.id.fl_comment, FgtRedPacketDetailComment.newInstance(packId))
    }

    /**
     * The adapter and a horizontal layout manager are attached to the same list, and then the
     * first page of openers is requested.
     */
    private fun fillOpenList() {

        view!!.findViewById<RecyclerView>(R.id.rv_open_list).apply {
            adapter = openListAdapter
        }


        view!!.findViewById<RecyclerView>(R.id.rv_open_list).apply {
            layoutManager = LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false)
        }
        showRedpacket()
    }

    /**
     * Each row shows only the avatar of one user who opened the packet.
     */
    inner class RvAdapter : BaseQuickAdapter<RedpacketDetailGetRedBean.Data, BaseViewHolder>(R.layout.item_rv_open_redapacket_list) {

        override fun convert(helper: BaseViewHolder?, item: RedpacketDetailGetRedBean.Data?) {


            bothNotNull(helper, item) { holder, data ->
                holder.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv).loadImg(data.user_logo)
            }
        }

    }

    val openListAdapter: RvAdapter by lazy {
        RvAdapter()
    }
    /**
     * Page 1 replaces the adapter data and later pages append. The counter advances after every
     * successful load, even if the view is gone.
     */
    var openListPage = 1

    private fun showRedpacket() {

        http {
            url = Url.redGetList
            params.put("pack_id", packId)
            params.put("page", "$openListPage")
            params.put("pagesize", "20")
            onSuccess {
                val bean = gson.fromJson(it, RedpacketDetailGetRedBean::class.java)

                view?.run {
                    // The label counts only the page just loaded, not a total. A full page of 20
                    // shows 等20人.
                    findViewById<TextView>(R.id.tv_open_num).text = "等${bean.data.size}人"

                    if (openListPage == 1) {
                        openListAdapter.setNewData(bean.data)
                    } else {
                        openListAdapter.addData(bean.data)
                    }
                }
                openListPage++
            }
        }
    }

    /**
     * Builds one row per image URL in a vertical list. Tapping a non-blank URL opens it full size
     * in FgtViewBigImg.
     */
    private fun fillBanner(imgs: List<String>) {
        Log.i("data===", "===imgs.size===" + imgs.size)
        if (imgs.isEmpty()) return

        view!!.findViewById<RecyclerView>(R.id.imageRecyclerView)?.layoutManager = LinearLayoutManager(activity)
        imageAdapter = ImageAdapter(imageDataList)
        view!!.findViewById<RecyclerView>(R.id.imageRecyclerView)?.adapter = imageAdapter

        imageDataList.clear()
        for (i in 0 until imgs.size) {
            val imageBeanData = RedDetailImageBean()
            imageBeanData.imageUrl = imgs.get(i)
            Log.i("data===", "===imgs[i]===" + imgs.get(i))
            imageDataList.add(imageBeanData)
        }
        Log.i("data===", "===imageDataList.size===" + imageDataList.size)
        imageAdapter?.notifyDataSetChanged()
        imageAdapter?.setOnItemClickListener { adapter, view, position ->
            if (imageDataList[position].imageUrl.isNotBlank()) {
                start(FgtViewBigImg.newInstance(imageDataList[position].imageUrl))
            }
        }
    }

    /**
     * The dialog closes as soon as the request is sent, without waiting for the reply. The text is
     * sent as typed, including when it is empty. On success, isComment turns true and the icon
     * switches to its commented form.
     */
    fun doComment() {
        val builder = QMUIDialog.EditTextDialogBuilder(activity)
        builder.setTitle("发表评论")
                .setPlaceholder("请输入评论内容")
                .addAction("评论") { dialog, index ->

                    http {
                        url = Url.commentRedPacket
                        params.put("pack_id", packId)
                        params.put("msg", builder.getEditText().getText().toString())
                        onSuccess {
                            EasyToast.DEFAULT.show("评论成功")
                            isComment = !isComment
                            dealComment()
                        }
                    }

                    dialog.dismiss()
                }
                .addAction("取消") { dialog, index -> dialog.dismiss() }
                .show()

    }

    /**
     * Picks the icon that matches isCollection. It does nothing if the view is already gone.
     */
    private fun dealCollection() {
        if (isCollection) {
            view?.findViewById<ImageView>(R.id.iv_favorite)?.setImageResource(R.drawable.favorite_yet)
        } else {
            view?.findViewById<ImageView>(R.id.iv_favorite)?.setImageResource(R.drawable.favorite)
        }
    }

    /**
     * Picks the icon that matches isComment. Like dealCollection, it does nothing without a view.
     */
    private fun dealComment() {
        if (isComment) {
            view?.findViewById<ImageView>(R.id.iv_comment)?.setImageResource(R.drawable.comment_yet)
        } else {
            view?.findViewById<ImageView>(R.id.iv_comment)?.setImageResource(R.drawable.comment)
        }
    }


}
