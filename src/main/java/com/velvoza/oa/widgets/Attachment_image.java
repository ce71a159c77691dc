/*
 * Activity that shows one image from the "picurl" extra in a zoomable PhotoView, titled with the
 * "filename" extra, and saves the displayed bitmap on request. xUtils annotations supply the
 * layout, inject the views and route clicks on the send and back views to onClick. The save action
 * names the file from the URL's query parameters and confirms with a restyled toast.
 */
package com.velvoza.oa.widgets;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.utils.CRequest;
import com.velvoza.oa.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import uk.co.senab.photoview.PhotoView;

/**
 * 功能:图片预览
 */
@ContentView(R.layout.attachment_imageview)
public class Attachment_image extends BaseActivity implements View.OnClickListener {
    private String url;
    private Intent in;
    @ViewInject(R.id.attachment_img)
    private PhotoView pv;
    @ViewInject(R.id.funtion)
    private TextView tv_sub;
    @ViewInject(R.id.on_send)
    private IconTextView on_send;

    @Override
    public void initView() {
        in = getIntent();
        url = in.getStringExtra("picurl");
        // A middle ellipsis keeps both the start of a long name and its extension visible.
        tv_sub.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tv_sub.setText(in.getStringExtra("filename"));

        on_send.setVisibility(View.VISIBLE);
        on_send.setText(R.string.if_download);
        on_send.setTextSize(20);

        // The same image_load drawable is shown while loading and on failure; dontAnimate skips
        // the transition when the image arrives.
        Glide.with(this).
                load(url).
                placeholder(R.mipmap.image_load).
                error(R.mipmap.image_load).
                fitCenter().
                dontAnimate().
                into(pv);
    }

    @Override
    @OnClick({R.id.on_send, R.id.go_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.on_send:
                if (pv != null) {
                    try {
                        Map<String, String> params = CRequest.URLRequest(url);
                        String filename = "";
                        // ORG_ATTACHMENT_NAME takes precedence over ATTACHMENT_NAME. getName then
                        // strips any path, so "a/b.jpg" is saved as "b.jpg". A missing or empty
                        // name falls back to the current time in milliseconds.
                        if (params.containsKey("ORG_ATTACHMENT_NAME")) {
                            filename = params.get("ORG_ATTACHMENT_NAME");
                        } else if (params.containsKey("ATTACHMENT_NAME")) {
                            filename = params.get("ATTACHMENT_NAME");
                        }
                        filename = filename == null ? "" : new File(filename).getName();
                        if (filename.length() <= 0) {
                            filename = System.currentTimeMillis() + "";
                        }
                        // The bitmap is taken from the PhotoView's drawing cache; it is not
                        // fetched again from url.
                        FileUtils.saveFile(pv.getDrawingCache(), filename);
                        Toast toast = Toast.makeText(this, "下载成功", Toast.LENGTH_SHORT);
                        // The toast is recoloured white on black by treating its view as a
                        // LinearLayout whose first child is the message TextView.
                        LinearLayout linearLayout = (LinearLayout) toast.getView();
                        TextView messageTextView = (TextView) linearLayout.getChildAt(0);
                        messageTextView.setTextColor(Color.WHITE);
                        linearLayout.setBackgroundColor(Color.BLACK);
                        toast.show();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.go_back:
                finish();
                break;
        }
    }
}
