/*
 * Shows a paged list of comments for one red packet, with pull-to-refresh and load-more.
 * showComment requests one page of 20 comments for the stored packet id, then either replaces or
 * appends the adapter's data. The page counter is shared state between the refresh listener, the
 * load-more listener and the request callback.
 */
package com.solbevel.redPacket.redPacketDetail

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ntsshop.jushengzhuan.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.bean.redPacket.RedpacketDetailCommentBean
import com.solbevel.common.bothNotNull
import com.solbevel.common.gson
import com.solbevel.common.loadImg
import com.solbevel.http

class FgtRedPacketDetailComment : FgtTemp() {

    companion object {
        fun newInstance(packId: String): FgtRedPacketDetailComment {

            val bundle = Bundle()
            bundle.putString("packId", packId)

            val comment = FgtRedPacketDetailComment()
            comment.arguments = bundle

            return comment
        }
    }

    override fun layoutRes(): Int {
        return R.layout.fgt_redpacket_detail_item
    }


    internal val packId: String by lazy {
        arguments?.getString("packId") ?: ""
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            // Refresh restarts at page 1, so the next success replaces the list instead of
            // appending to it.
            page = 1
            showComment()
        }

        view!!.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadMoreListener {
            // Load-more keeps the current counter, which already points one past the last page
            // received.
            showComment()
        }

        view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter

        view!!.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(activity)

        showComment()
    }

    val adapter by lazy { RvAdapter() }

    /**
     * Next page to request. It advances only on success, so a failed request retries the same
     * page. For example, the first load fetches 1 and sets 2, load-more fetches 2 and sets 3, and
     * a refresh goes back to 1.
     */
    var page = 1

    private fun showComment() {

        http {
            url = Url.redCommentList

            params.put("pack_id", packId)
            params.put("page", page.toString())
            params.put("pagesize", "20")


            onSuccess {
                val bean = gson.fromJson(it, RedpacketDetailCommentBean::class.java)

                if (page == 1) {
                    adapter.setNewData(bean.data)
                } else {
                    adapter.addData(bean.data)
                }

                page++
            }

            onFinish {
                // Both indicators are stopped whichever gesture started the request. The null
                // checks cover a view that has already been destroyed.
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.srl)?.finishLoadMore()
            }
        }
    }

    inner class RvAdapter : BaseQuickAdapter<RedpacketDetailCommentBean.Data, BaseViewHolder>(R.layout.item_rv_redpacket_detail_comment) {
        override fun convert(helper: BaseViewHolder?, item: RedpacketDetailCommentBean.Data?) {
            // Binds one comment's avatar, nickname and message text into the row.
            bothNotNull(helper, item) { holder, d ->
                val iv = holder.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv)
                iv.loadImg(d.user_logo)
                holder.setText(com.huawutong.jushengzhuan.R.id.tv_name, d.nickname)
                holder.setText(R.id.tv_comment, d.msg)
            }
        }
    }

}
