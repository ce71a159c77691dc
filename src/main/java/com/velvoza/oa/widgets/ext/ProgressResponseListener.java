/*
 * Callback interface that takes bytes read, total content length, and a flag marking completion.
 */
package com.velvoza.oa.widgets.ext;

public interface ProgressResponseListener {
    void onResponseProgress(long bytesRead, long contentLength, boolean done);
}
