/*
 * Declares two argument-less requests, one for chat records and one for group records.
 */
package com.velvoza.oa.model.network;

public interface SessionManager {
    /**
     * 获取所有互动聊天记录
     */
    void getAllData();

    /**
     * 获取所有群聊记录
     */
    void getAllGroup();
}
