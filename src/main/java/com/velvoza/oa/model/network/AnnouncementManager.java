package com.velvoza.oa.model.network;

/**
 * Implemented by AnnouncementManagerImpl, which posts every call to the notify data endpoint.
 */
public interface AnnouncementManager {
    /**
     * 获取第一次公告
     */
    void getAnnouncement();

    /**
     * 获取新公告
     *
     * @param lastId
     * @param update_time
     */
    void getNewAnnouncement(int lastId, String update_time);

    /**
     * 获取更多公告信息
     *
     * @param listSiz
     */
    void getMoreAnnouncement(int listSiz);
}
