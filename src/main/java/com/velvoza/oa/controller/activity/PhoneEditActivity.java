package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

/**
 * 通知应用：打开系统里本应用的设置页，在那里开关通知。
 */
@ContentView(R.layout.activity_phone_edit)
public class PhoneEditActivity extends BaseActivity {

    @Override
    public void initView() {
    }

    @OnClick(R.id.phone_edit_notification)
    public void onClick(View v) {
        // 应用详情页（各版本系统都有）里可以开关本应用的通知
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName())));
    }
}
