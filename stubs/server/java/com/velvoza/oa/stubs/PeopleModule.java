// Part of the replacement office server: the organisation tree with online state, the personnel
// list and search, and each user's personal address book.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PeopleModule {
    /** Rows per page of the personnel list. */
    private static final int PAGE = 10;
    /** A user counts as online this long after the last heartbeat (the app sends one every few seconds). */
    static final long ONLINE_MS = 60000;

    private final OfficeServer server;

    PeopleModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/inc/get_contactlist.php", this::contactList);
        OfficeServer.Handler details = server.handler("/mobile/user_info/data.php");
        server.userRoute("/mobile/user_info/data.php", r -> "refreshList".equals(r.get("ATYPE")) ? personnel(r) : details.handle(r));
        server.userRoute("/mobile/address/data.php", this::addressBook);
    }

    /** The org tree (top departments, or one department's subdepartments and users) and the keyword search. */
    private Object contactList(OfficeServer.Request r) {
        JSONArray rows = new JSONArray();
        if (r.form.containsKey("KWORD")) {
            String word = r.get("KWORD").trim();
            for (Object o : server.list("users")) {
                JSONObject u = (JSONObject) o;
                if (!word.isEmpty() && (u.getString("name").contains(word) || u.getString("login").contains(word))) {
                    rows.add(person(u));
                }
            }
            return rows;
        }
        boolean root = "get_userlist".equals(r.get("A"));
        if (!root && !"get_usercontent".equals(r.get("A"))) {
            return null;
        }
        String parent = root ? "0" : r.get("Q_ID");
        int level = root ? 0 : Integer.parseInt(r.get("Q_LEVEL")) + 1;
        for (Object o : server.list("depts")) {
            JSONObject d = (JSONObject) o;
            if (String.valueOf(d.getIntValue("parent")).equals(parent)) {
                rows.add(node(d.getString("id"), d.getString("name"), parent, level, true)
                        .fluentPut("user_uid", "").fluentPut("user_name", "").fluentPut("avatar", "").fluentPut("is_online", ""));
            }
        }
        long now = System.currentTimeMillis();
        for (Object o : server.list("users")) {
            JSONObject u = (JSONObject) o;
            if (String.valueOf(u.getIntValue("dept")).equals(parent)) {
                boolean online = now - u.getLongValue("online_time") < ONLINE_MS;
                rows.add(node(u.getString("login"), u.getString("name"), parent, level, false)
                        .fluentPut("user_uid", u.getString("uid")).fluentPut("user_name", u.getString("login"))
                        .fluentPut("avatar", u.getString("sex")).fluentPut("is_online", online ? "1" : "0"));
            }
        }
        return new JSONObject().fluentPut("data", rows);
    }

    private static JSONObject node(String id, String title, String rate, int level, boolean hasChild) {
        return new JSONObject().fluentPut("id", id).fluentPut("title", title).fluentPut("rate", rate)
                .fluentPut("level", level).fluentPut("mhasChild", hasChild);
    }

    /** The personnel list, newest users first: a page, the users added since a given one, or the next page. */
    private Object personnel(OfficeServer.Request r) {
        JSONArray all = new JSONArray();
        for (Object o : server.list("users")) {
            all.add(o);
        }
        all.sort((a, b) -> ((JSONObject) b).getIntValue("uid") - ((JSONObject) a).getIntValue("uid"));
        JSONArray rows = new JSONArray();
        switch (r.get("A")) {
            case "getNew":
                for (Object o : all) {
                    if (((JSONObject) o).getString("login").equals(r.get("LATEST_ID"))) {
                        break;
                    }
                    rows.add(person((JSONObject) o));
                }
                return rows.size() == 0 || rows.size() == all.size() ? new JSONObject().fluentPut("status", "error")
                        : new JSONObject().fluentPut("status", "ok").fluentPut("data", rows);
            case "getMore":
                for (Object o : OfficeServer.slice(all, Integer.parseInt(r.get("CURRITERMS")), PAGE)) {
                    rows.add(person((JSONObject) o));
                }
                return rows.isEmpty() ? new JSONObject().fluentPut("status", "none") : new JSONObject().fluentPut("data", rows);
            default:
                for (Object o : OfficeServer.slice(all, 0, PAGE)) {
                    rows.add(person((JSONObject) o));
                }
                return new JSONObject().fluentPut("data", rows);
        }
    }

    private JSONObject person(JSONObject u) {
        JSONObject dept = server.dept(u.getIntValue("dept"));
        String longName = dept == null ? "" : dept.getString("name");
        for (JSONObject d = dept; d != null && (d = server.dept(d.getIntValue("parent"))) != null; ) {
            longName = d.getString("name") + "/" + longName;
        }
        return new JSONObject().fluentPut("user_id", u.getString("login")).fluentPut("user_uid", u.getIntValue("uid"))
                .fluentPut("user_name", u.getString("name")).fluentPut("priv_name", u.getString("priv"))
                .fluentPut("dept_name", server.deptName(u.getIntValue("dept"))).fluentPut("dept_long_name", longName);
    }

    /** The logged-in user's own contacts: the list (optionally by keyword) and one contact's details. */
    private Object addressBook(OfficeServer.Request r) {
        int owner = r.user.getIntValue("uid");
        String word = r.get("KWORD").trim();
        JSONArray rows = new JSONArray();
        for (Object o : server.list("contacts")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("owner") != owner) {
                continue;
            }
            if ("getDetail".equals(r.get("ATYPE")) && c.getString("id").equals(r.get("Q_ID"))) {
                JSONObject detail = new JSONObject().fluentPut("mobil_no", "").fluentPut("tel_no_home", "");
                detail.putAll(c);
                return detail;
            }
            if ("getPsnList".equals(r.get("ATYPE")) && (c.getString("psn_name").contains(word) || c.getString("mobil_no").contains(word))) {
                rows.add(new JSONObject().fluentPut("q_id", c.getString("id")).fluentPut("psn_name", c.getString("psn_name")));
            }
        }
        if ("getPsnList".equals(r.get("ATYPE"))) {
            // "status" tells the app the book is empty; a search without matches is an empty list.
            return rows.isEmpty() && word.isEmpty() ? new JSONObject().fluentPut("status", "none") : new JSONObject().fluentPut("data", rows);
        }
        return new JSONObject().fluentPut("status", "error");
    }
}
