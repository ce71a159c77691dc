package com.velvoza.oa.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局共用一个进度对话框：新开一个时先关掉旧的，网络出错时由BasePresenter关闭
 */
public class DialogUtils {
    private static DialogUtils instance;
    private ProgressDialog dialog;

    private DialogUtils() {
    }

    public static synchronized DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    public void showProgressDialog(Context context, String message, boolean cancelable) {
        dismissDialog();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
