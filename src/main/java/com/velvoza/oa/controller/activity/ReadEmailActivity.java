/*
 * Shows one received email: initView reads the subject, sender, recipient and copy lists, time and
 * ids from the launching Intent, fills an Email bean and the header views, and loads the message
 * body into a WebView from the server read page keyed by the session and the email id. Recipient
 * and copy names arrive as comma-separated strings, which checkNull turns into lists; the first
 * three names of each go into fixed text views, and a more control swaps in a grid holding the
 * full list. Both grids share one adapter, so only one grid is open at a time and its data is
 * replaced on each toggle. Tapping a name opens UserDetailsActivity with the id at the same
 * position, and the top-right menu dialog routes reply, forward, reply-all and delete back through
 * onClick.
 */
package com.velvoza.oa.controller.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ReadEmailAdapter;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.model.presenter.EMailPresenter;
import com.velvoza.oa.utils.MyWebViewClient;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.widgets.Attachment_dialog;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读邮件界面
 *
 */
@ContentView(R.layout.activity_read_email)
public class ReadEmailActivity extends BaseActivity implements View.OnClickListener,
        DownloadListener, AdapterView.OnItemClickListener {
    /**
     * Shows the message body; initView loads the read page into it and sends any download it
     * starts to onDownloadStart.
     */
    @ViewInject(R.id.read_email_webview)
    private WebView webView;
    @ViewInject(R.id.read_email_subject)
    private TextView tvSubject;
    @ViewInject(R.id.read_email_send_user)
    private TextView tvFromUser;
    /**
     * The three recipient slots hold the first three parsed names; tapping one opens the details
     * for the id at the same index of arr_to_uid.
     */
    @ViewInject(R.id.read_email_user1)
    private TextView tvToUser1;
    @ViewInject(R.id.read_email_user2)
    private TextView tvToUser2;
    @ViewInject(R.id.read_email_user3)
    private TextView tvToUser3;
    /**
     * Copy-recipient slots; tapping one looks up the id at the same index of cnameIdList.
     */
    @ViewInject(R.id.read_email_user11)
    private TextView tvCUser1;
    @ViewInject(R.id.read_email_user12)
    private TextView tvCUser2;
    @ViewInject(R.id.read_email_user13)
    private TextView tvCUser3;
    /**
     * toName makes this visible only when there are more than three recipients; tapping it toggles
     * the full-list grid sgv.
     */
    @ViewInject(R.id.read_email_s_more)
    private TextView tvMore;
    /**
     * Shown beside the three recipient slots only while names beyond the third are hidden, and
     * hidden while the grid is open.
     */
    @ViewInject(R.id.read_email_s_shenlue)
    private TextView tvSShenLue;
    @ViewInject(R.id.read_email_c_shenlue)
    private TextView tvCShenLue;
    @ViewInject(R.id.read_email_c_more)
    private TextView tvCMore;
    @ViewInject(R.id.read_email_arrow_down)
    private ImageView arrowDown;
    @ViewInject(R.id.read_email_time)
    private TextView tvTime;
    /**
     * Row for the copy recipients; hidden when the copytoname extra is empty.
     */
    @ViewInject(R.id.read_email_cll)
    private LinearLayout cLL;
    /**
     * Full-list grids for recipients and copy recipients; both use mAdapter, whose data onClick
     * replaces with the list being expanded.
     */
    @ViewInject(R.id.read_email_sgv)
    private GridView sgv;
    @ViewInject(R.id.read_email_cgv)
    private GridView cgv;
    @ViewInject(R.id.funtion)
    private TextView tv_sub;
    /**
     * Title-bar action that opens the operations dialog.
     */
    @ViewInject(R.id.on_send)
    private IconTextView on_send;
    /**
     * Built from Intent extras in initView; the reply, reply-all and forward cases read the
     * subject, sender name, sender id, department and role back from it.
     */
    private Email email;
    private ReadEmailAdapter mAdapter;
    /**
     * Parsed name lists behind the slots and grids. cNameList starts empty so the size checks in
     * onClick still work when the email has no copy recipients and copyToName never runs.
     */
    private List<String> cNameList;
    private List<String> sNameList;
    /**
     * Id lists read by grid item clicks, which use the grid position directly as an index, so each
     * must be at least as long as its name list; cnameIdList stays null when there are no copy
     * names.
     */
    private List<String> snameIdList;
    private List<String> cnameIdList;
    private String to_uid;
    private String copy_to_uid;
    private String from_uid;
    private String toname;
    private String copytoname;
    private String toid;
    private String copytoid;
    /**
     * Latest operations dialog, kept so the menu actions can dismiss it; each tap on on_send
     * replaces it with a new one.
     */
    private Dialog dialog;
    private EMailPresenter presneter;
    /**
     * Read-page address loaded into webView, also passed on as the url extra to NewEmailActivity.
     */
    private String url;
    /**
     * Email id from the Intent, 0 when the extra is missing; used in the read URL, the q_id extras
     * and the delete request.
     */
    private Integer qid;
    /**
     * Id lists split from the raw uid extras; arr_to_uid backs the three recipient slot clicks.
     */
    private List<String> arr_copy_uid;
    private List<String> arr_to_uid;
    private List<String> arr_from_uid;
    /**
     * Divider tied to the copy row: toName shows it and initView hides it again when there are no
     * copy names.
     */
    @ViewInject(R.id.read_email_line_gone)
    private View view;

    /**
     * Fills every field from the launching Intent; all handlers below read the state set here.
     */
    @Override
    public void initView() {
        presneter = new EMailPresenter(this);
        cNameList = new ArrayList<>();
        snameIdList = new ArrayList<String>();
        tv_sub.setText("收件箱");
        on_send.setText(R.string.if_operation);
        on_send.setVisibility(View.VISIBLE);
        Intent in = getIntent();
        email = new Email();
        to_uid = in.getStringExtra("to_uid");
        copy_to_uid = in.getStringExtra("copy_to_uid");
        from_uid = in.getStringExtra("from_uid");
        qid = in.getIntExtra("qid", 0);
        // 邮件主题
        tvSubject.setText(in.getStringExtra("subject"));
        email.setSubject(in.getStringExtra("subject"));
        // 发送人id
        email.setFrom_user_id(in.getStringExtra("senduserid"));
        // 发送人名字
        tvFromUser.setText(in.getStringExtra("senduser"));
        // 部门信息
        email.setDept_name(in.getStringExtra("deptname"));
        // 角色信息
        email.setPriv_name(in.getStringExtra("privname"));
        // 发件人
        email.setFromName(in.getStringExtra("senduser"));
        // This from_uid, not the senduserid extra stored above, is the id the sender view and the
        // reply cases pass on.
        email.setFrom_uid(from_uid);
        email.setCopy_to_uid(copy_to_uid);
        // 收件人
        email.setTo_uid(to_uid);
        // 收件人名称
        toname = in.getStringExtra("toname");
        // 收件人ID
        toid = in.getStringExtra("to_uid");
        // 处理数据显示
        toName(in.getStringExtra("toname"), in.getStringExtra("to_uid"));
        // 抄送人
        copytoname = in.getStringExtra("copytoname");
        copytoid = in.getStringExtra("copytoid");
        // Must stay after the toName call, since toName makes view visible and this branch hides
        // it again when there are no copy names. copyToName also needs the copytoid extra to be
        // present whenever copytoname is non-empty.
        if (TextUtils.isEmpty(copytoname)) {
            cLL.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            cLL.setVisibility(View.VISIBLE);
            // 处理数据显示
            copyToName();
        }
        // 设置Adapter
        mAdapter = new ReadEmailAdapter(ReadEmailActivity.this, null,
                R.layout.item_read_email_list);
        // One adapter serves both grids; it is built with null data and gets a list only when a
        // more control is tapped.
        sgv.setAdapter(mAdapter);
        cgv.setAdapter(mAdapter);
        // 时间
        tvTime.setText(in.getStringExtra("specifictime"));
        // 处理webView
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        WebSettings settings = webView.getSettings();
        // JavaScript is on for the read page, and any download it triggers is handed to
        // onDownloadStart.
        settings.setJavaScriptEnabled(true);
        webView.setDownloadListener(this);
        webView.setWebViewClient(new MyWebViewClient(ReadEmailActivity.this));
        webView.setWebChromeClient(new WebChromeClient());
        // 读取邮件内容
        url = BaseApplication.NETWORK_ADDRESS
                + "/mobile/email/read.php?P="
                + BaseApplication.pSession + "&EMAIL_ID=" + qid;
        // The page is fetched with the session value as P and qid as EMAIL_ID; qid 0 is sent
        // unchanged when the extra was absent.
        webView.loadUrl(url);
        // The copy and recipient id lists always end up non-null. The sender id list stays null
        // when its extra is empty.
        arr_copy_uid = new ArrayList<>();
        arr_to_uid = new ArrayList<>();
        // These split the raw strings, while toName trims first, so the ids can differ at the
        // ends: a to_uid of " 5,6" gives arr_to_uid [" 5","6"] but snameIdList ["5","6"].
        if (!TextUtils.isEmpty(copy_to_uid)) {
            arr_copy_uid = checkNull(copy_to_uid.split(","));
        }
        if (!TextUtils.isEmpty(to_uid)) {
            arr_to_uid = checkNull(to_uid.split(","));
        }
        if (!TextUtils.isEmpty(from_uid)) {
            arr_from_uid = checkNull(from_uid.split(","));
        }
    }

    /**
     * 处理抄送人名称
     */
    private void copyToName() {
        // Names and ids are split separately and each split stops at its first blank entry, so
        // they line up only when both strings have matching entries up to that point.
        cNameList = checkNull(copytoname.split(","));
        cnameIdList = checkNull(copytoid.split(","));
        // checkNull never returns null, so the else branch handles every list of three or fewer.
        // With "A,B,C,D" the size is 4: slots get A, B, C and the ellipsis and more control
        // appear. An empty list matches none of the size cases and leaves the slots unchanged.
        if (cNameList != null && cNameList.size() > 3) {
            tvCUser1.setText(cNameList.get(0));
            tvCUser2.setText(cNameList.get(1));
            tvCUser3.setText(cNameList.get(2));
            tvCShenLue.setVisibility(View.VISIBLE);
            tvCMore.setVisibility(View.VISIBLE);
        } else if (cNameList != null) {
            if (cNameList.size() == 1) {
                tvCUser1.setText(cNameList.get(0));
                tvCUser2.setVisibility(View.GONE);
                tvCUser3.setVisibility(View.GONE);
            }
            if (cNameList.size() == 2) {
                tvCUser1.setText(cNameList.get(0));
                tvCUser2.setText(cNameList.get(1));
                tvCUser3.setVisibility(View.GONE);
            }
            if (cNameList.size() == 3) {
                tvCUser1.setText(cNameList.get(0));
                tvCUser2.setText(cNameList.get(1));
                tvCUser3.setText(cNameList.get(2));
            }
            tvCMore.setVisibility(View.GONE);
            tvCShenLue.setVisibility(View.GONE);
        }
    }

    /**
     * 处理数据显示
     *
     * @param toid   收件人ID
     * @param toname 收件人名称
     */
    private void toName(String toname, String toid) {
        // Both arguments must be non-null because trim is called on them. The whole string is
        // trimmed but not each entry, so "A, B,C" gives slots "A", " B", "C".
        view.setVisibility(View.VISIBLE);
        sNameList = checkNull(toname.trim().split(","));
        snameIdList = checkNull(toid.trim().split(","));
        if (sNameList != null && sNameList.size() > 3) {
            tvToUser1.setText(sNameList.get(0));
            tvToUser2.setText(sNameList.get(1));
            tvToUser3.setText(sNameList.get(2));
            tvSShenLue.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.VISIBLE);
        } else if (sNameList != null) {
            if (sNameList.size() == 1) {
                tvToUser1.setText(sNameList.get(0));
                tvToUser2.setVisibility(View.GONE);
                tvToUser3.setVisibility(View.GONE);
            }
            if (sNameList.size() == 2) {
                tvToUser1.setText(sNameList.get(0));
                tvToUser2.setText(sNameList.get(1));
                tvToUser3.setVisibility(View.GONE);
            }
            if (sNameList.size() == 3) {
                tvToUser1.setText(sNameList.get(0));
                tvToUser2.setText(sNameList.get(1));
                tvToUser3.setText(sNameList.get(2));
            }
            // Three or fewer names fit the slots, so the more control and ellipsis are hidden.
            tvMore.setVisibility(View.GONE);
            tvSShenLue.setVisibility(View.GONE);
        }
    }

    /**
     * 转换为列表，遇到空项即停止
     */
    public List<String> checkNull(String[] strs) {
        // Stops at the first blank entry rather than skipping it: "a,,b" gives [a] and " ,a" gives
        // an empty list. String.split already drops trailing empty strings, so "a,b," gives [a,
        // b]. Entries are added untrimmed, and the result is always a new list.
        List<String> list = new ArrayList<>();
        for (String str : strs) {
            if (TextUtils.isEmpty(str.trim())) {
                break;
            }
            list.add(str);
        }
        return list;
    }

    @Override
    @OnClick({R.id.read_email_user1, R.id.read_email_user2, R.id.read_email_user3,
            R.id.read_email_s_more, R.id.read_email_c_more, R.id.read_email_user11,
            R.id.read_email_user12, R.id.read_email_user13, R.id.read_email_arrow_down,
            R.id.read_email_arrow_up, R.id.go_back, R.id.read_email_send_user, R.id.on_send})
    public void onClick(View v) {
        // Shared intent for the sender and recipient-slot cases; the copy-slot cases build their
        // own.
        Intent ii = new Intent(ReadEmailActivity.this, UserDetailsActivity.class);
        switch (v.getId()) {
            // 发送者
            case R.id.read_email_send_user:
                ii.putExtra("uid", email.getFrom_uid());
                startActivity(ii);
                break;
            case R.id.read_email_user1:
                // The size guard sends an empty uid instead of indexing past the list when fewer
                // ids than slots were parsed.
                ii.putExtra("uid", arr_to_uid.size() >= 1 ? arr_to_uid.get(0) : "");
                startActivity(ii);
                break;
            case R.id.read_email_user2:
                ii.putExtra("uid", arr_to_uid.size() >= 2 ? arr_to_uid.get(1) : "");
                startActivity(ii);
                break;
            case R.id.read_email_user3:
                ii.putExtra("uid", arr_to_uid.size() >= 3 ? arr_to_uid.get(2) : "");
                startActivity(ii);
                break;
            case R.id.read_email_s_more:
                // Opens the recipient grid and closes the copy grid. The copy slots are restored
                // by cNameList size because c_more may have hidden them: with two copy names,
                // slots 1 and 2 return and slot 3 stays hidden.
                if (sgv.getVisibility() == View.GONE) {
                    cgv.setVisibility(View.GONE);
                    sgv.setVisibility(View.VISIBLE);
                    // Swaps the shared adapter to the recipient names, so the grid shows the full
                    // list.
                    mAdapter.setmDatas(sNameList);
                    if (cNameList.size() > 3) {
                        tvCShenLue.setVisibility(View.VISIBLE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.VISIBLE);
                    }
                    if (cNameList.size() == 3) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.VISIBLE);
                    }
                    if (cNameList.size() == 2) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.GONE);
                    }
                    if (cNameList.size() == 1) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.GONE);
                        tvCUser3.setVisibility(View.GONE);
                    }
                    tvToUser1.setVisibility(View.GONE);
                    tvToUser2.setVisibility(View.GONE);
                    tvToUser3.setVisibility(View.GONE);
                    tvSShenLue.setVisibility(View.GONE);
                } else {
                    // Collapse restores all three slots and the ellipsis without checking the
                    // size, which fits because toName shows the more control only for more than
                    // three names.
                    sgv.setVisibility(View.GONE);
                    tvSShenLue.setVisibility(View.VISIBLE);
                    tvToUser1.setVisibility(View.VISIBLE);
                    tvToUser2.setVisibility(View.VISIBLE);
                    tvToUser3.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.read_email_user11:
                Intent in3 = new Intent(ReadEmailActivity.this, UserDetailsActivity.class);
                in3.putExtra("uid", cnameIdList.size() >= 1 ? cnameIdList.get(0) : "");
                startActivity(in3);
                break;
            case R.id.read_email_user12:
                Intent in4 = new Intent(ReadEmailActivity.this, UserDetailsActivity.class);
                in4.putExtra("uid", cnameIdList.size() >= 2 ? cnameIdList.get(1) : "");
                startActivity(in4);
                break;
            case R.id.read_email_user13:
                Intent in5 = new Intent(ReadEmailActivity.this, UserDetailsActivity.class);
                in5.putExtra("uid", cnameIdList.size() >= 3 ? cnameIdList.get(2) : "");
                startActivity(in5);
                break;
            // 更多
            case R.id.read_email_c_more:
                // Same toggle with the roles swapped: the copy grid opens with cNameList, and the
                // recipient slots are restored by sNameList size.
                if (cgv.getVisibility() == View.GONE) {
                    sgv.setVisibility(View.GONE);
                    cgv.setVisibility(View.VISIBLE);
                    mAdapter.setmDatas(cNameList);
                    if (sNameList.size() > 3) {
                        tvSShenLue.setVisibility(View.VISIBLE);
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.VISIBLE);
                    }
                    if (sNameList.size() == 3) {
                        tvSShenLue.setVisibility(View.GONE);
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.VISIBLE);
                    }
                    if (sNameList.size() == 2) {
                        tvSShenLue.setVisibility(View.GONE);
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.GONE);
                    }
                    if (sNameList.size() == 1) {
                        tvSShenLue.setVisibility(View.GONE);
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.GONE);
                        tvToUser3.setVisibility(View.GONE);
                    }
                    tvCUser1.setVisibility(View.GONE);
                    tvCUser2.setVisibility(View.GONE);
                    tvCUser3.setVisibility(View.GONE);
                    tvCShenLue.setVisibility(View.GONE);
                } else {
                    cgv.setVisibility(View.GONE);
                    tvCShenLue.setVisibility(View.VISIBLE);
                    tvCUser1.setVisibility(View.VISIBLE);
                    tvCUser2.setVisibility(View.VISIBLE);
                    tvCUser3.setVisibility(View.VISIBLE);
                }
                break;
            // 向下的箭头
            case R.id.read_email_arrow_down:
                // Down and up arrows toggle read_email_content, so only one of arrowDown and that
                // block is shown at a time.
                arrowDown.setVisibility(View.GONE);
                findViewById(R.id.read_email_content).setVisibility(View.VISIBLE);
                break;
            case R.id.read_email_arrow_up:
                arrowDown.setVisibility(View.VISIBLE);
                findViewById(R.id.read_email_content).setVisibility(View.GONE);
                break;
            // 操作
            case R.id.on_send:
                createDialog();
                break;
            // 回复
            case R.id.email_replay:
                // Dialog item ids are not in the @OnClick list; they reach this method because
                // createDialog sets this activity as their listener. Reply keeps this screen open,
                // while forward, reply-all and delete finish it.
                Intent intent = new Intent(ReadEmailActivity.this, NewEmailActivity.class);
                // The prefix is added with no space: subject "Plan" becomes "Re:Plan".
                intent.putExtra("subject", "Re:" + email.getSubject());
                intent.putExtra("action", "reply");
                intent.putExtra("url", url);
                intent.putExtra("q_id", String.valueOf(qid));
                intent.putExtra("fromname", email.getFromName());
                intent.putExtra("fromnameid", email.getFrom_uid());
                startActivity(intent);
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            // 转发
            case R.id.email_forwarding:
                Intent in6 = new Intent(ReadEmailActivity.this, NewEmailActivity.class);
                in6.putExtra("action", "forwarding");
                in6.putExtra("subject", "Fw:" + email.getSubject());
                in6.putExtra("url", url);
                in6.putExtra("q_id", String.valueOf(qid));
                startActivity(in6);
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
            // 全部回复
            case R.id.email_replay_all:
                Intent in7 = new Intent(ReadEmailActivity.this, NewEmailActivity.class);
                // Passes the full recipient and copy strings so the compose screen can prefill
                // them; copytoname goes out under both copyuser and copytoname, and copytoid under
                // both copyid and copytoid.
                in7.putExtra("action", "replayall");
                in7.putExtra("senduser", tvFromUser.getText().toString());
                in7.putExtra("copyuser", copytoname);
                in7.putExtra("copyid", copytoid);
                in7.putExtra("deptname", email.getDept_name());
                in7.putExtra("privname", email.getPriv_name());
                in7.putExtra("subject", "Re:" + email.getSubject());
                in7.putExtra("fromname", email.getFromName());
                in7.putExtra("fromnameid", email.getFrom_uid());
                in7.putExtra("toname", toname);
                in7.putExtra("toid", to_uid);
                in7.putExtra("copytoname", copytoname);
                in7.putExtra("q_id", String.valueOf(qid));
                in7.putExtra("copytoid", copytoid);
                in7.putExtra("url", url);
                startActivity(in7);
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
            case R.id.email_canel:
                // The single qid is wrapped in a list and sent with "d_one"; finish runs right
                // after the presenter call returns, without waiting here for any result.
                List<Integer> ids = new ArrayList<>();
                ids.add(qid);
                presneter.deleteEmail(ids, "d_one");
                if (dialog != null) {
                    dialog.dismiss();
                }
                finish();
                break;
            // 返回
            case R.id.go_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // Any download the page starts opens an Attachment_dialog for its URL, and the other
        // arguments are ignored. This local dialog is not the dialog field, so the menu actions
        // never dismiss it.
        Attachment_dialog dialog = new Attachment_dialog();
        dialog.createDialog(this, url);
    }

    @Override
    @OnItemClick({R.id.read_email_sgv, R.id.read_email_cgv})
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent in = new Intent(ReadEmailActivity.this,
                UserDetailsActivity.class);
        // position indexes the id list of the tapped grid, while the grid shows the matching name
        // list, so that id list must be at least as long.
        switch (parent.getId()) {
            case R.id.read_email_sgv:
                in.putExtra("uid", snameIdList.get(position));
                break;
            case R.id.read_email_cgv:
                in.putExtra("uid", cnameIdList.get(position));
                break;
            // For any other parent the intent starts with no uid extra.
            default:
                break;
        }
        startActivity(in);
    }

    private void createDialog() {
        // Builds a new dialog on each call and stores it in the field; the four items all route
        // back to onClick.
        dialog = new Dialog(this,
                R.style.MyDialogStyleBottom);
        dialog.setContentView(R.layout.dialog_read_email_manager);
        dialog.setTitle(null);
        RelativeLayout one = (RelativeLayout) dialog.findViewById(R.id.email_replay);
        RelativeLayout two = (RelativeLayout) dialog.findViewById(R.id.email_forwarding);
        RelativeLayout three = (RelativeLayout) dialog
                .findViewById(R.id.email_replay_all);
        RelativeLayout four = (RelativeLayout) dialog.findViewById(R.id.email_canel);
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes are dp values scaled by ScreenUtils.getScreenDensity: with a factor of 3 the
        // dialog sits 150 px below the top, flush right, 420 px wide and 546 px tall.
        dialogWindow.setGravity(Gravity.RIGHT | Gravity.TOP);
        lp.x = 0; // 新位置X坐标
        lp.y = (int) (50 * ScreenUtils.getScreenDensity(this)); // 新位置Y坐标
        lp.width = (int) (140 * ScreenUtils.getScreenDensity(this)); // 宽度
        lp.height = (int) (182 * ScreenUtils.getScreenDensity(this)); // 高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
