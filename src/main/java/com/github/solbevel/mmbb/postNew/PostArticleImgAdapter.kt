/*
 * Binds a list of local file paths to tiles. Each path is checked for the marker string, which
 * chooses between a fixed plus drawable with its caption shown and a centre-cropped Glide load of
 * the file with the caption hidden. The adapter keeps the caller's list itself, so the caller's
 * edits show once the adapter is notified.
 */
package com.github.solbevel.mmbb.postNew

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.ntsshop.jushengzhuan.R
import java.io.File

/**
 * Image tiles of a post; a path holding the glide_plus_icon_string marker is the "+" (add) tile.
 */
class PostArticleImgAdapter(private val context: Context, private val images: ArrayList<String>) :
    RecyclerView.Adapter<PostArticleImgAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val iv: ImageView = view.findViewById(R.id.iv)
        val tv: TextView = view.findViewById(R.id.tv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_post_article_img, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = images[position]
        val plus = path.contains(context.getString(R.string.glide_plus_icon_string))
        holder.tv.visibility = if (plus) View.VISIBLE else View.GONE
        if (plus) {
            // Cancels any Glide load still pending on this recycled view. Without it, a late file
            // load could overwrite the plus icon.
            Glide.clear(holder.iv)
            holder.iv.setImageResource(R.drawable.mine_btn_plus)
        } else {
            Glide.with(context).load(File(path)).centerCrop().into(holder.iv)
        }
    }

    override fun getItemCount() = images.size
}
