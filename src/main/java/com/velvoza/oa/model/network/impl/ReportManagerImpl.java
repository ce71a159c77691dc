/*
 * Posts report requests to three endpoints through the inherited sendPost, which reports to the
 * constructor's GetDataCallback.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.ReportManager;

public class ReportManagerImpl extends BaseNetworkManager implements ReportManager {
    public ReportManagerImpl(GetDataCallback callBack) {
        super(callBack);
        // initParams runs only here, so all three methods post the same params object, and only
        // getAllData adds fields to it.
        initParams();
    }

    @Override
    public void getAllData() {
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/reportshop/data.php", params);
    }

    @Override
    public void getAllErpData() {
        sendPost("/mobile/reportshop/apps/jinxiaocun/get_data.php", params);
    }

    @Override
    public void getAllModeData() {
        sendPost("/pda/apps/get_topkind.php?utf=", params);
    }
}
