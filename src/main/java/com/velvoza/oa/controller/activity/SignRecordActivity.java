/*
 * Activity on BaseActivity whose initView hook sets up no views.
 */
package com.velvoza.oa.controller.activity;

import com.velvoza.oa.base.BaseActivity;

/**
 * 类说明:签到记录
 */
public class SignRecordActivity extends BaseActivity{

    @Override
    protected void initView() {
    }
}
