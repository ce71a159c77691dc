/*
 * Shows the inbox as a pull-to-refresh list fed by EMailPresenter, which calls back into
 * setEmailDate, setNewEmailDate, setMoreEmailDate, setSearchData, noMoreData and deleteSuccess to
 * replace or extend emailList and hand it to the adapter. Pulling down asks for mail newer than
 * the first item's qid, pulling up asks for more starting at the current list size, and each edit
 * of the search box sends the full text to the presenter. A long press enters delete mode, where
 * taps toggle checks collected in deleteIds instead of opening ReadEmailActivity, and the delete
 * button confirms and sends those ids.
 */
package com.velvoza.oa.controller.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ReadEmailActivity;
import com.velvoza.oa.controller.adapter.EmailAdapter;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.model.presenter.EMailPresenter;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 收件箱页面
 */
public class InBoxFragment extends BaseFragment implements TextWatcher,
        AdapterView.OnItemClickListener, AbsListView.MultiChoiceModeListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemLongClickListener {

    @ViewInject(R.id.fragment_inbox_plv)
    private PullToRefreshListView plv;
    @ViewInject(R.id.fragment_inbox_et)
    private EditText etSearch;
    @ViewInject(R.id.email_delete)
    private RelativeLayout emailDelete;
    @ViewInject(R.id.datanull1)
    private LinearLayout llNoData;
    /**
     * The list the adapter shows; the refresh, load-more, search and delete paths all read or
     * replace it, so it must stay the same object the adapter was last given.
     */
    private List<Email> emailList;
    /**
     * Qids of the emails checked in delete mode; it is replaced with a fresh list, not cleared, by
     * clearDeleteIds.
     */
    private List<Integer> deleteIds;
    private EmailAdapter adapter;
    private EMailPresenter presenter;
    /**
     * Update marker returned by the presenter with each result and sent back when asking for newer
     * mail.
     */
    private String updateTime;
    private ProgressDialog proDia;
    /**
     * True while delete mode is on; it switches item taps from opening mail to toggling checks and
     * lets onKeyDown consume the back key.
     */
    private boolean isDeleteModel;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_inbox;
    }

    /**
     * 首次网络请求
     */
    public void setEmailDate(List<Email> emailList, String updateTime) {
        // Dismisses the dialog opened by initView, since this is the callback for the first load.
        closeProgressDialog();
        this.emailList = emailList;
        this.updateTime = updateTime;
        plv.onRefreshComplete();
        adapter.setmDatas(emailList);
        // An empty or null result hides the list and shows the no-data layout instead.
        if (emailList == null || emailList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新网络请求
     */
    public void setNewEmailDate(List<Email> emailList, String updateTime) {
        // The newer mails come first and the old list is appended after them, so the first item
        // stays the newest for the next pull-down query.
        emailList.addAll(this.emailList);
        this.emailList = emailList;
        this.updateTime = updateTime;
        plv.onRefreshComplete();
        adapter.setmDatas(emailList);
    }

    /**
     * 加载网络请求
     */
    public void setMoreEmailDate(List<Email> emailList, String updateTime) {
        // Appends to the existing list in place rather than replacing it, so list positions of
        // already shown mail do not change.
        this.emailList.addAll(emailList);
        this.updateTime = updateTime;
        plv.onRefreshComplete();
        // This overload also passes updateTime to the adapter, unlike the other data callbacks.
        adapter.setmDatas(this.emailList, updateTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the inbox each time the fragment resumes, so returning from ReadEmailActivity
        // shows current read flags.
        presenter.getInBoxContent();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initProgressDialog();
        emailList = new ArrayList<Email>();
        // BOTH enables pull-down (newer mail) and pull-up (older mail), each routed to the
        // OnRefreshListener2 callbacks below.
        plv.setMode(PullToRefreshBase.Mode.BOTH);
        plv.setOnRefreshListener(this);
        presenter = new EMailPresenter(this);
        presenter.getInBoxContent();
        // The adapter starts with no data; it is filled later by the presenter callbacks.
        adapter = new EmailAdapter(context, null, R.layout.item_email_list);
        plv.setAdapter(adapter);
        // Proxy for the header loading view only (start true, end false), so these labels apply to
        // pull-down.
        ILoadingLayout startLabels = plv.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在刷新...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
        // Proxy for the footer loading view only, so these labels apply to pull-up.
        ILoadingLayout endLabels = plv.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("加载更多邮件...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 加载时
        endLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示

        etSearch.addTextChangedListener(this);
        setLongClickListener();
        plv.getRefreshableView().setOnItemLongClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the EditText rather than the Editable argument; both hold the same text at this
        // point.
        presenter.searchEmail(etSearch.getText().toString());
    }

    @Override
    @OnItemClick(R.id.fragment_inbox_plv)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In delete mode a tap toggles the item's check flag and keeps deleteIds in step with it,
        // so a second tap unchecks and removes the qid.
        if (isDeleteModel) {
            // Positions here are one higher than indexes in emailList, so position 1 maps to
            // emailList.get(0).
            Email email = emailList.get(position - 1);
            if (email.isCheck()) {
                email.setCheck(false);
                adapter.setmDatas(emailList);
                // Wrapping the qid in an Integer makes remove(Object) delete that value instead of
                // removing by index.
                deleteIds.remove(new Integer(email.getQid()));
            } else {
                email.setCheck(true);
                adapter.setmDatas(emailList);
                deleteIds.add(new Integer(email.getQid()));
            }
        } else {
            // Marks the mail read locally before opening it, so the list reflects the change
            // without another request.
            emailList.get(position - 1).setReadFlag(1);
            adapter.setmDatas(emailList);
            // Every field ReadEmailActivity needs is passed as an extra, keyed by the strings
            // below.
            Intent in = new Intent(context, ReadEmailActivity.class);
            in.putExtra("subject", emailList.get(position - 1).getSubject()); // 主题
            in.putExtra("senduser", emailList.get(position - 1).getFromName()); // 发件人名称
            in.putExtra("toname", emailList.get(position - 1).getTo_name()); // 收件人名称
            in.putExtra("toid", emailList.get(position - 1).getTo_uid()); // 收件人id
            in.putExtra("senduserid", emailList.get(position - 1).getFrom_user_id()); //发件人uid
            in.putExtra("copytoid",
                    emailList.get(position - 1).getCopy_to_uid());
            in.putExtra("copytoname", emailList.get(position - 1)
                    .getCopy_to_name());
            in.putExtra("specifictime", emailList.get(position - 1)
                    .getSpecific_time());
            in.putExtra("qid", emailList.get(position - 1).getQid());
            in.putExtra("deptname", emailList.get(position - 1).getDept_name());
            in.putExtra("to_uid", emailList.get(position - 1).getTo_uid());
            in.putExtra("copy_to_uid", emailList.get(position - 1).getCopy_to_uid());
            in.putExtra("from_uid", emailList.get(position - 1).getFrom_uid());
            in.putExtra("privname", emailList.get(position - 1).getPriv_name());
            startActivity(in);
        }
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {

    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    @Override
    @OnClick({R.id.email_delete, R.id.btn_emaildelete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email_delete:
            case R.id.btn_emaildelete:
                idDeleteDialog();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // An empty list has no first qid to query from, so the refresh ends at once and the "no
        // new mail" toast is shown.
        if (emailList != null && emailList.size() > 0) {
            // The first item's qid serves as the newest known mail; with qid 120 the presenter is
            // asked for mail after "120".
            presenter.getInboxNew(emailList.get(0).getQid() + "", updateTime);
        } else {
            // The refresh spinner must be closed by hand or it keeps spinning.
            plv.onRefreshComplete();
            toast(0);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // While a search term is present, paging is skipped and the footer is closed after 500 ms
        // so the pull gesture still finishes visibly.
        if (etSearch.getText() != null
                && etSearch.getText().toString().length() > 0) {
            plv.postDelayed(new Runnable() {

                @Override
                public void run() {
                    plv.onRefreshComplete();
                }
            }, 500);
        } else {
            // The current list size is the offset, so with 20 mails shown the next page starts at
            // 20.
            presenter.getInboxMore(emailList.size());
        }
    }

    /**
     * 显示新邮件数量提示
     */
    public void toast(int newsnum) {
        float density = getResources().getDisplayMetrics().density;
        View toastRoot = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getActivity());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        // Zero shows the "no new inbox mail" string; any other count is shown as the number
        // followed by item_newemail, e.g. 3 gives "3" plus that text.
        if (newsnum == 0) {
            plv.onRefreshComplete();
            String no_newemail = getString(R.string.no_inbox_newemail);
            tv.setText(no_newemail);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                    (int) (100 * density));
            toast.show();
        } else {
            String item_newemail = getString(R.string.item_newemail);
            // The toast is pinned to the top, full width, 100 dp down; on a density 2.0 screen
            // that is 200 px.
            String strpop = String.valueOf(newsnum) + item_newemail;
            tv.setText(strpop);
            tv.setTextColor(Color.WHITE);
            toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                    (int) (100 * density));
            toast.show();
        }
    }

    /**
     * 加载更多时
     */
    public void noMoreData() {
        // Called when a load-more returns nothing; the footer spinner must still be closed.
        T.show(context, "没有更多邮件", Toast.LENGTH_SHORT);
        plv.onRefreshComplete();
    }

    /**
     * 给配置设置长按事件监听
     */
    private void setLongClickListener() {
        plv.getRefreshableView().setOnItemClickListener(InBoxFragment.this);
        // Modal multiple choice makes a long press start an action mode through the
        // MultiChoiceModeListener methods below.
        plv.getRefreshableView().setChoiceMode(
                ListView.CHOICE_MODE_MULTIPLE_MODAL);
        plv.getRefreshableView().setMultiChoiceModeListener(
                InBoxFragment.this);
        // deleteIds is created here, so initView must run before any item is tapped in delete
        // mode.
        deleteIds = new ArrayList<Integer>();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Entering the action mode turns on delete mode and shows the delete bar.
        adapter.setIsDelete(true);
        isDeleteModel = true;
        emailDelete.setVisibility(View.VISIBLE);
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

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while in delete mode unchecks everything and leaves delete mode, returning true so
        // the key is consumed; otherwise false lets the caller handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDeleteModel) {
            clearDeleteIds();
            adapter.setIsDelete(false);
            isDeleteModel = false;
            emailDelete.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    public void idDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.delete_email_title);
        builder.setMessage(R.string.delete_email2);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The server delete is requested first, then the same qids are dropped from the
                // local list so the view updates without waiting.
                presenter.deleteEmail(deleteIds, "d_any");
                // Each checked qid is compared with every mail's qid, and matching mail is removed
                // from emailList.
                for (int i = 0; i < deleteIds.size(); i++) {
                    for (int j = 0; j < emailList.size(); j++) {
                        if (deleteIds.get(i) == emailList.get(j).getQid()) {
                            emailList.remove(j);
                        }
                    }
                }
                // Checks and ids are reset after the local removal, because that loop reads
                // deleteIds.
                clearDeleteIds();
                adapter.setmDatas(emailList);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearDeleteIds();
                // Cancel also leaves delete mode and hides the delete bar, whereas confirming
                // keeps delete mode on.
                isDeleteModel = false;
                adapter.setIsDelete(false);
                emailDelete.setVisibility(View.GONE);
            }
        });
        AlertDialog aler = builder.create();
        aler.show();

    }

    /**
     * 删除邮件后更新视图
     */
    public void deleteSuccess() {
        // Walks emailList backwards for each id so removing an item does not shift indexes still
        // to be visited.
        for (Integer integer : deleteIds) {
            for (int j = emailList.size() - 1; j >= 0; j--) {
                if (emailList.get(j).getQid() == integer) {
                    emailList.remove(j);
                }
            }
        }
        adapter.setmDatas(emailList);
    }

    private void clearDeleteIds() {
        if (emailList != null) {
            for (Email email : emailList) {
                email.setCheck(false);
            }
        }
        // Unchecks every mail first so the adapter no longer shows them as selected, then starts
        // an empty id list.
        deleteIds = new ArrayList<Integer>();
    }

    public void initProgressDialog() {
        proDia = new ProgressDialog(context);
        proDia.setTitle(null);
        proDia.setMessage("加载中...");
        proDia.show();
    }

    public void closeProgressDialog() {
        // Safe to call when the dialog was never shown or is already closed.
        if (proDia != null && proDia.isShowing()) {
            proDia.dismiss();
        }
    }

    /**
     * 搜索结果回调
     */
    public void setSearchData(List<Email> emailList) {
        // A null result is turned into an empty list so later code that reads emailList, such as
        // paging with its size, has a list to work on.
        if (emailList == null) {
            emailList = new ArrayList<Email>();
        }
        this.emailList = emailList;
        adapter.setmDatas(emailList);
        if (emailList == null || emailList.size() == 0) {
            llNoData.setVisibility(View.VISIBLE);
            plv.setVisibility(View.GONE);
        } else {
            llNoData.setVisibility(View.GONE);
            plv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Only switches the adapter into delete display; returning false lets the list's own
        // long-press handling start the action mode.
        adapter.setIsDelete(true);
        return false;
    }
}
