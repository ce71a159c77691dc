package com.velvoza.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 页面跳转与服务器地址处理
 */
public class AppUtils {

    public static void goToPage(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    public static void goToPageForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    /**
     * 服务器地址中的主机名，如 "http://192.168.0.2:8080" 得到 "192.168.0.2"
     */
    public static String getHost(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    /**
     * 服务器地址中的协议、主机和端口，不含路径，如 "http://192.168.0.2:8080/oa" 得到 "http://192.168.0.2:8080"
     */
    public static String getDetailAddress(String url) {
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getAuthority() == null) {
            return url;
        }
        return uri.getScheme() + "://" + uri.getAuthority();
    }
}
