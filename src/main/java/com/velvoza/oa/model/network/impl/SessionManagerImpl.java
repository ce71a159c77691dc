/*
 * Posts two requests to the same ls_group endpoint, told apart only by ATYPE: im_recent for the
 * recent list and group_list for groups. Replies go to the GetDataCallback passed in.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.SessionManager;

public class SessionManagerImpl extends BaseNetworkManager implements SessionManager {

    public SessionManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }


    @Override
    public void getAllData() {
        initParams();
        params.addBodyParameter("ATYPE", "im_recent");
        sendPost("/mobile/ls_group/data.php", params);
    }

    @Override
    public void getAllGroup() {
        initParams();
        params.addBodyParameter("ATYPE", "group_list");
        sendPost("/mobile/ls_group/data.php", params);
    }
}
