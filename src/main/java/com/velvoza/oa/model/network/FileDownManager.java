package com.velvoza.oa.model.network;

/**
 * stopHttp halts a running downFileForApk transfer; neither call returns a result.
 */
public interface FileDownManager {
    /**
     * 下载APK文件
     *
     * @param downUrl
     * @param appName
     */
    void downFileForApk(String downUrl, String appName);

    /**
     * 停止下载
     */
    void stopHttp();
}
