package com.velvoza.oa.model.network;

import com.velvoza.oa.model.bean.Schedule;

/**
 * phoneToOa passes its start and end times and its dates as strings, unparsed.
 */
public interface ScheduleManager {
    /**
     * 获取安排信息
     */
    void getSchedule();

    /**
     * 手机号直接创建日程安排
     */
    void phoneToOa(String calTime, String endTime, String content, String calDate);

    /**
     * 保存更改后的日程安排
     *
     * @param item
     */
    void saveSchedule(Schedule item);
}
