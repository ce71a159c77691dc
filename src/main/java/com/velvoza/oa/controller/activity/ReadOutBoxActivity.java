/*
 * Shows one sent email. The header (subject, time, recipient names and copy-to names) is filled
 * from Intent extras, and the message body is loaded from the server into a WebView using the
 * session token and the email id. Comma-separated name and id strings are split into parallel
 * lists. The first three names go into fixed text views, and a "more" toggle swaps that row for a
 * grid backed by one shared adapter. Tapping a name, in the row or in the grid, opens
 * UserDetailsActivity with the id at the same index, so the name and id lists must line up. The
 * forward button passes the subject, page URL and email id to NewEmailActivity.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ReadEmailAdapter;
import com.velvoza.oa.model.bean.OutBox;
import com.velvoza.oa.model.presenter.EMailPresenter;
import com.velvoza.oa.utils.MyWebViewClient;
import com.velvoza.oa.widgets.Attachment_dialog;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_read_outbox)
public class ReadOutBoxActivity extends BaseActivity implements View.OnClickListener, DownloadListener, AdapterView.OnItemClickListener {
    @ViewInject(R.id.funtion)
    private TextView tv_titile;//标题
    @ViewInject(R.id.read_outbox_time)
    private TextView tvTime;//时间
    @ViewInject(R.id.read_outbox_subject)
    private TextView tvSubject;//主题
    @ViewInject(R.id.read_outbox_webview)
    private WebView webView;
    @ViewInject(R.id.read_outbox_user1)
    private TextView tvToUser1;//收件人
    @ViewInject(R.id.read_outbox_user2)
    private TextView tvToUser2;
    @ViewInject(R.id.read_outbox_user3)
    private TextView tvToUser3;
    @ViewInject(R.id.on_send)
    private IconTextView forward;//转发
    @ViewInject(R.id.read_outbox_user11)
    private TextView tvCUser1;//抄送人
    @ViewInject(R.id.read_outbox_user12)
    private TextView tvCUser2;
    @ViewInject(R.id.read_outbox_user13)
    private TextView tvCUser3;

    @ViewInject(R.id.read_outbox_s_more)
    private TextView tvMore;//更多
    @ViewInject(R.id.read_outbox_c_more)
    private TextView tvCMore;
    @ViewInject(R.id.read_outbox_s_shenlue)
    private TextView tvSShenLue;//省略号
    @ViewInject(R.id.read_outbox_c_shenlue)
    private TextView tvCShenLue;

    @ViewInject(R.id.read_outbox_sgv)
    private GridView sgv;
    @ViewInject(R.id.read_outbox_cgv)
    private GridView cgv;

    //箭头
    @ViewInject(R.id.read_email_arrow_down)
    private ImageView imgArrowDown;

    @ViewInject(R.id.read_outbox_line_gone)
    private View view;

    //抄送人
    @ViewInject(R.id.read_outbox_cll)
    private LinearLayout cLL;

    private OutBox outBox;
    private EMailPresenter presenter;

    /**
     * Email id from the "qid" extra; it is sent as EMAIL_ID in the page URL and as "q_id" when
     * forwarding.
     */
    private String qid;
    private List<String> sNameList;//收件人姓名
    private List<String> cNameList;//抄送人姓名
    /**
     * Ids split from the comma lists that sit beside the name lists; index i here belongs to name
     * i, and every click handler relies on that.
     */
    private List<String> snameIdList, cnameIdList;


    /**
     * One adapter serves both grids; setmDatas swaps its list to whichever grid was last expanded,
     * and the toggles keep only one grid visible at a time so positions match the shown names.
     */
    private ReadEmailAdapter mAdapter;

    private String copytoname;
    private String copytoid;
    /**
     * Full page URL, kept so the forward action can hand the same page to the compose screen.
     */
    private String url;

    //初始化控件
    @Override
    public void initView() {
        Intent in = getIntent();
        outBox = new OutBox();
        qid = in.getStringExtra("qid");
        cnameIdList = new ArrayList<>();
        snameIdList = new ArrayList<>();
        cNameList = new ArrayList<>();

        //标题
        tv_titile.setText("发件箱");
        forward.setText(R.string.if_forwarding);
        forward.setVisibility(View.VISIBLE);
        //主体
        tvSubject.setText(in.getStringExtra("subject"));
        //发件人队象
        outBox.setSubject(in.getStringExtra("subject"));
        outBox.setFrom_user_id(in.getStringExtra("fromuserid"));
        outBox.setFrom_name(in.getStringExtra("fromname"));
        // The recipient row is filled from the "fromname" and "fromuserid" extras. toName makes
        // the divider view visible, so it must run before the copy-to check below, which may hide
        // that divider again.
        toName(in.getStringExtra("fromname"), in.getStringExtra("fromuserid"));

        copytoname = in.getStringExtra("copytoname");
        copytoid = in.getStringExtra("copytoid");
        // An empty or missing "copytoname" hides the whole copy-to block and the divider;
        // otherwise copyToName runs, and it also needs "copytoid" to be present because it splits
        // that string.
        if (TextUtils.isEmpty(copytoname)) {
            cLL.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        } else {
            cLL.setVisibility(View.VISIBLE);
            copyToName();
        }

        presenter = new EMailPresenter();
        // The adapter starts with no data and gets a list only when a "more" toggle is opened.
        mAdapter = new ReadEmailAdapter(this, null, R.layout.item_read_email_list);
        sgv.setAdapter(mAdapter);
        cgv.setAdapter(mAdapter);
        //时间
        tvTime.setText(in.getStringExtra("specifictime"));

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setDownloadListener(this);
        // 50 means the page starts at 50 percent scale.
        webView.setInitialScale(50);
        // Page scripts can reach this activity as "Android" only on API 17 and up; below that no
        // interface is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.addJavascriptInterface(this, "Android");//将自己进去。
        }
        webView.setWebViewClient(new MyWebViewClient(this));
        String addr = "/mobile/email/read_mail.php?";
        // Example: with qid "42" the URL ends in "/mobile/email/read_mail.php?P=" followed by the
        // session token and "&EMAIL_ID=42".
        url = BaseApplication.NETWORK_ADDRESS + addr + "P=" + BaseApplication.pSession + "&EMAIL_ID=" + qid; //传递参数

        webView.loadUrl(url);
    }

    /**
     * Fills the compact copy-to row the same way toName fills the recipient row. Over three names
     * shows the first three plus the ellipsis and "more". One to three hides the unused views and
     * the "more" controls. An empty list changes no name view but still hides "more".
     */
    private void copyToName() {
        cNameList = checkNull(copytoname.split(","));
        cnameIdList = checkNull(copytoid.split(","));
        // cNameList is never null here, because checkNull always returns a list.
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
            } else if (cNameList.size() == 2) {
                tvCUser1.setText(cNameList.get(0));
                tvCUser2.setText(cNameList.get(1));
                tvCUser3.setVisibility(View.GONE);
            } else if (cNameList.size() == 3) {
                tvCUser1.setText(cNameList.get(0));
                tvCUser2.setText(cNameList.get(1));
                tvCUser3.setText(cNameList.get(2));
            }
            tvCMore.setVisibility(View.GONE);
            tvCShenLue.setVisibility(View.GONE);
        }
    }

    //收件人姓名
    private void toName(String toname, String toid) {
        // Example: "A,B,C,D" shows A, B and C with the ellipsis and "more", while "A,B" shows two
        // names and hides the third view. A blank name string becomes an empty list, which leaves
        // the name views as they are.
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
            } else if (sNameList.size() == 2) {
                tvToUser1.setText(sNameList.get(0));
                tvToUser2.setText(sNameList.get(1));
                tvToUser3.setVisibility(View.GONE);
            } else if (sNameList.size() == 3) {
                tvToUser1.setText(sNameList.get(0));
                tvToUser2.setText(sNameList.get(1));
                tvToUser3.setText(sNameList.get(2));
            }
            tvMore.setVisibility(View.GONE);
            tvSShenLue.setVisibility(View.GONE);
        }
    }

    //去除为空的用户
    public List<String> checkNull(String[] temp) {
        // Keeps entries in order and stops at the first blank one, so everything after it is
        // dropped: "a,,b" gives ["a"], and "" gives an empty list. Entries are added untrimmed, so
        // "a, b" keeps " b" with its leading space. Never returns null.
        List<String> tempList = new ArrayList<String>();
        for (String item : temp) {
            if (TextUtils.isEmpty(item.trim()))
                break;
            tempList.add(item);
        }
        return tempList;
    }

    //点击事件
    @Override
    @OnClick({R.id.go_back, R.id.read_email_arrow_down, R.id.read_email_arrow_up, R.id.on_send,
            R.id.read_outbox_c_more, R.id.read_outbox_s_more,
            R.id.read_outbox_user1, R.id.read_outbox_user2, R.id.read_outbox_user3,
            R.id.read_outbox_user11, R.id.read_outbox_user12, R.id.read_outbox_user13})
    public void onClick(View v) {
        Intent in;
        // One handler for every bound view, dispatched by view id.
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            // The down arrow reveals the content section and hides itself; the up arrow reverses
            // both.
            case R.id.read_email_arrow_down:
                imgArrowDown.setVisibility(View.GONE);
                findViewById(R.id.read_email_content).setVisibility(View.VISIBLE);
                break;
            case R.id.read_email_arrow_up:
                imgArrowDown.setVisibility(View.VISIBLE);
                findViewById(R.id.read_email_content).setVisibility(View.GONE);
                break;
            //收件人
            case R.id.read_outbox_user1:

                in = new Intent(this, UserDetailsActivity.class);
                // The three recipient views map to id indexes 0, 1 and 2, so snameIdList must hold
                // at least as many ids as the tapped view's position.
                in.putExtra("uid", snameIdList.get(0));
                startActivity(in);
                break;
            case R.id.read_outbox_user2:
                in = new Intent(this, UserDetailsActivity.class);
                in.putExtra("uid", snameIdList.get(1));
                startActivity(in);
                break;
            case R.id.read_outbox_user3:
                in = new Intent(this, UserDetailsActivity.class);
                in.putExtra("uid", snameIdList.get(2));
                startActivity(in);
                break;
            //收件人更多
            case R.id.read_outbox_s_more:
                // Expanding recipients shows the recipient grid, collapses the copy-to grid and
                // restores the compact copy-to row by its count; sizes 0 and over 3 fall to the
                // last branch, which shows all three views plus the ellipsis.
                if (sgv.getVisibility() == View.GONE) {
                    sgv.setVisibility(View.VISIBLE);
                    cgv.setVisibility(View.GONE);
                    if (cNameList.size() == 3) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.VISIBLE);
                    } else if (cNameList.size() == 2) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.GONE);
                    } else if (cNameList.size() == 1) {
                        tvCShenLue.setVisibility(View.GONE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.GONE);
                        tvCUser3.setVisibility(View.GONE);
                    } else {
                        tvCShenLue.setVisibility(View.VISIBLE);
                        tvCUser1.setVisibility(View.VISIBLE);
                        tvCUser2.setVisibility(View.VISIBLE);
                        tvCUser3.setVisibility(View.VISIBLE);
                    }
                    // The shared adapter now holds recipient names, which is why cgv was hidden
                    // above, since its positions would no longer match the copy-to ids.
                    mAdapter.setmDatas(sNameList);
                    tvToUser1.setVisibility(View.GONE);
                    tvToUser2.setVisibility(View.GONE);
                    tvToUser3.setVisibility(View.GONE);
                    tvSShenLue.setVisibility(View.GONE);
                } else {
                    // Collapsing shows all three recipient views and the ellipsis, whatever the
                    // list size.
                    sgv.setVisibility(View.GONE);
                    tvToUser1.setVisibility(View.VISIBLE);
                    tvToUser2.setVisibility(View.VISIBLE);
                    tvSShenLue.setVisibility(View.VISIBLE);
                    tvToUser3.setVisibility(View.VISIBLE);
                }
                break;
            //抄送人
            case R.id.read_outbox_user11:
                in = new Intent(this, UserDetailsActivity.class);
                // Same index rule as the recipient views, applied to cnameIdList.
                in.putExtra("uid", cnameIdList.get(0));
                startActivity(in);
                break;
            case R.id.read_outbox_user12:
                in = new Intent(this, UserDetailsActivity.class);
                in.putExtra("uid", cnameIdList.get(1));
                startActivity(in);
                break;
            case R.id.read_outbox_user13:
                in = new Intent(this, UserDetailsActivity.class);
                in.putExtra("uid", cnameIdList.get(2));
                startActivity(in);
                break;
            //抄送人更多
            case R.id.read_outbox_c_more:
                // Mirror of the recipient toggle with the two lists and their views swapped.
                if (cgv.getVisibility() == View.GONE) {
                    cgv.setVisibility(View.VISIBLE);
                    sgv.setVisibility(View.GONE);
                    if (sNameList.size() == 3) {
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.VISIBLE);
                        tvSShenLue.setVisibility(View.GONE);
                    } else if (sNameList.size() == 2) {
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.GONE);
                        tvSShenLue.setVisibility(View.GONE);
                    } else if (sNameList.size() == 1) {
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.GONE);
                        tvToUser3.setVisibility(View.GONE);
                        tvSShenLue.setVisibility(View.GONE);
                    } else {
                        tvToUser1.setVisibility(View.VISIBLE);
                        tvToUser2.setVisibility(View.VISIBLE);
                        tvToUser3.setVisibility(View.VISIBLE);
                        tvSShenLue.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setmDatas(cNameList);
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
            //转发
            case R.id.on_send:
                Intent intent = new Intent(this, NewEmailActivity.class);
                intent.putExtra("action", "forwarding");
                // The subject is prefixed with "Fw:", so "Report" becomes "Fw:Report".
                intent.putExtra("subject", "Fw:" + tvSubject.getText());
                intent.putExtra("url", url);
                intent.putExtra("q_id", qid);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Downloads started by the page go to an attachment dialog with only the URL; user agent,
        // disposition, type and length are not used.
        Attachment_dialog dialog = new Attachment_dialog();
        dialog.createDialog(this, url);
    }

    @OnItemClick({R.id.read_outbox_sgv, R.id.read_outbox_cgv})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped grid decides which id list is indexed, and the grid position equals the index
        // because the adapter holds the matching name list.
        Intent in = new Intent(this, UserDetailsActivity.class);
        switch (parent.getId()) {
            case R.id.read_outbox_sgv:
                in.putExtra("uid", snameIdList.get(position));
                break;
            case R.id.read_outbox_cgv:
                in.putExtra("uid", cnameIdList.get(position));

                break;
        }
        // Runs even when the parent id matches neither case, and the intent then has no "uid"
        // extra.
        startActivity(in);
    }
}
