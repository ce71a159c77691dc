/*
 * Builds requests for the address book endpoint and passes them to the inherited sendPost, which
 * reports to the GetDataCallback given to the constructor. Both calls post to the same data.php
 * path and differ only by ATYPE.
 */
package com.velvoza.oa.model.network.impl;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.ContactManager;

public class ContactManagerImpl extends BaseNetworkManager implements ContactManager {
    public ContactManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getAllPerson(String searchText) {   //搜索字段为空 则表示获取全部人 否则搜索
        // Assigns a new RequestParams directly instead of calling initParams, so the body starts
        // empty apart from the fields added here.
        params = new RequestParams();
        params.addBodyParameter("ATYPE", "getPsnList");
        if (!TextUtils.isEmpty(searchText)) {
            params.addBodyParameter("KWORD", searchText);
        }
        sendPost("/mobile/address/data.php", params);
    }

    @Override
    public void getOnePersonInfo(String id) {
        params = new RequestParams();
        params.addBodyParameter("ATYPE", "getDetail");
        params.addBodyParameter("Q_ID", id);
        sendPost("/mobile/address/data.php", params);
    }


}
