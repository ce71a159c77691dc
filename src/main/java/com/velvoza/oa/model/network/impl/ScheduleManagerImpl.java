/*
 * Reads and writes calendar entries. getSchedule posts a list request to data.php, while
 * saveSchedule and phoneToOa post one entry's fields to submit.php. Responses reach the
 * constructor's GetDataCallback through the inherited sendPost.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.Schedule;
import com.velvoza.oa.model.network.ScheduleManager;

public class ScheduleManagerImpl extends BaseNetworkManager implements ScheduleManager {
    public ScheduleManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getSchedule() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        sendPost("/mobile/calendar/data.php", params);
    }

    @Override
    public void saveSchedule(Schedule schedule) {
        initParams();
        // Only the first element of cal_content is sent and any later entries are ignored, while
        // the date comes from the Schedule itself.
        params.addBodyParameter("q_id", schedule.getCal_content().get(0).getQ_id());
        params.addBodyParameter("cal_type", schedule.getCal_content().get(0).getCal_type());
        // cal_level carries the level description string from getCal_level_desc, not a separate
        // level code.
        params.addBodyParameter("cal_level", schedule.getCal_content().get(0).getCal_level_desc());
        params.addBodyParameter("cal_time", schedule.getCal_content().get(0).getCal_time());
        params.addBodyParameter("end_time", schedule.getCal_content().get(0).getEnd_time());
        params.addBodyParameter("content", schedule.getCal_content().get(0).getContent());
        params.addBodyParameter("cal_date", schedule.getCal_date());
        sendPost("/mobile/calendar/submit.php", params);

    }

    @Override
    public void phoneToOa(String calTime, String endTime, String content, String calDate) {
        initParams();
        // Entries from the phone use type and level 0 and send no q_id, but otherwise post the
        // same fields as saveSchedule.
        params.addBodyParameter("cal_type", "0");
        params.addBodyParameter("cal_level", "0");
        params.addBodyParameter("cal_time", calTime);
        params.addBodyParameter("end_time", endTime);
        params.addBodyParameter("content", content);
        params.addBodyParameter("cal_date", calDate);
        sendPost("/mobile/calendar/submit.php", params);

    }
}
