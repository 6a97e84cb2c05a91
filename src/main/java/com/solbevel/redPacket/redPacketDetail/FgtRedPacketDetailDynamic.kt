/*
 * Shows a list of images whose URLs arrive as one comma-separated string in a GetImgEvent posted
 * on EventBus, not fetched here. The fragment subscribes once its view is lazily built and
 * unsubscribes when the view goes, so only events posted in between reach getImgs, which replaces
 * the whole list each time.
 */
package com.solbevel.redPacket.redPacketDetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.solbevel.FgtTemp
import com.solbevel.common.bothNotNull
import com.solbevel.common.loadImg
import kotlinx.android.synthetic.main.fgt_redpacket_detail_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Show Dynamic of RedPacket
 */
class FgtRedPacketDetailDynamic : FgtTemp() {

    companion object {
        fun newInstance(packId: String) = FgtRedPacketDetailDynamic().apply {
            arguments = Bundle().apply {
                putString("packId", packId)
            }
        }
    }

    override fun layoutRes() = R.layout.fgt_redpacket_detail_item

    private val packId: String by lazy {
        arguments?.getString("packId") ?: ""
    }


    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Both gestures are off: the list changes only when an event arrives.
        srl.isEnableLoadMore = false
        srl.isEnableRefresh = false
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(activity)
        EventBus.getDefault().register(this)
    }


    override fun onDestroyView() {
        // Matches the registration in onLazyInitView; without it, registering the same fragment
        // again would make EventBus throw.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    val adapter: RvAdapter by lazy { RvAdapter() }

    inner class RvAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rv_redpacket_detail_dynamic) {
        override fun convert(helper: BaseViewHolder?, item: String?) {
            bothNotNull(helper, item) { h, imgurl ->
                if (imgurl.isNotBlank()) {
                    h.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv).loadImg(imgurl)
                }
            }
        }
    }

    var page = 1

    @Subscribe
    fun getImgs(event: GetImgEvent) {
        adapter.setNewData(event.imgs.split(","))
    }

    data class GetImgEvent(val imgs: String)

}
