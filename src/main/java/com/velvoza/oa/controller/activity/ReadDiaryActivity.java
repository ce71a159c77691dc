/*
 * Shows a diary entry in a BridgeWebView and offers an edit action that opens NewDiaryActivity.
 * initView registers handlers, sets the session cookie, loads the read page for q_id, and then
 * asks the presenter for the diary details. Two callbacks set the edit button: setRight from the
 * page and getOneDetail from the presenter. Whichever runs second settles it, and the button shows
 * only when ftype is "diary" and editable is "1". Clicking edit requests the default share
 * persons, and getPersons forwards the details and comma-joined user IDs to the edit screen, then
 * closes this one.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.DiaryDetailBean;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.presenter.WorkDiaryPresenter;
import com.velvoza.oa.webview.BridgeWebView;
import com.velvoza.oa.webview.CallBackFunction;
import com.velvoza.oa.webview.WebKitInterface;

import java.util.List;

@ContentView(R.layout.activity_read_work_diary)
public class ReadDiaryActivity extends WebKitInterface implements View.OnClickListener {

    private WorkDiaryPresenter presenter;
    private String q_id;
    private DiaryDetailBean detailBean;
    private String ftype;
    /**
     * Set once setRight has run, so getOneDetail knows the button exists and can show it if the
     * details arrive later.
     */
    private boolean rightSet;


    @Override
    public void initView() {
        webView = (BridgeWebView) findViewById(R.id.diary_webview);
        q_id = getIntent().getStringExtra("q_id");
        String url = BaseApplication.NETWORK_ADDRESS + "/pda/diary/read.php?dia_id=" + q_id
                + "&state=fromClient#page_read";
        registerHandler();
        // The cookie is set before loadUrl so the first page request already carries the PHPSESSID
        // session.
        synCookies(url, BaseApplication.pSession);
        webView.loadUrl(url);

        presenter = new WorkDiaryPresenter(this);
        ftype = getIntent().getStringExtra("ftype");
        // Details are fetched separately. getPersons reads detailBean, so getOneDetail must have run
        // before it. setRight keeps edit hidden until the details arrive.
        presenter.getDiaryDetails(q_id);
    }

    public void synCookies(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "PHPSESSID=" + cookie);
    }

    public void getOneDetail(DiaryDetailBean bean) {
        detailBean = bean;
        // Acts only if setRight already ran; otherwise setRight applies the same check when it
        // runs.
        if (rightSet && bean.getEditable().equals("1") && ftype.equals("diary")) {
            tvRight.setVisibility(View.VISIBLE);
        }
    }

    public void getPersons(List<User> users) {
        Intent intent = new Intent(this, NewDiaryActivity.class);
        intent.putExtra("q_id", q_id);
        // detailBean is read without a check, so getOneDetail must have delivered it before this
        // runs.
        intent.putExtra("dia_type_desc", detailBean.getDia_type_desc());
        intent.putExtra("dia_date", detailBean.getDia_date());
        intent.putExtra("content", detailBean.getContent());
        intent.putExtra("subject", detailBean.getSubject());
        intent.putExtra("default_person", appendUid(users));
        intent.putExtra("action", "edit");
        startActivity(intent);
        finish();
    }

    /**
     * For users with IDs 4 and 12 this returns "4,12"; an empty list returns "".
     */
    public String appendUid(List<User> users) {
        String str = "";
        if (users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                str += users.get(i).getUser_id();
                if (i < users.size() - 1) {
                    str += ",";
                }
            }
        }
        return str;
    }

    @Override
    public void setHeaderTitle(String[] title, final CallBackFunction function) {
        tvTitle.setText(title[0]);
    }

    @Override
    protected void setRight(String data, CallBackFunction function) {
        tvRight.setText("编辑");
        // This first setting by ftype alone is overridden by the check below, which also needs the
        // details to be loaded and editable.
        if (ftype.equals("share")) {
            tvRight.setVisibility(View.GONE);
        } else if (ftype.equals("diary")) tvRight.setVisibility(View.VISIBLE);
        else tvRight.setVisibility(View.GONE);
        // Marked before the final check, so details that arrive later can still reveal the button.
        rightSet = true;
        if (detailBean != null && detailBean.getEditable().equals("1") && ftype.equals("diary")) {
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvRight.setVisibility(View.GONE);
        }
        tvRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The only click source registered here is the edit button, so any click starts the
        // share-person request for this diary.
        presenter.getDefaultSharePersons(q_id);
    }
}
