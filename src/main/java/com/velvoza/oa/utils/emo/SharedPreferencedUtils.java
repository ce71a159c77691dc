package com.velvoza.oa.utils.emo;

import android.content.Context;

/**
 * 表情键盘的设置保存在 SharedPreferences 中
 */
public class SharedPreferencedUtils {
    private static final String FILE_NAME = "emotion_config";

    public static int getInteger(Context context, String key, int defValue) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void setInteger(Context context, String key, int value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
