/*
 * Loads the news list in three ways from one data.php endpoint: the first page (loadList), the
 * next page after a count (getMore) and items newer than a known one (getNew). All three post
 * through the inherited sendPost to the constructor's GetDataCallback.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.NewsManager;

public class NewsManagerImpl extends BaseNetworkManager implements NewsManager {
    public NewsManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getNewList() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/news/data.php", params);
    }

    @Override
    public void getNewMore(String listSize) {
        initParams();
        params.addBodyParameter("A", "getMore");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("CURRITERMS", listSize);
        sendPost("/mobile/news/data.php", params);
    }

    @Override
    public void getNewNew(String updateTime, String lastId) {
        initParams();
        params.addBodyParameter("A", "getNew");
        params.addBodyParameter("LATEST_ID", lastId);
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("SEND_TIME", updateTime);
        sendPost("/mobile/news/data.php", params);
    }
}
