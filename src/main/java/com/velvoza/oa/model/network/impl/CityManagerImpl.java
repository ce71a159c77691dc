/*
 * Asks the weather endpoint for region data, choosing the body parameters from code and type.
 */
package com.velvoza.oa.model.network.impl;

import android.text.TextUtils;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.CityManager;

public class CityManagerImpl extends BaseNetworkManager implements CityManager {


    public CityManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    /**
     * 根据code获取地域数据（所有：0 市：1  区：2）
     *
     * @param code
     * @param type
     */
    @Override
    public void getALevelData(String code, String type) {
        initParams();

        // An empty or null code sends TYPE "0" and ignores type. Otherwise CODE is sent, and TYPE
        // only when type is "1" or "2", so a type of "0" or anything else sends CODE alone.
        if (TextUtils.isEmpty(code)) {
            params.addBodyParameter("TYPE", "0");
        } else {
            params.addBodyParameter("CODE", code);
            if ("1".equals(type)) {
                params.addBodyParameter("TYPE", "1");
            } else if ("2".equals(type)) {
                params.addBodyParameter("TYPE", "2");
            }
        }
        sendPost("/mobile/weather/data.php", params);
    }
}
