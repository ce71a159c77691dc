package com.velvoza.oa.controller.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.Attachment_dialog;

/**
 * 打开文件柜里的一个文件（extra q_id）：向服务器取得文件名和下载链接，由附件对话框下载到附件目录，
 * 打开时交给系统提供的查看程序。点文件名再次弹出对话框。
 */
@ContentView(R.layout.activity_read_file)
public class ReadFileActivity extends BaseActivity implements GetDataCallback {

    @ViewInject(R.id.read_file_name)
    private TextView tvName;
    private String url;

    @Override
    public void initView() {
        new BaseNetworkManager(this).sendGet("/mobile/file_folder/read.php?Q_ID=" + getIntent().getStringExtra("q_id"));
    }

    @Override
    public void onSuccess(JSONObject jsonBody) {
        tvName.setText(jsonBody.getString("name"));
        url = BaseApplication.NETWORK_ADDRESS + jsonBody.getString("url");
        showAttachment(tvName);
    }

    @Override
    public void onError(String message) {
        T.show(this, "文件读取失败", Toast.LENGTH_SHORT);
    }

    @OnClick(R.id.read_file_name)
    public void showAttachment(View v) {
        if (url != null) {
            new Attachment_dialog().createDialog(this, url);
        }
    }
}
