/*
 * Fetches the management list from one data.php endpoint. getAllData loads the top level and
 * getListById loads the entries under a given Q_ID, both through the inherited sendPost and the
 * GetDataCallback.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.ManagerCenterManager;

public class ManagerCenterManagerImpl extends BaseNetworkManager implements ManagerCenterManager {
    public ManagerCenterManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getAllData() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/management/data.php", params);
    }

    @Override
    public void getListById(int qid) {
        initParams();
        params.addBodyParameter("ATYPE", "getNextList");
        params.addBodyParameter("A", "loadList");
        // The int id is posted in decimal text, so 12 becomes "12".
        params.addBodyParameter("Q_ID", "" + qid);
        sendPost("/mobile/management/data.php", params);
    }
}
