/*
 * Declares three argument-less requests for template data, sql data and table data.
 */
package com.velvoza.oa.model.network;

public interface ReportManager {
    /**
     * 获取模板数据
     */
    void getAllModeData();

    /**
     * 获取sql数据
     */
    void getAllErpData();

    /**
     * 获取表格数据
     */
    void getAllData();
}
