/*
 * Sends each workflow request as a form POST through BaseNetworkManager. Replies go to the
 * GetDataCallback passed to the constructor, which is WorkRunPresenter. The two to-do list calls
 * fill the inherited params after initParams(). Every other call builds its own local
 * RequestParams that holds only its own fields. Each method fires one request and returns at once.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.NewWorkParam;

import java.io.IOException;
import java.io.InputStream;

public class WorkRunManagerImpl extends BaseNetworkManager implements WorkRunManager {

    public WorkRunManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }


    @Override
    public void getRunData() {
        // Uses the inherited params prepared by initParams, unlike most other calls, and sends
        // start_pos "0" for the first page.
        initParams();
        params.addBodyParameter("start_pos","0");
        sendPost("/mobile/work_flow/client_interface/getToDoList.php", params);
    }

    @Override
    public void getNewRunData(String q_id) {
        // The local params shadows the inherited field, so only Q_ID is sent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("Q_ID", q_id);
        sendPost("/mobile/work_flow/client_interface/getCreateWorkList.php", params);
    }

    @Override
    public void getAllDataForSearch(WorkRun work, String start_pos) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("RUN_ID", work.getRun_id());
        params.addBodyParameter("RUN_NAME", work.getWork_name());
        // FLOW_ID is added only when it is non-empty. RUN_ID and RUN_NAME are always sent, even as
        // empty strings.
        if(!TextUtils.isEmpty(work.getFlow_id())){
            params.addBodyParameter("FLOW_ID",work.getFlow_id());
        }
        params.addBodyParameter("start_pos", start_pos);
        sendPost("/mobile/work_flow/client_interface/queryWork.php", params);
    }

    @Override
    public void getMoreRunData(int start) {
        initParams();
        // start is the number of rows already shown, e.g. 20 is sent as start_pos "20".
        params.addBodyParameter("start_pos", String.valueOf(start));
        sendPost("/mobile/work_flow/client_interface/getToDoList.php", params);
    }

    @Override
    public void getRunName(String q_id) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("FLOW_ID", q_id);
        sendPost("/mobile/work_flow/client_interface/getRunName.php", params);
    }

    @Override
    public void saveWorkRun(NewWorkParam p) {
        RequestParams params = new RequestParams();
        // The parameter's category id is sent as FLOW_ID.
        params.addBodyParameter("FLOW_ID", p.getCategory_id());
        params.addBodyParameter("RUN_NAME", p.getRun_name());
        params.addBodyParameter("AUTO_NUM_MONTH", p.getAuto_num_month());
        params.addBodyParameter("AUTO_NUM", p.getAuto_num());
        params.addBodyParameter("AUTO_NUM_YEAR", p.getAuto_num_year());
        sendPost("/mobile/work_flow/client_interface/createWork.php", params);
    }

    @Override
    public void uploadSignature(InputStream mInput, String flow_id, String density, String run_id, String item_id, String bind_data) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flow_id", flow_id);
        params.addBodyParameter("density", density);
        params.addBodyParameter("run_id", run_id);
        params.addBodyParameter("ITEM_ID", item_id);
        params.addBodyParameter("BIND_DATA", bind_data);
        try {
            // The stream's available() count is used as the part length. If it throws, the error
            // is printed and the request still goes out without the SIGNATURE part.
            params.addBodyParameter("SIGNATURE", mInput, mInput.available());
        } catch (IOException e) {
            e.printStackTrace();
        }
        sendPost("/mobile/work_flow/write_sign_save.php", params);
    }
}
