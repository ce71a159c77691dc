package com.velvoza.oa.model.network;

/**
 * Paging is keyed by listSize; getNewNew takes updateTime and lastId.
 */
public interface NewsManager {
    /**
     * 获取新闻信息
     */
    void getNewList();

    /**
     * 获取新闻更多列表
     *
     * @param listSize
     */
    void getNewMore(String listSize);


    /**
     * 获取新新闻
     *
     * @param updateTime
     * @param lastId
     */
    void getNewNew(String updateTime, String lastId);
}
