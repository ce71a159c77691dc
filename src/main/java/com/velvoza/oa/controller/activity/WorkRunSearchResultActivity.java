/*
 * Shows the results of a workflow search in the same layout as the run list, paging through
 * WorkRunPresenter.getAllDataForResult with a WorkRun built from the search extras and a string
 * offset. Results accumulate in runList: setWorkRunSearchData appends each delivered page. A
 * pull-down clears the rows and asks again from offset "0", while a pull-up asks from the current
 * row count. Tapping a row builds a handle URL and opens WorkSearchActivity, using the "type"
 * extra to tell it whether back should close the page outright.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import com.velvoza.oa.controller.adapter.WorkRunSearchAdapter;
import com.velvoza.oa.model.bean.WorkRun;
import com.velvoza.oa.model.presenter.WorkRunPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_work_run)
public class WorkRunSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.on_send)
    private IconTextView operation;
    @ViewInject(R.id.include_no_data_tv)
    private TextView tv_no_data;
    @ViewInject(R.id.funtion)
    private TextView tv_sub;
    @ViewInject(R.id.datanull1)
    private LinearLayout layout_nodata;


    @ViewInject(R.id.work_run_plv)
    private PullToRefreshListView plv;
    private WorkRunSearchAdapter adapter;
    private WorkRun run;
    private WorkRunPresenter presenter;
    /**
     * Starts empty rather than null, so the size checks in the callbacks and in pull-up work
     * before any result arrives.
     */
    private List<WorkRun> runList = new ArrayList<>();

    @Override
    public void initView() {
        // The header action button is hidden because this screen has no popup menu.
        operation.setVisibility(View.GONE);
        tv_no_data.setText("无工作流");
        tv_sub.setText("查询结果");
        // The search criteria are built once from the three intent extras and reused unchanged for
        // every page request.
        run = new WorkRun(getIntent().getStringExtra("run_id"), getIntent().getStringExtra("run_name"), getIntent().getStringExtra("flow_id"));
        adapter = new WorkRunSearchAdapter(this, null, R.layout.item_work_run_search);
        presenter = new WorkRunPresenter(this);
        // The first page is requested at offset "0"; setWorkRunSearchData dismisses the progress
        // dialog shown next.
        presenter.getAllDataForResult(run, "0");
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
        plv.setAdapter(adapter);
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时

        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        // 创建ILoadingLayout对象，实现pullUpToRefresh
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");// 刚上拉时，显示的提示

        endLabels.setRefreshingLabel("正在载入...");// 刷新时

        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

    }

    @Override
    @OnItemClick(R.id.work_run_plv)
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // i - 1 skips the header row of the pull-to-refresh list, so position 1 maps to index 0.
        String q_id = runList.get(i - 1).getRun_id();
        String flow_id = runList.get(i - 1).getFlow_id();
        String prcs_id = runList.get(i - 1).getPrcs_id();
        String flow_prcs = runList.get(i - 1).getFlow_prcs();
        String edit_flag = runList.get(i - 1).getEdit_flag();
        String prcs_key_id = runList.get(i - 1).getPrcs_key_id();
        // Unlike the main run list, EDIT_FLAG comes from the row itself, and no actionType
        // parameter is added.
        String detail_url = BaseApplication.NETWORK_ADDRESS + "/pda/workflow/handle.php?RUN_ID=" + q_id + "&FLOW_ID=" + flow_id + "&PRCS_ID=" + prcs_id +
                "&FLOW_PRCS=" + flow_prcs + "&EDIT_FLAG=" + edit_flag + "&PRCS_KEY_ID=" + prcs_key_id +
                "&state=fromClient#work";
        Intent intent = new Intent(this, WorkSearchActivity.class);
        intent.putExtra("detail_url", detail_url);
        // A prcs_flag of "3" or "4" sends type "true", which makes WorkSearchActivity close on
        // back instead of stepping through web history.
        if (runList.get(i - 1).getPrcs_flag().equals("3") || runList.get(i - 1).getPrcs_flag().equals("4")) {
            intent.putExtra("type", "true");
        } else {
            intent.putExtra("type", "false");
        }
        startActivity(intent);
    }

    /**
     * 设置查询数据
     *
     * @param runList
     */
    public void setWorkRunSearchData(List<WorkRun> runList) {
        DialogUtils.getInstance().dismissDialog();
        // An empty page with rows already shown means paging has reached the end, so a message is
        // shown and the refresh ends; with no rows at all, the placeholder replaces the list.
        if (runList == null || runList.size() <= 0) {
            if (this.runList.size() > 0) {
                T.show(this, "无更多工作流", Toast.LENGTH_SHORT);
                plv.onRefreshComplete();
            } else {
                layout_nodata.setVisibility(View.VISIBLE);
                plv.setVisibility(View.GONE);
            }
        } else {
            layout_nodata.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
            // Results are appended to the existing rows; a pull-down empties them first.
            this.runList.addAll(runList);
            adapter.setmDatas(this.runList);
            plv.onRefreshComplete();
        }
    }

    /**
     * Clearing before the request keeps the freshly appended first page from stacking on the old
     * rows; the adapter gets the emptied list at once.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        runList.clear();
        adapter.setmDatas(runList);
        presenter.getAllDataForResult(run, "0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        // The offset is the current row count as a string: with 10 rows shown it requests from
        // "10".
        presenter.getAllDataForResult(run, String.valueOf(runList.size()));
    }
}
