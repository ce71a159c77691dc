/*
 * Loads session lists for SessionFragment and group lists for GroupFragment. Each constructor
 * stores only one of the two fragments. The action tag set by getAllData or getAllGroup steers
 * success to the matching fragment, which gets the parsed "data".
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.fragment.GroupFragment;
import com.velvoza.oa.controller.fragment.SessionFragment;
import com.velvoza.oa.model.bean.Group;
import com.velvoza.oa.model.bean.SessionListBean;
import com.velvoza.oa.model.network.SessionManager;
import com.velvoza.oa.model.network.impl.SessionManagerImpl;

public class SessionPresenter extends BasePresenter
{
    private SessionFragment sessionFragment;
    private SessionManager manager;
    private GroupFragment group;

    public SessionPresenter(SessionFragment sessionFragment)
    {
        this.manager = new SessionManagerImpl(this);
        this.sessionFragment = sessionFragment;
    }

    public SessionPresenter(GroupFragment groupFragment)
    {
        group = groupFragment;
        this.manager = new SessionManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            case "getAllData":
                // The raw "data" string is searched for the marker NONEWDATA before any parsing,
                // so a reply carrying that marker anywhere in its text calls setNoData and is
                // never parsed as a list.
                if (object.getString("data").contains("NONEWDATA"))
                {
                    sessionFragment.setNoData();
                } else
                {
                    sessionFragment.setDatas(JSON.parseArray(object.getString("data"), SessionListBean.class));
                }
                break;
            case "allgroup":
                group.setDatas(JSON.parseArray(object.getString("data"), Group.class));
                break;

        }
    }

    public void getAllData()
    {
        action = "getAllData";
        manager.getAllData();
    }

    public void getAllGroup()
    {
        action = "allgroup";
        manager.getAllGroup();
    }

    /**
     * Overrides only to pass the message on to the base implementation unchanged.
     */
    @Override
    public void onError(String msg)
    {
        super.onError(msg);
    }
}
