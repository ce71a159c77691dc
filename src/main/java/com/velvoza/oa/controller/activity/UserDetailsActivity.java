package com.velvoza.oa.controller.activity;

import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.model.bean.UserInfo;
import com.velvoza.oa.model.presenter.UserPresenter;
import com.velvoza.oa.utils.DialogUtils;

/**
 * 人员详情。extra uid：用户的数字 uid（字符串）。
 */
@ContentView(R.layout.activity_user_details)
public class UserDetailsActivity extends BaseActivity {

    @ViewInject(R.id.user_details_name)
    private TextView tvName;
    @ViewInject(R.id.user_details_dept)
    private TextView tvDept;
    @ViewInject(R.id.user_details_priv)
    private TextView tvPriv;
    @ViewInject(R.id.user_details_sex)
    private TextView tvSex;
    @ViewInject(R.id.user_details_mobile)
    private TextView tvMobile;
    @ViewInject(R.id.user_details_tel)
    private TextView tvTel;
    @ViewInject(R.id.user_details_email)
    private TextView tvEmail;
    @ViewInject(R.id.user_details_qq)
    private TextView tvQq;

    @Override
    public void initView() {
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", true);
        new UserPresenter(this).getUserInfo(getIntent().getStringExtra("uid"));
    }

    public void setData(UserInfo info) {
        DialogUtils.getInstance().dismissDialog();
        tvName.setText(info.getUser_name());
        tvDept.setText(info.getDept_name());
        tvPriv.setText(info.getPriv_name());
        tvSex.setText("0".equals(info.getSex()) ? "女" : "男");
        tvMobile.setText(info.getMobil_no());
        tvTel.setText(info.getTel_no_dept());
        tvEmail.setText(info.getEmail());
        tvQq.setText(info.getOicq_no());
    }
}
