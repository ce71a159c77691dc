package com.velvoza.oa.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class InputMethodManagerUtils {

    /**
     * 收起当前获得焦点的输入框弹出的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hide(activity, focus);
        }
    }

    /**
     * 收起本窗口的软键盘，不管焦点在哪里
     */
    public static void hideSoftInputFromWindow(Activity activity) {
        hide(activity, activity.getWindow().getDecorView());
    }

    private static void hide(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
