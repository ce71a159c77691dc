/*
 * Shows announcements in a pull-to-refresh list backed by AnnouncementPresenter, which is given
 * this fragment and later calls back setData, setNewEmailDate, setMoreEmailDAte and toast. A full
 * load fills announcementList and updateTime. Pulling down asks for items newer than the first
 * entry, and pulling up asks for items past the current count. Both results are merged into that
 * same list before it is pushed to the adapter. Pull gestures and item clicks read
 * announcementList, so they depend on an earlier non-empty setData.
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

public class UnAnnouncementFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewInject(R.id.announcement_plv)
    private PullToRefreshListView plv;//刷新控件
    private AnnouncementPresenter presenter;
    private AnnouncementAdapter mAdapter;
    /**
     * Shared list the adapter shows; setData and setNewEmailDate replace it, setMoreEmailDAte
     * extends it, and the click handler marks entries read in place.
     */
    private List<Announcement> announcementList;
    /**
     * Timestamp from the last load or merge, sent back to the presenter on pull-down.
     */
    private String updateTime;
    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;
    @Override
    public int setLayoutResource() {
        return R.layout.fragment_announcement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new AnnouncementPresenter(this);
        mAdapter = new AnnouncementAdapter(getContext());
        plv.setAdapter(mAdapter);
        // BOTH enables the pull-down and pull-up gestures that reach the two refresh callbacks
        // below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        presenter.getData(this);

        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        plv.setOnRefreshListener(this);
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多公告...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
        // setData is the only method here that dismisses this dialog.
        DialogUtils.getInstance().showProgressDialog(getContext(), "加载中...", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests a full load on every resume, so returning from ReadAnnouncementActivity loads
        // the list again.
        presenter.getData(this);
    }

    /**
     * 设置公告项目数据
     *
     * @param announcementList
     */
    public void setData(List<Announcement> announcementList, String updateTime) {
        DialogUtils.getInstance().dismissDialog();
        // An empty or null result keeps the previous list and updateTime and only swaps in the
        // no-data view.
        if (announcementList != null && announcementList.size() > 0) {
            this.announcementList = announcementList;
            mAdapter.setmDatas(announcementList);
            this.updateTime = updateTime;
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        // Ends any running pull gesture, whichever branch ran.
        plv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Sends the id of the entry at index 0, which the merge methods keep as the newest,
        // together with the stored updateTime; it needs a non-empty list.
        presenter.getNew(this, announcementList.get(0).getQ_id(), updateTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the loaded count as the offset: with 20 entries shown, the presenter is asked for
        // items from 20 on.
        presenter.getMore(this, announcementList.size());
    }

    @OnItemClick(R.id.announcement_plv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view counts its refresh header as row 0, so position 1 maps to index 0; the
        // adapter is given the list again so the read state is redrawn.
        announcementList.get(position-1).setRead_flag();
        mAdapter.setmDatas(announcementList);
        Intent in = new Intent(getActivity(), ReadAnnouncementActivity.class);
        Integer temp = announcementList.get(position - 1).getQ_id();
        in.putExtra("title", "公告通知");
        in.putExtra("url", "/mobile/notify/read.php?P=" + BaseApplication.pSession + "&NOTIFY_ID=" + temp);
        startActivity(in);
    }

    public void back(View view) {
        this.getActivity().finish();
    }

    public void toast(int newsnum){
        // Multiplies 50 by density for the top offset, e.g. density 2.0 gives 100 pixels.
        float density = getResources().getDisplayMetrics().density;
        // Toast
        final View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // Only the zero branch finishes the pull gesture here; a count of 3 shows 3 followed by
        // the notice text.
        if(newsnum==0){
            plv.onRefreshComplete();
            String no_newemail="没有新的公告通知";
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        }else{
            String item_newemail="条新的公告通知";
            String strpop = String.valueOf(newsnum) + item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP|Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        }

    }

    public void setNewEmailDate(List<Announcement>  announceList,String update_time){
        // Old entries are appended after the new ones, e.g. new [C, D] and old [A, B] give [C, D,
        // A, B], and the passed list itself becomes announcementList.
        announceList.addAll(announcementList);
        announcementList=announceList;
        updateTime=update_time;
        mAdapter.setmDatas(announcementList);
        plv.onRefreshComplete();
    }

    public void setMoreEmailDAte(List<Announcement>  announceList,String update_time){
        // Appends to the end in place, so index 0 stays the pull-down anchor.
        announcementList.addAll( announceList);
        updateTime=update_time;
        mAdapter.setmDatas(announcementList);
        plv.onRefreshComplete();
    }
}
