/*
 * Shows the user's workflow runs in a pull-to-refresh list whose rows come from a
 * WorkRunPresenter, which calls back into setWorkRunData, setWorkRunMoreData and showtoast. Each
 * resume shows a progress dialog and reloads the whole list. Pulling down also reloads it, and
 * pulling up asks for more rows starting at the current row count. Tapping a row builds a handle
 * URL from that run's ids and opens it in WorkFlowActivity. The header button opens a small popup
 * menu whose items start a new run, open the run search or load a server query page. runList holds
 * the rows last delivered by the presenter and is what the click and refresh handlers index and
 * count.
 */
package com.velvoza.oa.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.WorkRunAdapter;
import com.velvoza.oa.model.bean.WorkRun;
import com.velvoza.oa.model.presenter.WorkRunPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

@ContentView(R.layout.activity_work_run)
public class WorkRunActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {
    @ViewInject(R.id.work_run_plv)
    private PullToRefreshListView plv;
    @ViewInject(R.id.funtion)
    private TextView tv_sub;
    @ViewInject(R.id.include_no_data_tv)
    private TextView tv_no_data;
    @ViewInject(R.id.on_send)
    private IconTextView operation;
    @ViewInject(R.id.datanull1)
    private LinearLayout layout_no_data;

    /**
     * Rows last set by setWorkRunData and extended by setWorkRunMoreData; it stays null until the
     * first non-empty load arrives.
     */
    private List<WorkRun> runList;
    private WorkRunAdapter adapter;

    private WorkRunPresenter presenter;
    /**
     * Popup menu built by createDialog; the onClick cases for the menu items dismiss it.
     */
    private Dialog dialog;
    /**
     * Optional flow id from the launching intent; when present, "new run" goes straight to
     * NewWorkRunActivity for that flow, and the id is forwarded to the search screen.
     */
    private String list_flow_id;

    @Override
    public void initView() {
        tv_sub.setText("工作流");
        operation.setVisibility(View.VISIBLE);
        operation.setText(R.string.if_operation);
        list_flow_id = getIntent().getStringExtra("list_flow_id");
        // BOTH enables the pull-down gesture (full reload) and the pull-up gesture (load more),
        // routed to the OnRefreshListener2 callbacks below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        // The flags (true, false) select only the header (pull-down) indicator; the later call
        // with (false, true) selects only the footer.
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true,
                false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时

        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示

        // 创建ILoadingLayout对象，实现pullUpToRefresh
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");// 刚上拉时，显示的提示

        endLabels.setRefreshingLabel("正在载入...");// 刷新时

        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

        // The adapter starts with no rows; data arrives later through setmDatas once the presenter
        // answers.
        adapter = new WorkRunAdapter(this, null, R.layout.item_work_run);
        presenter = new WorkRunPresenter(this);
        plv.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume refreshes the list every time the user returns, for example after
        // handling a run; setWorkRunData dismisses this dialog.
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
        presenter.getAllData();
    }


    @Override
    @OnItemClick(R.id.work_run_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent(this, WorkFlowActivity.class);
        // position - 1 skips the header row the pull-to-refresh list places at position 0, so
        // tapping position 1 reads runList index 0.
        WorkRun run = runList.get(position - 1);
        // EDIT_FLAG is fixed to 1 and actionType to handle here; the other four values come from
        // the tapped run.
        String detail_url = BaseApplication.NETWORK_ADDRESS + "/pda/workflow/handle.php?RUN_ID=" + run.getRun_id() + "&FLOW_ID=" + run.getFlow_id() + "&PRCS_ID=" + run.getPrcs_id() +
                "&FLOW_PRCS=" + run.getFlow_prcs() + "&EDIT_FLAG=1&PRCS_KEY_ID=" + run.getPrcs_key_id() +
                "&actionType=handle&state=fromClient#work";
        in.putExtra("detail_url", detail_url);
        startActivity(in);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        presenter.getAllData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The offset is the number of rows already shown: with 20 rows loaded, getMoreData(20)
        // asks for the rows after them.
        presenter.getMoreData(runList.size());

    }

    /**
     * 设置工作流数据
     *
     * @param runList
     */
    public void setWorkRunData(List<WorkRun> runList) {
        // A non-empty list replaces the current rows and ends the refresh animation; a null or
        // empty list hides the list and shows the "无工作流" placeholder instead.
        if(runList != null && runList.size() > 0) {
            plv.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
            this.runList = runList;
            adapter.setmDatas(this.runList);
            plv.onRefreshComplete();
        } else {
            plv.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("无工作流");
        }
        // The progress dialog from onResume is dismissed in both branches.
        DialogUtils.getInstance().dismissDialog();
    }

