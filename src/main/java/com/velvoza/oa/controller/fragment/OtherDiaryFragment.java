/*
 * Lists work diaries fetched by a WorkDiaryPresenter created with "other", with pull-to-refresh at
 * both ends of the list. initView shows a progress dialog and requests the first batch, which
 * arrives through setOtherDiaryData and ends the dialog. A pull down asks for entries newer than
 * update_time and the head item's q_id, and setOtherNewDiaryData puts them in front. A pull up
 * asks for more starting at the current count, and setOtherMoreDiaryData adds them at the end.
 * Both follow-up loads show a toast with the number received, and tapping a row opens that diary.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.List;

public class OtherDiaryFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2,AdapterView.OnItemClickListener{
    @ViewInject(R.id.fragment_other_diary_plv)
    private PullToRefreshListView plv;
    @ViewInject(R.id.datanull1)
    private LinearLayout layout;
    private WorkDiaryPresenter presenter;
    private List<WorkDiary> diaries;
    private String update_time;
    private WorkDiaryAdapter adapter;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_other_diary;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new WorkDiaryPresenter(this,"other");

        // The adapter starts with no data; each set method below replaces its contents with the
        // diaries list.
        adapter=new WorkDiaryAdapter(context, null, R.layout.item_diary,false);

        // BOTH enables pulls at both ends: a pull down calls onPullDownToRefresh and a pull up
        // calls onPullUpToRefresh.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        presenter.getOtherDiaries();
        plv.setAdapter(adapter);

        // The first proxy holds the header labels and the second holds the footer labels.
        ILoadingLayout startLabels = plv
                .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");

        ILoadingLayout endLabels = plv
                .getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");// 刚下拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 下来达到一定距离时，显示的提示
        DialogUtils.getInstance().showProgressDialog(context, "加载中...", false);


    }
    public void setOtherDiaryData(List<WorkDiary> diaries, String update_time){
        // An empty or null first load hides the list and shows the empty layout, and leaves
        // diaries and update_time untouched.
        if(diaries!=null&&diaries.size()>0){
            this.update_time=update_time;
            this.diaries=diaries;
            plv.onRefreshComplete();
            adapter.setmDatas(this.diaries);
        }else{
            plv.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }
        DialogUtils.getInstance().dismissDialog();
    }
    public void setOtherMoreDiaryData(List<WorkDiary> diaries){
        this.toast(diaries.size());

        // Depends on diaries having been set by a non-empty first load.
        this.diaries.addAll(diaries);
        plv.onRefreshComplete();
        adapter.setmDatas(this.diaries);

    }
    public void setOtherNewDiaryData(List<WorkDiary> diaries, String update_time){
        this.toast(diaries.size());
        this.update_time=update_time;
        // New entries go first and old ones follow: new [n1, n2] with old [o1, o2] becomes [n1,
        // n2, o1, o2], and that list becomes diaries.
        diaries.addAll(this.diaries);
        this.diaries=diaries;
        plv.onRefreshComplete();
        adapter.setmDatas(diaries,this.update_time);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The head item's q_id is sent with update_time to mark where the newest known entries
        // end.
        presenter.getOtherNewDiaries(update_time,diaries.get(0).getQ_id());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The current count is used as the offset; with 20 diaries loaded, the request starts at
        // 20.
        presenter.getOtherMoreDiaries(diaries.size());
    }
    /**
     * Shows a custom toast near the top of the screen, 50dp down (150 pixels at density 3). A
     * count of 0 also ends the refresh and shows fixed text; any other count is shown followed by
     * a fixed suffix, so 3 gives "3" plus the suffix.
     */
    public void toast(int newsnum){
        float density = this.getResources().getDisplayMetrics().density;
        View toastRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);

        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newemail = "没有新的日志";
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        } else {
            String item_newemail = "条新的日志";
            String strpop = String.valueOf(newsnum) + item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        }
    }

    @OnItemClick(R.id.fragment_other_diary_plv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 in the pull-to-refresh list is its header, so tapping the first diary gives
        // position 1, which maps to index 0.
        String q_id = String.valueOf(diaries.get(position - 1).getQ_id());
        Intent in = new Intent(context, ReadDiaryActivity.class);
        in.putExtra("ftype", "share");
        in.putExtra("q_id",q_id);
        in.putExtra("diary_title",diaries.get(position-1).getSubject());
        startActivity(in);
    }
}
