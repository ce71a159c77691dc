/*
 * Lists the workflow network calls. Each method only starts a request and returns nothing; in
 * WorkRunManagerImpl the reply goes to the GetDataCallback given to its constructor.
 */
package com.velvoza.oa.controller.activity.workrun;

import com.velvoza.oa.model.bean.NewWorkParam;

import java.io.InputStream;

public interface WorkRunManager {

    void getRunData();

    void getNewRunData(String q_id);

    void  getAllDataForSearch(WorkRun work,String start_pos);

    void getMoreRunData(int size);

    void getRunName(String q_id);

    void saveWorkRun(NewWorkParam p);

    void uploadSignature(InputStream mInput, String flow_id, String density, String run_id, String item_id, String bind_data);
}
