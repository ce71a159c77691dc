/*
 * Shows the user's chat sessions in a pull-to-refresh RecyclerView and opens the matching chat
 * screen when a row is tapped. Every reload goes through SessionPresenter.getAllData: on first
 * view, on pull-down, on resume, when getAllData is called from outside, and whenever a
 * PriorityEvent arrives on EventBus. setDatas and setNoData both stop the refresh spinner.
 * sessionList is the state shared between setDatas and the click handler, which reads rows by
 * adapter position. It must therefore be the same list the adapter displays.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.adapter.SessionAdapter;
import com.velvoza.oa.controller.chat.disc.DiscItemActivity;
import com.velvoza.oa.controller.chat.group.GroupItemActivity;
import com.velvoza.oa.controller.chat.odain.ChatActivity;
import com.velvoza.oa.imservice.event.PriorityEvent;
import com.velvoza.oa.model.bean.SessionListBean;
import com.velvoza.oa.model.presenter.SessionPresenter;
import com.velvoza.oa.widgets.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SessionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.fm_session_list)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.fm_sesion_swipe_refresh_layout)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SessionAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Indexed by adapter position in the click handler, so it is replaced together with the
     * adapter's data in setDatas. It starts empty, so the adapter shows nothing until the first
     * result arrives.
     */
    private List<SessionListBean> sessionList;
    private SessionPresenter presenter;

    @Override
    public int setLayoutResource() {
        return R.layout.fm_session;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registers with priority 100, which orders this subscriber among other PriorityEvent
        // subscribers. The matching unregister is in onDestroy, so events can reach this fragment
        // until then.
        EventBus.getDefault().register(this, 100);
        sessionList = new ArrayList<>();
        presenter = new SessionPresenter(this);
        mSwipeRefreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Moves the spinner's end position 24dp down, converted to pixels by screen density; for
        // example, a density of 2.0 gives 48 px.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        // With no item animator, rows are replaced without the default change animation when the
        // list is reloaded.
        mRecyclerView.setItemAnimator(null);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter is given the initially empty list and the click handler that maps a tapped
        // position back into sessionList.
        adapter = new SessionAdapter(context, sessionList, new myItemClick());
        mRecyclerView.setAdapter(adapter);
        presenter.getAllData();  // 初次加载
    }


    /**
     * Only stops the spinner; the list already shown stays as it is.
     */
    public void setNoData() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    /**
     * Replaces the field reference, not just the adapter's data, so later taps index the same list
     * that is on screen.
     */
    public void setDatas(List<SessionListBean> data) {
        sessionList = data;
        adapter.setSessionList(sessionList);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        presenter.getAllData();
    }

    /**
     * Shows a warning that states the discussion-group member limit; for num = 50, the message
     * ends with "50人".
     */
    public void onError(int num) {
        new AlertDialog.Builder(context).setTitle("警告").setMessage("讨论组人数限制为：" + num + "人").create().show();
    }

    /**
     * Lets code outside the fragment trigger the same full reload that a pull-down does.
     */
    public void getAllData()
    {
        presenter.getAllData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted PriorityEvent; the event's content is ignored and the
     * whole session list is reloaded.
     */
    public void onEvent(PriorityEvent event) {
        presenter.getAllData();
    }

    /**
     * Picks the target screen from the row's type: 1 opens ChatActivity with the user id, 2 opens
     * GroupItemActivity and 3 opens DiscItemActivity. Both group kinds receive the group id under
     * "uid", plus the member ids, the member count, the group name as title and the unread count.
     */
    class myItemClick extends SessionAdapter.onItemclick {
        @Override
        public void onitemClick(View view, int position) {

            Intent in = null;
            int type = sessionList.get(position).getType();
            if (type == 1)//个人
            {
                in = new Intent(context, ChatActivity.class);
                // The id is narrowed to an int, so the chat screen receives an int extra under
                // "uid".
                Integer uid = sessionList.get(position).getUid().intValue();
                in.putExtra("uid", uid);
                in.putExtra("u_name", sessionList.get(position).getUser_name());
                in.putExtra("actionbar_title", sessionList.get(position).getUser_name());
                // The row's unread message count is forwarded so the opened screen knows how many
                // new messages there are.
                int unReads = sessionList.get(position).getCount_msg();
                in.putExtra("unReads", unReads);
            } else if (type == 2)//群
            {
                Integer groupId = sessionList.get(position).getGroup_id().intValue();
                in = new Intent(context, GroupItemActivity.class);
                in.putExtra("uid", groupId);
                in.putExtra("u_name", sessionList.get(position).getGroup_name());
                in.putExtra("ids", sessionList.get(position).getGroup_uid());
                in.putExtra("group_num", sessionList.get(position).getGroup_num().intValue());
                in.putExtra("actionbar_title", sessionList.get(position).getGroup_name());
                int unReads = sessionList.get(position).getCount_msg();
                in.putExtra("unReads", unReads);
            } else if (type == 3)//讨论组
            {
                in = new Intent(context, DiscItemActivity.class);
                Integer groupId = sessionList.get(position).getGroup_id().intValue();
                in.putExtra("uid", groupId);
                in.putExtra("u_name", sessionList.get(position).getGroup_name());
                in.putExtra("ids", sessionList.get(position).getGroup_uid());
                in.putExtra("group_num", sessionList.get(position).getGroup_num().intValue());
                in.putExtra("actionbar_title", sessionList.get(position).getGroup_name());
                int unReads = sessionList.get(position).getCount_msg();
                in.putExtra("unReads", unReads);
            }
            startActivity(in);
        }
    }


    @Override
    public void onResume() {
        // Reloads every time the fragment becomes visible again, so the list reflects messages
        // that arrived while another screen was open.
        presenter.getAllData();
        super.onResume();
    }
}
