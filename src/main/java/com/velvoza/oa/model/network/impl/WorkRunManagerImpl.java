/*
 * Sends workflow requests through the inherited sendPost: the to-do list, the list of flows that
 * can be started, work search, run naming, run creation and signature upload. Replies go to the
 * GetDataCallback given to the constructor. Only the two to-do calls use initParams() and the
 * inherited params field. The others build a local RequestParams that hides that field.
 */
package com.velvoza.oa.model.network.impl;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.WorkRun;
import com.velvoza.oa.model.network.WorkRunManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 工作数据请求实现类
 */
public class WorkRunManagerImpl extends BaseNetworkManager implements WorkRunManager {

    public WorkRunManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getRunData() {
        initParams();
        // The to-do list is paged by start_pos on one endpoint. The first page asks from "0", and
        // getMoreRunData asks from the number it is given, so a size of 10 posts start_pos "10".
        params.addBodyParameter("start_pos", "0");

        sendPost("/mobile/work_flow/client_interface/getToDoList.php", params);
    }

    @Override
    public void getNewRunData(String root_id) {
        //新建工作
        RequestParams params = new RequestParams();
        params.addBodyParameter("Q_ID",root_id);

        sendPost("/mobile/work_flow/client_interface/getCreateWorkList.php",params);
    }

    @Override
    public void getAllDataForSearch(WorkRun run, String start_pos) {
        //查询工作
        RequestParams params = new RequestParams();
        params.addBodyParameter("RUN_ID",run.getRun_id());
        params.addBodyParameter("RUN_NAME",run.getWork_name());
        // FLOW_ID is left out when the flow id is null or empty, while RUN_ID and RUN_NAME are
        // always added as given.
        if (!TextUtils.isEmpty(run.getFlow_id())) {
            params.addBodyParameter("FLOW_ID", run.getFlow_id());
        }
        params.addBodyParameter("start_pos",start_pos);

        sendPost("/mobile/work_flow/client_interface/queryWork.php",params);
    }

    @Override
    public void getMoreRunData(int size) {
        initParams();
        params.addBodyParameter("start_pos", String.valueOf(size));

        sendPost("/mobile/work_flow/client_interface/getToDoList.php", params);
    }

    @Override
    public void getRunName(String q_id) {
        RequestParams params = new RequestParams();
        // The value passed as q_id is posted under the FLOW_ID key.
        params.addBodyParameter("FLOW_ID", q_id);

        sendPost("/mobile/work_flow/client_interface/getRunName.php", params);
    }

    @Override
    public void saveWorkRun(NewWorkParam param) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FLOW_ID", param.getCategory_id());
        params.addBodyParameter("RUN_NAME", param.getRun_name());
        params.addBodyParameter("AUTO_NUM_MONTH", param.getAuto_num_month());
        params.addBodyParameter("AUTO_NUM", param.getAuto_num());
        params.addBodyParameter("AUTO_NUM_YEAR", param.getAuto_num_year());


        sendPost("/mobile/work_flow/client_interface/createWork.php", params);
    }

    @Override
    public void uploadSignature(InputStream stream, String flowId, String density, String runId, String itemId, String bindData) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flow_id",flowId); // 工作流id
        params.addBodyParameter("density",density);
        params.addBodyParameter("run_id",runId);
        params.addBodyParameter("ITEM_ID", itemId);
        params.addBodyParameter("BIND_DATA", bindData);
        try {
            // The part length is whatever stream.available() reports at this moment. If that call
            // throws, the trace is printed and the request still goes out, only without a
            // SIGNATURE part.
            params.addBodyParameter("SIGNATURE", stream, stream.available());
        } catch (IOException e) {
            e.printStackTrace();
        }

        sendPost("/mobile/work_flow/write_sign_save.php", params);


    }

}
