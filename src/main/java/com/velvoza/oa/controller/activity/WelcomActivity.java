package com.velvoza.oa.controller.activity;

import android.content.Intent;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;

/**
 * 启动页：已登录时进入主界面，否则进入登录页。
 */
@ContentView(R.layout.activity_welcom)
public class WelcomActivity extends BaseActivity {

    @Override
    public void initView() {
        startActivity(new Intent(this, BaseApplication.isLogin ? MainActivity.class : LoginActivity.class));
        finish();
    }
}
