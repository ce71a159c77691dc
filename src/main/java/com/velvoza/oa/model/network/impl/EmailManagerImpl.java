/*
 * Turns mailbox actions into requests for the mobile email endpoints and hands each to the
 * inherited sendPost or sendGet, whose results reach the GetDataCallback given to the constructor.
 * List calls post to data.php and differ only in A (loadList for the first page, getNew for items
 * newer than a known one, getMore for the next page) and in ETYPE (receive or send). Sending posts
 * to submit.php with attachments, and deletes are GET requests that carry comma-joined ids and the
 * session token. Every method either rebuilds params through initParams or builds a URL before
 * sending.
 */
package com.velvoza.oa.model.network.impl;

import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.base.BaseNetworkManager;
import com.velvoza.oa.callback.GetDataCallback;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.model.network.EmailManager;
import com.velvoza.oa.utils.ChildBitmapUtils;

import java.io.File;
import java.util.List;

public class EmailManagerImpl extends BaseNetworkManager implements EmailManager {
    public EmailManagerImpl(GetDataCallback callBack) {
        super(callBack);
    }

    @Override
    public void getInBoxContent() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "receive");
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void getInBoxNewList(String latest_ID, String updateTime) {
        initParams();
        params.addBodyParameter("A", "getNew");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "receive");
        params.addBodyParameter("LATEST_ID", latest_ID);
        params.addBodyParameter("SEND_TIME", updateTime);
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void getInBoxMore(int listSize) {
        initParams();
        params.addBodyParameter("A", "getMore");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "receive");
        params.addBodyParameter("CURRITERMS", String.valueOf(listSize));
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void getOutBoxMoreList(int listSize) {
        initParams();
        params.addBodyParameter("A", "getMore");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "send");
        params.addBodyParameter("CURRITERMS", String.valueOf(listSize));
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void getOutBoxNewList(String latest_ID, String updateTime) {
        initParams();
        params.addBodyParameter("A", "getNew");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "send");
        params.addBodyParameter("LATEST_ID", latest_ID);
        params.addBodyParameter("SEND_TIME", updateTime);
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void getOutBoxContent() {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "refreshList");
        params.addBodyParameter("ETYPE", "send");
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void sendEmail(Email email) {
        initParams();
        params.addBodyParameter("to_id", email.getTo_id());
        params.addBodyParameter("cs_id", email.getCopy_to_id());
        params.addBodyParameter("webmail", email.getWeb_email());
        params.addBodyParameter("subject", email.getSubject());
        params.addBodyParameter("content", email.getContent());

        // A null email type is sent as an empty ATYPE rather than left out, so the field is always
        // present.
        params.addBodyParameter("ATYPE", email.getEmail_type() == null ? "" : email.getEmail_type());
        // EMAIL_ID is added only for a qid of zero or more, so a qid of -1, for example, leaves it
        // out.
        if (email.getQid() >= 0) {
            params.addBodyParameter("EMAIL_ID", String.valueOf(email.getQid()));
        }
        if (email.getFiles_lists().size() > 0) {
            // Each attachment is numbered by its position in the list, so the third path is posted
            // as uploadedfile_2.
            for (int i = 0; i < email.getFiles_lists().size(); i++) {
                String attachment_path = email.getFiles_lists().get(i);
                // A path ending in ".file" has that suffix stripped and the file at the remaining
                // path is uploaded. Any other path goes through ChildBitmapUtils.inputstreamtofile
                // first, including a path that has no dot.
                if (attachment_path.endsWith(".file")) {
                    File file = new File(attachment_path.substring(0, attachment_path.lastIndexOf(".")));
                    params.addBodyParameter("uploadedfile_" + i, file);
                } else {
                    params.addBodyParameter("uploadedfile_" + i, ChildBitmapUtils.inputstreamtofile(new File(email.getFiles_lists().get(i))));
                }
            }
        }
        sendPost("/mobile/email/submit.php", params);
    }

    @Override
    public void searchEmail(String keyWork) {
        initParams();
        params.addBodyParameter("A", "loadList");
        params.addBodyParameter("ATYPE", "queryEmail");
        params.addBodyParameter("ETYPE", "receive");
        params.addBodyParameter("Kword", keyWork);
        params.addBodyParameter("PAGE_SIZE", "10");
        sendPost("/mobile/email/data.php", params);
    }

    @Override
    public void deleteEmail(List<Integer> deleteList) {
        // Joins the ids with commas and no trailing separator: [3, 7, 9] gives "3,7,9", and an
        // empty list gives an empty DELETE_STR.
        String delete_id = "";
        for (int i = 0; i < deleteList.size(); i++) {
            delete_id += String.valueOf(deleteList.get(i));
            if (i < deleteList.size() - 1) {
                delete_id += ",";
            }
        }
        // The ids and the session token travel in the query string, so this request goes out
        // through sendGet with no body parameters.
        String url = "/general/email/inbox/delete.php?app=mobile&action=delete&DELETE_STR=" + delete_id + "&P=" + BaseApplication.pSession;
        sendGet(url);
    }

    @Override
    public void deleteOutEmail(List<Integer> outbox_id) {
        String delete_id = "";
        for (int i = 0; i < outbox_id.size(); i++) {
            delete_id += String.valueOf(outbox_id.get(i));
            if (i < outbox_id.size() - 1) {
                delete_id += ",";
            }
        }
        // Uses the sentbox delete path, and unlike the inbox URL it carries no app or action
        // parameters.
        String url = "/general/email/sentbox/delete.php?DELETE_STR=" + delete_id + "&P=" + BaseApplication.pSession;
        sendGet(url);
    }
}
