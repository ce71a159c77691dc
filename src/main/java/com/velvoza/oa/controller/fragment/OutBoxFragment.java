/*
 * Shows the outbox in a pull-to-refresh list backed by EMailPresenter, taking data through
 * setEmailDate for the first page, setNewEmailDate for pull-down and setMoreEmailDate for pull-up,
 * with toast and noMoreData covering empty outcomes. Every path updates emailList and then pushes
 * it to the adapter, so that list and the adapter stay in step. Entering the list's multi-choice
 * mode switches to delete mode. There, taps toggle a check and collect q_ids in deleteIds until
 * the confirm dialog sends them to the presenter and drops the rows, or cancel clears them.
 * Outside delete mode a tap marks the mail read and opens ReadOutBoxActivity.
 */
package com.velvoza.oa.controller.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ReadOutBoxActivity;
import com.velvoza.oa.controller.adapter.OutBoxAdapter;
import com.velvoza.oa.model.bean.OutBox;
import com.velvoza.oa.model.presenter.EMailPresenter;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for taps, the delete buttons, both pull directions, long presses and
 * the list's modal multi-choice mode, so all list events land in this class.
 */
public class OutBoxFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemLongClickListener, AbsListView.MultiChoiceModeListener {

    @ViewInject(R.id.fragment_outbox_plv)
    private PullToRefreshListView plv;

    @ViewInject(R.id.email_delete)
    private RelativeLayout emailDelete;

    @ViewInject(R.id.datanull1)
    private LinearLayout llNodate;

    /**
     * Every load, refresh, check toggle and delete changes this list and then hands it to the
     * adapter; it starts empty so later appends have a target.
     */
    private List<OutBox> emailList;
    private OutBoxAdapter adapter;
    private EMailPresenter presenter;
    private ProgressDialog proDia;
    private List<Integer> deleteIds;

    /**
     * Update time received with the last load; it is sent back with pull-down requests and passed
     * to the adapter with full and appended data.
     */
    private String updateTime;

