/*
 * Shows work diaries in a pull-to-refresh list fed by a WorkDiaryPresenter created with "self".
 * The full list is reloaded on each resume and arrives in setMyDiaryData. Pull-down prepends newer
 * entries through setMyDiaryNewData and pull-up appends older ones through setMyDiaryMoreData,
 * each keeping diaries as the list the adapter shows. A tap opens ReadDiaryActivity with the
 * entry's id, title and date.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ReadDiaryActivity;
import com.velvoza.oa.controller.adapter.WorkDiaryAdapter;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.model.presenter.WorkDiaryPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfDiaryFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    @ViewInject(R.id.fragment_self_diary_plv)
    private PullToRefreshListView plv;

    @ViewInject(R.id.datanull1)
    private LinearLayout layout;

    private WorkDiaryAdapter adapter;

    private WorkDiaryPresenter presenter;

    private List<WorkDiary> diaries;

    private String update_time;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_self_diary;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Starts empty so the adapter has a list before the first result arrives.
        diaries = new ArrayList<>();

        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);

        adapter = new WorkDiaryAdapter(context, diaries, R.layout.item_diary, true);
        // No request is sent here; the first load comes from onResume.
        presenter = new WorkDiaryPresenter(SelfDiaryFragment.this, "self");
        plv.setAdapter(adapter);

        /*
         * 上拉下拉描述
		 */
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载...");
        // The progress dialog opened here is dismissed in setMyDiaryData.
        DialogUtils.getInstance().showProgressDialog(context, "加载中", false);

    }

    @Override
    public void onResume() {
        // Reloads on every resume, so returning from ReadDiaryActivity refreshes the list and
        // replaces whatever was loaded before.
        presenter.getMyDiaries();
        super.onResume();
    }

    public void setMyDiaryData(List<WorkDiary> diaries, String update_time) {
        DialogUtils.getInstance().dismissDialog();
        // An empty result shows the placeholder layout; otherwise the received list replaces the
        // current one.
        if (diaries.size() == 0) {
            plv.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        } else {
            plv.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            this.update_time = update_time;
            this.diaries = diaries;
            plv.onRefreshComplete();
            adapter.setmDatas(this.diaries, update_time);
        }
    }

    /**
     * Appends a pull-up page to the end and reports its size in the toast.
     */
    public void setMyDiaryMoreData(List<WorkDiary> diaries) {
        toast(diaries.size());
        this.diaries.addAll(diaries);
        adapter.setmDatas(this.diaries);
        plv.onRefreshComplete();

    }

    /**
     * Prepends new entries: the received list gets the current ones appended, e.g. new [12] with
     * old [11, 10] gives [12, 11, 10]. The passed-in list itself is modified.
     */
    public void setMyDiaryNewData(List<WorkDiary> diaries, String update_time) {
        toast(diaries.size());
        this.update_time = update_time;
        diaries.addAll(this.diaries);
        this.diaries = diaries;
        adapter.setmDatas(diaries);
        plv.onRefreshComplete();
    }

    @OnItemClick(R.id.fragment_self_diary_plv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The list counts one row before the diaries, so position 1 maps to index 0.
        String q_id = String.valueOf(diaries.get(position - 1).getQ_id());
        Intent in = new Intent(context, ReadDiaryActivity.class);
        in.putExtra("ftype", "diary");
        in.putExtra("q_id", q_id);
        in.putExtra("diary_title", diaries.get(position - 1).getSubject());
        in.putExtra("diary_date", diaries.get(position - 1).getDia_time());
        startActivity(in);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Anchors the request on the first diary's q_id and the last update time.
        presenter
                .getMyNewDiaries(update_time, diaries.get(0).getQ_id());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The offset is the number of diaries already shown.
        presenter.getMyMoreDiaries(diaries.size());
    }

    /**
     * 自定义显示 最新工作日志 数量
     */
    public void toast(int newsnum) {
        float density = this.getResources().getDisplayMetrics().density;
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(this.getActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // Zero shows the fixed no-new text and stops the spinner; other counts show the number
        // followed by a suffix. The same toast serves both pull directions.
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newemail = "没有新的工作日志";
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        } else {
            String item_newemail = "条新的工作日志";
            String strpop = String.valueOf(newsnum) + item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        }
    }

}
