package com.velvoza.oa.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.presenter.UserPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录：选择已保存的服务器（网络设置里的三项，最后一项为在线体验），输入用户名和密码。
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.login_server)
    private Spinner spServer;
    @ViewInject(R.id.login_username)
    private EditText etUserName;
    @ViewInject(R.id.login_password)
    private EditText etPassword;
    @ViewInject(R.id.login_error)
    private TextView tvError;
    @ViewInject(R.id.login_btn)
    private Button btnLogin;

    /** 与下拉框各项对应的服务器地址 */
    private List<String> addresses = new ArrayList<>();
    private UserPresenter presenter;

    @Override
    public void initView() {
        presenter = new UserPresenter(this);
        etUserName.setText(getString("username"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 网络设置可能刚刚改过，每次回到本页都重新列出服务器
        List<String> names = new ArrayList<>();
        addresses.clear();
        for (int i = 1; i < 4; i++) {
            String ip = getString("ip" + i);
            if (!TextUtils.isEmpty(ip)) {
                String name = getString("name" + i);
                names.add(TextUtils.isEmpty(name) ? ip : name);
                addresses.add(ip);
            }
        }
        names.add(getString(R.string.online_try));
        addresses.add(getString(R.string.online_try_address));
        spServer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, names));
        int selected = getSharedPreferences("login_config", MODE_PRIVATE).getInt("network_address", 0);
        spServer.setSelection(selected < 0 || selected >= names.size() ? names.size() - 1 : selected);
    }

    @Override
    @OnClick({R.id.login_btn, R.id.login_network})
    public void onClick(View v) {
        if (v.getId() == R.id.login_network) {
            startActivity(new Intent(this, NetWorkAddressActivity.class));
            return;
        }
        String userName = etUserName.getText().toString().trim();
        if (userName.length() == 0) {
            errorInfo("请输入用户名");
            return;
        }
        int position = spServer.getSelectedItemPosition();
        String address = addresses.get(position);
        if (!address.startsWith("http://") && !address.startsWith("https://")) {
            address = "http://" + address;
        }
        BaseApplication.NETWORK_ADDRESS = address;
        // 推送服务按此下标找服务器，最后一项（在线体验）记为 -1
        getSharedPreferences("login_config", MODE_PRIVATE).edit()
                .putInt("network_address", position == addresses.size() - 1 ? -1 : position).apply();
        User user = new User();
        user.setUserName(userName);
        user.setPwd(etPassword.getText().toString());
        tvError.setText("");
        btnLogin.setEnabled(false);
        DialogUtils.getInstance().showProgressDialog(this, "正在登录...", false);
        presenter.login(user);
    }

    /**
     * 登录成功：记下会话之外的各项数据，供主界面、聊天、推送和各模块读取，然后进入主界面。
     */
    public void gotoHome(User user, String td_myoa_version, String org_str, int m_time, String myoa_tdim_port,
                         String app_title, String im_port, String logo_url, String screen_url) {
        DialogUtils.getInstance().dismissDialog();
        String userName = etUserName.getText().toString().trim();
        String pwd = etPassword.getText().toString();
        BaseApplication.isLogin = true;
        app.putData("useruid", String.valueOf(user.getUser_uid()));
        app.putData("username", user.getUser_name());
        app.putData("loginusername", userName);
        app.putData("loginpwd", pwd);
        app.putData("port", im_port);
        app.putData("myport", myoa_tdim_port);
        app.putData("myoa_appstore", user.getMyOaAppStore());
        app.putData("my_app_list", user.getMyAppList());
        app.putData("login_logo", logo_url);
        app.putData("webversion", td_myoa_version);
        // 组织机构有变化（或本机尚无该用户在该服务器上的人员库）时才重新下载 org.xml
        String orgKey = "org_" + user.getUser_uid() + "_" + BaseApplication.NETWORK_ADDRESS;
        String orgVersion = org_str + "|" + m_time;
        app.putData("update", !orgVersion.equals(getString(orgKey)) || !new File(FileConstant.userList).exists());
        saveConfig(orgKey, orgVersion);
        saveConfig("username", userName);
        saveConfig("pwd", pwd);
        getSharedPreferences("user_info", MODE_PRIVATE).edit().putString("username", user.getUser_name()).apply();
        // 在线状态服务读取 login 配置
        SharedPreferences.Editor login = getSharedPreferences("login", Context.MODE_PRIVATE).edit();
        for (int i = 1; i < 4; i++) {
            login.putString("p_address" + i, getString("ip" + i));
        }
        login.putInt("spinnerposition", spServer.getSelectedItemPosition())
                .putString("Psession", BaseApplication.pSession).apply();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /** 服务器返回的登录失败原因 */
    public void errorInfo(String status) {
        DialogUtils.getInstance().dismissDialog();
        btnLogin.setEnabled(true);
        tvError.setText(status);
    }

    public void networkError() {
        DialogUtils.getInstance().dismissDialog();
        btnLogin.setEnabled(true);
        tvError.setText("无法连接服务器，请检查网络设置");
        T.show(this, "无法连接服务器", Toast.LENGTH_SHORT);
    }
}
