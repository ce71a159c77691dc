/*
 * Shows a web page whose URL comes from the launching intent's "url" extra, with JavaScript
 * enabled. initView runs InitWebView, which checks the URL against the server address held in
 * BaseApplication before it attaches this activity as the "Android" script object, sets the
 * session cookie and then loads the page.
 */
package com.velvoza.oa.controller.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.utils.MyWebViewClient;

/**
 * 工作流页面
 *
 */

@ContentView(R.layout.activity_workflow_listitem_view)
public class WorkFlowListItemActivity extends BaseActivity {

    @Override
    public void initView() {
        InitWebView();
    }

    /**
     * Sets PHPSESSID for this URL so the page opens in the app's logged-in session.
     */
    public void synCookies(String url, String session) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Only PHPSESSID is written, for this exact URL; a null session becomes the text
        // "PHPSESSID=null".
        cookieManager.setCookie(url, "PHPSESSID=" + session);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void InitWebView() {
        String detail_url = getIntent().getStringExtra("url");
        WebView webview = (WebView) this.findViewById(R.id.webView1);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        // The JavaScript bridge and the session cookie are given only when the page is on the
        // configured server. Any other URL loads without either.
        if (isServerUrl(detail_url)) {
            webview.addJavascriptInterface(this, "Android");//添加js监听 这样html就能调用客户端
            synCookies(detail_url, BaseApplication.pSession);
        }
        webview.setWebViewClient(new MyWebViewClient(this));
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(detail_url);
        settings.setBuiltInZoomControls(true);
    }

    private static boolean isServerUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        // String.valueOf turns a null address into "null", which parses with no scheme or host, so
        // every URL then fails the check below.
        Uri server = Uri.parse(String.valueOf(BaseApplication.NETWORK_ADDRESS));
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(server.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost())
                && target.getPort() == server.getPort();
    }
}
