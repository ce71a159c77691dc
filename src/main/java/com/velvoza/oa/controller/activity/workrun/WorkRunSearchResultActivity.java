/*
 * Shows the paged results of a workflow search and opens a chosen result in a detail screen.
 * initView builds a WorkRun query from the run_id, run_name and flow_id extras and asks the
 * presenter for results from offset "0". The presenter hands each page back through
 * setWorkRunSearchData, which appends it to runList and rebinds the adapter. Pulling down clears
 * runList and queries again from "0", while pulling up queries from the current runList size, so
 * runList is both the displayed data and the paging cursor.
 */
package com.velvoza.oa.controller.activity.workrun;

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
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_work_run)
public class WorkRunSearchResultActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @ViewInject(R.id.funtion)
    private TextView tv_sub;
    @ViewInject(R.id.on_send)
    private IconTextView operation;
    @ViewInject(R.id.datanull1)
    private LinearLayout layout_nodata;
    @ViewInject(R.id.include_no_data_tv)
    private TextView tv_no_data;
    @ViewInject(R.id.work_run_plv)
    private PullToRefreshListView plv;
    private WorkRunSearchAdapter adapter;
    private com.velvoza.oa.controller.activity.workrun.pre.WorkRunPresenter presenter;
    private WorkRun run;
    /**
     * Accumulates every page received since the last pull-down; its size is the start offset for
     * the next pull-up request.
     */
    private List<WorkRun> runList = new ArrayList<>();

    @Override
    public void initView() {
        operation.setVisibility(View.GONE);
        tv_no_data.setText("无工作流");
        tv_sub.setText("查询结果");
        run = new WorkRun(getIntent().getStringExtra("run_id"), getIntent().getStringExtra("run_name"), getIntent().getStringExtra("flow_id"));
        // The adapter starts with no data; setWorkRunSearchData supplies runList once the first
        // page arrives.
        adapter = new WorkRunSearchAdapter(this, null, R.layout.item_work_run_search);
        presenter = new com.velvoza.oa.controller.activity.workrun.pre.WorkRunPresenter(this);
        // The request is sent before the progress dialog is shown; setWorkRunSearchData dismisses
        // that dialog on every response, empty or not.
        presenter.getAllDataForResult(run, "0");

        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
        /** bind adapter to listview  **/
        plv.setAdapter(adapter);

        // BOTH enables pull-down to reload and pull-up to load the next page, handled by the two
        // OnRefreshListener2 callbacks below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        //  set listener for event
        plv.setOnRefreshListener(this);
        // set label for User pull to flush data
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 下拉刷新
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");// 刚下拉时
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开加载...");// 下来达到一定距离时，
    }

    @Override
    @OnItemClick(R.id.work_run_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The pull-to-refresh header occupies position 0, so a tapped row maps to runList index
        // position - 1; for example, the first result arrives as position 1 and reads
        // runList.get(0).
        String q_id = runList.get(position - 1).getRun_id();
        String flow_id = runList.get(position - 1).getFlow_id();
        String prcs_id = runList.get(position - 1).getPrcs_id();
        String flow_prcs = runList.get(position - 1).getFlow_prcs();
        String edit_flag = runList.get(position - 1).getEdit_flag();
        String prcs_key_id = runList.get(position - 1).getPrcs_key_id();

        // The six fields of the tapped run become query parameters of the handle page on the
        // configured server address, and the finished address goes to WorkFlowActivity under the
        // detail_url extra.
        String detail_url = BaseApplication.NETWORK_ADDRESS + "/pda/workflow/handle.php?RUN_ID=" + q_id + "&FLOW_ID=" + flow_id + "&PRCS_ID=" + prcs_id + "&FLOW_PRCS=" + flow_prcs + "&EDIT_FLAG=" + edit_flag + "&PRCS_KEY_ID=" + prcs_key_id + "&state=fromClient";
        Intent detail = new Intent(this, WorkFlowActivity.class);
        detail.putExtra("detail_url", detail_url);
        startActivity(detail);
    }


    public void setWorkRunSearchData(List<WorkRun> runList) {
        DialogUtils.getInstance().dismissDialog();
        // An empty or null page means different things by state: with results already listed it is
        // the end of paging, so a toast is shown and the refresh spinner stopped; with nothing
        // listed, the no-data view replaces the list.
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
            // New rows are appended, not replaced; a pull-down clears runList beforehand so a
            // fresh query starts from an empty list.
            this.runList.addAll(runList);
            adapter.setmDatas(this.runList);
            plv.onRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing and rebinding before the request keeps the next response from being appended to
        // stale rows, and matches the "0" offset sent below.
        runList.clear();
        adapter.setmDatas(runList);
        presenter.getAllDataForResult(run, "0");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the count already held; for example, after two pages of 10 rows the
        // request asks from "20".
        presenter.getAllDataForResult(run, String.valueOf(runList.size()));
    }
}
