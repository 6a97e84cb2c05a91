/*
 * Works as a pass-through screen. newInstance packs keyword and title (title defaults to the
 * keyword) into an intent. onCreate forwards both to CommodityListActivity and then finishes, so
 * this screen never stays on the back stack.
 */
package com.bralevo.solbevel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bralavik.activity.CommodityListActivity

/**
 * Search by keyword: hands the keyword to CommodityListActivity (the goods search) and closes.
 */
class AtySearch : AtyTemp() {
    companion object {
        fun newInstance(ctx: Context, keyword: String, title: String = keyword) {
            ctx.startActivity(Intent(ctx, AtySearch::class.java).apply {
                putExtra("keyword", keyword)
                putExtra("title", title)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, CommodityListActivity::class.java).apply {
            // The forwarded extra is named "keywords", unlike this screen's own "keyword".
            putExtra("keywords", intent.getStringExtra("keyword"))
            putExtra("title", intent.getStringExtra("title"))
        })
        finish()
    }
}
