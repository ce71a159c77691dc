/*
 * Settings and account screen that opens other activities for profile, footprints, local files,
 * network, phone settings and about, and handles logout and exit. It connects to the IM service in
 * initView and disconnects in onDestroy; imService is set only once the connection callback runs,
 * and logout uses it to log out of IM. Logout and exit both clear BaseApplication.isLogin and stop
 * the foot location tracker; logout also stops the UseronlienTask and PushServer services and
 * opens LoginActivity with action "relogin".
 */
package com.velvoza.oa.controller.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.AboutTDActivity;
import com.velvoza.oa.controller.activity.FileManagerActivity;
import com.velvoza.oa.controller.activity.FootRecordActivity;
import com.velvoza.oa.controller.activity.LoginActivity;
import com.velvoza.oa.controller.activity.NetWorkAddressActivity;
import com.velvoza.oa.controller.activity.PhoneEditActivity;
import com.velvoza.oa.controller.activity.UserDetailsActivity;
import com.velvoza.oa.controller.dialog.MyDialog;
import com.velvoza.oa.imservice.service.IMService;
import com.velvoza.oa.imservice.support.IMServiceConnector;
import com.velvoza.oa.model.presenter.UserPresenter;
import com.velvoza.oa.service.FootLocationService;
import com.velvoza.oa.service.PushServer;
import com.velvoza.oa.service.UseronlienTask;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.T;

/**
 * 更多界面
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
    private IMService imService;
    /**
     * Fills imService asynchronously when the connection is made; until then imService is null.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
        }

        @Override
        public void onServiceDisconnected() {
        }
    };
    private UserPresenter presenter;

    @Override
    public int setLayoutResource() {
        return R.layout.fm_more;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new UserPresenter();
        // Paired with the disconnect in onDestroy so the service binding does not outlive the
        // fragment.
        imServiceConnector.connect(context);
    }

    @Override
    @OnClick({R.id.my_profile_rl, R.id.foot, R.id.networkset_rl, R.id.phoneset_rl,
            R.id.about_velvoza_rl, R.id.btn_exit, R.id.btn_logout, R.id.local_file, R.id.clean_record_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_profile_rl://个人信息
                Intent in = new Intent(context, UserDetailsActivity.class);
                // The profile screen is opened for the logged-in user, whose id is read from app
                // data under "useruid".
                in.putExtra("uid", app.getData("useruid").toString());
                startActivity(in);
                break;
            case R.id.foot://足迹
                AppUtils.goToPage(context, FootRecordActivity.class);
                break;
            case R.id.local_file://本地文件
                // The file manager opens only when external storage is mounted; otherwise a "no SD
                // card" toast is shown.
                if (ExistSDCard()) {
                    AppUtils.goToPage(context, FileManagerActivity.class);
                } else {
                    T.show(context, "无sd卡", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.networkset_rl://网络设置
                AppUtils.goToPage(context, NetWorkAddressActivity.class);
                break;
            case R.id.phoneset_rl://通知应用
                AppUtils.goToPage(context, PhoneEditActivity.class);
                break;
            case R.id.clean_record_rl://清除
                MyDialog.clear(context);
                break;
            case R.id.about_velvoza_rl://关于通达
                AppUtils.goToPage(context, AboutTDActivity.class);
                break;
            case R.id.btn_logout:
                // isLogin is set to false when the button is pressed, before the user confirms or
                // cancels the dialog.
                BaseApplication.isLogin = false;
                new AlertDialog.Builder(context).setMessage("注销后您将收不到任何推送!").setTitle("警告").setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order on confirm: server relogin, IM logout, open LoginActivity with
                        // action "relogin", stop location tracking, stop both background services,
                        // then finish this activity.
                        presenter.reLogin();
                        imService.getLoginManager().logOut();
                        Intent in = new Intent(context, LoginActivity.class);
                        in.putExtra("action", "relogin");
                        startActivity(in);
                        // footLocation is a static instance that may not exist, so it is checked
                        // before being destroyed.
                        if (FootLocationService.footLocation != null) {
                            FootLocationService.footLocation.onDestroy();
                        }
                        Intent intent1 = new Intent(context, UseronlienTask.class);
                        context.stopService(intent1);
                        Intent pushintent2 = new Intent(getActivity(), PushServer.class);
                        getActivity().stopService(pushintent2);
                        activity.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_exit:
                // Exit clears the login flag and stops location tracking before MyDialog.exit
                // handles the rest.
                BaseApplication.isLogin = false;
                if (FootLocationService.footLocation != null) {
                    FootLocationService.footLocation.onDestroy();
                }
                MyDialog.exit(context);
                break;
        }
    }

    /**
     * 判断sd卡是否存在
     */
    private boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts as present; read-only or absent storage returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        imServiceConnector.disconnect(context);
    }

}
