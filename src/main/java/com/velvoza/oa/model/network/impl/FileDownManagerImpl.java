/*
 * Thin wrapper that routes APK download and cancel calls to BaseFileDownManager, which receives
 * the FileDownLoadCallBack passed to the constructor.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseFileDownManager;
import com.velvoza.oa.callback.FileDownLoadCallBack;
import com.velvoza.oa.model.network.FileDownManager;

/**
 * 升级文件下载管理类
 */
public class FileDownManagerImpl extends BaseFileDownManager implements FileDownManager {

    public FileDownManagerImpl(FileDownLoadCallBack uploadCallBack) {
        super(uploadCallBack);
    }

    /**
     * 下载apk
     *
     * @param url             下载地址
     * @param attachmentName apk文件名称
     */
    @Override
    public void downFileForApk(String url, String attachmentName) {
        // Delegates straight to the inherited GET download with the url and file name unchanged.
        downFileGet(url, attachmentName);
    }

    @Override
    public void stopHttp() {
        super.stopHttp();
    }
}
