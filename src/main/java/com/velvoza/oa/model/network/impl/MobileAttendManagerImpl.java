/*
 * Sends attendance requests to one endpoint, mobile/attendance/data.php. Reads go out as GET with
 * the session token P and ATYPE in the query string, while sign-in and sign-out post ATYPE=duty
 * with coordinates and address. Results reach the GetDataCallback given to the constructor through
 * the inherited sendGet and sendPost.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.MobileAttendManager;

import java.io.File;

/**
 * 考勤签到/签退接口实现类
 */
public class MobileAttendManagerImpl extends BaseNetworkManager implements MobileAttendManager {
    public MobileAttendManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getWork() {
        // Takes no arguments, and the session token rides in P because a GET request carries no
        // body parameters.
        sendGet("/mobile/attendance/data.php?P=" + BaseApplication.pSession + "&ATYPE=getInfo");
    }

    @Override
    public void attend(String longitude, String latitude, String address, int signType, String regType) {
        initParams();
        params.addBodyParameter("ATYPE", "duty");
        params.addBodyParameter("LNG", longitude);
        params.addBodyParameter("LAT", latitude);
        params.addBodyParameter("LOCATION", address);
        params.addBodyParameter("REG_TYPE", regType);
        params.addBodyParameter("ATTEND_SIGNIN", "" + signType);
        sendPost("/mobile/attendance/data.php", params);
    }

    @Override
    public void attendWithAttachment(String attachmentPath, String longitude,
                                     String latitude, String address, String content, int signType, String regType) {
        initParams();
        params.addBodyParameter("ATYPE", "duty");
        params.addBodyParameter("LNG", longitude);
        params.addBodyParameter("LAT", latitude);
        params.addBodyParameter("LOCATION", address);
        params.addBodyParameter("REG_TYPE", regType);
        params.addBodyParameter("ATTEND_SIGNIN", "" + signType);
        // A null or empty path skips ATTACHMENT_0 and leaves a plain duty post, while REMARK is
        // added either way.
        if (attachmentPath != null && attachmentPath.length() > 0) {
            File f = new File(attachmentPath);
            params.addBodyParameter("ATTACHMENT_0", f);
        }
        params.addBodyParameter("REMARK", content);
        sendPost("/mobile/attendance/data.php", params);
    }

    /**
     * Like attend, this call runs initParams first, so no earlier fields are carried over.
     */
    @Override
    public void attendAsSignIn(String longitude, String latitude, String address) {
        // Posts only ATYPE, LNG, LAT and LOCATION. attendAsSignOut and
        // attendAsSignInWithAttachment send these same four fields, with no REG_TYPE, no
        // ATTEND_SIGNIN and no attachment.
        initParams();
        params.addBodyParameter("ATYPE", "duty");
        params.addBodyParameter("LNG", longitude);
        params.addBodyParameter("LAT", latitude);
        params.addBodyParameter("LOCATION", address);
        sendPost("/mobile/attendance/data.php", params);
    }

    @Override
    public void attendAsSignOut(String longitude, String latitude, String address) {
        initParams();
        params.addBodyParameter("ATYPE", "duty");
        params.addBodyParameter("LNG", longitude);
        params.addBodyParameter("LAT", latitude);
        params.addBodyParameter("LOCATION", address);
        sendPost("/mobile/attendance/data.php", params);
    }

    @Override
    public void attendAsSignInWithAttachment(String longitude, String latitude, String address) {
        initParams();
        params.addBodyParameter("ATYPE", "duty");
        params.addBodyParameter("LNG", longitude);
        params.addBodyParameter("LAT", latitude);
        params.addBodyParameter("LOCATION", address);
        sendPost("/mobile/attendance/data.php", params);
    }

    @Override
    public void getMyAttend(int year, int month) {
        // Year and month are concatenated as plain integers, so month 3 is sent as MONTH=3 with no
        // leading zero.
        sendGet("/mobile/attendance/data.php?P=" + BaseApplication.pSession + "&ATYPE=getMyAttend&YEAR=" + year + "&MONTH=" + month);
    }

    @Override
    public void getMyAttendRecord(String day) {
        // day is appended to the query string unencoded, in whatever format the caller passes.
        sendGet("/mobile/attendance/data.php?P=" + BaseApplication.pSession + "&ATYPE=getDayAttend&DAY=" + day);
    }
}
