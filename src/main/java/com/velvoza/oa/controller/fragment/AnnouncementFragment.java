/*
 * Lists announcements in a pull-to-refresh list backed by an AnnouncementPresenter. The presenter
 * calls back into setData for full loads, setNewEmailDate for newer items, setMoreEmailDAte for
 * older pages and toast to report how many new items arrived. announcementList is the list on
 * screen and the source for paging: pulling down sends the first item's id and the last
 * updateTime, and pulling up sends the current size as an offset. Tapping a row marks it read and
 * opens it in ReadAnnouncementActivity.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ReadAnnouncementActivity;
import com.velvoza.oa.controller.adapter.AnnouncementAdapter;
import com.velvoza.oa.model.bean.Announcement;
import com.velvoza.oa.model.presenter.AnnouncementPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.List;

public class AnnouncementFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;
    @ViewInject(R.id.announcement_plv)
    private PullToRefreshListView plv;
    private AnnouncementAdapter mAdapter;
    private List<Announcement> announcementList;
    private AnnouncementPresenter presenter;
    /**
     * Timestamp returned with the last load or page; it is sent back when asking for newer items.
     */
    private String updateTime;


    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new AnnouncementPresenter(this);
        mAdapter = new AnnouncementAdapter(getContext());
        plv.setAdapter(mAdapter);
        // BOTH enables pull-down for newer items and pull-up for older ones.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        presenter.getData(this);
        ILoadingLayout startLabels = plv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
        plv.setOnRefreshListener(this);
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多公告...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
        // The progress dialog stays up until setData dismisses it.
        DialogUtils.getInstance().showProgressDialog(getContext(),"加载中...",false);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getData(this);
    }

    public void setData(List<Announcement> announcement, String updateTime) {
        DialogUtils.getInstance().dismissDialog();
        // An empty or null result hides the list and shows the no-data view. In that case
        // announcementList stays as it was until a later non-empty result shows the list again.
        if (announcement != null && announcement.size() > 0) {
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
            this.announcementList = announcement;
            mAdapter.setmDatas(announcement);
            this.updateTime = updateTime;
        } else {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        plv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Needs announcementList to hold at least one item from an earlier setData. Newer items
        // are put in front, so the first id marks where the newer results begin.
        presenter.getNew(AnnouncementFragment.this,announcementList.get(0).getQ_id(), updateTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The current count is the offset: with 20 items loaded, the request asks for what follows
        // those 20.
        presenter.getMore(AnnouncementFragment.this,announcementList.size());
    }

    @Override
    @OnItemClick(R.id.announcement_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is one higher than the list index, so position 1 is element 0. The
        // read flag is set locally and the adapter redrawn before the detail screen opens.
        announcementList.get(position - 1).setRead_flag();
        mAdapter.setmDatas(announcementList);
        Intent in = new Intent(getActivity(), ReadAnnouncementActivity.class);
        Integer temp=announcementList.get(position - 1).getQ_id();
        in.putExtra("title", "公告通知");
        // The session value from BaseApplication and the announcement id go into the relative URL
        // passed as the "url" extra.
        in.putExtra("url", "/mobile/notify/read.php?P=" + BaseApplication.pSession + "&NOTIFY_ID=" +temp);
        startActivity(in);
    }
    public  void toast(int newsnum) {
        // Converts a 50 dp offset to pixels; a density of 2.0 gives 100 px below the top.
        float density = getResources().getDisplayMetrics().density;
        View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // A zero count ends the refresh animation here and shows the no-new message. Any other
        // count is shown before the text, so 3 gives "3条新的公告通知".
        if(newsnum==0){
            plv.onRefreshComplete();
            String no_newemail="没有新的公告通知";
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));//设置显示的位置
            toast.show();
        }else{

            String item_newemail="条新的公告通知";
            String strpop=String.valueOf(newsnum)+item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));//设置显示的位置
            toast.show();
        }

    }

    /**
     * The incoming list is changed in place by adding the old items after it, so new [7,6] and old
     * [5,4,3] become [7,6,5,4,3]. That list then replaces announcementList.
     */
    public void setNewEmailDate(List<Announcement> announcement, String updateTime) {
        announcement.addAll(announcementList);
        this.announcementList = announcement;
        this.updateTime = updateTime;
        mAdapter.setmDatas(announcementList);
        plv.onRefreshComplete();
    }

    /**
     * Appends the older page to the existing list in place, stores the new updateTime and
     * refreshes the adapter.
     */
    public void setMoreEmailDAte(List<Announcement> list, String updateTime) {
        announcementList.addAll(list);
        this.updateTime = updateTime;
        mAdapter.setmDatas(announcementList);
        plv.onRefreshComplete();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_announcement;
    }
    /**
     * Closes the hosting activity; the view argument is unused.
     */
    public void back (View view){
        getActivity().finish();
    }
}
