/*
 * Bridges the diary screens and a WorkDiaryManager: each public request method stores a label in
 * action and asks the manager for data, and success later switches on that label to parse the JSON
 * reply and hand it to the screen this presenter was built for. The manager is created with this
 * presenter, so replies can come back through the overridden success. Each constructor binds only
 * one screen and leaves the other screen fields null, so an instance should only issue requests
 * whose branch targets its own screen. A request method must set action before any reply is
 * handled.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.NewDiaryActivity;
import com.velvoza.oa.controller.activity.ReadDiaryActivity;
import com.velvoza.oa.controller.fragment.OtherDiaryFragment;
import com.velvoza.oa.controller.fragment.SelfDiaryFragment;
import com.velvoza.oa.model.bean.DiaryDetailBean;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.model.network.WorkDiaryManager;
import com.velvoza.oa.model.network.impl.WorkDiaryManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class WorkDiaryPresenter extends BasePresenter {
    private SelfDiaryFragment selfDiaryFragment;
    private OtherDiaryFragment otherDiaryFragment;
    private WorkDiaryManager manager;
    private NewDiaryActivity newDiaryActivity;
    private ReadDiaryActivity mRead;
    /**
     * Holds the most recent parsed page; each list branch replaces it with the new rows rather
     * than appending to it.
     */
    private List<WorkDiary> workDiaryList = new ArrayList<>();
    /**
     * Set by every request method before the manager is called and read by success to pick a
     * branch. If success ran while it was still null, the String switch would throw
     * NullPointerException. A later request overwrites it, so a reply is routed by the latest
     * label.
     */
    private String action;

    public WorkDiaryPresenter(BaseFragment fragment, String str) {
        // Only the exact strings "other" and "self" bind a fragment. Any other value, including
        // null, leaves both fragment fields null, and the cast throws ClassCastException if the
        // fragment is not of the matching type.
        if ("other".equals(str)) {
            this.otherDiaryFragment = (OtherDiaryFragment) fragment;
        } else if ("self".equals(str)) {
            this.selfDiaryFragment = (SelfDiaryFragment) fragment;
        }
        manager = new WorkDiaryManagerImpl(this);
    }

    public WorkDiaryPresenter(NewDiaryActivity activity) {
        newDiaryActivity = activity;
        manager = new WorkDiaryManagerImpl(this);
    }

    public WorkDiaryPresenter(ReadDiaryActivity activity) {
        mRead = activity;
        manager = new WorkDiaryManagerImpl(this);
    }


    @Override
    protected void success(JSONObject json) throws Exception {
        switch (action) {
            case "getMyDiaries":
                // A status key marks a reply with no list: the fragment gets toast(0) instead of
                // data, and the data array is read only when status is absent.
                if (json.containsKey("status")) {
                    selfDiaryFragment.toast(0);
                } else {
                    // The array is turned back into text and parsed by fastjson into WorkDiary
                    // beans. The update_time string travels with the first page and with the
                    // refresh results, but not with paging results.
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString(), WorkDiary.class);
                    selfDiaryFragment.setMyDiaryData(workDiaryList, json.getString("update_time"));
                }
                break;
            case "getOtherDiaries":
                if (json.containsKey("status")) {
                    otherDiaryFragment.toast(0);
                } else {
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString().trim(), WorkDiary.class);
                    otherDiaryFragment.setOtherDiaryData(workDiaryList, json.getString("update_time"));
                }
                break;
            case "getMyMoreDiaries":
                if (json.containsKey("status")) {
                    selfDiaryFragment.toast(0);
                } else {
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString(), WorkDiary.class);
                    selfDiaryFragment.setMyDiaryMoreData(workDiaryList);
                }
                break;
            case "getOtherMoreDiaries":
                if (json.containsKey("status")) {
                    otherDiaryFragment.toast(0);
                } else {
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString(), WorkDiary.class);
                    otherDiaryFragment.setOtherMoreDiaryData(workDiaryList);
                }
                break;
            case "getMyNewDiaries":
                if (json.containsKey("status")) {
                    selfDiaryFragment.toast(0);
                } else {
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString(), WorkDiary.class);
                    selfDiaryFragment.setMyDiaryNewData(workDiaryList, json.getString("update_time"));
                }
                break;
            case "getOtherNewDiaries":
                if (json.containsKey("status")) {
                    otherDiaryFragment.toast(0);
                } else {
                    workDiaryList = JSON.parseArray(json.getJSONArray("data").toString(), WorkDiary.class);
                    otherDiaryFragment.setOtherNewDiaryData(workDiaryList, json.getString("update_time"));
                }
                break;
            case "getSaveStatus":
                // The save reply body is not inspected; reaching this branch is reported as a
                // successful save.
                newDiaryActivity.saveSuccess("保存成功");
                break;
            //获取日志详情
            case "getDiaryDetails":
                // The whole reply is re-serialised and mapped onto DiaryDetailBean, so the detail
                // fields come from the top level rather than from a data key.
                DiaryDetailBean detailBean = JSON.parseObject(json.toJSONString(), DiaryDetailBean.class);
                mRead.getOneDetail(detailBean);
                break;
            //获取这篇日志默认的分享人
            case "getDefaultSharePersons":
                // Unlike the list branches, data is read here as a string before being parsed as a
                // User array.
                List<User> userList = JSON.parseArray(json.getString("data"), User.class);
                mRead.getPersons(userList);
                break;
        }
    }

    public void getMyMoreDiaries(int size) {
        action = "getMyMoreDiaries";
        manager.getMoreDiaryOfSelf(size);
    }

    public void getOtherMoreDiaries(int size) {
        action = "getOtherMoreDiaries";
        manager.getMoreDiaryOfOther(size);
    }

    public void getMyDiaries() {
        action = "getMyDiaries";
        manager.getWorkDiaryOfSelf();
    }

    public void getOtherDiaries() {
        action = "getOtherDiaries";
        manager.getWorkDiaryOfOther();
    }

    public void getMyNewDiaries(String updateTime, int latestId) {
        action = "getMyNewDiaries";
        manager.getNewDiaryOfSelf(updateTime, latestId);
    }

    public void getOtherNewDiaries(String updateTime, int latestId) {
        action = "getOtherNewDiaries";
        manager.getNewDiaryOfOther(updateTime, latestId);
    }

    /**
     * The result goes through the getSaveStatus branch to newDiaryActivity, so only an instance
     * built with a NewDiaryActivity can use this request.
     */
    public void getSaveStatus(WorkDiary diary) {
        action = "getSaveStatus";
        manager.getErrorOrSusses(diary);
    }

    /**
     * Both detail and share-person replies are delivered to mRead, so these calls need the
     * ReadDiaryActivity constructor.
     */
    public void getDiaryDetails(String id){
        action = "getDiaryDetails";
        manager.getDiaryDetails(id);
    }

    public void getDefaultSharePersons(String id){
        action = "getDefaultSharePersons";
        manager.getDefaultSharePersons(id);
    }
}
