package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.WorkDiary;

/**
 * Self and other methods come in pairs: the first list, more by int size, and newest by
 * update_time and last_id. The numbers in the method comments pair them up.
 */
public interface WorkDiaryManager {
    /**
     * 1.查看自己的日志
     */
    void getWorkDiaryOfSelf();

    /**
     * 5.查看他人的日志
     */
    void getWorkDiaryOfOther();

    /**
     * 2.获取更多日志
     *
     * @param size
     */
    void getMoreDiaryOfSelf(int size);

    /**
     * 6.获取其他人更多日志
     *
     * @param size
     */
    void getMoreDiaryOfOther(int size);

    /**
     * 3.获取最新日志
     *
     * @param update_time
     * @param last_id
     */
    void getNewDiaryOfSelf(String update_time, int last_id);

    /**
     * 7.查看其他人最新日志
     *
     * @param update_time
     * @param last_id
     */
    void getNewDiaryOfOther(String update_time, int last_id);

    /**
     * 查看默认可见人上传页面
     */
    void shareUsers();

    /**
     * 编辑日志或点评
     *
     * @param workDiary
     */
    void getErrorOrSusses(WorkDiary workDiary);

    /**
     * 获取指定日志的详情
     *
     * @param diaryId
     */
    void getDiaryDetails(String diaryId);

    /**
     * 获取默认可见人的通讯列表
     */
    void getDefaultSharePersons(String q_id);


}
