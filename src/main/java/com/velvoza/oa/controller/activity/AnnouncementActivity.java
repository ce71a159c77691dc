/*
 * Shows a pull-to-refresh list of announcements and opens one in a reader screen when it is
 * tapped. initView builds the presenter and adapter, requests the first page and shows a progress
 * dialog, and the presenter answers through setData, setNewEmailDate, setMoreEmailDAte and toast.
 * announcementList and updateTime are shared by all of these: pulling down sends the top row's id
 * and the stored timestamp to fetch newer entries, and pulling up sends the row count as the
 * offset for older ones. The three list callbacks end the refresh animation, while toast ends it
 * only when there is nothing new.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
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
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.AnnouncementAdapter;
import com.velvoza.oa.model.bean.Announcement;
import com.velvoza.oa.model.presenter.AnnouncementPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.List;

@ContentView(R.layout.activity_announcement)
public class AnnouncementActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    /**
     * Rows in display order, with pull-down batches placed first; both pull handlers and
     * onItemClick index into it, so setData must have filled it before a pull or tap is handled.
     */
    private List<Announcement> announcementList;
    @ViewInject(R.id.announcement_plv)
    private PullToRefreshListView plv;
    private AnnouncementAdapter mAdapter;
    /**
     * Timestamp handed back by the presenter with each batch and passed to getNew on the next
     * pull-down.
     */
    private String updateTime;

    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;

    private AnnouncementPresenter presenter;

    @Override
    public void initView() {
        presenter = new AnnouncementPresenter(this);
        // The adapter starts with no data; rows appear only once setData hands over the first
        // batch.
        mAdapter = new AnnouncementAdapter(this, null, R.layout.item_announcement_list);
        plv.setAdapter(mAdapter);
        // BOTH enables the pull-down and pull-up gestures, which reach the two OnRefreshListener2
        // methods below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        // The result arrives in setData, which dismisses the progress dialog shown at the end of
        // this method.
        presenter.getData();
        // getLoadingLayoutProxy(true, false) targets only the header layout, and the (false, true)
        // call below targets only the footer.
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        plv.setOnRefreshListener(this);

        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多公告...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
        DialogUtils.getInstance().showProgressDialog(this,"加载中...",false);
    }

    /**
     * Handles the first page. A non-empty list replaces the rows and stores updateTime; a null or
     * empty one hides the list and shows the empty-data layout instead, leaving announcementList
     * as it was.
     */
    public void setData(List<Announcement> announcementList, String updateTime) {
        DialogUtils.getInstance().dismissDialog();
        if(announcementList!=null&&announcementList.size()>0){
            this.announcementList = announcementList;
            mAdapter.setmDatas(announcementList);
            this.updateTime = updateTime;
        }else{
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        // Runs in both branches so the widget leaves its refreshing state either way.
        plv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The id of the top row plus the stored timestamp let the presenter ask only for entries
        // newer than what is shown.
        presenter.getNew(announcementList.get(0).getQ_id(), updateTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The loaded row count is the offset for the next older page, e.g. 20 rows loaded gives
        // getMore(20).
        presenter.getMore(announcementList.size());
    }

    @Override
    @OnItemClick(R.id.announcement_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list puts its loading header at position 0, so position 1 maps to
        // index 0; setting read_flag to 1 and resetting the adapter data redraws the row as read
        // before the reader opens.
        announcementList.get(position - 1).setRead_flag(1);
        mAdapter.setmDatas(announcementList);
        Intent in = new Intent(this, ReadAnnouncementActivity.class);
        Integer temp = announcementList.get(position - 1).getQ_id();
        in.putExtra("title", "公告通知");
        // The reader gets a server-relative path carrying the session value from BaseApplication
        // and the announcement id.
        in.putExtra("url", "/mobile/notify/read.php?P=" + BaseApplication.pSession + "&NOTIFY_ID=" + temp);
        startActivity(in);
    }

    /**
     * Shows a custom toast near the top with the count of new announcements from a pull-down. A
     * count of zero also ends the refresh animation and shows a no-news message, while a nonzero
     * count only changes the text.
     */
    public void toast(int newsnum){
        float density = getResources().getDisplayMetrics().density;
        View view = getLayoutInflater().inflate(R.layout.dialog_email_show_toast,null);
        Toast toast = new Toast(this);
        toast.setView(view);
        TextView tv=(TextView)view.findViewById(R.id.toastinfo);
        if(newsnum==0){
            plv.onRefreshComplete();
            String no_newemail = "没有新的公告通知";
            tv.setText(no_newemail);
            // -1 is the ARGB int for opaque white.
            tv.setTextColor(-1);
            // The 50dp offset is converted to pixels with the screen density, e.g. density 2.0
            // gives 100 px below the top.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,0,(int)(50*density));
            toast.show();
        }else{
            String item_newemail = "条新的公告通知";
            String strpop=String.valueOf(newsnum);
            strpop=strpop+item_newemail;
            tv.setText(strpop);
            tv.setTextColor(-1);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL,0,(int)(50*density));
            toast.show();
        }
    }

    /**
     * Merges a pull-down batch: the current rows are appended after the new ones, so new entries
     * sit on top and index 0 holds the newest id for the next getNew.
     */
    public void setNewEmailDate(List<Announcement> announceList,String update_time) {
        announceList.addAll(announcementList);
        this.announcementList=announceList;
        this.updateTime=update_time;
        mAdapter.setmDatas(this.announcementList);
        plv.onRefreshComplete();
    }

    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Merges a pull-up batch by appending the older rows at the end, so the next getMore offset
     * grows by the batch size.
     */
    public void setMoreEmailDAte(List<Announcement> announceList, String update_time) {
        this.announcementList.addAll(announceList);
        this.updateTime=update_time;
        mAdapter.setmDatas(this.announcementList);
        plv.onRefreshComplete();
    }
}
