/*
 * Shows a full-width bottom dialog for one attachment, with delete and preview rows. createDialog
 * must run first, because it stores the URL, list position, file name and action that onClick
 * later reads. The delete row calls NewEmailActivity.removeOneData with the stored position when
 * the URL is non-empty and the action is "email". The preview row opens Attachment_image, passing
 * the URL and file name as intent extras.
 */
package com.velvoza.oa.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.controller.activity.NewEmailActivity;
import com.velvoza.oa.utils.StringUtil;

/**
 * 功能:附件列表操作dialog
 */
public class AttachmentDelOrShowDialog implements View.OnClickListener {
    private Context context;
    private Dialog dialog;
    private LayoutInflater inflater;
    private String image_url;
    private String filename;
    private String action;
    private int position;

    @Override
    public void onClick(View v) {
        // Every branch dismisses the dialog first, so it closes even when the delete branch goes
        // on to do nothing.
        switch (v.getId()) {
            case R.id.dialog_attachment_ll:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_attachment_down:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // With an empty URL, or with an action other than "email" or "diary", control
                // falls through to break after the dismiss.
                if (!TextUtils.isEmpty(image_url)) {
                    if (action.equals("email")) {
                        NewEmailActivity.removeOneData(position);
                        return;
                    }
                    if (action.equals("diary")) {
                        return;
                    }

                }
                break;
            case R.id.dialog_attachment_read:
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The extra keys "picurl" and "filename" are the ones Attachment_image reads in
                // initView.
                Intent intent = new Intent(context, Attachment_image.class);
                intent.putExtra("picurl", image_url);
                intent.putExtra("filename", filename);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * name must be non-null because lastIndexOf is called on it. action is compared with equals in
     * onClick whenever url is non-empty.
     */
    public void createDialog(Context context, String url, int position, String name, String action) {
        this.position = position;
        this.context = context;
        this.image_url = url;
        this.filename = name;
        this.action = action;

        inflater = LayoutInflater.from(context);
        dialog = new Dialog(context, R.style.MyDialogStyleBottom);
        dialog.show();
        View view = inflater.inflate(R.layout.dialog_attachment, null);

        view.findViewById(R.id.dialog_attachment_ll).setOnClickListener(this);
        view.findViewById(R.id.dialog_attachment_down).setOnClickListener(this);
        LinearLayout show = (LinearLayout) view.findViewById(R.id.dialog_attachment_read);
        show.setOnClickListener(this);

        TextView tv1 = (TextView) view.findViewById(R.id.dialog_tv1);
        TextView tv2 = (TextView) view.findViewById(R.id.dialog_tv2);
        // The shared dialog_attachment layout is relabelled here so that its two rows read as
        // delete and preview.
        tv1.setText("删除");
        tv2.setText("预览");
        // 无扩展名时视为空扩展名
        int dot = name.lastIndexOf(".");
        // The extension keeps its dot: "report.pdf" yields ".pdf" and "archive.tar.gz" yields
        // ".gz". The preview row is shown or hidden according to StringUtil.isHas of that value.
        String endName = dot >= 0 ? name.substring(dot) : "";
        if (StringUtil.isHas(endName)) {
            show.setVisibility(View.VISIBLE);
        } else {
            show.setVisibility(View.GONE);
        }

        Window window = dialog.getWindow();
        window.setContentView(view);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The width is the screen's pixel width and the height fills the parent, so the sheet
        // spans the display; AnimBottom supplies the enter and exit animation.
        layoutParams.width = dm.widthPixels;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.AnimBottom);
    }

}
