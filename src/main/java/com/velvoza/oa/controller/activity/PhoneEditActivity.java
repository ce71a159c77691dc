package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

/**
 * 通知应用：打开系统里本应用的通知设置。
 */
@ContentView(R.layout.activity_phone_edit)
public class PhoneEditActivity extends BaseActivity {

    @Override
    public void initView() {
    }

    @OnClick(R.id.phone_edit_notification)
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        startActivity(intent);
    }
}
