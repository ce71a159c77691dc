/*
 * Opens a WebView on a server read page for one chat message. The "type" extra picks the path
 * ("im" or "disc"), and the group id, message id and session token go in the query. The token is
 * also set as a PHPSESSID cookie before the page loads.
 */
package com.velvoza.oa.controller.activity;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.utils.MyWebViewClient;

@ContentView(R.layout.activity_read_person_num)
public class ReadPersonNumActivity extends BaseActivity {
    @ViewInject(R.id.read_num_web)
    private WebView webView;

    @Override
    public void initView() {
        String type = getIntent().getStringExtra("type");
        String addr = BaseApplication.NETWORK_ADDRESS;
        // Missing ids default to 0. Any other type leaves addr as the bare server address.
        int msgid = getIntent().getIntExtra("msgid", 0);
        int msgGourID = getIntent().getIntExtra("groupId", 0);

        if ("im".equals(type)) {
            addr += "/ispirit/im/read.php?msg_group_id=" + msgGourID + "&msg_id=" + msgid + "&P=" + BaseApplication.pSession;
        } else if ("disc".equals(type)) {
            addr += "/ispirit/im_discuss/read.php?discuss_msg_group_id=" + msgGourID + "&discuss_msg_id=" + msgid + "&P=" + BaseApplication.pSession;
        }
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setInitialScale(50);
        webView.setWebViewClient(new MyWebViewClient(this));
        // Called before loadUrl so the first request already carries the cookie.
        synCookies(this, addr);

        webView.loadUrl(addr);
    }

    public void synCookies(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, so the PHPSESSID set next for this URL is the one
        // sent; sync then flushes the cookie store.
        cookieManager.removeSessionCookie();//移除
        String sidCookieType = "PHPSESSID" + "=" + BaseApplication.pSession;
        cookieManager.setCookie(url, sidCookieType);
        CookieSyncManager.getInstance().sync();
    }


}
