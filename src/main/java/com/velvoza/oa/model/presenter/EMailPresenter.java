/*
 * Drives the inbox, outbox, compose and read screens by turning mail replies into Email and OutBox
 * beans. Each request method sets the inherited action field and then calls EmailManagerImpl.
 * success switches on that field, treats a status key on list replies as an empty result, and
 * passes the parsed list together with the reply's update_time to the fragment. Inbox items are
 * copied key by key in getEmailList, while outbox items are mapped by fastjson straight onto
 * OutBox. Only the view set by the constructor is non-null, so a presenter should issue only the
 * actions that report to that view.
 */
package com.velvoza.oa.model.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.base.BasePresenter;
import com.velvoza.oa.controller.activity.NewEmailActivity;
import com.velvoza.oa.controller.activity.ReadEmailActivity;
import com.velvoza.oa.controller.fragment.InBoxFragment;
import com.velvoza.oa.controller.fragment.OutBoxFragment;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.model.bean.OutBox;
import com.velvoza.oa.model.network.EmailManager;
import com.velvoza.oa.model.network.impl.EmailManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class EMailPresenter extends BasePresenter {
    private EmailManager manager;
    private ReadEmailActivity readEmailActivity;
    private NewEmailActivity newEmailActivity;
    private List<Email> emailList;
    private List<OutBox> outBoxList;
    private InBoxFragment inbox;
    private OutBoxFragment outbox;

    public EMailPresenter(ReadEmailActivity readEmailActivity) {
        this.readEmailActivity = readEmailActivity;
        this.manager = new EmailManagerImpl(this);
    }

    public EMailPresenter(InBoxFragment inbox) {
        this.inbox = inbox;
        this.manager = new EmailManagerImpl(this);
    }

    public EMailPresenter(OutBoxFragment outboxFragment) {
        this.outbox = outboxFragment;
        this.manager = new EmailManagerImpl(this);

    }

    public EMailPresenter(NewEmailActivity newEmailActivity) {
        this.newEmailActivity = newEmailActivity;
        this.manager = new EmailManagerImpl(this);
    }

    /**
     * Has no view at all, so it suits only actions whose case makes no view call, such as
     * deleteoutemail or d_one.
     */
    public EMailPresenter() {
        this.manager = new EmailManagerImpl(this);
    }

    public void getInBoxContent() {
        action = "inboxcontent";
        manager.getInBoxContent();
    }

    public void getInboxNew(String latest_ID, String updateTime) {
        action = "inboxnew";
        manager.getInBoxNewList(latest_ID, updateTime);
    }

    public void getInboxMore(int i) {
        action = "inboxmore";
        manager.getInBoxMore(i);
    }

    public void searchEmail(String s) {
        action = "searchemail";
        manager.searchEmail(s);
    }

    public void sendEmail(Email email) {
        action = "sendemail";
        manager.sendEmail(email);
    }

    /**
     * The caller chooses the action: d_any makes success call inbox.deleteSuccess, d_one is
     * handled with no view call, and any other value matches no case. The parameter shadows the
     * field, which is why this.action is used.
     */
    public void deleteEmail(List<Integer> list, String action) {
        this.action = action;
        manager.deleteEmail(list);
    }


    public void getOutBoxContent() {
        action = "outboxcontent";
        manager.getOutBoxContent();
    }

    public void getNewOutBox(String latest_ID, String updateTime) {
        action = "newoutbox";
        manager.getOutBoxNewList(latest_ID, updateTime);
    }

    public void getMoreOutBox(int i) {
        action = "moreoutbox";
        manager.getOutBoxMoreList(i);
    }

    @Override
    protected void success(JSONObject object) throws Exception {
        switch (action) {
            case "inboxcontent":
                getEmailList(object.getJSONArray("data"));
                inbox.setEmailDate(emailList, object.getString("update_time"));
                break;
            case "inboxnew":
                // A status key means nothing new: the fragment is told 0 through toast, and the
                // list is left as it is.
                if (object.containsKey("status")) {
                    inbox.toast(0);
                    return;
                }
                getEmailList(object.getJSONArray("data"));
                // The toast gets the count before the list is applied; for example, 3 new mails
                // give toast(3) and then setNewEmailDate.
                inbox.toast(emailList.size());
                inbox.setNewEmailDate(emailList, object.getString("update_time"));
                break;
            case "inboxmore":
                if (object.containsKey("status")) {
                    inbox.noMoreData();
                    return;
                }
                getEmailList(object.getJSONArray("data"));
                inbox.setMoreEmailDate(emailList, object.getString("update_time"));
                break;
            case "searchemail":
                // With no match the fragment gets null rather than an empty list, so setSearchData
                // has to accept null.
                if (object.containsKey("status")) {
                    inbox.setSearchData(null);
                    return;
                }
                getEmailList(object.getJSONArray("data"));
                inbox.setSearchData(emailList);
                break;
            case "sendemail":
                // Only the status string is passed on, and the compose screen decides what it
                // means.
                newEmailActivity.send_ok(object.getString("status"));
                break;

            case "d_any":
                inbox.deleteSuccess();
                break;
            case "d_one":
            case "deleteoutemail":
                break;
            case "outboxcontent":
                // Unlike the other outbox cases, outboxcontent has no status check, so it expects
                // a data array.
                outBoxList = JSON.parseArray(object.getJSONArray("data").toString(), OutBox.class);
                outbox.setEmailDate(outBoxList, object.getString("update_time"));
                break;
            case "newoutbox":
                if (object.containsKey("status")) {
                    outbox.toast(0);
                    return;
                }
                outBoxList = JSON.parseArray(object.getJSONArray("data").toString(), OutBox.class);
                outbox.toast(outBoxList.size());
                outbox.setNewEmailDate(outBoxList, object.getString("update_time"));
                break;
            case "moreoutbox":
                if (object.containsKey("status")) {
                    outbox.noMoreData();
                    return;
                }
                outBoxList = JSON.parseArray(object.getJSONArray("data").toString(), OutBox.class);
                outbox.setMoreEmailDate(outBoxList, object.getString("update_time"));
                break;
        }
    }

    /**
     * Replaces emailList with a new list holding one Email per array element, with each key read
     * from that same element. Numeric keys go through getIntValue and become 0 when missing. An
     * empty array gives an empty list, which inboxnew then reports as toast(0).
     */
    private void getEmailList(JSONArray jsonArray) throws JSONException {
        emailList = new ArrayList<Email>();
        for (int i = 0; i < jsonArray.size(); i++) {
            Email email = new Email();
            email.setContent(jsonArray.getJSONObject(i).getString("content"));
            email.setFromName(jsonArray.getJSONObject(i).getString("from_name"));
            email.setHas_attachment(jsonArray.getJSONObject(i).getIntValue("has_attachment"));
            email.setQid(jsonArray.getJSONObject(i).getIntValue("q_id"));
            email.setReadFlag(jsonArray.getJSONObject(i).getIntValue("read_flag"));
            email.setSendTime(jsonArray.getJSONObject(i).getString("send_time"));
            email.setSubject(jsonArray.getJSONObject(i).getString("subject"));
            email.setTo_name(jsonArray.getJSONObject(i).getString("to_name"));
            email.setCopy_to_name(jsonArray.getJSONObject(i).getString("copy_to_name"));
            email.setSpecific_time(jsonArray.getJSONObject(i).getString("specific_time"));
            email.setTo_id(jsonArray.getJSONObject(i).getString("to_id"));
            email.setCopy_to_id(jsonArray.getJSONObject(i).getString("copy_to_id"));
            email.setFrom_user_id(jsonArray.getJSONObject(i).getString("from_user_id"));
            email.setDept_name(jsonArray.getJSONObject(i).getString("dept_name"));
            email.setPriv_name(jsonArray.getJSONObject(i).getString("priv_name"));
            email.setTo_uid(jsonArray.getJSONObject(i).getString("to_uid"));
            email.setCopy_to_uid(jsonArray.getJSONObject(i).getString("copy_to_uid"));
            email.setFrom_uid(jsonArray.getJSONObject(i).getString("from_uid"));
            emailList.add(email);
        }
    }

    /**
     * Sets its own action, so the reply is handled with no view call.
     */
    public void deleteOutEmail(List<Integer> list) {
        action = "deleteoutemail";
        manager.deleteOutEmail(list);
    }
}
