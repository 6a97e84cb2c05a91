package com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.webview.activity.WebViewActivity;

/**
 * Opening goods links and naming the shop a commodity comes from.
 */
public class TaoShopHelper {

    public static final TaoShopHelper INSTANCE = new TaoShopHelper();

    private TaoShopHelper() {
    }

    /** Hands url to the system (browser or the app that owns the link). */
    public void openSystemWebView(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens url in the app's web page under title. */
    public void openWebView(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /** Shop of a commodity by item_type: "1" 天猫, anything else 淘宝. */
    public String getCommodityTypeName(String itemType) {
        return "1".equals(itemType) ? "天猫" : "淘宝";
    }
}
