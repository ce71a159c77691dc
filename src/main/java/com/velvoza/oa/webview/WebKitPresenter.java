/*
 * Starts picture or attachment uploads through a WebKitManagerImpl built around this presenter,
 * and passes the JSON object given to success on to the WebKitInterface. Each upload method
 * records its kind in the inherited action field before calling uploadFile. success reads that
 * field to pick the matching interface callback.
 */
package com.velvoza.oa.webview;

import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;

import java.io.IOException;

/**
 * 功能:上传文件
 */
public class WebKitPresenter extends BasePresenter {
    private WebKitInterface anInterface;
    private WebKitManager manager;

    public WebKitPresenter(WebKitInterface inter) {
        anInterface = inter;
        manager = new WebKitManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        // Because action is one shared field, a reply is routed by whichever upload method ran
        // last; an unrecognised action is silently ignored.
        switch (action) {
            case "uploadpic":
                anInterface.uploadPicSuccess(object);
                break;
            case "uploadatta":
                anInterface.uploadAttaSuccess(object);
                break;
            default:
                break;
        }
    }

    /**
     * 上传图片
     *
     * @param path 本地图片地址
     */
    public void uploadPic(String path) {
        action = "uploadpic";
        try {
            manager.uploadFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传附件
     *
     * @param path 文件地址
     */
    public void uploadAtta(String path) {
        action = "uploadatta";
        try {
            manager.uploadFile(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
