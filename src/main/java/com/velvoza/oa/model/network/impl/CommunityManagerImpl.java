/*
 * Talks to the sns endpoints for the activity circle: listings, upvotes, posts with attachments,
 * comment operations and comment queries. Listings put paging in the query string as curpage and
 * pagelimit 10, adding global=1 for the global feed. Calls that send body parameters start with
 * initParams. getcommunityInfo and getMore skip it and pass null params.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.network.CommunityManager;

import java.io.File;
import java.util.List;

public class CommunityManagerImpl extends BaseNetworkManager implements CommunityManager {

    public CommunityManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    //获取动态圈
    @Override
    public void getHomePageList() {
        initParams();
        // Always the first page of the non-global feed, with 10 items; getMore fetches later
        // pages.
        sendPost("/mobile/sns/data.php?curpage=1&pagelimit=10", params);
    }

    //圈子 点赞
    @Override
    public void upvote(String action, String fid) {
        initParams();
        params.addBodyParameter("action", action);
        params.addBodyParameter("fid", fid);
        sendPost("/mobile/sns/upvote.php", params);
    }

    @Override
    public void sendNewCommunity(String content, List<String> fileList) {
        initParams();
        // 列表的最后一项不作为附件上传
        if (fileList != null && fileList.size() > 1) {
            // The caller's list is modified. For example, [a, b, c] uploads a as uploadedfile_0
            // and b as uploadedfile_1, leaving the list as [a, b]. A one-item list uploads nothing
            // and stays unchanged.
            fileList.remove(fileList.size() - 1);
            for (int i = 0; i < fileList.size(); i++) {
                params.addBodyParameter("uploadedfile_" + i, new File(fileList.get(i)));
            }
        }
        params.addBodyParameter("text", content);
        sendPost("/mobile/sns/post.php", params);
    }

    @Override
    public void searchCommunity(String content, String action, String fid, String toid, String cid) {
        initParams();
        params.addBodyParameter("text", content);
        params.addBodyParameter("action", action);
        params.addBodyParameter("fid", fid);
        params.addBodyParameter("toid", toid);
        params.addBodyParameter("cid", cid);
        sendPost("/mobile/sns/op_comment.php", params);
    }


    /**
     * 获取圈子信息
     */
    @Override
    public void getCommunityList() {
        initParams();
        // Same first page as getHomePageList, but with global=1.
        sendPost("/mobile/sns/data.php?curpage=1&pagelimit=10&global=1", params);
    }

    /**
     * 根据fid查询动态圈信息
     *
     * @param fid
     */
    @Override
    public void getcommunityInfo(String fid) {
        // The session value from BaseApplication.pSession and the fid both go into the query
        // string, with no body parameters.
        sendPost("/mobile/sns/get_comment.php?P=" + BaseApplication.pSession + "&fid=" + fid, null);
    }

    @Override
    public void getMore(int showPage, int global) {
        // Only global 0 selects the non-global feed; any other value, e.g. 1 or 5, adds global=1.
        // showPage 3 requests curpage=3.
        if (global == 0) {
            sendPost("/mobile/sns/data.php?curpage=" + showPage + "&pagelimit=10", null);
        } else {
            sendPost("/mobile/sns/data.php?curpage=" + showPage + "&pagelimit=10&global=1", null);
        }
    }
}
