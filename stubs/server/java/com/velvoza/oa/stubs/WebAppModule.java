// Part of the replacement office server: the management center (report categories, reports and the
// report page), the ERP and report-center grids with their item pages, and the pages of the web-app
// tiles (salary, meeting, vote, kanban and tiles with their own APP_URL), each built from the data.
package com.velvoza.oa.stubs;

import static com.velvoza.oa.stubs.OfficeServer.html;
import static com.velvoza.oa.stubs.OfficeServer.page;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class WebAppModule {
    private final OfficeServer server;

    WebAppModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/management/data.php", this::managementList);
        server.userRoute("/mobile/management/read.php", this::report);
        server.userRoute("/mobile/reportshop/apps/jinxiaocun/get_data.php", r -> allowed("erp", r) ? new JSONObject().fluentPut("data", server.data.getJSONObject("erp").getJSONArray("modules"))
                : new JSONObject().fluentPut("status", "无应用权限"));
        server.userRoute("/pda/apps/get_topkind.php", r -> allowed("report_apps", r) ? server.data.getJSONObject("report_apps").getJSONArray("apps") : new JSONArray());
        server.userRoute("/pda/erp/index.php", r -> itemPage(r, "erp", r.get("id")));
        server.userRoute("/pda/apps/index.php", r -> itemPage(r, "report_apps", r.get("appid")));
        for (String app : server.data.getJSONObject("web_apps").keySet()) {
            server.userRoute("/pda/" + app + "/index.php", r -> webApp(r, app));
        }
    }

    /** The top categories (refreshList) or the reports in category Q_ID (getNextList). */
    private Object managementList(OfficeServer.Request r) {
        int parent = "getNextList".equals(r.get("ATYPE")) ? Integer.parseInt(r.get("Q_ID")) : 0;
        JSONArray items = new JSONArray();
        for (Object o : server.list("management")) {
            JSONObject m = (JSONObject) o;
            if (m.getIntValue("parent") == parent) {
                items.add(new JSONObject().fluentPut("Q_ID", m.getIntValue("Q_ID")).fluentPut("NAME", m.getString("NAME")));
            }
        }
        return new JSONObject().fluentPut("data", items);
    }

    /**
     * A report's rows drawn as a table or as bars; the app's menu calls change_type(name). A row's
     * own page hides the app's menu (Android.hideOption), the report shows it again.
     */
    private Object report(OfficeServer.Request r) {
        JSONObject report = server.find("management", "Q_ID", r.get("rid"));
        if (report == null || !report.containsKey("rows")) {
            return null;
        }
        JSONArray rows = report.getJSONArray("rows");
        if (r.form.containsKey("row")) {
            JSONArray row = rows.getJSONArray(Integer.parseInt(r.get("row")));
            return page(row.getString(0), "<h3>" + html(row.getString(0)) + "</h3><p>" + html(row.getString(1))
                    + "</p><script>Android.hideOption();</script>");
        }
        StringBuilder body = new StringBuilder("<h3>" + html(report.getString("NAME")) + "</h3><p id=type>柱状图</p>");
        for (int i = 0; i < rows.size(); i++) {
            JSONArray row = rows.getJSONArray(i);
            body.append("<p><a href=\"read.php?rid=").append(r.get("rid")).append("&row=").append(i).append("\">").append(html(row.getString(0)))
                    .append("</a> <span class=bar style=\"display:inline-block;background:#3a7bd5;width:").append(row.getIntValue(1))
                    .append("px\">&nbsp;</span> ").append(html(row.getString(1))).append("</p>");
        }
        return page(report.getString("NAME"), body + "<script>Android.showOption();\n"
                + "function change_type(t){document.getElementById('type').innerText=t;var b=document.getElementsByClassName('bar');"
                + "for(var i=0;i<b.length;i++)b[i].style.display=t=='表格'?'none':'inline-block';}</script>");
    }

    /** Whether the user is among the "users" of the data set that holds a permission. */
    private boolean allowed(String key, OfficeServer.Request r) {
        return server.data.getJSONObject(key).getJSONArray("users").contains(r.user.getIntValue("uid"));
    }

    /** The page of one ERP item (by id) or report-center app (by category_id). */
    private Object itemPage(OfficeServer.Request r, String key, String id) {
        if (!allowed(key, r)) {
            return OfficeServer.Reply.FORBIDDEN;
        }
        JSONObject set = server.data.getJSONObject(key);
        JSONArray items = new JSONArray();
        if (set.containsKey("apps")) {
            items.addAll(set.getJSONArray("apps"));
        }
        for (Object m : set.getJSONArray("modules") == null ? new JSONArray() : set.getJSONArray("modules")) {
            items.addAll(((JSONObject) m).getJSONArray("data"));
        }
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            if (id.equals(item.getString("id")) || id.equals(item.getString("category_id"))) {
                String undo = item.containsKey("undo") ? "<p>待处理：" + item.getIntValue("undo") + " 项</p>" : "";
                return page(item.getString("name"), "<h3>" + html(item.getString("name")) + "</h3><p>" + html(item.getString("text")) + "</p>" + undo);
            }
        }
        return null;
    }

    /** A web-app tile's page: its items meant for the user (no "to" = everyone). */
    private Object webApp(OfficeServer.Request r, String app) {
        JSONObject data = server.data.getJSONObject("web_apps").getJSONObject(app);
        StringBuilder body = new StringBuilder("<h3>" + html(data.getString("title")) + "</h3>");
        for (Object o : data.getJSONArray("items")) {
            JSONArray to = ((JSONObject) o).getJSONArray("to");
            if (to == null || to.contains(r.user.getIntValue("uid"))) {
                body.append("<p>").append(html(((JSONObject) o).getString("text"))).append("</p>");
            }
        }
        return page(data.getString("title"), body.toString());
    }
}
