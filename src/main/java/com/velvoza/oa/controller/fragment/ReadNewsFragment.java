/*
 * Lists news items in a pull-to-refresh list, driven by a NewsPresenter. The presenter calls
 * setData for full loads, setNewEmailDate for newer items, setMoreEmailDAte for older pages and
 * showtoast to report the number of new items. newsList holds what the adapter shows and feeds
 * paging requests: pull-down sends the first item's id and the stored updateTime, and pull-up
 * sends the current count, both as strings. Tapping a row sets its read flag to 1 and opens that
 * item's read page in ReadAnnouncementActivity. It reuses the announcement layout and its view
 * ids.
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
import com.velvoza.oa.controller.adapter.NewsAdapter;
import com.velvoza.oa.model.bean.News;
import com.velvoza.oa.model.presenter.NewsPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.ScreenUtils;

import java.util.List;

public class ReadNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;
    @ViewInject(R.id.announcement_plv)
    private PullToRefreshListView plv;
    private NewsAdapter mAdapter;
    private List<News> newsList;
    /**
     * Timestamp from the last full load or page, passed back when asking for newer news.
     */
    private String         updateTime;
    private NewsPresenter presenter;


    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new NewsPresenter(this);
        mAdapter = new NewsAdapter(getContext());
        plv.setAdapter(mAdapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        // First full load; the progress dialog shown at the end of this method stays up until
        // setData dismisses it.
        presenter.getList(this);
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
        DialogUtils.getInstance().showProgressDialog(getContext(), "加载中...", false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume requests the whole list again, so setData replaces newsList.
        presenter.getList(this);
    }

    public void setData(List<News> news, String updateTime) {
        DialogUtils.getInstance().dismissDialog();
        // A null or empty result switches to the no-data view. newsList is left unchanged, and
        // a later non-empty result shows the list again.
        if (news != null && news.size() > 0) {
            this.newsList = news;
            mAdapter.setmDatas(news);
            this.updateTime = updateTime;
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        plv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Needs a non-empty newsList from an earlier setData; the id is converted to a string for
        // the presenter.
        presenter.getNew(ReadNewsFragment.this, newsList.get(0).getQ_id() + "", updateTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The offset equals the number of items already loaded, so 15 loaded items send "15".
        presenter.getMore(this, newsList.size() + "");
    }

    @Override
    @OnItemClick(R.id.announcement_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position includes one leading row, so position 1 addresses element 0. The read flag
        // is changed locally and the adapter redrawn.
        newsList.get(position - 1).setRead_flag(1);
        mAdapter.setmDatas(newsList);
        Intent intent = new Intent(getActivity(), ReadAnnouncementActivity.class);
        intent.putExtra("title", "新闻");
        // The read page's relative URL carries the session from BaseApplication and the news id.
        intent.putExtra("url", "/mobile/news/read.php?P=" + BaseApplication.pSession + "&NEWS_ID=" + newsList.get(position - 1).getQ_id());
        startActivity(intent);
    }

    /**
     * Text comes from string resources, so a count of 3 shows "3" followed by the item_newnews
     * text. The 50 offset is scaled by screen density, so a density of 1.5 gives 75 px from the
     * top. Only the zero case ends the refresh animation here.
     */
    public void showtoast(int newsnum) {
        View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newnews = getString(R.string.no_newnews);
            tv.setText(no_newnews);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * ScreenUtils.getScreenDensity(getContext())));//设置显示的位置
            toast.show();
        } else {
            String item_newnews = getString(R.string.item_newnews);
            String strpop = String.valueOf(newsnum) + item_newnews;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * ScreenUtils.getScreenDensity(getContext())));//设置显示的位置
            toast.show();
        }
    }

    /**
     * Puts the newer items first by appending the current list to the incoming one in place, so
     * [9,8] plus [7,6] becomes [9,8,7,6]. That list then replaces newsList.
     */
    public void setNewEmailDate(List<News> news, String updateTime) {
        news.addAll(newsList);
        this.newsList = news;
        this.updateTime = updateTime;
        mAdapter.setmDatas(newsList);
        plv.onRefreshComplete();
    }

    /**
     * Adds the older page to the end of newsList in place and replaces updateTime.
     */
    public void setMoreEmailDAte(List<News> list, String updateTime) {
        newsList.addAll(list);
        this.updateTime = updateTime;
        mAdapter.setmDatas(newsList);
        plv.onRefreshComplete();
    }

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_announcement;
    }

    /**
     * Closes the hosting activity; the view argument is unused.
     */
    public void back(View view) {
        getActivity().finish();
    }
}
