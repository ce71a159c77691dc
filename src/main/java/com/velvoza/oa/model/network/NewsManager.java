package com.velvoza.oa.model.network;

/**
 * Paging is keyed by report_time; getNewNew also needs latest_id.
 */
public interface NewsManager {
    /**
     * 获取新闻信息
     */
    void getNewList();

    /**
     * 获取新闻更多列表
     *
     * @param report_time
     */
    void getNewMore(String report_time);


    /**
     * 获取新新闻
     *
     * @param latest_id
     * @param report_time
     */
    void getNewNew(String latest_id, String report_time);
}
