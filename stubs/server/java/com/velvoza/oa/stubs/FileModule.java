// Part of the replacement office server: the file cabinets (personal, shared with chosen users, public)
// with their folders and stored files, and the general attachment download that any module can link to.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Cabinet entries live in the list "file_cabinet": {id, owner (uid, 0 = public), parent (folder id, 0 =
 * top), name, time}, with "text" for a file (kept as an attachment once the server starts) and "share"
 * (uids) for a personal folder shared with others.
 */
class FileModule {
    private final OfficeServer server;

    FileModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        for (Object o : server.list("file_cabinet")) {
            JSONObject entry = (JSONObject) o;
            if (entry.containsKey("text")) {
                entry.put("attachment", server.storeAttachment(new OfficeServer.Upload("file", entry.getString("name"),
                        entry.getString("text").getBytes(StandardCharsets.UTF_8))));
            }
        }
        server.userRoute("/mobile/file_folder/data.php", this::data);
        server.userRoute("/mobile/file_folder/read.php", this::read);
        server.attachmentRoute("/inc/attach.php", "ATTACHMENT_ID");
    }

    /** The link that downloads an attachment, its name last and in GBK as the app's attachment dialog reads it. */
    static String attachmentLink(String id, String name) {
        return "/inc/attach.php?ATTACHMENT_ID=" + id + "&ORG_ATTACHMENT_NAME=" + URLEncoder.encode(name, Charset.forName("GBK"));
    }

    private Object data(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        boolean folder = "getListContent".equals(r.get("ATYPE"));
        if (r.form.containsKey("P_ID")) {
            JSONObject f = entry(r.get("P_ID"));
            if (f == null || f.getIntValue("owner") != 0) {
                return null;
            }
            JSONArray items = list(f.getIntValue("id"), String.valueOf(f.getIntValue("parent")));
            return items.isEmpty() ? "NOMOREDATA" : items;
        }
        if ("public".equals(r.get("FTYPE"))) {
            JSONArray items = list(0, "-1", 0);
            return items.isEmpty() ? "" : items;
        }
        if ("on".equals(r.get("SHARE"))) {
            JSONObject f = entry(r.get("S_ID"));
            if (f == null || f.getIntValue("owner") != uid) {
                return new JSONObject().fluentPut("status", "error");
            }
            JSONArray persons = new JSONArray();
            for (String id : r.get("SHAREPERSONS").split(",")) {
                if (id.trim().matches("\\d+")) {
                    persons.add(Integer.parseInt(id.trim()));
                }
            }
            f.put("share", persons);
        }
        if (folder && r.form.containsKey("S_ID")) {
            JSONObject f = entry(r.get("S_ID"));
            if (f == null || !sharedWith(f, uid)) {
                return null;
            }
            return list(f.getIntValue("id"), shares(f, uid) ? "0" : String.valueOf(f.getIntValue("parent")));
        }
        if (folder) {
            JSONObject f = entry(r.get("Q_ID"));
            if (f == null || f.getIntValue("owner") != uid) {
                return null;
            }
            return list(f.getIntValue("id"), String.valueOf(f.getIntValue("parent")));
        }
        if ("share".equals(r.get("PERSON_FTYPE"))) {
            JSONArray items = new JSONArray();
            for (Object o : server.list("file_cabinet")) {
                JSONObject f = (JSONObject) o;
                if (shares(f, uid)) {
                    items.add(item(f, "-1"));
                }
            }
            return items.isEmpty() ? "" : items;
        }
        JSONArray items = list(0, "-1", uid);
        return items.isEmpty() ? new JSONObject().fluentPut("status", "empty") : new JSONObject().fluentPut("data", items);
    }

    /** One file of a cabinet the user may see: its name and the link that downloads it. */
    private Object read(OfficeServer.Request r) {
        JSONObject f = entry(r.get("Q_ID"));
        int owner = f == null ? -1 : f.getIntValue("owner");
        if (f == null || !f.containsKey("attachment") || owner != 0 && owner != r.user.getIntValue("uid")
                && !sharedWith(f, r.user.getIntValue("uid"))) {
            return null;
        }
        return new JSONObject().fluentPut("name", f.getString("name"))
                .fluentPut("url", attachmentLink(f.getString("attachment"), f.getString("name")));
    }

    /** The entries in a folder (0 = the top of owner's cabinet), each carrying where "up" leads from this listing. */
    private JSONArray list(int folder, String up, int... owner) {
        JSONArray items = new JSONArray();
        for (Object o : server.list("file_cabinet")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("parent") == folder && (owner.length == 0 || f.getIntValue("owner") == owner[0])) {
                items.add(item(f, up));
            }
        }
        return items;
    }

    private JSONObject item(JSONObject f, String up) {
        boolean file = f.containsKey("text");
        String name = f.getString("name");
        boolean full = false;
        for (Object o : server.list("file_cabinet")) {
            full |= ((JSONObject) o).getIntValue("parent") == f.getIntValue("id");
        }
        return new JSONObject().fluentPut("q_id", String.valueOf(f.getIntValue("id"))).fluentPut("name", name)
                .fluentPut("file_type", file ? "file" : "folder")
                .fluentPut("file_ext", file && name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "")
                .fluentPut("is_file", full ? "1" : "0").fluentPut("send_time", f.getString("time"))
                .fluentPut("has_attachment", file ? "1" : "0").fluentPut("parent_sort", up);
    }

    private JSONObject entry(String id) {
        return server.find("file_cabinet", "id", id.trim());
    }

    /** f is a folder of another user shared with uid. */
    private boolean shares(JSONObject f, int uid) {
        JSONArray share = f.getJSONArray("share");
        return share != null && share.contains(uid) && f.getIntValue("owner") != uid;
    }

    /** f is, or lies inside, a folder shared with uid. */
    private boolean sharedWith(JSONObject f, int uid) {
        for (JSONObject e = f; e != null; e = entry(String.valueOf(e.getIntValue("parent")))) {
            if (shares(e, uid)) {
                return true;
            }
        }
        return false;
    }
}
