package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.NewsAdapter;
import com.velvoza.oa.model.bean.News;
import com.velvoza.oa.model.presenter.NewsPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表：下拉取更新的新闻，上拉取更早的新闻，点击打开新闻页。
 */
@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    @ViewInject(R.id.news_plv)
    private PullToRefreshListView plv;
    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;

    private List<News> newsList = new ArrayList<>();
    private NewsAdapter mAdapter;
    private String updateTime;
    private NewsPresenter presenter;

    @Override
    public void initView() {
        presenter = new NewsPresenter(this);
        mAdapter = new NewsAdapter(this, null, R.layout.item_news_list);
        plv.setAdapter(mAdapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        presenter.getList();
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
    }

    public void setDate(List<News> list, String updateTime) {
        DialogUtils.getInstance().dismissDialog();
        if (list != null && list.size() > 0) {
            newsList = list;
            this.updateTime = updateTime;
            mAdapter.setmDatas(newsList);
        } else {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        plv.onRefreshComplete();
    }

    public void setNewEmailDate(List<News> list, String updateTime) {
        list.addAll(newsList);
        newsList = list;
        this.updateTime = updateTime;
        mAdapter.setmDatas(newsList);
    }

    public void setMoreEmailDate(List<News> list, String updateTime) {
        newsList.addAll(list);
        this.updateTime = updateTime;
        mAdapter.setmDatas(newsList);
    }

    public void showtoast(int newsnum) {
        plv.onRefreshComplete();
        View view = getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        TextView tv = (TextView) view.findViewById(R.id.toastinfo);
        tv.setText(newsnum == 0 ? getString(R.string.no_newnews) : newsnum + "条新闻");
        tv.setTextColor(-1);
        Toast toast = new Toast(this);
        toast.setView(view);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * getResources().getDisplayMetrics().density));
        toast.show();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.getNew(updateTime, newsList.isEmpty() ? "" : String.valueOf(newsList.get(0).getQ_id()));
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        presenter.getMore(String.valueOf(newsList.size()));
    }

    @Override
    @OnItemClick(R.id.news_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表头占了第 0 位
        News news = newsList.get(position - 1);
        news.setRead_flag(1);
        mAdapter.setmDatas(newsList);
        Intent in = new Intent(this, ReadAnnouncementActivity.class);
        in.putExtra("title", "新闻");
        in.putExtra("url", "/mobile/news/read.php?P=" + BaseApplication.pSession + "&NEWS_ID=" + news.getQ_id());
        startActivity(in);
    }
}
