package com.webview.activity;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralevo.activity.BaseActivity;
import com.bralevo.lib.BaseApplication;
import com.ntsshop.jushengzhuan.R;

/**
 * Web page: extra "url" shown under the title bar's extra "title"; links open in the same page,
 * back goes back in the page history first.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        addBackListener();
        String title = getIntent().getStringExtra("title");
        setMidTitle(title == null ? "" : title);
        webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /** Forgets what web pages stored: cache, cookies and web storage (on sign-out). */
    @SuppressWarnings("deprecation")
    public static void clearWebViewCache() {
        new WebView(BaseApplication.appContext).clearCache(true);
        CookieManager.getInstance().removeAllCookie();
        WebStorage.getInstance().deleteAllData();
    }
}
