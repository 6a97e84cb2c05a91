/*
 * Shows a paged list for one red packet, each row a user logo, nickname, time and amount, loaded
 * 20 at a time from Url.redGetList for the packId given to newInstance. Refresh and load-more both
 * call showRedpacket, and the shared page counter decides whether a response replaces or extends
 * the list.
 */
package com.solbevel.redPacket.redPacketDetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.solbevel.FgtTemp
import com.solbevel.bean.redPacket.RedpacketDetailGetRedBean
import com.solbevel.common.bothNotNull
import com.solbevel.common.gson
import com.solbevel.common.loadImg
import com.solbevel.http
import com.solbevel.Url
import kotlinx.android.synthetic.main.fgt_redpacket_detail_item.*

class FgtRedPacketDetailRedList : FgtTemp() {

    companion object {
        fun newInstance(packId: String) = FgtRedPacketDetailRedList().apply {
            arguments = Bundle().apply {
                putString("packId", packId)
            }
        }
    }

    override fun layoutRes() = R.layout.fgt_redpacket_detail_item

    private val packId: String by lazy {
        // With no arguments set, requests send an empty pack_id.
        arguments?.getString("packId") ?: ""
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        srl?.setOnRefreshListener {
            // Resetting to 1 makes the next response replace the list instead of appending.
            page = 1
            showRedpacket()

        }
        srl?.setOnLoadMoreListener {
            showRedpacket()
        }
        rv?.adapter = adapter
        rv?.layoutManager = LinearLayoutManager(activity)
        showRedpacket()
    }

    val adapter: RvAdapter by lazy { RvAdapter() }

    inner class RvAdapter : BaseQuickAdapter<RedpacketDetailGetRedBean.Data, BaseViewHolder>(R.layout.item_rv_redpacket_detail_red_list) {
        override fun convert(helper: BaseViewHolder?, item: RedpacketDetailGetRedBean.Data?) {
            bothNotNull(helper, item) { h, it ->
                h.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv).loadImg(it.user_logo)
                h.setText(com.huawutong.jushengzhuan.R.id.tv_name, it.nickname)
                h.setText(R.id.tv_time, it.time)
                // For example, balance 5.00 is shown as "+¥ 5.00".
                h.setText(com.huawutong.jushengzhuan.R.id.tv_money, "+¥ " + it.balance)
            }
        }
    }

    var page = 1
    private fun showRedpacket() {
        http {
            url = Url.redGetList
            params["pack_id"] = packId
            params["page"] = page.toString()
            params["pagesize"] = "20"
            onSuccess {
                val redpacketBean = gson.fromJson(it, RedpacketDetailGetRedBean::class.java)
                // Trace: the first load asks for page 1, replaces the list and leaves page at 2; a
                // load-more then asks for page 2, appends, and leaves 3.
                if (page == 1) {
                    adapter.setNewData(redpacketBean.data)
                }
                else {
                    adapter.addData(redpacketBean.data)
                }
                // Raised only on success, so a failed request leaves page unchanged and the next
                // load-more asks for the same page again.
                page++
            }
            onFinish {
                // Both are stopped because one request serves either gesture.
                srl?.finishRefresh()
                srl?.finishLoadMore()
            }
        }
    }


}
