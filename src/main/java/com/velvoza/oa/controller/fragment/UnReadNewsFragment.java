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

public class UnReadNewsFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;
    @ViewInject(R.id.announcement_plv)
    private PullToRefreshListView plv;
    private NewsPresenter presenter;
    private NewsAdapter mAdapter;
    private List<News> newsList;
    private String updateTime;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_announcement;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new NewsPresenter(this);
        mAdapter = new NewsAdapter(getContext());
        plv.setAdapter(mAdapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        presenter.getList(this);
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        plv.setOnRefreshListener(this);
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多公告...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
        DialogUtils.getInstance().showProgressDialog(getContext(), "加载中...", false);
    }

    public void setData(List<News> newsList,String updateTime){
        DialogUtils.getInstance().dismissDialog();
        if(newsList!=null && newsList.size() > 0){
            this.newsList=newsList;
            mAdapter.setmDatas(newsList);
            this.updateTime= updateTime;
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        }else{
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        plv.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.getNew(this,""+newsList.get(0).getQ_id(),updateTime);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.getMore(this,""+newsList.size());
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.getList(this);
    }

    @OnItemClick(R.id.announcement_plv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //将点击过的新闻状态置为已读
        newsList.get(position -1).setRead_flag(1);
        mAdapter.setmDatas(newsList);
        Intent intent = new Intent(getActivity(), ReadAnnouncementActivity.class);
        intent.putExtra("title", "新闻");
        intent.putExtra("url", "/mobile/news/read.php?P=" + BaseApplication.pSession + "&NEWS_ID=" + newsList.get(position - 1).getQ_id());
        startActivity(intent);
    }

    public void back(View view) {
        this.getActivity().finish();
    }

    public void setMoreEmailDAte(List<News>  announceList, String update_time){
        newsList.addAll(announceList);
        updateTime=update_time;
        mAdapter.setmDatas(newsList);
        plv.onRefreshComplete();
    }
    public void setNewEmailDate(List<News>  announceList, String update_time){
        announceList.addAll(newsList);
        newsList=announceList;
        updateTime=update_time;
        mAdapter.setmDatas(newsList);
        plv.onRefreshComplete();
    }

    public void showtoast( int newsnum){
        // Toast
        final View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        plv.onRefreshComplete();
        String no_newnews = getString(R.string.no_newnews);
        tv.setText(no_newnews);
        tv.setTextColor(Color.WHITE);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * ScreenUtils.getScreenDensity(getContext())));
        toast.show();
    }

}
