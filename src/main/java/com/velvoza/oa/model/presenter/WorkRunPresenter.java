/*
 * Connects the work-run screens to a WorkRunManager: each request method stores a label in the
 * inherited action field and calls one manager method. The overridden success then parses the JSON
 * reply for that label and passes it to the screen the presenter was built with. Five constructors
 * each bind one screen and create the manager with this presenter as its callback target. Each
 * leaves the other screen fields null, so an instance should only issue requests whose branch
 * targets its own screen.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.NewWorkRunActivity;
import com.velvoza.oa.controller.activity.NewWorkRunListActivity;
import com.velvoza.oa.controller.activity.WorkRunActivity;
import com.velvoza.oa.controller.activity.WorkRunSearchResultActivity;
import com.velvoza.oa.controller.activity.WriteSignatureActivity;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.NewWorkRunRoot;
import com.velvoza.oa.model.bean.WorkRun;
import com.velvoza.oa.model.network.WorkRunManager;
import com.velvoza.oa.model.network.impl.WorkRunManagerImpl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkRunPresenter extends BasePresenter {

    private WorkRunManager manager;
    private WorkRunActivity workRunActivity;
    private NewWorkRunActivity newWorkActivity;
    private NewWorkRunListActivity newWorkRunActivity;
    /**
     * Last list parsed by the getAllData or getMoreData branch; the search branch does not write
     * to it.
     */
    private List<WorkRun> runs = new ArrayList<>();
    private WriteSignatureActivity write;

    private WorkRunSearchResultActivity workRunSearchResultActivity;

    public WorkRunPresenter(NewWorkRunActivity newWorkActivity) {
        manager = new WorkRunManagerImpl(this);
        this.newWorkActivity = newWorkActivity;
    }

    public WorkRunPresenter(NewWorkRunListActivity newWorkRunActivity) {
        manager = new WorkRunManagerImpl(this);
        this.newWorkRunActivity = newWorkRunActivity;
    }

    public WorkRunPresenter(WorkRunActivity workRunActivity) {
        manager = new WorkRunManagerImpl(this);
        this.workRunActivity = workRunActivity;
    }

    public WorkRunPresenter(WorkRunSearchResultActivity workRunSearchResultActivity) {
        manager = new WorkRunManagerImpl(this);
        this.workRunSearchResultActivity = workRunSearchResultActivity;
    }

    public WorkRunPresenter(WriteSignatureActivity writeSignatureActivity) {
        write = writeSignatureActivity;
        manager = new WorkRunManagerImpl(this);
    }


    @Override
    protected void success(JSONObject json) throws Exception {
        // The action value comes from the superclass and must be set by a request method first,
        // since a null String in a switch throws NullPointerException.
        switch (action) {
            case "getAllData":
                runs = JSON.parseArray(json.getJSONArray("data").toString(), WorkRun.class);
                workRunActivity.setWorkRunData(runs);
                break;
            case "getMoreData":
                // A reply whose data is the text NONEWDATA means nothing more to load and yields
                // showtoast(0). Otherwise data is an array and its size is shown before the rows
                // are appended, so 3 rows give showtoast(3).
                if (!"NONEWDATA".equals(json.getString("data"))) {
                    runs = JSON.parseArray(json.getJSONArray("data").toString(), WorkRun.class);
                    workRunActivity.showtoast(runs.size());
                    workRunActivity.setWorkRunMoreData(runs);
                } else {
                    workRunActivity.showtoast(0);
                }
                break;
            case "getNewAllData":
                List<NewWorkRunRoot> newRuns = JSON.parseArray(json.getJSONArray("data").toString(), NewWorkRunRoot.class);
                newWorkRunActivity.setNewWorkRunData(newRuns);
                break;
            case "getNewWorkRunParam":
                // The whole reply, not a data key, is mapped onto NewWorkParam.
                String temp = json.toString();
                NewWorkParam p = JSON.parseObject(temp, NewWorkParam.class);
                newWorkRunActivity.setNewWorkParam(p);
                break;
            case "createNewWork":
                // The link is built by appending detail_url and a fixed state part to
                // NETWORK_ADDRESS. For a detail_url of /flow?id=7 the activity receives
                // NETWORK_ADDRESS followed by /flow?id=7&state=fromClient, so detail_url is
                // expected to already carry a query string. The reply's status string is passed as
                // the second argument.
                JSONObject object1 = JSON.parseObject(json.toString());
                newWorkActivity.createSuccess(BaseApplication.NETWORK_ADDRESS + object1.getString("detail_url") + "&state=fromClient",
                        object1.getString("status"));
                break;
            case "uploadSignature":
                // The data string of the upload reply is handed to WriteSignatureActivity without
                // parsing.
                write.onRsult(json.getString("data"));
                break;
            case "getAllDataForResult":
                // Declares a local that shadows the runs field, so search results are passed
                // straight to the search screen and not kept on the presenter.
                List<WorkRun> runs = JSON.parseArray(json.getJSONArray("data").toString(), WorkRun.class);
                workRunSearchResultActivity.setWorkRunSearchData(runs);
                break;
        }
    }

    public void getAllData() {
        action = "getAllData";
        manager.getRunData();
    }

    public void getMoreData(int size) {
        action = "getMoreData";
        manager.getMoreRunData(size);
    }

    public void getNewAllData(String parentId) {
        action = "getNewAllData";
        manager.getNewRunData(parentId);
    }

    public void getNewWorkRunParam(String flowId) {
        action = "getNewWorkRunParam";
        manager.getRunName(flowId);
    }

    public void createNewWork(NewWorkParam param) {
        action = "createNewWork";
        manager.saveWorkRun(param);
    }

    /**
     * The stream and identifiers are forwarded unchanged to the manager; this presenter neither
     * reads nor closes the stream.
     */
    public void uploadSignature(InputStream inputStream, String flowId, String density, String runId, String itemId, String bindData) {
        action = "uploadSignature";
        manager.uploadSignature(inputStream, flowId, density, runId, itemId, bindData);
    }

    public void getAllDataForResult(WorkRun data, String startPos) {
        action = "getAllDataForResult";
        manager.getAllDataForSearch(data, startPos);
    }
}
