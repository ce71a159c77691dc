/*
 * Forwards a location upload of longitude, latitude, address and region strings to a network
 * manager, and ignores the server's reply because success has an empty body.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.model.network.FootManager;
import com.velvoza.oa.model.network.impl.FootManagerImpl;
import com.velvoza.oa.service.FootLocationService;

public class FootPresenter extends BasePresenter {
    private FootManager manager;

    public FootPresenter(FootLocationService footLocationService) {
        manager = new FootManagerImpl(this);
    }
    @Override
    protected void success(JSONObject object) throws Exception {

    }

    /**
     * All four values are passed through as strings, unchanged.
     */
    public void uploadFoot(String mLongitude, String mLatitude, String mAddress, String region) {
        manager.uploadFoot(mLongitude,mLatitude,mAddress,region);
    }
}
