/*
 * Backs AllPersonActivity's person list: keyword search, the full list, newer entries after an id,
 * and paging by list size. Each request method stores a tag in action. Success uses that tag to
 * parse the "data" array into User objects and pass them to the matching activity method.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.AllPersonActivity;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.network.SearchPersonManager;
import com.velvoza.oa.model.network.impl.SearchPersonManagerImpl;

import java.util.List;

public class SearchPersonPresenter extends BasePresenter
{

    private SearchPersonManager manager;
    private AllPersonActivity activity;
    private List<User> userList;

    public SearchPersonPresenter(AllPersonActivity view)
    {
        manager = new SearchPersonManagerImpl(this);
        activity = view;
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            // Keyword search and the full list share the same handling, so both results reach
            // setData.
            case "result":
                userList = JSON.parseArray(object.getJSONArray("data").toString(), User.class);
                activity.setData(userList);
                break;
            case "allperson":
                userList = JSON.parseArray(object.getJSONArray("data").toString(), User.class);
                activity.setData(userList);
                break;
            case "new":
                // Unlike the "more" branch, this one reads the status value and treats only
                // "error" as no new entries, showing a count of 0.
                if (object.getString("status").equals("error"))
                {
                    activity.showtoast(0);
                } else
                {
                    userList = JSON.parseArray(object.getJSONArray("data").toString(), User.class);
                    activity.showtoast(userList.size());
                    activity.setNew(userList);
                }
                break;
            case "more":

                // Any "status" key, whatever its value, means paging has reached the end, so
                // noMoreData is called instead of parsing.
                if (object.containsKey("status"))
                {
                    activity.noMoreData();
                } else
                {
                    userList = JSON.parseArray(object.getJSONArray("data").toString(), User.class);
                    activity.setMore(userList);
                }
                break;
        }
    }

    public void getResult(String key_word)
    {
        // Uses the keyword overload of getAllPerson, while getAllPerson below calls the
        // no-argument one.
        action = "result";
        manager.getAllPerson(key_word);
    }

    public void getAllPerson()
    {
        action = "allperson";
        manager.getAllPerson();
    }

    public void getNew(String id)
    {
        action = "new";
        manager.getNew(id);
    }

    public void getMore(int listSize)
    {
        action = "more";
        manager.getMore(listSize);
    }
}
