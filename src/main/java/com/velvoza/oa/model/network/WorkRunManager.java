package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.WorkRun;

import java.io.InputStream;

/**
 * uploadSignature takes the signature as the InputStream named contentType, plus a fileName.
 * getMoreRunData pages by an int lastId, while getNewRunData takes a string runId.
 */
public interface WorkRunManager {

    /**
     * 上传手写签名
     *
     * @param contentType
     * @param runId
     * @param prcsId
     * @param flowId
     * @param userId
     */
    void uploadSignature(InputStream contentType, String runId, String prcsId,
                         String flowId, String userId, String fileName);

    /**
     * 所有条件查询
     *
     * @param workRun
     * @param size
     */
    void getAllDataForSearch(WorkRun workRun, String size);

    /**
     * 获取工作流名称
     *
     * @param lastId
     */
    void getRunName(String lastId);

    //保存工作流
    void saveWorkRun(NewWorkParam workRun);

    /**
     * 获取新的工作流
     *
     * @param runId
     */
    void getNewRunData(String runId);

    /**
     * 获取更多工作流
     *
     * @param lastId
     */
    void getMoreRunData(int lastId);

    /**
     * 获取工作流流程信息
     */
    void getRunData();


}
