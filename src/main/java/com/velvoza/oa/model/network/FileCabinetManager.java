package com.velvoza.oa.model.network;

/**
 * Personal and public folders are picked by folderId; shared folders are picked by sid.
 */
public interface FileCabinetManager {
    /**
     * 获取所有人个人文件
     */
    void getAllPersonFile();

    /**
     * 获取指定文件夹的个人文件
     *
     * @param folderId
     */
    void getpersonFileByFolder(String folderId);

    /**
     * 获取所有共享文件
     */
    void getAllShareFile();

    /**
     * 获取指定文件夹的共享文件
     *
     * @param sid
     */
    void getShareFileByFolder(String sid);

    /**
     * 获取所有公共文件夹
     */
    void getAllPublicFile();

    /**
     * 获取指定文件夹的公共文件夹
     *
     * @param folderId
     */
    void getPublicFileByFolder(String folderId);

    //分享文件
    void shareFile(String sid, String userIds);

}
