/*
 * Loads ManagerCenter lists for two screens: the all-items request fills ManagerCenterActivity and
 * the by-id request fills ManagerContentActivity. Each request method stores an action tag before
 * calling the network manager, and success uses that tag to pick which screen receives the parsed
 * list.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.ManagerCenterActivity;
import com.velvoza.oa.controller.activity.ManagerContentActivity;
import com.velvoza.oa.model.bean.ManagerCenter;
import com.velvoza.oa.model.network.ManagerCenterManager;
import com.velvoza.oa.model.network.impl.ManagerCenterManagerImpl;

import java.util.List;

public class ManagerCenterPresenter extends BasePresenter
{

    private ManagerCenterManager manager;
    private ManagerCenterActivity activity;
    private List<ManagerCenter> managerItemList;
    private ManagerContentActivity content;

    /**
     * Sets only the content screen, which is the one the "getid" branch of success calls.
     */
    public ManagerCenterPresenter(ManagerContentActivity managerContentActivity)
    {
        manager = new ManagerCenterManagerImpl(this);
        this.content=managerContentActivity;
    }

    public ManagerCenterPresenter(ManagerCenterActivity activity)
    {
        this.activity = activity;
        manager = new ManagerCenterManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        // The array is parsed once, before the switch, because both actions return ManagerCenter
        // items under "data".
        managerItemList = JSON.parseArray(object.getJSONArray("data").toString(), ManagerCenter.class);
        switch (action)
        {
            case "getall":
                activity.setData(managerItemList);
                break;
            case "getid":
                content.setData(managerItemList);
                break;
        }
    }

    public void getAllData()
    {
        action = "getall";
        manager.getAllData();
    }
    public void getListById(int qid){
        action="getid";
        manager.getListById(qid);
    }

}
