/*
 * Links four screens to WorkRunManagerImpl. Each public method stores an action name and starts
 * the matching request. success() then switches on that name, parses the JSON reply and hands the
 * result to the screen that created this presenter. Each constructor sets just one screen
 * reference and leaves the rest null, so a presenter may only run the actions its own screen
 * handles. action is a single field, so a reply is decoded by whichever call was started last.
 */
package com.velvoza.oa.controller.activity.workrun;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.WriteSignatureActivity;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.NewWorkRunRoot;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkRunPresenter extends BasePresenter {
    private WorkRunManager manager;
    private WorkRunActivity workRunActivity;
    /**
     * The last parsed page of runs, replaced on each getAllData or getMoreData reply.
     */
    private List<WorkRun> runs = new ArrayList<>();
    private NewWorkRunListActivity newWorkRunActivity;
    private NewWorkRunActivity newWorkActivity;
    private WriteSignatureActivity write;

    public WorkRunPresenter(WorkRunActivity activity) {
        manager = new WorkRunManagerImpl(this);
        this.workRunActivity = activity;
    }

    public WorkRunPresenter(NewWorkRunListActivity activity) {
        manager = new WorkRunManagerImpl(this);
        this.newWorkRunActivity = activity;
    }

    public WorkRunPresenter(NewWorkRunActivity activity) {
        manager = new WorkRunManagerImpl(this);
        this.newWorkActivity = activity;
    }

    public WorkRunPresenter(WriteSignatureActivity writeSignatureActivity) {
        this.write = writeSignatureActivity;
        manager = new WorkRunManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        String temp = null;
        NewWorkParam p = null;
        switch (action) {
            case "getAllData":
                temp = object.getJSONArray("data").toString();
                runs = JSON.parseArray(temp, WorkRun.class);
                workRunActivity.setWorkRunData(runs);
                break;
            case "getMoreData":
                // "data" is read as a string first because the server sends the marker NONEWDATA
                // instead of an array when nothing lies past the offset. Otherwise the array is
                // parsed, its count is shown in a toast and its rows are appended.
                String values = object.getString("data");
                if("NONEWDATA".equals(values)){
                    workRunActivity.showtoast(0);
                }
                else {
                    temp = object.getJSONArray("data").toString();
                    runs = JSON.parseArray(temp, WorkRun.class);
                    workRunActivity.showtoast(runs.size());
                    workRunActivity.setWorkRunMoreData(runs);
                }
                break;
            case "getNewAllData":
                temp = object.getJSONArray("data").toString();
                List<NewWorkRunRoot> list = JSON.parseArray(temp, NewWorkRunRoot.class);
                newWorkRunActivity.setNewWorkRunData(list);
                break;
            case "getNewWorkRunParam":
                // The whole reply object, not a "data" field, is mapped onto NewWorkParam.
                temp = object.toString();
                p = JSON.parseObject(temp, NewWorkParam.class);
                newWorkRunActivity.setNewWorkParam(p);
                break;
            case "createNewWork":
                JSONObject json = JSON.parseObject(object.toString());
                // The reply's detail_url is appended to the server address and followed by
                // state=fromClient. The new-run screen receives that address together with the
                // reply's status.
                newWorkActivity.createSuccess(BaseApplication.NETWORK_ADDRESS + json.getString("detail_url") + "&state=fromClient", json.getString("status"));
                break;
            case "uploadSignature":
                // The signature screen receives the reply's "data" string.
                write.onRsult(object.getString("data"));
                break;
        }
    }

    public void getAllData() {
        // action is set before the request so that success() routes the reply to the matching
        // branch.
        action = "getAllData";
        manager.getRunData();
    }

    public void getMoreData(int size) {
        action = "getMoreData";
        manager.getMoreRunData(size);
    }

    public void getNewAllData(String q_id) {
        action = "getNewAllData";
        manager.getNewRunData(q_id);
    }

    public void getNewWorkRunParam(String q_id) {
        action = "getNewWorkRunParam";
        manager.getRunName(q_id);
    }

    public void createNewWork(NewWorkParam p) {
        action = "createNewWork";
        manager.saveWorkRun(p);
    }

    public void uploadSignature(InputStream mInput, String flow_id, String density, String run_id, String item_id, String bind_data) {
        action = "uploadSignature";
        manager.uploadSignature(mInput, flow_id, density, run_id, item_id, bind_data);
    }
}
