package com.velvoza.oa.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析URL中的参数
 */
public class CRequest {

    /**
     * "a.php?X=1&Y=2" 得到 {X=1, Y=2}。参数名和值保持原样，不做URL解码；没有 "?" 时返回空表
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> params = new HashMap<String, String>();
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        String query = url.substring(start + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (pair.length() > 0) {
                params.put(pair, "");
            }
        }
        return params;
    }
}
