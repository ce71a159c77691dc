/*
 * Shows a full-width bottom dialog that lets the user preview or download one attachment URL
 * through a FilePresenter built around this object. Each click first derives a local path under
 * FileConstant.attachment from the file name embedded in the URL. The read row then calls
 * downLoadFile with true, and the download row calls it with false; both open a fresh progress
 * dialog. openFile, showToast and updateProgress use the stored context and dialogs, so
 * createDialog must run before them, and initProgress must run before updateProgress.
 */
package com.velvoza.oa.widgets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velvoza.oa.R;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.model.presenter.FilePresenter;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.T;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 功能:附件列表操作dialog
 */
public class Attachment_dialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;
    private String url;
    /**
     * Compared against "re" in onClick to choose how the file name is cut from the URL; the empty
     * default selects the ORG_ATTACHMENT_NAME branch.
     */
    private String action = "";
    private ProgressDialog progresDialog;
    private FilePresenter presenter;

    public void createDialog(Context context, String url) {
        presenter = new FilePresenter(this);

        this.context = context;
        this.url = url;
        dialog = new Dialog(context, R.style.downloadDialogStyleButton);
        dialog.show();
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_attachment, null);
        view.findViewById(R.id.dialog_attachment_ll).setOnClickListener(this);
        view.findViewById(R.id.dialog_attachment_down).setOnClickListener(this);
        view.findViewById(R.id.dialog_attachment_read).setOnClickListener(this);

        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    @Override
    public void onClick(View v) {
        String path = "";
        try {
            String dilename;
            // With "re", the name is everything after the first underscore, decoded as UTF-8.
            // Otherwise it is everything after "ORG_ATTACHMENT_NAME=", decoded as GBK.
            if (action.equals("re")) {
                dilename = URLDecoder.decode(url.substring(url.indexOf("_") + 1), "utf-8");
            } else {
                dilename = URLDecoder.decode(url.split("ORG_ATTACHMENT_NAME=")[1], "GBK");
            }
            // getName drops any directory part, so a decoded "docs/plan.txt" becomes
            // FileConstant.attachment + "/plan.txt".
            dilename = new File(dilename).getName();
            path = FileConstant.attachment + "/" + dilename;
        } catch (UnsupportedEncodingException e) {
            // On an encoding error, path stays the empty string it was initialised with.
            e.printStackTrace();
        }
        switch (v.getId()) {
            case R.id.dialog_attachment_ll:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;

            case R.id.dialog_attachment_read:
                presenter.downLoadFile(url, path, true);
                initProgress();
                break;

            case R.id.dialog_attachment_down:
                presenter.downLoadFile(url, path, false);
                initProgress();
                break;
        }
    }

    public void openFile(File file) {
        context.startActivity(FileUtils.openFile(file));
    }

    public void showToast() {
        T.show(context, "下载成功", Toast.LENGTH_LONG);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each call builds a new horizontal dialog that starts at 0 and cannot be dismissed by an
     * outside touch; updateProgress writes to the most recent one.
     */
    public void initProgress() {
        progresDialog = new ProgressDialog(context);
        progresDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progresDialog.setCanceledOnTouchOutside(false);
        progresDialog.setTitle(null);
        progresDialog.setMessage(null);
        progresDialog.setIcon(null);
        progresDialog.setProgress(0);
        progresDialog.show();
    }

    public void updateProgress(int progress) {
        progresDialog.setProgress(progress);
        // A value of 100 or more closes the progress dialog. The attachment dialog itself closes
        // only through showToast or the cancel row.
        if (progress >= 100) {
            progresDialog.dismiss();
        }
    }
}
