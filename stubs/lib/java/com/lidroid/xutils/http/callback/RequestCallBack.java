// Stand-in for the xUtils 2 library (com.lidroid.xutils), written for this project from its callers.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of a request on the main thread. messageId is the id the caller gave with
 * the request (0 when it gave none).
 */
public abstract class RequestCallBack<T> {

    public abstract void onSuccess(ResponseInfo<T> responseInfo, int messageId);

    public abstract void onFailure(HttpException error, String msg, int messageId);

    /**
     * Progress of a multipart upload (isUploading true) or of a download to a file; total is -1
     * when the server does not say the length.
     */
    public void onLoading(long total, long current, boolean isUploading, int messageId) {
    }
}
