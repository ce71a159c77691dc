/*
 * Shows the to-do workflow list and leads the user into handling, searching or creating runs.
 * Loading goes through WorkRunPresenter. onResume and pull-down request the first page, and
 * pull-up requests the page that starts at the current list size. The presenter then calls back
 * into setWorkRunData, or into showtoast and setWorkRunMoreData. runList is shared by these
 * callbacks and holds every shown row, so both item positions and the next start offset come from
 * it. The header button opens a small popup menu that leads to search, a new run and a monitoring
 * web page.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import com.velvoza.oa.controller.activity.TDDefinedActivity;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.L;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

/**
 * 待办工作流列表
 *
 */
@ContentView(R.layout.activity_work_run)
public class WorkRunActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2, View.OnClickListener {


    @ViewInject(R.id.work_run_plv)
    private PullToRefreshListView plv;
    @ViewInject(R.id.datanull1)
    private LinearLayout layout_no_data;
    @ViewInject(R.id.include_no_data_tv)
    private TextView tv_no_data;
    @ViewInject(R.id.on_send)
    private IconTextView operation;
    @ViewInject(R.id.funtion)
    private TextView tv_sub;

    /**
     * Starts with no data; rows arrive only through setmDatas.
     */
    private WorkRunAdapter adapter;
    private WorkRunPresenter presenter;
    /**
     * Null until the first non-empty load. A full reload replaces it, and load-more appends to it
     * in place.
     */
    private List<WorkRun> runList;
    /**
     * A new dialog is built on each tap of the header button; the menu rows reach it through
     * onClick.
     */
    private Dialog dialog;

    public void initView() {
        tv_sub.setText("工作流");
        operation.setVisibility(View.VISIBLE);
        operation.setText(R.string.if_operation);

        // BOTH enables the pull-down (reload) and pull-up (load more) gestures, which the listener
        // delivers to the two onPull callbacks below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);

        //设置展示的文本信息
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");
        startLabels.setRefreshingLabel("正在刷新...");
        startLabels.setReleaseLabel("放开刷新...");
        // The (true, false) proxy targets only the header and (false, true) only the footer, so
        // each end gets its own labels.
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开加载...");

        adapter = new WorkRunAdapter(this, null, R.layout.item_work_run);
        // The presenter keeps this activity and pushes parsed rows back through setWorkRunData and
        // setWorkRunMoreData.
        presenter = new WorkRunPresenter(this);
        plv.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from a handled run reloads the list. setWorkRunData
        // dismisses the spinner for both empty and non-empty results.
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
        presenter.getAllData();
    }

    @OnItemClick(R.id.work_run_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent in = new Intent(this, WorkFlowActivity.class);
        // The click position is one more than runList's index, so position 1 maps to
        // runList.get(0).
        WorkRun run = runList.get(position - 1);
        // Builds the handle page address from the run's run, flow, process, flow process and
        // process key ids, with EDIT_FLAG fixed at 1. WorkFlowActivity receives it as the
        // "detail_url" extra.
        String detail_url = BaseApplication.NETWORK_ADDRESS + "/pda/workflow/handle.php?RUN_ID=" + run.getRun_id()
                + "&FLOW_ID=" + run.getFlow_id() + "&PRCS_ID=" + run.getPrcs_id()
                + "&FLOW_PRCS=" + run.getFlow_prcs() + "&EDIT_FLAG=1&PRCS_KEY_ID=" + run.getPrcs_key_id()
                + "&actionType=handle&state=fromClient#work";
        in.putExtra("detail_url", detail_url);
        L.i("abc", detail_url);
        startActivity(in);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        presenter.getAllData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Uses the count of rows already shown as the offset: with 20 rows loaded, the request
        // asks for start_pos 20.
        presenter.getMoreData(runList.size());
    }

    public void setWorkRunData(List<WorkRun> runList) {
        // A null or empty reply hides the list and shows the no-data message. runList then keeps
        // its previous contents.
        if (runList != null && runList.size() > 0) {
            this.plv.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
            this.runList = runList;
            adapter.setmDatas(this.runList);
            plv.onRefreshComplete();
        } else {
            this.plv.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
            tv_no_data.setText("无工作流");
        }
        DialogUtils.getInstance().dismissDialog();
    }

    public void setWorkRunMoreData(List<WorkRun> runList) {
        // Appends to the same list the adapter already holds, then hands it back so the new rows
        // are drawn.
        this.runList.addAll(runList);
        adapter.setmDatas(this.runList);
        plv.onRefreshComplete();
    }

    public void showtoast(int newsnum) {
        LayoutInflater inflaterDl = getLayoutInflater();
        View toastRoot = inflaterDl.inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // Zero means the server had nothing after the offset. That branch ends the pull-up
        // animation itself and shows the no-new-workflow text.
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newnews = getString(R.string.no_newworkflow);
            tv.setText(no_newnews);
            tv.setTextColor(Color.WHITE);
            // Pins the custom toast to the top at full width, 50 dp down: at density 3 that is 150
            // px.
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (ScreenUtils.getScreenDensity(this) * 50));
            toast.show();
        } else {
            String item_newnews = getString(R.string.num_work_run);
            // Builds the message from the count followed by the suffix string, e.g. 5 becomes "5"
            // plus that suffix.
            String strpop = String.valueOf(newsnum) + item_newnews;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (ScreenUtils.getScreenDensity(this) * 50));
            toast.show();
        }
    }

    private void createDialog() {
        // Uses the bottom dialog style, but the gravity and layout params below move it to the top
        // right under the title bar.
        dialog = new Dialog(this, R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_work_run);
        dialog.findViewById(R.id.search_work_run).setOnClickListener(this);
        dialog.findViewById(R.id.new_work_run).setOnClickListener(this);
        dialog.findViewById(R.id.search_work_jiankong).setOnClickListener(this);
        dialog.setTitle(null);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        lp.x = 0;
        // Sizes are in dp scaled by density: at density 2 the menu sits 100 px down and is 280 by
        // 182 px, at 90% opacity.
        lp.y = (int) (50 * dm.density);
        lp.width = (int) (140 * dm.density);
        lp.height = (int) (91 * dm.density);
        lp.alpha = 0.9f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * One handler serves the header buttons, bound by the annotation, and the dialog's three rows,
     * bound by findViewById in createDialog.
     */
    @OnClick({R.id.go_back, R.id.on_send,R.id.search_work_run,R.id.new_work_run,R.id.search_work_jiankong})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.on_send:
                createDialog();
                break;
            case R.id.new_work_run:
                // Closes the popup menu before opening the new-run list.
                dialog.dismiss();
                Intent in = new Intent(this, NewWorkRunListActivity.class);
                startActivity(in);
                break;
            case R.id.search_work_run:
                dialog.dismiss();
                Intent in1 = new Intent(this, WorkRunSearchActivity.class);
                startActivity(in1);
                break;
            case R.id.search_work_jiankong:
                Intent in2 = new Intent(this,TDDefinedActivity.class);
                // Opens the monitoring query page in TDDefinedActivity, passing app_type
                // "customer" and the full page address as "url".
                in2.putExtra("app_type","customer");
                in2.putExtra("url",BaseApplication.NETWORK_ADDRESS + "/pda/workflow/search_work_query.php");
                startActivity(in2);
                break;
        }
    }
}
