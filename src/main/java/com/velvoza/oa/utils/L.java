package com.velvoza.oa.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "velvoza";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
