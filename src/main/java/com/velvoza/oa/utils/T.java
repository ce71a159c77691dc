package com.velvoza.oa.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class T {

    /**
     * duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
     */
    public static void show(Context context, CharSequence message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
