/*
 * Uploads one location footprint by posting longitude, latitude, place text and province to the
 * attendance footprints endpoint. The response goes to the constructor's GetDataCallback through
 * the inherited sendPost.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.FootManager;

/**
 * 足迹接口实现类
 */
public class FootManagerImpl extends BaseNetworkManager implements FootManager {

    public FootManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void uploadFoot(String lng, String lat, String location, String province) {
        // All four values are posted as strings exactly as passed.
        initParams();
        params.addBodyParameter("LNG", lng);
        params.addBodyParameter("LAT", lat);
        params.addBodyParameter("LOCATION", location);
        params.addBodyParameter("PROVINCE", province);
        sendPost("/mobile/attendance/footprints.php", params);
    }
}
