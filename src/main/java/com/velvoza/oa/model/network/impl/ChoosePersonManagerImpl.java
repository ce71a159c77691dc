/*
 * Downloads the full contact list file with a GET to the server base address plus a caller-given
 * relative path, and saves it to FileConstant.userList.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseFileManager;
import com.velvoza.oa.callback.FileUploadCallBack;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.model.network.ChoosePersonManager;

/**
 * 获取所有联系人的实现类
 */
public class ChoosePersonManagerImpl extends BaseFileManager implements
        ChoosePersonManager {

    public ChoosePersonManagerImpl(FileUploadCallBack uploadCallBack) {
        super(uploadCallBack);
    }

    @Override
    public void getAllPerson(String downUrl) {
        // A slash is inserted, so downUrl "a/b" yields NETWORK_ADDRESS + "/a/b". Message id 0 and
        // null params are passed because no message or body applies.
        downFileGet(0, BaseApplication.NETWORK_ADDRESS + "/" + downUrl, FileConstant.userList,
                null);
    }

}
