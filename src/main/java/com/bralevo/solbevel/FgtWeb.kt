/*
 * Shows a titled web page in a fragment: newInstance stores title, HTML content and url as
 * arguments. On lazy init, the toolbar gets the title and the WebView loads the url, or renders
 * the content as HTML when the url is blank.
 */
package com.bralevo.solbevel

import android.os.Bundle
import android.webkit.WebView

import com.ntsshop.jushengzhuan.R

class FgtWeb : FgtTemp() {
    companion object {
        fun newInstance(title: String, content: String, url: String = ""): FgtWeb {
            val fgt = FgtWeb()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            bundle.putString("url", url)
            fgt.arguments = bundle
            return fgt
        }
    }

    val title: String by lazy { arguments().getString("title") ?: "标题丢失" }
    val content: String by lazy { arguments().getString("content") ?: "内容丢失" }
    val url: String by lazy { arguments().getString("url") ?: "" }

    override fun layoutRes(): Int {
        return R.layout.fgt_web
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        initToolbar(title)

        // The default empty url from newInstance takes this branch, rendering content as UTF-8
        // HTML with no base URL.
        if (url.isBlank()) {
            view!!.findViewById<WebView>(R.id.web).loadDataWithBaseURL(null,
                    content, "text/html", "utf-8", null)
        } else {
            view!!.findViewById<WebView>(R.id.web).loadUrl(url)
        }
    }
}
