/*
 * Turns community feed replies into Community beans and hands them to the view that built the
 * presenter. Each request method stores an action string in the inherited action field and then
 * asks the CommunityManagerImpl, which is given this presenter. success switches on that same
 * field to pick a parser and a view call. Because the field is shared, a request started before an
 * earlier reply arrives changes how that earlier reply is handled. Each constructor sets one view
 * field and leaves the others null, so an instance should only run the actions whose case calls
 * its own view.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.CommunityDetailsActivity;
import com.velvoza.oa.controller.activity.NewCommunityActivity;
import com.velvoza.oa.controller.fragment.DynamicFragment;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.model.bean.ImgInfo;
import com.velvoza.oa.model.network.CommunityManager;
import com.velvoza.oa.model.network.impl.CommunityManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CommunityPresenter extends BasePresenter {
    private CommunityManager manager;
    private NewCommunityActivity newCommunity;
    private DynamicFragment baseFragment;
    private CommunityDetailsActivity details;
    /**
     * Replaced by a fresh list on every parse rather than cleared, so a view that kept the earlier
     * list still holds the old entries.
     */
    private List<Community> communities;

    public CommunityPresenter(NewCommunityActivity newCommunityActivity) {
        this.newCommunity = newCommunityActivity;
        this.manager = new CommunityManagerImpl(this);
    }

    public CommunityPresenter(CommunityDetailsActivity communityDetailsActivity) {
        this.details = communityDetailsActivity;
        this.manager = new CommunityManagerImpl(this);
    }

    public CommunityPresenter(DynamicFragment baseFragmentItem) {
        this.baseFragment = baseFragmentItem;
        this.manager = new CommunityManagerImpl(this);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        // Both paging actions pass their own action name to the fragment as the mode, while the
        // first-page actions pass home or community instead.
        switch (action) {
            case "homemore":
                getCommunityData(object.getJSONObject("data"));
                baseFragment.setData(communities, "homemore");
                break;
            case "communitymore":
                getCommunityData(object.getJSONObject("data"));
                baseFragment.setData(communities, "communitymore");
                break;


            case "homepagelist":
                getCommunityData(object.getJSONObject("data"));
                baseFragment.setData(communities, "home");
                break;
            case "communitylist":
                getCommunityData(object.getJSONObject("data"));
                baseFragment.setData(communities, "community");
                break;

            // Detail replies go through getInfoData, which reads a different entry shape from the
            // list parser.
            case "communityinfo":
                getInfoData(object.getJSONObject("data"));
                details.setData(communities);
                break;
            // Both create-style actions ignore the reply body and only call setResult on the
            // new-community view.
            case "sendnewcommunity":
            case "searchcommunity":
                newCommunity.setResult();
                break;
        }
    }

    /**
     * Reads data.datalist as text, parses it again into an array, and builds one Community per
     * entry into a new communities list. Unlike getCommunityData, it takes the module from the
     * type key, prefixes the avatar path with /mobile, sets to only when that key exists, and
     * reads no images, counts, source or upvote flag. An empty datalist array yields an empty
     * list.
     */
    private void getInfoData(JSONObject object) throws JSONException {
        communities = new ArrayList<>();
        Community communityInfo;
        String datalist = object.getString("datalist");
        JSONArray jsonArray = JSON.parseArray(datalist);
        int length = jsonArray.size();
        for (int i = 0; i < length; i++) {
            JSONObject detail = jsonArray.getJSONObject(i);
            //用户信息
            String fid = detail.getString("fid");
            String q_id = detail.getString("id");
            String text = detail.getString("text");
            String created_at = detail.getString("created_at");
            String module = detail.getString("type");
            // getIntValue yields 0 when uid is absent, so a missing uid becomes 0 rather than
            // null.
            Integer uid = detail.getIntValue("uid");

            JSONObject user = JSON.parseObject(detail.getString("user"));
            String uidS = user.getString("uid");
            // The /mobile prefix is applied only in detail entries; list entries keep the avatar
            // path as sent.
            String avatar = "/mobile" + user.getString("avatar");
            String user_name = user.getString("user_name");
            String dept_name = user.getString("dept_name");
            String user_priv_name = user.getString("user_priv_name");
            String short_dept_name = user.getString("short_dept_name");
            String dept_id = user.getString("dept_id");
            String dept_id_other = user.getString("dept_id_other");
            String user_priv_other = user.getString("user_priv_other");
            String post_dept = user.getString("post_dept");
            String post_priv = user.getString("post_priv");
            String user_priv = user.getString("user_priv");
            //赋值
            communityInfo = new Community();
            // Entries without a to key leave that field unset on the bean.
            if (detail.containsKey("to")) {
                String to = detail.getString("to");
                communityInfo.setTo(to);
            }
            communityInfo.setQ_id(q_id);
            communityInfo.setText(text);
            communityInfo.setCreated_at(created_at);
            communityInfo.setModule(module);
            communityInfo.setUidS(uidS);
            communityInfo.setAvatar(avatar);
            communityInfo.setUser_name(user_name);
            communityInfo.setDept_name(dept_name);
            communityInfo.setUser_priv_name(user_priv_name);
            communityInfo.setShort_dept_name(short_dept_name);
            communityInfo.setDept_id(dept_id);
            communityInfo.setDept_id_other(dept_id_other);
            communityInfo.setUser_priv_other(user_priv_other);
            communityInfo.setPost_dept(post_dept);
            communityInfo.setPost_priv(post_priv);
            communityInfo.setUser_priv(user_priv);
            communityInfo.setFid(fid);
            communityInfo.setUid(uid);

            //add
            communities.add(communityInfo);
        }

    }

    public void getHomePageList() {
        action = "homepagelist";
        manager.getHomePageList();
    }

    public void getCommunityList() {
        action = "communitylist";
        manager.getCommunityList();
    }


    /**
     * A type of 0 maps to homemore and 1 to communitymore. Any other type keeps getmore, which
     * success has no case for, so that reply reaches no view. The page number and type go to the
     * manager unchanged.
     */
    public void getMore(int showPage,int type) {
        action ="getmore";
        if (type==0){
            action = "homemore";
        }else if (type==1){
            action = "communitymore";
        }
        manager.getMore(showPage,type);
    }

    /**
     * Sets an action that success has no case for, so the reply reaches no view.
     */
    public void upvote(String upvoteAction, String fid) {
        action = "upvote";
        manager.upvote(upvoteAction, fid);
    }

    public void sendNewCommunity(String content, List<String> imgs) {
        action = "sendnewcommunity";
        manager.sendNewCommunity(content, imgs);
    }

    /**
     * Shares the new-community view with sendNewCommunity: the reply only triggers setResult, so
     * the presenter must have been built with NewCommunityActivity.
     */
    public void searchCommunity(String content, String commentAction, String fid, String toid, String cid) {
        action = "searchcommunity";
        manager.searchCommunity(content, commentAction, fid, toid, cid);
    }

    /**
     * Builds the list-view beans. For each entry of data.datalist it first collects the imgs array
     * into ImgInfo objects, then copies the post and user fields, the counts and the upvote flag.
     * Each entry is expected to carry an imgs array, even an empty one, because its size is read
     * directly.
     */
    private void getCommunityData(JSONObject object) throws JSONException {
        communities = new ArrayList<>();
        Community communityInfo;
        String datalist = object.getString("datalist");
        JSONArray jsonArray = JSON.parseArray(datalist);
        int length = jsonArray.size();
        for (int i = 0; i < length; i++) {
            JSONObject detail = jsonArray.getJSONObject(i);
            //图片信息
            JSONArray imgs = detail.getJSONArray("imgs");
            ArrayList<ImgInfo> imglist = new ArrayList<>();
            for (int k = 0; k < imgs.size(); k++) {
                JSONObject img = imgs.getJSONObject(k);
                String text = img.getString("text");
                String src = img.getString("src");
                // The thumb URL joins the server address, the src path and the session as a P
                // parameter. For src /pic?id=7 and session s1 it becomes NETWORK_ADDRESS followed
                // by /pic?id=7&P=s1, while src itself is stored unchanged.
                String imgurl = BaseApplication.NETWORK_ADDRESS + src + "&P=" + BaseApplication.pSession;
                ImgInfo imgInfo = new ImgInfo();
                imgInfo.setSrc(src);
                imgInfo.setText(text);
                imgInfo.setThumb(imgurl);
                imglist.add(imgInfo);
            }
            //用户信息
            String fid = detail.getString("fid");
            String q_id = detail.getString("id");
            String text = detail.getString("text");
            String source = detail.getString("source");
            String created_at = detail.getString("created_at");
            String module = detail.getString("module");
            // The counts and uid come from getIntValue and become 0 when absent, while is_upvote
            // is kept as the raw string.
            Integer comments_count = detail.getIntValue("comments_count");
            Integer upvote_count = detail.getIntValue("upvote_count");
            Integer uid = detail.getIntValue("uid");
            String is_upvote = detail.getString("is_upvote");

            // The user field is read as text and parsed again, so an embedded object and a JSON
            // string in that field give the same result.
            JSONObject user = JSON.parseObject(detail.getString("user"));
            String uidS = user.getString("uid");
            String avatar = user.getString("avatar");
            String user_name = user.getString("user_name");
            String dept_name = user.getString("dept_name");
            String user_priv_name = user.getString("user_priv_name");
            String short_dept_name = user.getString("short_dept_name");
            String dept_id = user.getString("dept_id");
            String dept_id_other = user.getString("dept_id_other");
            String user_priv_other = user.getString("user_priv_other");
            String post_dept = user.getString("post_dept");
            String post_priv = user.getString("post_priv");
            String user_priv = user.getString("user_priv");
            //赋值
            communityInfo = new Community();
            communityInfo.setQ_id(q_id);
            communityInfo.setText(text);
            communityInfo.setSource(source);
            communityInfo.setCreated_at(created_at);
            communityInfo.setModule(module);
            communityInfo.setUidS(uidS);
            communityInfo.setAvatar(avatar);
            communityInfo.setUser_name(user_name);
            communityInfo.setDept_name(dept_name);
            communityInfo.setUser_priv_name(user_priv_name);
            communityInfo.setShort_dept_name(short_dept_name);
            communityInfo.setDept_id(dept_id);
            communityInfo.setDept_id_other(dept_id_other);
            communityInfo.setUser_priv_other(user_priv_other);
            communityInfo.setPost_dept(post_dept);
            communityInfo.setPost_priv(post_priv);
            communityInfo.setUser_priv(user_priv);
            communityInfo.setComments_count(comments_count);
            communityInfo.setUpvote_count(upvote_count);
            communityInfo.setImgInfoList(imglist);
            communityInfo.setFid(fid);
            communityInfo.setUid(uid);
            communityInfo.setIs_upvote(is_upvote);
            //add
            communities.add(communityInfo);
        }

    }

    /**
     * Detail replies go to details.setData, so this needs the CommunityDetailsActivity
     * constructor.
     */
    public void getCommunityInfo(String fid) {
        action = "communityinfo";
        manager.getcommunityInfo(fid);
    }

}
