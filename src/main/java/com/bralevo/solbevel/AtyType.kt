/*
 * Shows a two-level category browser: a vertical list of top-level categories beside a
 * three-column grid of the selected category's children. Tapping a child opens a search for its
 * name. The starting selection comes from the "id" extra set by newInstance. checkedId tracks the
 * current selection and decides which top-level row is highlighted. Both lists are filled once
 * from typeBean, then again when the api/class request succeeds, which replaces typeBean.data and
 * the first adapter's rows. Tapping a top-level row updates checkedId, redraws every row and swaps
 * the grid's data.
 */
package com.bralevo.solbevel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import baselibrary.karision.com.baselibrary.http.HttpUtils
import baselibrary.karision.com.baselibrary.model.HttpResultNew
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.bralevo.solbevel.common.loadImg
import com.bralevo.solbevel.tao.bean.TypeBean
import com.ntsshop.jushengzhuan.R

class AtyType : AtyTemp() {
    /**
     * A missing "id" extra falls back to "0", which selects a category only if one has cid "0".
     */
    val id by lazy { intent.getStringExtra("id") ?: "0" }
    val typeBean: TypeBean by lazy { TypeBean() }
    /**
     * Compared with each DataBean.cid in TypeFirstAdapter.convert; only rows whose cid equals it
     * are drawn as selected.
     */
    var checkedId = "0"
    companion object {
        fun newInstance(ctx: Context, id: String) {
            val intent = Intent(ctx, AtyType::class.java).apply {
                putExtra("id", id)
            }
            ctx.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.aty_type)
        findViewById<ImageView>(R.id.iv_return).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).apply{
            text = "分类"
        }

        checkedId = id

        /**
         * 一级导航
         */
        findViewById<RecyclerView>(R.id.rv_first).apply {
            layoutManager = LinearLayoutManager(this@AtyType)
            adapter = TypeFirstAdapter(typeBean.data)
        }

        /**
         * 全部分类
         */
        findViewById<RecyclerView>(R.id.rv).apply {
            layoutManager = GridLayoutManager(this@AtyType, 3)
            // Inside apply, a bare adapter would mean the RecyclerView's own property, so the
            // activity's TypeAdapter is named explicitly. It already exists here because property
            // initializers run at construction, before onCreate.
            adapter = this@AtyType.adapter
        }


        // The grid shows the children of the category whose cid equals the starting id; with no
        // match, the grid keeps no data.
        typeBean.data.forEach {
            if (id == it.cid) {
                adapter.setNewData(it.children)
            }
        }

        // The categories come from api/class; then both lists are refreshed as above.
        HttpUtils.post(getString(R.string.diy4), getString(R.string.diy5), getString(R.string.tk_url) + "api/class", null, this,
                TypeBean.DataBean::class.java, { r ->
            val hrn = r as HttpResultNew
            // Only a response with what 1, errcode 200 and non-null data replaces the categories;
            // any other response leaves both lists as they were.
            if (hrn.what == 1 && hrn.errcode == 200 && hrn.data != null) {
                @Suppress("UNCHECKED_CAST")
                typeBean.data = hrn.data as List<TypeBean.DataBean>
                (findViewById<RecyclerView>(R.id.rv_first).adapter as TypeFirstAdapter).setNewData(typeBean.data)
                typeBean.data.forEach { if (id == it.cid) adapter.setNewData(it.children) }
            }
        }, 1, true)
    }

    inner class TypeAdapter : BaseQuickAdapter<TypeBean.DataBean.ChildrenBean, BaseViewHolder>(R.layout.item_btn) {
        override fun convert(helper: BaseViewHolder, item: TypeBean.DataBean.ChildrenBean) {
            helper.setText(R.id.item_btn_name, item.class_name)
            helper.getView<ImageView>(R.id.item_btn_image).apply {
                Glide.with(context).load(item.img).into(this)
            }
            helper.itemView.setOnClickListener(TypeClick(this, item))
        }

    }

    /**
     * Shared by the grid and the click handlers; each setNewData call replaces the whole grid
     * contents.
     */
    internal val adapter = TypeAdapter()

    inner class TypeFirstClick(val adapter: TypeFirstAdapter, val item: TypeBean.DataBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            checkedId = item.cid
            // A full refresh is needed because both the previously selected row and the newly
            // selected row change colour.
            adapter.notifyDataSetChanged()

            // This click handler's own adapter field holds the first-level adapter, so the grid
            // adapter is reached through the activity.
            this@AtyType.adapter.setNewData(item.children)
        }
    }

    inner class TypeClick(val adapter: TypeAdapter, val item: TypeBean.DataBean.ChildrenBean) : View.OnClickListener {
        override fun onClick(v: View?) {
            AtySearch.newInstance(this@AtyType, keyword = item.class_name)
        }
    }

    inner class TypeFirstAdapter(data: List<TypeBean.DataBean>) : BaseQuickAdapter<TypeBean.DataBean, BaseViewHolder>(R.layout.item_rv_type_first, data) {
        override fun convert(helper: BaseViewHolder, item: TypeBean.DataBean) {
            helper.setText(com.huawutong.jushengzhuan.R.id.tv, item.class_name)

            val iv = helper.getView<ImageView>(com.huawutong.jushengzhuan.R.id.iv)
            iv.loadImg(item.img)

            // A selected row gets a white background with its text and icon tinted #FF3B5F. Every
            // other row gets a #F7F4F4 background and a #A2A2A2 tint, so recycled views never keep
            // a stale highlight.
            if (checkedId == item.cid) {
                helper.setBackgroundColor(R.id.ll, Color.parseColor("#FFFFFF"))
                helper.setTextColor(com.huawutong.jushengzhuan.R.id.tv, Color.parseColor("#FF3B5F"))
                iv.setColorFilter(Color.parseColor("#FF3B5F"))
            } else {
                helper.setBackgroundColor(R.id.ll, Color.parseColor("#F7F4F4"))
                helper.setTextColor(com.huawutong.jushengzhuan.R.id.tv, Color.parseColor("#A2A2A2"))
                iv.setColorFilter(Color.parseColor("#A2A2A2"))
            }

            helper.itemView.setOnClickListener(TypeFirstClick(this, item))
        }
    }


}
