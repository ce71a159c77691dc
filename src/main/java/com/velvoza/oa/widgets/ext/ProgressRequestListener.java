/*
 * Callback interface that takes bytes written, total content length, and a flag marking
 * completion.
 */
package com.velvoza.oa.widgets.ext;

public interface ProgressRequestListener {
    void onRequestProgress(long bytesWritten,long contentLength,boolean done);
}
