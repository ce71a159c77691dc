package com.velvoza.oa.controller.activity;

import android.annotation.SuppressLint;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;

/**
 * 服务器上的一个网页（公告、新闻等），带上会话 cookie 打开。extras：title，url（以 / 开头的相对地址或完整地址）。
 */
@ContentView(R.layout.activity_web_page)
public class ReadAnnouncementActivity extends BaseActivity {

    @ViewInject(R.id.web_page_title)
    protected TextView tvTitle;
    @ViewInject(R.id.web_page_view)
    protected WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        String title = pageTitle();
        tvTitle.setText(title == null ? "" : title);
        String url = pageUrl();
        if (url.startsWith("/")) {
            url = BaseApplication.NETWORK_ADDRESS + url;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(BaseApplication.NETWORK_ADDRESS, "PHPSESSID=" + BaseApplication.pSession);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    protected String pageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String pageUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
