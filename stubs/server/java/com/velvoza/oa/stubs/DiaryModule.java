// Part of the replacement office server: work diaries (/mobile/diary/*), kept per user with their
// share lists and attachments, and the diary page (/pda/diary/read.php) that the app shows in its web view.
package com.velvoza.oa.stubs;

import static com.velvoza.oa.stubs.OfficeServer.html;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;

class DiaryModule {
    /** Diaries in one list reply. */
    private static final int PAGE = 10;
    /** dia_type: "1" a work diary (shared), "2" a personal one. */
    private static final String WORK = "1";

    private final OfficeServer server;

    DiaryModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/diary/data.php", this::data);
        server.userRoute("/mobile/diary/submit.php", this::submit);
        server.userRoute("/pda/diary/read.php", this::page);
        server.attachmentRoute("/pda/diary/attach.php", "ATTACHMENT_ID");
    }

    private Object data(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONObject diary = find(r.get("Q_ID"));
        switch (r.get("ATYPE")) {
            case "refreshList":
                return list(r, uid);
            case "getDiaryContent":
                return readable(diary, uid) ? detail(diary, uid) : new JSONObject().fluentPut("status", "error");
            case "shareUserEdit":
                JSONArray users = new JSONArray();
                for (Object to : readable(diary, uid) ? diary.getJSONArray("to") : new JSONArray()) {
                    users.add(new JSONObject().fluentPut("user_id", String.valueOf(to)).fluentPut("user_name", server.userName((Integer) to)));
                }
                return new JSONObject().fluentPut("data", users);
            default:
                return null;
        }
    }

    /** The user's own diaries (FTYPE=diary) or the work diaries shared with the user, newest first. */
    private Object list(OfficeServer.Request r, int uid) {
        boolean own = "diary".equals(r.get("FTYPE"));
        JSONArray all = server.list("diaries");
        JSONArray found = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject d = all.getJSONObject(i);
            if (own ? d.getIntValue("uid") == uid : WORK.equals(d.getString("dia_type")) && d.getJSONArray("to").contains(uid)) {
                found.add(d);
            }
        }
        int from = "getMore".equals(r.get("A")) ? Integer.parseInt(r.get("CURRITERMS")) : 0;
        JSONArray page = new JSONArray();
        for (int i = from; i < found.size() && page.size() < PAGE; i++) {
            JSONObject d = found.getJSONObject(i);
            if ("getNew".equals(r.get("A")) && d.getIntValue("q_id") <= Integer.parseInt(r.get("LATEST_ID"))) {
                break;
            }
            page.add(item(d, found.size()));
        }
        if (page.isEmpty() && !"loadList".equals(r.get("A"))) {
            return new JSONObject().fluentPut("status", "none");
        }
        return new JSONObject().fluentPut("data", page).fluentPut("update_time", OfficeServer.now());
    }

    private JSONObject item(JSONObject d, int count) {
        return new JSONObject()
                .fluentPut("q_id", d.getIntValue("q_id"))
                .fluentPut("subject", d.getString("subject"))
                .fluentPut("dia_time", d.getString("dia_date"))
                .fluentPut("user_name", server.userName(d.getIntValue("uid")))
                .fluentPut("content", d.getString("content"))
                .fluentPut("specific_time", d.getString("time"))
                .fluentPut("diary_share_uid", OfficeServer.join(d.getJSONArray("to"), false))
                .fluentPut("diary_type", d.getString("dia_type"))
                .fluentPut("has_attachment", d.getJSONArray("attachments").isEmpty() ? "0" : "1")
                .fluentPut("count_all", String.valueOf(count));
    }

    private JSONObject detail(JSONObject d, int uid) {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (Object id : d.getJSONArray("attachments")) {
            ids.append(id).append(',');
            names.append(server.attachment((String) id).name).append('*');
        }
        return new JSONObject()
                .fluentPut("q_id", d.getString("q_id"))
                .fluentPut("has_attachment", ids.length() == 0 ? "0" : "1")
                .fluentPut("editable", d.getIntValue("uid") == uid ? "1" : "0")
                .fluentPut("subject", d.getString("subject"))
                .fluentPut("dia_type_desc", WORK.equals(d.getString("dia_type")) ? "工作日志" : "个人日志")
                .fluentPut("dia_date", d.getString("dia_date"))
                .fluentPut("dia_time", d.getString("time"))
                .fluentPut("content", d.getString("content"))
                .fluentPut("is_comments", "0")
                .fluentPut("attachment_id", ids.toString())
                .fluentPut("attachment_name", names.toString())
                .fluentPut("attachment_link", "/pda/diary/attach.php");
    }

    /** Saves a new diary, or the owner's edit of one (q_id), with the uploaded files added as attachments. */
    private Object submit(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONObject d = find(r.get("q_id"));
        if (d == null) {
            if (!r.get("q_id").isEmpty()) {
                return new JSONObject().fluentPut("status", "error");
            }
            d = new JSONObject().fluentPut("q_id", server.nextId("diaries", "q_id")).fluentPut("uid", uid).fluentPut("attachments", new JSONArray());
            server.list("diaries").add(d);
        } else if (d.getIntValue("uid") != uid) {
            return new JSONObject().fluentPut("status", "error");
        }
        JSONArray to = server.users(r.get("TO_ID"));
        for (OfficeServer.Upload file : r.uploads) {
            d.getJSONArray("attachments").add(server.storeAttachment(file));
        }
        d.fluentPut("subject", r.get("subject")).fluentPut("dia_date", r.get("dia_date")).fluentPut("dia_type", r.get("dia_type"))
                .fluentPut("content", r.get("content")).fluentPut("to", to).fluentPut("time", OfficeServer.now());
        return "OK";
    }

    /** The diary as a page: its text and attachments; its script sets the app's header and, for the owner, Edit. */
    private Object page(OfficeServer.Request r) throws Exception {
        int uid = r.user.getIntValue("uid");
        JSONObject d = find(r.get("dia_id"));
        if (!readable(d, uid)) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(html(d.getString("subject"))).append("</title></head><body><div id=\"page_read\"><h3>")
                .append(html(d.getString("subject"))).append("</h3><p>")
                .append(html(server.userName(d.getIntValue("uid")))).append(' ')
                .append(html(d.getString("dia_date"))).append(" <span class=\"type\">")
                .append(WORK.equals(d.getString("dia_type")) ? "工作日志" : "个人日志").append("</span></p><div class=\"content\">")
                .append(html(d.getString("content")).replace("\n", "<br>")).append("</div>");
        for (Object id : d.getJSONArray("attachments")) {
            String name = server.attachment((String) id).name;
            html.append("<p><a href=\"/pda/diary/attach.php?ATTACHMENT_ID=").append(id).append("&ORG_ATTACHMENT_NAME=")
                    .append(URLEncoder.encode(name, "GBK")).append("\">").append(html(name)).append("</a></p>");
        }
        String title = new JSONArray().fluentAdd(d.getString("subject")).toJSONString();
        html.append("</div><script>\nAndroidBridge.callHandler('setHeaderTitle', '")
                .append(title.replace("\\", "\\\\").replace("'", "\\'").replace("</", "<\\/")).append("', '');\n");
        if (d.getIntValue("uid") == uid) {
            html.append("AndroidBridge.callHandler('setRight', '编辑', '');\n");
        }
        return html.append("</script></body></html>").toString();
    }

    private JSONObject find(String id) {
        return server.find("diaries", "q_id", id.trim());
    }

    /** The owner reads every diary of theirs; others only the work diaries shared with them. */
    private static boolean readable(JSONObject d, int uid) {
        return d != null && (d.getIntValue("uid") == uid || WORK.equals(d.getString("dia_type")) && d.getJSONArray("to").contains(uid));
    }

}
