/*
 * Shows a pull-to-refresh list of community posts, loaded page by page through a
 * CommunityPresenter. initView wires the list, adapter and listeners, then sends a first request.
 * Lists arrive later through setData, which replaces the data, and setMore, which appends a page.
 * The click handlers, scroll listener and result handler all index into communList. Reaching the
 * end advances currentPage and asks for the next page, while pull-to-refresh resets it to 1.
 */
package com.velvoza.oa.controller.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.library.image.previewimage.PreViewImageActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.CommunityDetailsActivity;
import com.velvoza.oa.controller.activity.NewCommunityActivity;
import com.velvoza.oa.controller.adapter.MyDynamicAdapter;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.model.bean.ImgInfo;
import com.velvoza.oa.model.presenter.CommunityPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommunityDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.activity_main_swipe_refresh_layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.my_dynamic_no_data)
    private LinearLayout llNodata;
    /**
     * Null until the first setData call; afterwards it is the list setData received, the same
     * object rather than a copy, or an empty list when none came.
     */
    private List<Community> communList;
    private MyDynamicAdapter mAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row. With 10 posts at positions 0 to 9, the end checks
     * fire only when position 10, a row past the posts, is on screen.
     */
    private int lastVisibleItem;
    /**
     * Page of the latest request: 1 after a refresh, then 2, 3 and so on, since each load-more
     * increments it before asking.
     */
    private int currentPage = 1;
    private CommunityPresenter presenter;
    /**
     * Row whose comment screen was opened last; a second comment tap before the result returns
     * overwrites it.
     */
    private int updatePosition;
    public static int COMMENT_COMMUNITY_CODE = 1;
    private onLoadMoreListener loadMoreListener;
    public CommunityDynamicFragment() {
    }


    /**
     * A fragment the system recreates goes through the no-arg constructor, and initView then gives
     * it a presenter of the parent page.
     */
    @SuppressLint("ValidFragment")
    public CommunityDynamicFragment(CommunityPresenter presenter) {
        this.presenter=presenter;
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_my_dynamic;
    }

    /**
     * 初始化组件
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // The parent must be a DynamicFragment, or this cast throws ClassCastException.
        if (presenter == null) presenter = new CommunityPresenter((DynamicFragment) getParentFragment());
        // The spinner gets a white disc, four colours and an end offset of 24dp converted to
        // pixels for this screen, so 48 px at density 2.0.
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // 设置下拉进度的主题颜色
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // 设置下拉进度条的位置
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));


        // 使用线性布局
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);


        // 设置适配器
        mAdapter = new MyDynamicAdapter(context, null,new itemClick());
        mRecyclerView.setAdapter(mAdapter);
        // 上拉加载更多
        loadMoreListener = new onLoadMoreListener();
        mRecyclerView.addOnScrollListener(loadMoreListener);


        // Only the request is sent here; communList stays null until setData is called.
        presenter.getHomePageList();
    }
    /**
     * 列表条目点击监听
     */
    class itemClick extends MyDynamicAdapter.MyOnlistener {

        @Override
        public void myOnClick(View v, int position) {
            switch (v.getId()){
                case R.id.id_cardview: //点击进入详情
                    Intent intent1=new Intent(context, CommunityDetailsActivity.class);
                    // The post travels whole as a Serializable extra, so Community has to
                    // implement Serializable or this cast throws ClassCastException.
                    intent1.putExtra("community", (Serializable) communList.get(position));
                    startActivity(intent1);
                    break;
                case R.id.item_community_comment: //点击去评论
                    updatePosition=position;
                    Intent intent=new Intent(context, NewCommunityActivity.class);
                    intent.putExtra("action","comment");
                    intent.putExtra("fid",communList.get(position).getFid());
                    intent.putExtra("toid",communList.get(position).getUid());
                    intent.putExtra("cid",communList.get(position).getQ_id());
                    intent.putExtra("position",position);
                    startActivityForResult(intent,COMMENT_COMMUNITY_CODE);
                    break;
                case R.id.item_community_upvote: //点赞
                    Integer upvote=0;
                    Integer cancle_upvote=0;
                    String fid=communList.get(position).getFid();
                    int click_position=position;
                    // Any value but "1" counts as not upvoted, including the empty string that
                    // cancelling stores; a null flag throws NullPointerException here.
                    if(!communList.get(click_position).getIs_upvote().equals("1")){ //还没点赞
                        // Count 4 becomes 5 and the flag becomes "1"; the row changes locally
                        // before the presenter call, without waiting for a reply.
                        upvote=communList.get(click_position).getUpvote_count()+1;
                        communList.get(click_position).setIs_upvote("1");
                        communList.get(click_position).setUpvote_count(upvote);
                        presenter.upvote("upvote",fid);  //提交点赞状态和动态fid
                        ((ImageView)v).setImageResource(R.mipmap.market_icon_liked);
                    }else { //已点赞
                        // Cancelling reverses it: count 5 becomes 4 and the flag is cleared.
                        cancle_upvote=communList.get(click_position).getUpvote_count()-1;
                        communList.get(click_position).setUpvote_count(cancle_upvote);
                        communList.get(click_position).setIs_upvote("");
                        presenter.upvote("cancelUpvote",fid);  //提交取消点赞状态和动态fid
                        ((ImageView)v).setImageResource(R.mipmap.market_icon_dislike);
                    }
                    mAdapter.notifyItemChanged(position);
                    break;
                default:
                    break;
            }
        }

        /**
         * Collects the post's thumbnail URLs in list order and opens the previewer at the tapped
         * one: for 3 images, urls holds indexes 0 to 2.
         */
        @Override
        public void myOnItemClick(int parentPosition, int childPosition) {
            int tempSize=communList.get(parentPosition).getImgInfoList().size();
            String[] imgurl=new String[tempSize];
            for(int i=0;i<tempSize;i++){
                String url=communList.get(parentPosition).getImgInfoList().get(i).getThumb();
                imgurl[i]=url;
            }
            imageBrower(childPosition,imgurl);
        }
        private void imageBrower(int position, String[] urls) {
            Intent intent = new Intent(context, PreViewImageActivity.class);
            intent.putExtra("urls", urls);
            intent.putExtra("position", position);
            startActivity(intent);
        }
    }



    /**
     * First closes any progress dialog and stops the refresh spinner either way; a null or empty
     * result shows the no-data view and stores an empty list, so later size checks see 0, not
     * null.
     */
    public void setData(List<Community> data) {
        DialogUtils.getInstance().dismissDialog();
        if(data!=null&&data.size()>0){
            llNodata.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            communList=data;
            mAdapter.setCommunityList(data);
            mSwipeRefreshLayout.setRefreshing(false);
        }else {
            llNodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            communList=new ArrayList<Community>(0);
            mSwipeRefreshLayout.setRefreshing(false);
        }

    }

    /**
     * Asks for the list again from the start; with currentPage back at 1, the next load-more
     * requests page 2.
     */
    @Override
    public void onRefresh() {
        presenter.getCommunityList();
        currentPage = 1;
    }

    /**
     * Dragging while the end row is visible sets the adapter's more status to the pull-up hint;
     * coming to rest there starts loading the next page.
     */
    public class onLoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);


            if (communList!=null&&communList.size()>0&&newState == RecyclerView.SCROLL_STATE_DRAGGING && lastVisibleItem == communList.size()) {
                mAdapter.changeMoreStatus(MyDynamicAdapter.PULLUP_LOAD_MORE);
            }

            // Every idle stop at the end asks again: with 10 posts and lastVisibleItem 10,
            // currentPage goes from 1 to 2 and getMore(2, 1) is sent.
            if (communList!=null&&communList.size()>0&&newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == communList.size()) {
                mAdapter.changeMoreStatus(MyDynamicAdapter.LOADING_MORE);
                currentPage++;
                presenter.getMore(currentPage, 1);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
    }

    public void setMore(List<Community> communities) {
        // Appends to communList, which may be the list DynamicFragment also holds. A null or empty
        // page only sets the more status to LOADING_NO_DATE.
        if(communities!=null&&communities.size()>0){
            communList.addAll(communities);
            mAdapter.setCommunityList(communList);
        }else {
            mAdapter.changeMoreStatus(MyDynamicAdapter.LOADING_NO_DATE);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2002 changes anything: the saved row's comment count goes up by one, 7
        // to 8 for example, and that row is rebound.
        if(resultCode==2002) {
            Community community = communList.get(updatePosition);
            communList.get(updatePosition).setComments_count(community.getComments_count() + 1);
            mAdapter.notifyItemChanged(updatePosition);
        }
    }
    public void scrollToTop(){
        mRecyclerView.scrollToPosition(0);
    }

}
