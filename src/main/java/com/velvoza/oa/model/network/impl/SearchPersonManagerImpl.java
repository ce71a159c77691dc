/*
 * Builds contact-list requests and passes them to the inherited sendPost, so replies arrive
 * through the GetDataCallback given to the constructor. The keyword search posts to the
 * contact-list endpoint. The three user_info calls share one endpoint and differ only in A:
 * loadList for the first page, getNew with the newest id, and getMore with the current list size.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.SearchPersonManager;

public class SearchPersonManagerImpl extends BaseNetworkManager implements SearchPersonManager {
    public SearchPersonManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getAllPerson(String  keyWork) {
        initParams();
        params.addBodyParameter("KWORD", keyWork);
        params.addBodyParameter("isuser_info", "1");
        sendPost("/mobile/inc/get_contactlist.php", params);
    }

    @Override
    public void getAllPerson() {
        initParams();
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "loadList");
        sendPost("/mobile/user_info/data.php", params);
    }

    @Override
    public void getNew(String latestId) {
        initParams();
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getNew");
        params.addBodyParameter("LATEST_ID", latestId);
        sendPost("/mobile/user_info/data.php", params);
    }

    @Override
    public void getMore(int listSize) {
        initParams();
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("A", "getMore");
        // The size is sent as a decimal string, so a list size of 20 posts CURRITERMS as "20".
        params.addBodyParameter("CURRITERMS", String.valueOf(listSize));
        sendPost("/mobile/user_info/data.php", params);
    }
}
