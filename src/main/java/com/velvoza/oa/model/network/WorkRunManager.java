package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.WorkRun;

import java.io.InputStream;

/**
 * uploadSignature takes the signature as the InputStream named stream, plus a bindData string.
 * getMoreRunData pages by an int size, while getNewRunData takes a string parentId.
 */
public interface WorkRunManager {

    /**
     * 上传手写签名
     *
     * @param stream
     * @param flowId
     * @param density
     * @param runId
     * @param itemId
     */
    void uploadSignature(InputStream stream, String flowId, String density,
                         String runId, String itemId, String bindData);

    /**
     * 所有条件查询
     *
     * @param workRun
     * @param startPos
     */
    void getAllDataForSearch(WorkRun workRun, String startPos);

    /**
     * 获取工作流名称
     *
     * @param flowId
     */
    void getRunName(String flowId);

    //保存工作流
    void saveWorkRun(NewWorkParam workRun);

    /**
     * 获取新的工作流
     *
     * @param parentId
     */
    void getNewRunData(String parentId);

    /**
     * 获取更多工作流
     *
     * @param size
     */
    void getMoreRunData(int size);

    /**
     * 获取工作流流程信息
     */
    void getRunData();


}
