package com.velvoza.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodManagerUtils {

    /**
     * 收起软键盘；焦点所在的输入框与整个窗口用同一个窗口令牌，所以与 hideSoftInputFromWindow 相同
     */
    public static void hideKeyboard(Activity activity) {
        hideSoftInputFromWindow(activity);
    }

    /**
     * 收起本窗口的软键盘，不管焦点在哪里
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
