/*
 * Sends login, profile, contact-tree, badge-count and relogin requests through the inherited
 * sendPost, with replies reaching the GetDataCallback given to the constructor. Most calls call
 * initParams() and then fill the inherited params field. Login instead builds its own local
 * RequestParams that hides that field, and reLogin posts no parameters at all.
 */
package com.velvoza.oa.model.network.impl;

import android.util.Base64;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.network.UserManager;

/**
 * 联系人数据请求实现
 */
public class UserManagerImpl extends BaseNetworkManager implements UserManager {

    public UserManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void login(User user) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("USERNAME", user.getUserName());
        // PASSWORD is left out when the password is null or empty. Otherwise its bytes in the
        // platform default charset are Base64-encoded, and Base64.DEFAULT appends a line break, so
        // "abc" is sent as "YWJj" followed by a newline.
        if (user.getPwd() != null && user.getPwd().length() > 0) {
            params.addBodyParameter("PASSWORD", Base64.encodeToString(user.getPwd().getBytes(), Base64.DEFAULT));
        }
        params.addBodyParameter("P_VER", "6");
        params.addBodyParameter("C_VER", "20160804");
        params.addBodyParameter("encode_type", "1");
        sendPost("/mobile/login.php", params);
    }

    @Override
    public void getUserInfo(String uid) {
        initParams();
        params.addBodyParameter("ATYPE", "getUserInfo");
        params.addBodyParameter("Q_ID", uid);
        sendPost("/mobile/user_info/data.php", params);
    }

    @Override
    public void getAllUserList() {
        initParams();
        params.addBodyParameter("A", "get_userlist");
        sendPost("/mobile/inc/get_contactlist.php", params);
    }

    @Override
    public void getChildPersonList(Integer level, String q_id) {
        initParams();
        params.addBodyParameter("A", "get_usercontent");
        params.addBodyParameter("Q_ID", q_id);
        // The level is turned into text by string concatenation, so a null Integer is posted as
        // the text "null" rather than throwing here.
        params.addBodyParameter("Q_LEVEL", level + "");
        sendPost("/mobile/inc/get_contactlist.php", params);
    }

    @Override
    public void getAllPushNum(String UID, String last_update, String module, String jpushId, String device_token) {
        initParams();
        params.addBodyParameter("UID", UID);
        params.addBodyParameter("LAST_UPDATE", last_update);
        params.addBodyParameter("MODULES", module);
        params.addBodyParameter("T_VER","0");
        params.addBodyParameter("Jpush_id", jpushId);
        params.addBodyParameter("device_token", device_token);
        params.addBodyParameter("ATYPE", "getlogo");

        sendPost("/mobile/services_count.php", params);
    }

    @Override
    public void reLogin() {
        sendPost("/mobile/relogin.php", null);
    }

}
