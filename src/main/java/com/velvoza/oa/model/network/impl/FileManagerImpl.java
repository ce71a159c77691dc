/*
 * Downloads a file with xUtils HttpUtils and serves as its own RequestCallBack, forwarding
 * success, failure and progress to the FileCallBack given at construction. Every download request
 * carries the session cookie.
 */
package com.velvoza.oa.model.network.impl;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.callback.FileCallBack;
import com.velvoza.oa.model.network.FileManager;

import java.io.File;

public class FileManagerImpl extends RequestCallBack<File> implements FileManager {
    /**
     * One HttpUtils belongs to each instance, so every downFile call reuses it and reports to the
     * same callBack.
     */
    private HttpUtils httpUtils = new HttpUtils();
    private FileCallBack callBack;
    public FileManagerImpl(FileCallBack callBack) {
        this.callBack=callBack;
    }

    @Override
    public void downFile(String url, String target) {
        RequestParams params = new RequestParams();
        params.addHeader("cookie", "PHPSESSID=" + BaseApplication.pSession);
        // The true argument is the xUtils autoResume flag, so a partial file already at target can
        // be continued instead of restarted.
        httpUtils.download(url, target, params, true, this);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo, int messageId) {
        callBack.downSuccessful(responseInfo.result);
    }

    @Override
    public void onFailure(HttpException error, String msg, int messageId) {
        callBack.downError(msg);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading, int messageId) {
        callBack.downOnLoading(total,current,isUploading);
    }
}
