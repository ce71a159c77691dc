package com.velvoza.oa.model.network;

import java.util.List;

/**
 * In getMore, global 0 selects the default feed and any other value selects the global=1 feed.
 * Each page holds ten entries.
 */
public interface CommunityManager {
    /**
     * 获取动态圈首页数据
     */
    void getHomePageList();
    //圈子点赞
    void upvote(String action, String fid);
    //发布信息
    void sendNewCommunity(String content, List<String> fileList);

    /**
     * 评论查询
     * @param content
     * @param action
     * @param fid
     * @param toid
     * @param cid
     */
    void searchCommunity(String content, String action, String fid, String toid, String cid);
    //获取动态圈信息
    void getCommunityList();
    //根据fid查询动态信息
    void getcommunityInfo(String fid);

    /**
     * 获取动态圈更多信息
     * @param showPage
     * @param global
     */
    void getMore(int showPage, int global);
}
