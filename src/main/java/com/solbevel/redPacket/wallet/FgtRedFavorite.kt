/*
 * Shows the user's saved red packets as a paged list with pull-to-refresh and load-more. Both
 * gestures call getList, which requests the page held in the shared page counter. On success it
 * replaces or appends the adapter data, then advances the counter. Each row's delete icon opens a
 * confirm dialog that posts the packet id to the collection endpoint, and success auto-refreshes
 * the list from page one.
 */
package com.solbevel.redPacket.wallet

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.huawutong.jushengzhuan.R as HuawutongR
import com.ntsshop.jushengzhuan.R
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.solbevel.FgtTemp
import com.solbevel.Url
import com.solbevel.bean.redPacket.MyRedFavoriteBean
import com.solbevel.common.bothNotNull
import com.solbevel.common.gson
import com.solbevel.common.getTime
import com.solbevel.common.loadImg
import com.solbevel.http
import com.solbevel.redPacket.FgtRedPacketDetail
import kotlinx.android.synthetic.main.fgt_red_favorite.*

class FgtRedFavorite : FgtTemp() {

    override fun layoutRes(): Int = R.layout.fgt_red_favorite

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        initTopbar("我的收藏")

        rv_red_favorite.layoutManager = LinearLayoutManager(activity)
        rv_red_favorite.adapter = adapter
        // The empty layout appears whenever the adapter holds no items, including after a first
        // page with no entries.
        adapter.setEmptyView(R.layout.layout_empty, rv_red_favorite)
        srl_red_favorite.setOnRefreshListener {
            // Resetting to 1 makes getList replace the list rather than append to it.
            page = 1
            getList()
        }
        srl_red_favorite.setOnLoadMoreListener {
            // No reset here: page was already advanced by the last successful load, so the next
            // page is requested.
            getList()
        }
        getList()
    }

    inner class RvAdapter :
            BaseQuickAdapter<MyRedFavoriteBean.Data, BaseViewHolder>(R.layout.item_rv_red_favorite) {
        override fun convert(helper: BaseViewHolder?, item: MyRedFavoriteBean.Data?) =
                bothNotNull(helper, item) { holder, data ->
                    holder
                            .setText(HuawutongR.id.tv_name, data.username)
                            .setText(HuawutongR.id.tv_title, data.title)
                            .setText(R.id.tv_time, data.rele_time.getTime())

                    val iv_user = holder.getView<ImageView>(R.id.iv_user)
                    val iv = holder.getView<ImageView>(HuawutongR.id.iv)

                    val iv_del = holder.getView<ImageView>(R.id.iv_del)

                    iv_user.loadImg(data.header_url)
                    iv.loadImg(data.img_url)

                    iv_del.setOnClickListener {
                        QMUIDialog.MessageDialogBuilder(activity)
                                .setMessage("确定删除这条收藏吗")
                                .addAction("确定") { dialog, index ->
                                    http {

                                        url = Url.collectionRedPacket
                                        params.put("pack_id", data.pack_id)

                                        onSuccess {
                                            // The null-safe call skips the refresh once the view
                                            // is gone; autoRefresh fires the refresh listener,
                                            // which reloads page one.
                                            srl_red_favorite?.autoRefresh()
                                        }
                                    }

                                    dialog.dismiss()
                                }
                                .addAction("取消") { dialog, index ->
                                    dialog.dismiss()
                                }
                                .show()
                    }

                    holder.itemView.setOnClickListener {
                        // Opens the detail screen for this packet, passing an empty string as the
                        // second argument.
                        start(FgtRedPacketDetail.newInstance(data.pack_id, ""))
                    }
                }
    }

    private val adapter = RvAdapter()

    // Next page to request: it starts at 1, becomes 2 after the first load, and load-more then
    // asks for 2.
    var page = 1
    var pageSize = 20

    private fun getList() {
        http {

            url = Url.getmycollec
            params.put("page", page.toString())
            params.put("pagesize", pageSize.toString())

            // Runs after success or failure, stopping whichever indicator was active.
            onFinish {
                srl_red_favorite?.apply {
                    finishRefresh()
                    finishLoadMore()
                }
            }

            onSuccess { res ->
                srl_red_favorite ?: return@onSuccess
                val result = gson.fromJson(res, MyRedFavoriteBean::class.java)
                val data = result.data
                // Page 1 replaces the rows, so a refresh drops entries already shown.
                if (page == 1) {
                    adapter.setNewData(data)
                } else {
                    adapter.addData(data)
                }
                // Advanced only on success, so a failed load-more retries the same page.
                page++
            }
        }
    }

}
