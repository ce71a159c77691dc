/*
 * Fetches news lists for NewsActivity in three modes: the full list, newer items after a given
 * update time and id, and more items for paging. Each request method records its mode in action,
 * and success reads it to choose how the reply is parsed. It also picks which activity method
 * receives the items along with the reply's "update_time".
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.NewsActivity;
import com.velvoza.oa.model.bean.News;
import com.velvoza.oa.model.network.NewsManager;
import com.velvoza.oa.model.network.impl.NewsManagerImpl;

import java.util.List;

public class NewsPresenter extends BasePresenter
{

    private NewsManager manager;
    private NewsActivity news;
    private List<News> newList;

    public NewsPresenter(NewsActivity news)
    {
        this.news = news;
        manager = new NewsManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception
    {
        switch (action)
        {
            case "getlist":
                newList = JSON.parseArray(object.getJSONArray("data").toString(), News.class);
                news.setDate(newList, object.getString("update_time"));
                break;
            case "getnew":
                // A "status" key marks a reply without new items, so the toast gets 0 and no list
                // is passed on; otherwise the item count is shown and the new items are handed
                // over.
                if (object.containsKey("status"))
                {
                    news.showtoast(0);
                } else
                {
                    newList = JSON.parseArray(object.getJSONArray("data").toString(), News.class);
                    news.showtoast(newList.size());
                    news.setNewEmailDate(newList, object.getString("update_time"));
                }
                break;
            case "getmore":
                // Same status convention as the getnew branch, but the items go to
                // setMoreEmailDate instead.
                if (object.containsKey("status"))
                {
                    news.showtoast(0);
                } else
                {
                    newList = JSON.parseArray(object.getJSONArray("data").toString(), News.class);
                    news.showtoast(newList.size());
                    news.setMoreEmailDate(newList, object.getString("update_time"));
                }
                break;
        }

    }

    public void getList()
    {
        action = "getlist";
        manager.getNewList();
    }

    public void getNew(String update_time, String id)
    {
        action = "getnew";
        manager.getNewNew(update_time, id);
    }

    public void getMore(String mlistsie)
    {
        action = "getmore";
        manager.getNewMore(mlistsie);
    }
}
