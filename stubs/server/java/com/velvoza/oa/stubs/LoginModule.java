// Part of the replacement office server: login, session, badge counts, user details and the
// organisation file (org.xml) that the app's people pickers read.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

class LoginModule {
    private final OfficeServer server;

    LoginModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.route("/mobile/login.php", this::login);
        server.route("/mobile/relogin.php", r -> {
            server.closeSession(r);
            return new JSONObject().fluentPut("status", "ok");
        });
        server.userRoute("/mobile/update_online_status.php", r -> {
            // The heartbeat's time, on the user's own record: PeopleModule shows the user online from it.
            r.user.put("online_time", System.currentTimeMillis());
            return "OK";
        });
        server.userRoute("/mobile/services_count.php", this::counts);
        server.userRoute("/mobile/user_info/data.php", this::userInfo);
        server.userRoute("/mobile/org.xml", this::orgXml);
    }

    private Object login(OfficeServer.Request r) {
        String password = r.form.containsKey("PASSWORD") ? OfficeServer.base64Decode(r.get("PASSWORD")) : "";
        JSONObject user = server.account(r.get("USERNAME"), password);
        if (user == null) {
            return new JSONObject().fluentPut("status", "用户名或密码错误");
        }
        int orgTime = server.data.getIntValue("org_time");
        return new JSONObject()
                .fluentPut("status", "YES")
                .fluentPut("session_id", server.openSession(user))
                .fluentPut("uid", user.getIntValue("uid"))
                .fluentPut("login_user_name", user.getString("name"))
                .fluentPut("app_title", server.data.getJSONObject("company").getString("name"))
                .fluentPut("my_app_list", server.data.getString("app_list"))
                .fluentPut("myoa_appstore", server.data.getJSONObject("apps"))
                .fluentPut("td_myoa_version", server.data.getString("version"))
                .fluentPut("org_str", "org-" + orgTime)
                .fluentPut("m_time", orgTime)
                .fluentPut("myoa_tdim_port", String.valueOf(server.pushPort))
                .fluentPut("im_port", String.valueOf(server.imPort))
                .fluentPut("logo_url", "")
                .fluentPut("screen_url", "")
                .fluentPut("has_newversion", "0");
    }

    /** Unread counts for the home tiles, each counted from the server's own lists. */
    private Object counts(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONObject module = new JSONObject()
                .fluentPut("message", String.valueOf(unread("messages", uid)))
                .fluentPut("email", String.valueOf(unread("mails", uid)))
                .fluentPut("notify", String.valueOf(unread("notices", uid)))
                .fluentPut("news", String.valueOf(unread("news", uid)));
        return new JSONObject().fluentPut("module", new JSONArray().fluentAdd(module)).fluentPut("url", "");
    }

    /** Items addressed to uid (no "to" list means everyone) that uid has not read. */
    private int unread(String list, int uid) {
        int n = 0;
        for (Object o : server.list(list)) {
            JSONObject item = (JSONObject) o;
            JSONArray to = item.getJSONArray("to");
            JSONArray readers = item.getJSONArray("readers");
            boolean mine = to == null ? item.getIntValue("from") != uid : to.contains(uid);
            if (mine && (readers == null || !readers.contains(uid))) {
                n++;
            }
        }
        return n;
    }

    private Object userInfo(OfficeServer.Request r) {
        if ("getUserInfo".equals(r.get("ATYPE"))) {
            String id = r.get("Q_ID").trim();
            JSONObject u = id.matches("\\d+") ? server.userByUid(Integer.parseInt(id)) : null;
            if (u == null) {
                return new JSONObject().fluentPut("status", "error");
            }
            return new JSONObject()
                    .fluentPut("user_name", u.getString("name"))
                    .fluentPut("sex", String.valueOf(u.getIntValue("sex")))
                    .fluentPut("dept_name", server.deptName(u.getIntValue("dept")))
                    .fluentPut("priv_name", u.getString("priv"))
                    .fluentPut("mobil_no", u.getString("mobile"))
                    .fluentPut("tel_no_dept", u.getString("tel"))
                    .fluentPut("email", u.getString("email"))
                    .fluentPut("oicq_no", u.getString("qq"));
        }
        return null;
    }

    /** The organisation as nested departments holding their users, in GBK as the app reads it. */
    private Object orgXml(OfficeServer.Request r) {
        JSONObject company = server.data.getJSONObject("company");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"GBK\"?>\n");
        xml.append("<org id=\"").append(company.getIntValue("uid")).append("\" name=\"")
                .append(escape(company.getString("name"))).append("\">\n");
        appendDepts(xml, 0);
        xml.append("</org>\n");
        return new OfficeServer.Reply(200, xml.toString().getBytes(Charset.forName("GBK")), "text/xml");
    }

    private void appendDepts(StringBuilder xml, int parent) {
        for (Object o : server.list("depts")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("parent") != parent) {
                continue;
            }
            xml.append("<d id=\"").append(d.getIntValue("id")).append("\" name=\"").append(escape(d.getString("name"))).append("\">\n");
            for (Object uo : server.list("users")) {
                JSONObject u = (JSONObject) uo;
                if (u.getIntValue("dept") == d.getIntValue("id")) {
                    xml.append("<u a=\"").append(u.getIntValue("uid")).append("\" b=\"").append(escape(u.getString("name")))
                            .append("\" d=\"").append(u.getIntValue("sex")).append("\" e=\"0\" i=\"").append(d.getIntValue("id"))
                            .append("\" j=\"").append(escape(u.getString("mobile"))).append("\" k=\"").append(escape(u.getString("tel")))
                            .append("\" l=\"").append(escape(u.getString("email"))).append("\" m=\"").append(escape(u.getString("qq")))
                            .append("\" n=\"").append(escape(u.getString("priv"))).append("\" r=\"").append(escape(u.getString("priv")))
                            .append("\" user_id=\"").append(escape(u.getString("login"))).append("\"/>\n");
                }
            }
            appendDepts(xml, d.getIntValue("id"));
            xml.append("</d>\n");
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
