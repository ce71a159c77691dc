/*
 * Routes workflow requests from several screens to a WorkRunManager and delivers the parsed
 * replies back to the screen that asked. Each public request method first records its name in
 * action and then calls the manager. success later switches on that same name to pick the JSON
 * shape to parse and the activity method to call. Each constructor stores only its own activity,
 * so the other activity fields stay null and a presenter serves just the requests whose success
 * branch targets that screen.
 */
package com.velvoza.oa.controller.activity.workrun.pre;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.WriteSignatureActivity;
import com.velvoza.oa.controller.activity.workrun.NewWorkRunActivity;
import com.velvoza.oa.controller.activity.workrun.NewWorkRunListActivity;
import com.velvoza.oa.controller.activity.workrun.WorkRun;
import com.velvoza.oa.controller.activity.workrun.WorkRunActivity;
import com.velvoza.oa.controller.activity.workrun.WorkRunManager;
import com.velvoza.oa.controller.activity.workrun.WorkRunManagerImpl;
import com.velvoza.oa.controller.activity.workrun.WorkRunSearchResultActivity;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.NewWorkRunRoot;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WorkRunPresenter extends BasePresenter {
    /**
     * Created in every constructor with this presenter passed in.
     */
    private WorkRunManager manager;

    /**
     * TO RECEIVE MESSAGE AND UPDATE DATA
     **/
    private WorkRunActivity workRunActivity;
    private NewWorkRunListActivity newWorkRunActivity;
    private WorkRunSearchResultActivity workRunSearchResultActivity;
    private NewWorkRunActivity newWorkActivity;
    private WriteSignatureActivity write;
    /**
     * this flag to decide which info you will receive
     **/
    private String action;
    /**
     * Holds the most recent list parsed in the getAllData or getMoreData branches; each parse
     * replaces it.
     */
    private List<WorkRun> runs = new ArrayList<>();

    public WorkRunPresenter(WriteSignatureActivity writeSignatureActivity) {
        this.write = writeSignatureActivity;
        manager = new WorkRunManagerImpl(this);
    }

    public WorkRunPresenter(NewWorkRunActivity activity) {
        manager = new WorkRunManagerImpl(this);
        newWorkActivity = activity;
    }

    public WorkRunPresenter(NewWorkRunListActivity activity) {
        manager = new WorkRunManagerImpl(this);
        newWorkRunActivity = activity;
    }

    public WorkRunPresenter(WorkRunActivity activity) {
        this.manager = new WorkRunManagerImpl(this);
        workRunActivity = activity;
    }

    public WorkRunPresenter(WorkRunSearchResultActivity activity) {
        this.manager = new WorkRunManagerImpl(this);
        workRunSearchResultActivity = activity;
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        // action holds the name set by the latest request call, so a response is interpreted
        // according to whichever request method ran last.
        switch (action) {
            case "getAllData":
                runs = JSON.parseArray(object.getJSONArray("data").toString(), WorkRun.class);
                workRunActivity.setWorkRunData(runs);
                break;
            case "getMoreData":
                // For a paging request the data field may hold the string NONEWDATA instead of an
                // array; that case reports zero new rows through showtoast and returns before any
                // array parse.
                if("NONEWDATA".equals(object.getString("data"))){
                    workRunActivity.showtoast(0);
                    return;
                }
                runs = JSON.parseArray(object.getJSONArray("data").toString(), WorkRun.class);
                workRunActivity.showtoast(runs.size());
                workRunActivity.setWorkRunMoreData(runs);
                break;
            case "getNewAllData":
                newWorkRunActivity.setNewWorkRunData(JSON.parseArray(object.getJSONArray("data").toString(), NewWorkRunRoot.class));
                break;
            case "getNewWorkRunParam":
                // The whole response object, not just its data field, is mapped onto NewWorkParam.
                String temp = object.toString();
                NewWorkParam param = JSON.parseObject(temp, NewWorkParam.class);
                newWorkRunActivity.setNewWorkParam(param);
                break;
            case "createNewWork":
                JSONObject json = JSON.parseObject(object.toString());
                // The relative detail_url from the reply is prefixed with the server address and
                // suffixed with state=fromClient, the same marker the search screen adds to its
                // handle links.
                newWorkActivity.createSuccess(BaseApplication.NETWORK_ADDRESS+json.getString("detail_url")+"&state=fromClient",json.getString("status"));
                break;
            case "getAllDataForResult":
                // The data array is parsed and passed straight on without touching runs; an empty
                // array yields an empty list, which the search screen treats as end of paging or
                // no results.
                workRunSearchResultActivity.setWorkRunSearchData(JSON.parseArray(object.getJSONArray("data").toString(), WorkRun.class));
                break;
            case "uploadSignature":
                // The data field is passed on as a plain string.
                write.onRsult(object.getString("data"));
                break;
        }
    }

    public void getAllData() {
        this.action = "getAllData";
        manager.getRunData();

    }

    /**
     * loca is handed unchanged to the manager as the paging position.
     */
    public void getMoreData(int loca) {
        this.action = "getMoreData";
        manager.getMoreRunData(loca);
    }

    public void getNewAllData(String root_id) {
        this.action = "getNewAllData";
        manager.getNewRunData(root_id);
    }

    public void getNewWorkRunParam(String q_id) {
        this.action = "getNewWorkRunParam";
        manager.getRunName(q_id);
    }

    public void createNewWork(NewWorkParam param) {
        this.action = "createNewWork";
        manager.saveWorkRun(param);
    }

    /**
     * start_pos is a string row offset: "0" for a fresh search, or the number of rows already
     * shown when loading more.
     */
    public void getAllDataForResult(WorkRun run, String start_pos) {
        this.action = "getAllDataForResult";
        manager.getAllDataForSearch(run, start_pos);
    }

    public void uploadSignature(InputStream stream,String flowId,String density,String runId,String itemId,String bindData) {
        this.action = "uploadSignature";
        manager.uploadSignature(stream,flowId,density,runId,itemId,bindData);
    }
}
