/*
 * Shows Community posts in a vertical list with swipe-to-refresh, and loads further pages when the
 * list is scrolled to its end. A CommunityPresenter sends the requests: a swipe calls
 * getHomePageList, and settling on the row after the last post calls getMore with the next page
 * number. setData installs a fresh list and setMore appends to it. communList is the one list
 * shared by the adapter, the scroll listener and the click handler, so setData must have assigned
 * it before scroll or click events read it. Clicks toggle an upvote, open a comment screen whose
 * result code 100 raises that row's comment count, open a detail screen, or open an image preview.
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
import com.velvoza.oa.model.presenter.CommunityPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code used when the comment screen is started through the parent fragment.
     */
    public static final int COMMENT_COMMUNITY_CODE = 2;
    @ViewInject(R.id.activity_main_swipe_refresh_layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @ViewInject(R.id.recycler_view)
    private RecyclerView mRecyclerView;
    private MyDynamicAdapter mAdapter;
    private onLoadMoreListener loadMoreListener;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Adapter position of the last visible row, refreshed on every scroll and compared with the
     * list size when the scroll state changes.
     */
    private int lastVisibleItem;
    /**
     * Page last requested; starts at 1, goes up by one for each load-more and goes back to 1 on
     * refresh.
     */
    private int currentPage = 1;

    private CommunityPresenter presenter;

    public MyDynamicFragment() {
    }

    /**
     * A fragment the system recreates goes through the no-arg constructor, and initView then gives
     * it a presenter of the parent page.
     */
    @SuppressLint("ValidFragment")
    public MyDynamicFragment(CommunityPresenter presenter) {
        this.presenter = presenter;
    }

    private List<Community> communList;


    @Override
    public int setLayoutResource() {
        return R.layout.fragment_my_dynamic;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // With no presenter given, the parent fragment must be a DynamicFragment, or the cast
        // fails.
        if (presenter == null) presenter = new CommunityPresenter((DynamicFragment) getParentFragment());
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        // The spinner comes to rest 24dp from the top; on a density-2 screen that is 48 pixels.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter starts with no list; rows appear only once setData or setMore hands it
        // communList.
        mAdapter = new MyDynamicAdapter(context, null, new itemClick());
        mRecyclerView.setAdapter(mAdapter);
        loadMoreListener = new onLoadMoreListener();
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    @ViewInject(R.id.my_dynamic_no_data)
    private LinearLayout llNodata;

    public void setData(List<Community> data) {
        if (data != null && data.size() > 0) {
            llNodata.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            this.communList = data;
            mAdapter.setCommunityList(communList);
            mSwipeRefreshLayout.setRefreshing(false);
        } else {
            llNodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            communList = new ArrayList<>(0);
            mSwipeRefreshLayout.setRefreshing(false);
        }


    }

    @Override
    public void onRefresh() {
        presenter.getHomePageList();
        // After a refresh, the next load-more moves currentPage to 2 and asks for page 2.
        currentPage = 1;
    }


    /**
     * Load-more trigger: onScrolled keeps lastVisibleItem current, and onScrollStateChanged acts
     * when that position equals the list size.
     */
    public class onLoadMoreListener extends RecyclerView.OnScrollListener {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Position equal to the list size is one past the last community, so this fires only
            // when the row after the data is visible. Dragging there sets PULLUP_LOAD_MORE, and
            // settling idle there sets LOADING_MORE and requests the next page.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && lastVisibleItem == communList.size()) {
                mAdapter.changeMoreStatus(MyDynamicAdapter.PULLUP_LOAD_MORE);
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == communList.size()) {
                mAdapter.changeMoreStatus(MyDynamicAdapter.LOADING_MORE);
                currentPage++;
                presenter.getMore(currentPage, 0);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With 10 posts, positions 0 to 9 are data and position 10 is the row after them, so
            // the check above matches once lastVisibleItem is 10.
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }
    }

    /**
     * New items are appended to the same list the adapter already holds. An empty or null page
     * sets LOADING_NO_DATE instead, and the list is left unchanged.
     */
    public void setMore(List<Community> communities) {
        if (communities != null && communities.size() > 0) {
            communList.addAll(communities);
            mAdapter.setCommunityList(communList);
        } else {
            mAdapter.changeMoreStatus(MyDynamicAdapter.LOADING_NO_DATE);
        }
    }

    /**
     * Routes taps on list rows by the id of the clicked view.
     */
    class itemClick extends MyDynamicAdapter.MyOnlistener {
        @Override
        public void myOnClick(View v, int position) {
            Intent intent;
            switch (v.getId()) {
                case R.id.item_community_upvote:
                    Integer upvote_status;
                    Integer cancle;
                    String fid = communList.get(position).getFid();
                    int click_position = position;
                    //判断是否点过赞
                    if (!communList.get(click_position).getIs_upvote().equals("1")) {
                        // Liking raises the count by one (5 becomes 6) and marks the row "1"; the
                        // else branch lowers it by one and clears the mark. The icon changes at
                        // once and the request goes out without waiting for a reply.
                        upvote_status = communList.get(click_position).getUpvote_count() + 1;
                        communList.get(click_position).setIs_upvote("1");
                        communList.get(click_position).setUpvote_count(upvote_status);
                        presenter.upvote("upvote", fid);
                        ((ImageView) v).setImageResource(R.mipmap.market_icon_liked);
                    } else {
                        cancle = communList.get(click_position).getUpvote_count() - 1;
                        communList.get(click_position).setUpvote_count(cancle);
                        communList.get(click_position).setIs_upvote("");
                        presenter.upvote("cancelUpvote", fid);
                        ((ImageView) v).setImageResource(R.mipmap.market_icon_dislike);
                    }
                    // Rebinds the row so the changed count is drawn from the updated Community.
                    mAdapter.notifyItemChanged(position);
                    break;
                case R.id.item_community_comment:
                    // Remembered so onActivityResult knows which row gained a comment.
                    updatePosition = position;
                    intent = new Intent(context, NewCommunityActivity.class);
                    intent.putExtra("action", "comment");
                    intent.putExtra("fid", communList.get(position).getFid());
                    intent.putExtra("toid", communList.get(position).getUid());
                    intent.putExtra("cid", communList.get(position).getQ_id());
                    intent.putExtra("position", position);
                    // Started through the parent fragment, so the request is tied to that fragment
                    // rather than this one.
                    getParentFragment().startActivityForResult(intent, COMMENT_COMMUNITY_CODE);
                    break;
                case R.id.id_cardview:
                    intent = new Intent(context, CommunityDetailsActivity.class);
                    // The cast works only if Community is Serializable.
                    intent.putExtra("community", (Serializable) communList.get(position));
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void myOnItemClick(int parentPosition, int childPosition) {
            // Builds the thumbnail URLs of every image in the tapped post; with 3 images and the
            // second one tapped, the preview gets an array of 3 and position 1.
            int tempSize = communList.get(parentPosition).getImgInfoList().size();
            String[] imgurl = new String[tempSize];

            for (int i = 0; i < tempSize; i++) {
                String url = communList.get(parentPosition).getImgInfoList().get(i).getThumb();
                imgurl[i] = url;
            }
            imageBrower(childPosition, imgurl);

        }

        private void imageBrower(int position, String[] urls) {
            Intent intent = new Intent(context, PreViewImageActivity.class);
            intent.putExtra("urls", urls);
            intent.putExtra("position", position);
            startActivity(intent);
        }


    }

    private int updatePosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Community community = null;
        // Matches on resultCode, not requestCode: 100 raises the remembered row's comment count by
        // one (4 becomes 5) and redraws it, and other codes change nothing.
        switch (resultCode) {
            case 100:
                community = communList.get(updatePosition);
                communList.get(updatePosition).setComments_count(community.getComments_count() + 1);
                mAdapter.notifyItemChanged(updatePosition);
                break;
            default:
                break;

        }
    }
}
