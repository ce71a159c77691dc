package com.velvoza.oa.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * 新版本安装包下载的界面部分：FileVersionPresenter下载时回报进度、成功和失败
 */
public class UpdateManager {
    private final Context context;
    private ProgressDialog progressDialog;

    public UpdateManager(Context context) {
        this.context = context;
    }

    /**
     * 下载进度（0-100）
     */
    public void uploadPro(int progress) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle("正在下载新版本");
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        progressDialog.setProgress(progress);
    }

    /**
     * 下载完成，打开系统安装界面
     */
    public void downSuccess(File apk) {
        dismiss();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public void downError(String message) {
        dismiss();
        T.show(context, "下载失败：" + message, Toast.LENGTH_SHORT);
    }

    private void dismiss() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
