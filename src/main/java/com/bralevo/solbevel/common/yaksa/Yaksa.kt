/*
 * Provides a small RecyclerView DSL. linear or flex runs the block on a fresh YaksaDsl, each
 * itemDsl call records one YaksaItemDsl, and the resulting list backs a YaksaAdapter. Every
 * recorded item becomes one row or cell. The adapter uses its layout resource as the view type,
 * inflates that layout, and calls its renderer on each bind.
 */
package com.bralevo.solbevel.common.yaksa

import android.support.annotation.LayoutRes
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** One item: its layout and how to fill the inflated view. */
class YaksaItemDsl {
    internal var layoutRes = 0
    internal var renderer: (View) -> Unit = {}

    fun xml(@LayoutRes res: Int) {
        layoutRes = res
    }

    fun render(block: (View) -> Unit) {
        renderer = block
    }
}

/** The item list: each itemDsl{} call adds one item. */
class YaksaDsl {
    internal val items = ArrayList<YaksaItemDsl>()

    fun itemDsl(block: YaksaItemDsl.() -> Unit) {
        items.add(YaksaItemDsl().apply(block))
    }
}

private class YaksaAdapter(val items: List<YaksaItemDsl>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = items.size

    /**
     * Items with the same layout share a view type, so they recycle each other's views. A renderer
     * receives whatever the previous renderer left on the view.
     */
    override fun getItemViewType(position: Int) = items[position].layoutRes

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        items[position].renderer(holder.itemView)
    }
}

/** A vertical list of the items. */
fun RecyclerView.linear(block: YaksaDsl.() -> Unit) {
    layoutManager = LinearLayoutManager(context)
    adapter = YaksaAdapter(YaksaDsl().apply(block).items)
}

/** A wrapping grid of the items (4 columns). */
fun RecyclerView.flex(block: YaksaDsl.() -> Unit) {
    layoutManager = GridLayoutManager(context, 4)
    adapter = YaksaAdapter(YaksaDsl().apply(block).items)
}