    /**
     * Static, so the delete-mode flag is shared by every instance of this fragment; onItemClick
     * reads it to choose between toggling a check and opening the mail.
     */
    private static boolean isDeleteModel = false;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_outbox;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The dialog opened here is closed only in setEmailDate, once the first load answers.
        initProgressDialog();
        emailList = new ArrayList<OutBox>();
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        presenter = new EMailPresenter(this);
        presenter.getOutBoxContent();
        // Created with no data; rows appear when setEmailDate hands over the loaded list.
        adapter = new OutBoxAdapter(context, null, R.layout.item_email_list);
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
        // Wires taps and the modal multi-choice mode and creates deleteIds; it must run before any
        // tap, since onItemClick writes into deleteIds.
        setLongClickListener();
        plv.getRefreshableView().setOnItemLongClickListener(this);
    }

    /**
     * A non-empty result replaces the list and update time, while null or empty swaps the list for
     * the no-data layout; the refresh spinner is stopped in both cases.
     */
    public void setEmailDate(List<OutBox> emailList, String updateTime) {
        closeProgressDialog();
        if (emailList != null && emailList.size() > 0) {
            this.emailList = emailList;
            this.updateTime = updateTime;
            adapter.setmDatas(emailList, updateTime);
        }else {
            llNodate.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        }
        plv.onRefreshComplete();
    }

    /**
     * Appends a pull-up page to the end of the current list, so its mails follow those already
     * shown.
     */
    public void setMoreEmailDate(List<OutBox> emailList, String updateTime) {
        this.emailList.addAll(emailList);
        this.updateTime = updateTime;
        plv.onRefreshComplete();
        adapter.setmDatas(this.emailList, updateTime);
    }

    private void setLongClickListener() {
        plv.getRefreshableView().setOnItemClickListener(this);
        plv.getRefreshableView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        plv.getRefreshableView().setMultiChoiceModeListener(this);
        // Holds mail q_ids, not list positions. See onItemClick.
        deleteIds = new ArrayList<Integer>();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Entering multi-choice mode turns on delete mode: the adapter draws check state, taps
        // toggle selection and the delete bar appears.
        adapter.setIsDelete(true);
        isDeleteModel = true;
        emailDelete.setVisibility(View.VISIBLE);
        // A fresh list for each action mode, given to the adapter.
        selectPosition = new ArrayList<Integer>();
        adapter.setSelectOption(selectPosition);
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }

    /**
     * Prepends pull-down results: the received list gets the old entries appended and becomes the
     * list, e.g. new [9, 8] with old [7, 6] gives [9, 8, 7, 6]. The passed-in list itself is
     * modified.
     */
    public void setNewEmailDate(List<OutBox> emailList, String updateTime) {
        emailList.addAll(this.emailList);
        this.updateTime = updateTime;
        this.emailList = emailList;
        plv.onRefreshComplete();
        adapter.setmDatas(emailList);
    }

    @OnClick({R.id.email_delete, R.id.btn_emaildelete})
    @Override
    public void onClick(View v) {
        // The delete bar and its button both lead to the same confirmation dialog.
        switch (v.getId()) {
            case R.id.email_delete:
            case R.id.btn_emaildelete:
                idDeleteDialog();
                break;
        }
    }

    public void idDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_email_title);
        builder.setMessage(R.string.delete_email2);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming leaves delete mode, as the cancel button does.
                dialog.dismiss();
                isDeleteModel = false;
                adapter.setIsDelete(false);
                emailDelete.setVisibility(View.GONE);
                // The presenter receives the collected q_ids; the loop below then drops rows whose
                // q_id matches, so the list changes without a reload.
                presenter.deleteOutEmail(deleteIds);
                for (int i = 0; i < deleteIds.size(); i++) {
                    for (int j = 0; j < emailList.size(); j++) {
                        if (deleteIds.get(i) == emailList.get(j).getQ_id()) {
                            emailList.remove(j);
                        }
                    }
                }
                adapter.setmDatas(emailList);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isDeleteModel = false;
                adapter.setIsDelete(false);
                emailDelete.setVisibility(View.GONE);
                // Cancelling clears every check mark and the collected ids, so the next delete
                // mode starts with no selection.
                for (OutBox email : emailList) {
                    email.setCheck(false);
                }
                deleteIds.clear();
                adapter.setmDatas(emailList);
            }
        });
        builder.create().show();
    }

    private List<Integer> selectPosition;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isDeleteModel) {
            // The list counts one row before the mails, so position 1 maps to emailList index 0.
            OutBox email = emailList.get(position - 1);
            if (email.isCheck()) {
                email.setCheck(false);
                adapter.setmDatas(emailList);
                // Boxing the id selects remove(Object), so the q_id is removed by value; a plain
                // int would call remove(int) and remove by index.
                deleteIds.remove(new Integer(email.getQ_id()));
            } else {
                email.setCheck(true);
                adapter.setmDatas(emailList);
                deleteIds.add(new Integer(email.getQ_id()));
            }
        } else {
            /**
             * 修改为 已读状态
             */
            emailList.get(position - 1).setRead_flag("1");
            // Pushing the list back shows the new read state in the row before the reader opens.
            adapter.setmDatas(emailList);
            // The reader gets the mail's fields as string extras; q_id is converted to a String,
            // and the to_uid value is sent under the key fromuserid.
            Intent in = new Intent(context, ReadOutBoxActivity.class);
            in.putExtra("subject", emailList.get(position - 1).getSubject());
            in.putExtra("fromname", emailList.get(position - 1).getFrom_name());
            in.putExtra("fromuserid", emailList.get(position - 1).getTo_uid());
            in.putExtra("copytoid", emailList.get(position - 1).getCopy_to_uid());
            in.putExtra("copytoname", emailList.get(position - 1).getCopy_to_name());
            in.putExtra("specifictime", emailList.get(position - 1).getSpecific_time());
            in.putExtra("qid", String.valueOf(emailList.get(position - 1).getQ_id()));
            startActivity(in);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (emailList != null && emailList.size() > 0) {
            // Asks for mail newer than the first entry, keyed by its q_id and the last update
            // time; with nothing loaded there is no anchor, so the spinner stops and the
            // no-new-mail toast shows.
            presenter.getNewOutBox(emailList.get(0).getQ_id() + "", updateTime);
        } else {
            plv.onRefreshComplete();
            toast(0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Passes the number of mails already loaded, e.g. 20 after one page of 20, so the next
        // page starts after them.
        presenter.getMoreOutBox(emailList.size());
    }

    /**
     * 自定义显示 发件箱  加载到的最新邮件 数量
     */
    public void toast(int newsnum) {
        // The toast sits 50 dp below the top: 50 times the density, e.g. 100 px at density 2.0,
        // truncated to int.
        float density = getResources().getDisplayMetrics().density;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View toastRoot = inflater.inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // A count of zero shows the no-new-mail text and also stops the spinner; any other count
        // shows the number followed by the item_newemail suffix.
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newemail = getString(R.string.no_outbox_newemail);
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        } else {
            String item_newemail = getString(R.string.item_newemail);
            String strpop = String.valueOf(newsnum) + item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, (int) (50 * density));
            toast.show();
        }
    }

    /**
     * Ends a pull-up that brought nothing: shows a long toast and stops the spinner.
     */
    public void noMoreData() {
        T.show(context, "没有更多邮件", Toast.LENGTH_LONG);
        plv.onRefreshComplete();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Sets the adapter's delete flag and returns false, leaving the long click unconsumed.
        adapter.setIsDelete(true);
        return false;
    }

    public void initProgressDialog() {
        // Shown with no title and a loading message; closeProgressDialog checks isShowing before
        // dismissing.
        proDia = new ProgressDialog(context);
        proDia.setTitle(null);
        proDia.setMessage("加载中...");
        proDia.show();
    }

    public void closeProgressDialog() {
        if (proDia != null && proDia.isShowing()) {
            proDia.dismiss();
        }
    }
}
