/*
 * Connects schedule screens to the network: ScheduleActivity lists schedules and receives the
 * phone-to-OA confirmation, while EditScheduleActivity learns whether a save succeeded. Each
 * request sets action before calling the manager, and success branches on it to parse the reply
 * and choose which screen to call.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.EditScheduleActivity;
import com.velvoza.oa.controller.activity.ScheduleActivity;
import com.velvoza.oa.model.bean.Schedule;
import com.velvoza.oa.model.network.ScheduleManager;
import com.velvoza.oa.model.network.impl.ScheduleManagerImpl;

import java.util.List;

public class SchedulePresenter extends BasePresenter
{

    private ScheduleManager manager;
    private ScheduleActivity schedule;
    private List<Schedule> scheduleList;
    private EditScheduleActivity edit;

    public SchedulePresenter(ScheduleActivity schedule)
    {
        this.schedule = schedule;
        this.manager = new ScheduleManagerImpl(this);
    }

    public SchedulePresenter(EditScheduleActivity edit)
    {
        this.edit = edit;
        this.manager = new ScheduleManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            case "schedule":
                // The whole "data" array becomes the list handed to setData.
                scheduleList = JSON.parseArray(object.getJSONArray("data").toString(), Schedule.class);
                schedule.setData(scheduleList);
                break;
            case "save":
                // Only a status of exactly "ok" counts as saved; every other status reaches
                // setError.
                if (object.getString("status").equals("ok"))
                {
                    edit.setOK();
                } else
                {
                    edit.setError();
                }
                break;
            case "phonttooa":
                // The reply body is not inspected; any response that reaches success shows the
                // toast.
                schedule.showToast();
                break;
        }

    }

    public void getSchedule()
    {
        action = "schedule";
        manager.getSchedule();
    }

    public void saveSchedule(Schedule s)
    {
        action = "save";
        manager.saveSchedule(s);
    }

    /**
     * The four strings go to the manager in the order they arrive, with no conversion or
     * validation here.
     */
    public void phoneToOa(String cal_time, String end_time, String content, String cal_date)
    {
        action = "phonttooa";
        manager.phoneToOa(cal_time, end_time, content, cal_date);
    }
}
