// Part of the replacement office server: internal mail. Each mail is one entry of the "mails" list:
// "to" holds the uids whose inbox still keeps it (so LoginModule.counts() counts it), "readers" who
// read it, "to_list"/"cc_list" the recipients as sent, "sent" whether the sender's sent box keeps it.
// Attachments are kept with OfficeServer.storeAttachment and served to the mail's people.
package com.velvoza.oa.stubs;

import static com.velvoza.oa.stubs.OfficeServer.html;
import static com.velvoza.oa.stubs.OfficeServer.now;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

class MailModule {
    private static final int PAGE = 10;
    private final OfficeServer server;

    MailModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/email/data.php", this::data);
        server.userRoute("/mobile/email/submit.php", this::submit);
        server.userRoute("/general/email/inbox/delete.php", r -> delete(r, true));
        server.userRoute("/general/email/sentbox/delete.php", r -> delete(r, false));
        server.userRoute("/mobile/email/read.php", r -> read(r, true));
        server.userRoute("/mobile/email/read_mail.php", r -> read(r, false));
        server.userRoute("/mobile/email/attachment.php", this::attachment);
    }

    /** The mails of the user's inbox (receive) or sent box (send), newest first. */
    private List<JSONObject> box(int uid, boolean inbox) {
        List<JSONObject> box = new ArrayList<>();
        for (Object o : server.list("mails")) {
            JSONObject m = (JSONObject) o;
            if (inbox ? m.getJSONArray("to").contains(uid) : m.getIntValue("from") == uid && m.getBooleanValue("sent")) {
                box.add(0, m);
            }
        }
        return box;
    }

    private Object data(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        boolean inbox = "receive".equals(r.get("ETYPE"));
        List<JSONObject> box = box(uid, inbox);
        List<JSONObject> page = new ArrayList<>();
        if ("queryEmail".equals(r.get("ATYPE"))) {
            int size = r.number("PAGE_SIZE", PAGE);
            for (JSONObject m : box) {
                if (page.size() < size && (m.getString("subject").contains(r.get("Kword")) || m.getString("content").contains(r.get("Kword")))) {
                    page.add(m);
                }
            }
        } else if ("getNew".equals(r.get("A"))) {
            int latest = r.number("LATEST_ID", 0);
            for (JSONObject m : box) {
                if (m.getIntValue("id") > latest) {
                    page.add(m);
                }
            }
        } else {
            int from = "getMore".equals(r.get("A")) ? r.number("CURRITERMS", 0) : 0;
            page = OfficeServer.slice(box, from, PAGE);
        }
        // An empty first page is an empty list; nothing new, no more or no match is a "status".
        if (page.isEmpty() && !("loadList".equals(r.get("A")) && "refreshList".equals(r.get("ATYPE")))) {
            return new JSONObject().fluentPut("status", "none");
        }
        JSONArray items = new JSONArray();
        for (JSONObject m : page) {
            items.add(item(m, uid, inbox));
        }
        return new JSONObject().fluentPut("data", items).fluentPut("update_time", now());
    }

    /** One row of a mail list, in the keys the app's Email and OutBox read. */
    private JSONObject item(JSONObject m, int uid, boolean inbox) {
        JSONObject from = server.userByUid(m.getIntValue("from"));
        JSONArray to = m.getJSONArray("to_list");
        JSONArray cc = m.getJSONArray("cc_list");
        boolean read = inbox ? m.getJSONArray("readers").contains(uid) : m.getJSONArray("readers").containsAll(to) && m.getJSONArray("readers").containsAll(cc);
        String toNames = names(to, "name");
        String time = m.getString("time");
        return new JSONObject()
                .fluentPut("q_id", m.getIntValue("id"))
                .fluentPut("subject", m.getString("subject"))
                .fluentPut("content", m.getString("content"))
                .fluentPut("from_name", inbox ? from.getString("name")
                        : toNames + (m.getString("webmail").isEmpty() ? "" : (toNames.isEmpty() ? "" : ",") + m.getString("webmail")))
                .fluentPut("send_time", time.startsWith(now().substring(0, 10)) ? time.substring(11, 16) : time.substring(5, 10))
                .fluentPut("specific_time", time)
                .fluentPut("read_flag", read ? 1 : 0)
                .fluentPut("has_attachment", m.getJSONArray("attachments").isEmpty() ? 0 : 1)
                .fluentPut("is_webmail", m.getString("webmail").isEmpty() ? 0 : 1)
                .fluentPut("to_name", toNames)
                .fluentPut("to_id", names(to, "login"))
                .fluentPut("to_uid", OfficeServer.join(to, false))
                .fluentPut("copy_to_name", names(cc, "name"))
                .fluentPut("copy_to_id", names(cc, "login"))
                .fluentPut("copy_to_uid", OfficeServer.join(cc, false))
                .fluentPut("from_user_id", from.getString("login"))
                .fluentPut("from_uid", String.valueOf(from.getIntValue("uid")))
                .fluentPut("dept_name", server.deptName(from.getIntValue("dept")))
                .fluentPut("priv_name", from.getString("priv"));
    }

    private String names(JSONArray uids, String key) {
        StringBuilder s = new StringBuilder();
        for (Object uid : uids) {
            s.append(s.length() == 0 ? "" : ",").append(server.userByUid((Integer) uid).getString(key));
        }
        return s.toString();
    }


    /** Sends a mail: into each recipient's inbox and the sender's sent box; reply and forward quote the original. */
    private Object submit(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONArray to = server.users(r.get("to_id"));
        JSONArray cc = server.users(r.get("cs_id"));
        cc.removeAll(to);
        if (to.isEmpty() && cc.isEmpty() && r.get("webmail").trim().isEmpty()) {
            return new JSONObject().fluentPut("status", "请选择收件人");
        }
        JSONArray attachments = new JSONArray();
        for (OfficeServer.Upload upload : r.uploads) {
            attachments.add(new JSONObject().fluentPut("id", server.storeAttachment(upload)).fluentPut("name", upload.name));
        }
        String content = r.get("content");
        JSONObject original = visible(r.number("EMAIL_ID", 0), uid);
        if (original != null && !r.get("ATYPE").isEmpty()) {
            content += "\n\n----- 原始邮件 -----\n" + server.userByUid(original.getIntValue("from")).getString("name") + " "
                    + original.getString("time") + "\n" + original.getString("subject") + "\n" + original.getString("content");
            if (r.get("ATYPE").contains("fw")) {
                attachments.addAll(original.getJSONArray("attachments"));
            }
        }
        JSONArray inboxes = new JSONArray();
        inboxes.addAll(to);
        inboxes.addAll(cc);
        JSONArray mails = server.list("mails");
        synchronized (mails) {
            mails.add(new JSONObject()
                    .fluentPut("id", server.nextId("mails", "id"))
                    .fluentPut("from", uid)
                    .fluentPut("to", inboxes)
                    .fluentPut("to_list", to)
                    .fluentPut("cc_list", cc)
                    .fluentPut("webmail", r.get("webmail").trim())
                    .fluentPut("subject", r.get("subject"))
                    .fluentPut("content", content)
                    .fluentPut("time", now())
                    .fluentPut("attachments", attachments)
                    .fluentPut("readers", new JSONArray())
                    .fluentPut("sent", true));
        }
        for (Object recipient : inboxes) {
            server.pushListener.accept((Integer) recipient, "新邮件：" + r.get("subject"));
        }
        return new JSONObject().fluentPut("status", "ok");
    }

    /** The mail with this id if the user sent or received it. */
    private JSONObject visible(int id, int uid) {
        for (Object o : server.list("mails")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("id") == id && (m.getIntValue("from") == uid
                    || m.getJSONArray("to_list").contains(uid) || m.getJSONArray("cc_list").contains(uid))) {
                return m;
            }
        }
        return null;
    }

    /** Removes the mails from the user's inbox or sent box only. */
    private Object delete(OfficeServer.Request r, boolean inbox) {
        int uid = r.user.getIntValue("uid");
        for (String id : r.get("DELETE_STR").split(",")) {
            JSONObject m = id.trim().matches("\\d+") ? visible(Integer.parseInt(id.trim()), uid) : null;
            if (m != null && inbox) {
                m.getJSONArray("to").remove((Object) uid);
            } else if (m != null && m.getIntValue("from") == uid) {
                m.put("sent", false);
            }
        }
        return new JSONObject().fluentPut("status", "ok");
    }

    /** The mail page: people, time, content and attachment links; reading from the inbox marks it read. */
    private Object read(OfficeServer.Request r, boolean inbox) throws Exception {
        int uid = r.user.getIntValue("uid");
        JSONObject m = visible(r.number("EMAIL_ID", 0), uid);
        if (m == null) {
            return null;
        }
        if (inbox && m.getJSONArray("to").contains(uid) && !m.getJSONArray("readers").contains(uid)) {
            m.getJSONArray("readers").add(uid);
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
        html.append("<h3>").append(html(m.getString("subject"))).append("</h3><p>发件人：")
                .append(html(server.userByUid(m.getIntValue("from")).getString("name"))).append("<br>收件人：")
                .append(html(names(m.getJSONArray("to_list"), "name"))).append(m.getString("webmail").isEmpty() ? "" : " " + html(m.getString("webmail")))
                .append("<br>抄送：").append(html(names(m.getJSONArray("cc_list"), "name")))
                .append("<br>时间：").append(m.getString("time")).append("</p><div>")
                .append(html(m.getString("content")).replace("\n", "<br>")).append("</div>");
        for (Object o : m.getJSONArray("attachments")) {
            JSONObject a = (JSONObject) o;
            html.append("<p><a href=\"/mobile/email/attachment.php?P=").append(r.session).append("&ATTACHMENT_ID=").append(a.getString("id"))
                    .append("&ORG_ATTACHMENT_NAME=").append(URLEncoder.encode(a.getString("name"), "GBK")).append("\">")
                    .append(html(a.getString("name"))).append("</a></p>");
        }
        return html.append("</body></html>").toString();
    }

    /** An attachment file, for the people of a mail that holds it. */
    private Object attachment(OfficeServer.Request r) {
        for (Object o : server.list("mails")) {
            JSONObject m = (JSONObject) o;
            for (Object a : m.getJSONArray("attachments")) {
                if (((JSONObject) a).getString("id").equals(r.get("ATTACHMENT_ID"))
                        && visible(m.getIntValue("id"), r.user.getIntValue("uid")) != null) {
                    return OfficeServer.Reply.file(server.attachment(r.get("ATTACHMENT_ID")));
                }
            }
        }
        return null;
    }

}
