package com.velvoza.oa.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvoza.oa.application.BaseApplication;

/**
 * 配置的服务器（主机和端口相同）上的链接留在本WebView中打开；其它链接交给系统，
 * 这样服务器以外的页面拿不到js接口和会话cookie
 */
public class MyWebViewClient extends WebViewClient {
    private final Context context;

    public MyWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri target = Uri.parse(url);
        Uri server = Uri.parse(String.valueOf(BaseApplication.NETWORK_ADDRESS));
        if (target.getHost() != null && target.getHost().equalsIgnoreCase(server.getHost())
                && target.getPort() == server.getPort()) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, target));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
