/*
 * Declares a single request that downloads everyone's file from a given URL.
 */
package com.velvoza.oa.model.network;

public interface ChoosePersonManager {

    /**
     * 下载所有人的文件
     *
     * @param downUrl
     */
    void getAllPerson(String downUrl);
}