    /**
     * 设置更多工作流数据
     *
     * @param runList
     */
    public void setWorkRunMoreData(List<WorkRun> runList) {
        // Appends the next page to the same list object the adapter already holds and hands it
        // over again so the new rows are drawn.
        this.runList.addAll(runList);
        adapter.setmDatas(this.runList);
        plv.onRefreshComplete();
    }

    /**
     * Shows a full-width custom toast near the top: a count of 0 ends the refresh and shows the
     * no_newworkflow text; any other count is prefixed to num_work_run, e.g. 3 gives "3" followed
     * by that text.
     */
    public void showtoast(int newsnum) {
        View toastRoot = getLayoutInflater().inflate( R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getApplicationContext());   //加载Toast布局
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);    //展示内容
        if( newsnum==0 )
        {
            plv.onRefreshComplete();
            String no_newnews = getString(R.string.no_newworkflow);
            tv.setText( no_newnews );
            // -1 is the ARGB int 0xFFFFFFFF, opaque white.
            tv.setTextColor(-1);
            // 50 dp converted to pixels for the top offset; at density 2.0 the toast sits 100 px
            // below the top.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,(int)(50* ScreenUtils.getScreenDensity(this)) ); //第一個0 調偏移左右距離，第二個調偏移上下距離
            toast.show();
        }
        else
        {
            String item_newnews = getString(R.string.num_work_run);
            String strpop = String.valueOf(newsnum) + item_newnews;
            tv.setText( strpop );
            tv.setTextColor(-1);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,(int)(50*ScreenUtils.getScreenDensity(this)) ); //第一個0 調偏移左右距離，第二個調偏移上下距離
            toast.show();
        }
    }


    /**
     * Handles the header buttons (on_send, go_back) and the three popup menu items, which share
     * this listener.
     */
    @Override
    @OnClick({R.id.new_work_run, R.id.search_work_jiankong, R.id.on_send, R.id.go_back, R.id.search_work_run})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.new_work_run:
                // Menu items are only reachable inside the popup, so the dialog is dismissed
                // before leaving this screen.
                dialog.dismiss();
                Intent in;
                // With no flow id the user first picks a flow from a list; otherwise the new-run
                // screen opens directly for this flow.
                if(TextUtils.isEmpty(list_flow_id)) {
                    in = new Intent(WorkRunActivity.this, NewWorkRunListActivity.class);
                } else {
                    in = new Intent(WorkRunActivity.this, NewWorkRunActivity.class);
                    in.putExtra("isFromSiglgList", true);
                    in.putExtra("list_flow_id", list_flow_id);
                }
                startActivity(in);
                break;
            case R.id.on_send:
                // A new Dialog is built on every tap, and the dialog field is repointed to it.
                createDialog();
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.search_work_jiankong:
                dialog.dismiss();
                Intent in2 = new Intent(this, TDDefinedActivity.class);
                in2.putExtra("url", BaseApplication.NETWORK_ADDRESS + "/pda/workflow/search_work_query.php");
                startActivity(in2);
                break;
            case R.id.search_work_run:
                dialog.dismiss();
                Intent in1 = new Intent(WorkRunActivity.this, WorkRunSearchActivity.class);
                in1.putExtra("list_flow_id", list_flow_id);
                startActivity(in1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the popup from dialog_work_run, routes its three items to this activity's onClick,
     * and pins it to the top-right corner below the header bar.
     */
    private void createDialog() {
        dialog = new Dialog(this, R.style.MyDialogStyleBottom);

        dialog.setContentView(R.layout.dialog_work_run);
        // The items live in the dialog's own view, so their click listeners are attached to that
        // view here.
        dialog.findViewById(R.id.search_work_run).setOnClickListener(this);
        dialog.findViewById(R.id.new_work_run).setOnClickListener(this);
        dialog.findViewById(R.id.search_work_jiankong).setOnClickListener(this);
        dialog.setTitle(null);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // With RIGHT|TOP gravity, x and y are offsets from the top-right corner: x 0 keeps it on
        // the right edge, and y drops it 50 dp (100 px at density 2.0).
        lp.x = 0;
        lp.y =  (int) (50 * dm.density);


        // The size is fixed at 140 by 91 dp; at density 3.0 that is 420 by 273 px.
        lp.width = (int) (140 * dm.density);
        lp.height = (int) (91 * dm.density);
        // An alpha of 0.9 makes the whole popup window slightly translucent.
        lp.alpha = 0.90f; // 透明度

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
