// Part of the replacement office server: workflow. Flows sit in folders; a run of a flow keeps its
// steps (who handles each, its state "1" new, "2" opened, "4" done), its form values and the
// signatures drawn on it. Serves the to-do list, flow browsing, naming, creating, searching, the
// signature upload and image, and the small pages the app's bridged web views load.
package com.velvoza.oa.stubs;

import static com.velvoza.oa.stubs.OfficeServer.html;
import static com.velvoza.oa.stubs.OfficeServer.now;
import static com.velvoza.oa.stubs.OfficeServer.page;
import static com.velvoza.oa.stubs.OfficeServer.slice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

class WorkflowModule {
    private static final int PAGE = 10;
    private final OfficeServer server;

    WorkflowModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        String api = "/mobile/work_flow/client_interface/";
        server.userRoute(api + "getToDoList.php", this::toDo);
        server.userRoute(api + "getCreateWorkList.php", this::createList);
        server.userRoute(api + "getRunName.php", this::runName);
        server.userRoute(api + "createWork.php", this::create);
        server.userRoute(api + "queryWork.php", this::query);
        server.userRoute("/mobile/work_flow/write_sign_save.php", this::saveSignature);
        server.userRoute("/mobile/work_flow/signature.php", this::signature);
        server.userRoute("/pda/workflow/handle.php", this::handlePage);
        server.userRoute("/pda/workflow/submit.php", this::submit);
        server.userRoute("/mobile/work_flow/original_form.php", this::originalForm);
        server.userRoute("/pda/workflow/listview.php", this::listPage);
        server.userRoute("/pda/workflow/search_work_query.php", this::queryPage);
    }

    /** Runs whose current step waits for the user, newest first, PAGE at a time from start_pos. */
    private Object toDo(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONArray rows = new JSONArray();
        for (int i = server.list("runs").size() - 1; i >= 0; i--) {
            JSONObject run = server.list("runs").getJSONObject(i);
            JSONObject step = current(run);
            if (step.getIntValue("user") == uid && !"4".equals(step.getString("flag"))) {
                rows.add(workRun(run, step));
            }
        }
        int start = Integer.parseInt(r.get("start_pos"));
        if (start > 0 && start >= rows.size()) {
            return "NONEWDATA";
        }
        return new JSONArray(slice(rows, start, PAGE));
    }

    /** The folders and flows inside folder Q_ID ("0" = top). */
    private Object createList(OfficeServer.Request r) {
        int parent = Integer.parseInt(r.get("Q_ID"));
        JSONArray items = new JSONArray();
        for (Object o : server.list("flow_folders")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("parent") == parent) {
                items.add(entry(f, "category"));
            }
        }
        for (Object o : server.list("flows")) {
            JSONObject f = (JSONObject) o;
            if (f.getIntValue("folder") == parent) {
                items.add(entry(f, "process"));
            }
        }
        return new JSONObject().fluentPut("data", items);
    }

    private static JSONObject entry(JSONObject f, String type) {
        return new JSONObject().fluentPut("q_id", f.getString("id")).fluentPut("name", f.getString("name")).fluentPut("file_type", type);
    }

    /** A flow's naming settings and the name its rule gives the next run. */
    private Object runName(OfficeServer.Request r) {
        JSONObject flow = server.find("flows", "id", r.get("FLOW_ID"));
        if (flow == null) {
            return null;
        }
        LocalDateTime now = LocalDateTime.now();
        int num = 1, year = 1, month = 1;
        for (Object o : server.list("runs")) {
            JSONObject run = (JSONObject) o;
            if (run.getIntValue("flow_id") == flow.getIntValue("id")) {
                num = Math.max(num, run.getIntValue("auto_num") + 1);
                year += run.getString("create_time").startsWith(String.valueOf(now.getYear())) ? 1 : 0;
                month += run.getString("create_time").startsWith(now.toString().substring(0, 7)) ? 1 : 0;
            }
        }
        String name = flow.getString("auto_name").replace("{Y}", String.valueOf(now.getYear()))
                .replace("{M}", String.format("%02d", now.getMonthValue())).replace("{D}", String.format("%02d", now.getDayOfMonth()))
                .replace("{N}", String.valueOf(num));
        return new JSONObject().fluentPut("run_name", name).fluentPut("flow_name", flow.getString("name"))
                .fluentPut("auto_edit", flow.getString("auto_edit")).fluentPut("force_pre_set", flow.getString("force_pre_set"))
                .fluentPut("auto_num", String.valueOf(num)).fluentPut("auto_num_year", String.valueOf(year))
                .fluentPut("auto_num_month", String.valueOf(month));
    }

    /** A new run whose first step waits for its creator; status "" = cannot create, other non-OK = name taken. */
    private Object create(OfficeServer.Request r) {
        JSONObject flow = server.find("flows", "id", r.get("FLOW_ID"));
        String name = r.get("RUN_NAME").trim();
        if (flow == null || name.isEmpty()) {
            return new JSONObject().fluentPut("status", "");
        }
        int id = 1;
        for (Object o : server.list("runs")) {
            JSONObject run = (JSONObject) o;
            if (run.getString("name").equals(name)) {
                return new JSONObject().fluentPut("status", "工作名称/文号重复");
            }
            id = Math.max(id, run.getIntValue("run_id") + 1);
        }
        int uid = r.user.getIntValue("uid");
        JSONObject step = new JSONObject().fluentPut("prcs_id", 1).fluentPut("user", uid).fluentPut("flag", "1");
        JSONObject run = new JSONObject().fluentPut("run_id", id).fluentPut("flow_id", flow.getIntValue("id")).fluentPut("name", name)
                .fluentPut("auto_num", r.number("AUTO_NUM", 0))
                .fluentPut("creator", uid).fluentPut("create_time", now()).fluentPut("form", new JSONObject())
                .fluentPut("list", new JSONArray()).fluentPut("signatures", new JSONArray())
                .fluentPut("steps", new JSONArray().fluentAdd(step));
        server.list("runs").add(run);
        JSONObject row = workRun(run, step);
        return new JSONObject().fluentPut("status", "OK").fluentPut("detail_url", "/pda/workflow/handle.php?RUN_ID=" + id
                + "&FLOW_ID=" + row.getString("flow_id") + "&PRCS_ID=1&FLOW_PRCS=1&EDIT_FLAG=1&PRCS_KEY_ID=" + row.getString("prcs_key_id")
                + "&actionType=handle");
    }

    /** Runs the user took part in, by number (exact) and name (part), optionally of one flow, paged. */
    private Object query(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        JSONArray rows = new JSONArray();
        for (Object o : server.list("runs")) {
            JSONObject run = (JSONObject) o;
            JSONObject mine = null;
            for (Object s : run.getJSONArray("steps")) {
                mine = ((JSONObject) s).getIntValue("user") == uid ? (JSONObject) s : mine;
            }
            if (mine != null && (r.get("RUN_ID").isEmpty() || r.get("RUN_ID").equals(run.getString("run_id")))
                    && run.getString("name").contains(r.get("RUN_NAME"))
                    && (r.get("FLOW_ID").isEmpty() || r.get("FLOW_ID").equals(run.getString("flow_id")))) {
                rows.add(workRun(run, mine));
            }
        }
        return new JSONArray(slice(rows, Integer.parseInt(r.get("start_pos")), PAGE));
    }

    /** Keeps a drawn signature with its run: plain OK, or {"data": why not}. */
    private Object saveSignature(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("run_id"));
        OfficeServer.Upload picture = null;
        for (OfficeServer.Upload u : r.uploads) {
            picture = u.field.equals("SIGNATURE") && u.bytes.length > 0 ? u : picture;
        }
        if (run == null || picture == null) {
            return new JSONObject().fluentPut("data", run == null ? "工作不存在" : "签名图片为空");
        }
        run.getJSONArray("signatures").add(new JSONObject().fluentPut("item", r.get("ITEM_ID")).fluentPut("bind", r.get("BIND_DATA"))
                .fluentPut("density", r.get("density")).fluentPut("user", r.user.getIntValue("uid"))
                .fluentPut("attachment", server.storeAttachment(picture)));
        return "OK";
    }

    private Object signature(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("RUN_ID"));
        JSONObject sign = null;
        for (Object o : run == null ? new JSONArray() : run.getJSONArray("signatures")) {
            sign = ((JSONObject) o).getString("item").equals(r.get("ITEM_ID")) ? (JSONObject) o : sign;
        }
        return sign == null ? null : OfficeServer.Reply.file(server.attachment(sign.getString("attachment")));
    }

    /**
     * The page for one step of a run. Opening it marks a new step opened; the step's handler gets
     * the form to fill in and submit (through the header's right button) and the signature pad.
     */
    private Object handlePage(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("RUN_ID"));
        JSONObject step = run == null ? null : step(run, r.get("PRCS_ID"));
        if (step == null) {
            return page("工作", "<p>工作不存在</p>");
        }
        int uid = r.user.getIntValue("uid");
        boolean mine = step == current(run) && step.getIntValue("user") == uid && !"4".equals(step.getString("flag"));
        if (mine) {
            step.put("flag", "2");
        }
        JSONObject flow = server.find("flows", "id", run.getString("flow_id"));
        String args = "'" + r.session + "','" + run.getString("run_id") + "','" + run.getString("flow_id") + "','"
                + step.getString("prcs_id") + "','" + step.getString("prcs_id") + "','" + (mine ? "1" : "0") + "'";
        StringBuilder body = new StringBuilder("<form><input type=hidden name=RUN_ID value=" + run.getString("run_id")
                + "><input type=hidden name=PRCS_ID value=" + step.getString("prcs_id") + "><input type=hidden name=AUTH_CODE>");
        body.append("<p>[").append(run.getString("run_id")).append("] ").append(html(flow.getString("name")))
                .append("，").append(html(stepName(flow, step))).append("</p>");
        JSONArray fields = flow.getJSONArray("fields");
        for (int i = 0; i < fields.size(); i++) {
            String value = html(run.getJSONObject("form").getString(fields.getString(i)));
            body.append("<p>").append(html(fields.getString(i))).append("：").append(mine
                    ? "<input name=FIELD_" + i + " value=\"" + value + "\">" : value).append("</p>");
        }
        if (mine) {
            body.append("<p>意见：<textarea name=OPINION></textarea></p>");
        }
        body.append("</form>").append(history(run, flow));
        body.append("<p><a href=\"javascript:Android.showOriginalForm(").append(args).append(")\">原始表单</a></p>");
        JSONObject list = flow.getJSONObject("list");
        if (list != null) {
            body.append("<p><a href=\"javascript:Android.OpenListView(").append(args).append(",'").append(list.getString("item"))
                    .append("','").append(html(list.getString("name"))).append("')\">").append(html(list.getString("name"))).append("</a></p>");
        }
        if (mine) {
            body.append("<p><a href=\"javascript:Android.WriteSignature('").append(run.getString("flow_id")).append("','")
                    .append(run.getString("run_id")).append("','SIGN_").append(step.getString("prcs_id")).append("','")
                    .append(step.getString("prcs_id")).append("')\">手写签名</a></p>");
        }
        for (Object o : run.getJSONArray("signatures")) {
            JSONObject s = (JSONObject) o;
            body.append("<p><a href=\"javascript:Android.ShowSignature('/mobile/work_flow/signature.php?RUN_ID=").append(run.getString("run_id"))
                    .append("&ITEM_ID=").append(s.getString("item")).append("','").append(s.getString("density")).append("')\">查看签名（")
                    .append(html(server.userName(s.getIntValue("user")))).append("）</a></p>");
        }
        String script = "function bridge(n,d,t){if(window.AndroidBridge)AndroidBridge.callHandler(n,d,t||'');}\n"
                + "bridge('setHeaderTitle',JSON.stringify([" + js(run.getString("name")) + "]));\n"
                + (mine ? "bridge('setRight','提交','submit');\n"
                + "window.onBridgeMessage=function(m){if(m.answers=='submit')submitRun();};\n"
                + "function submitRun(){var f=document.forms[0];f.AUTH_CODE.value=Android.GetAuthCode();"
                + "var x=new XMLHttpRequest();x.open('POST','/pda/workflow/submit.php');"
                + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
                + "x.onload=function(){var a=JSON.parse(x.responseText);a.ok?Android.submitOk(a.msg):Android.showTips(a.msg);};"
                + "x.send(new URLSearchParams(new FormData(f)).toString());}\n" : "");
        return page(run.getString("name"), body + "<script>" + script + "</script>");
    }

    /** The current step's handler hands the run on: the next step of the flow, or the end. */
    private Object submit(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("RUN_ID"));
        JSONObject step = run == null ? null : current(run);
        if (step == null || !step.getString("prcs_id").equals(r.get("PRCS_ID")) || step.getIntValue("user") != r.user.getIntValue("uid")
                || "4".equals(step.getString("flag"))) {
            return new JSONObject().fluentPut("ok", false).fluentPut("msg", "无权办理此步骤");
        }
        JSONObject flow = server.find("flows", "id", run.getString("flow_id"));
        JSONArray fields = flow.getJSONArray("fields");
        for (int i = 0; i < fields.size(); i++) {
            if (r.form.containsKey("FIELD_" + i)) {
                run.getJSONObject("form").put(fields.getString(i), r.get("FIELD_" + i));
            }
        }
        step.fluentPut("flag", "4").fluentPut("opinion", r.get("OPINION")).fluentPut("time", now());
        JSONArray steps = flow.getJSONArray("steps");
        int next = step.getIntValue("prcs_id");
        if (next >= steps.size()) {
            return new JSONObject().fluentPut("ok", true).fluentPut("msg", "工作已办结");
        }
        int user = steps.getJSONObject(next).getIntValue("user");
        JSONObject added = new JSONObject().fluentPut("prcs_id", next + 1).fluentPut("user", user == 0 ? run.getIntValue("creator") : user)
                .fluentPut("flag", "1");
        run.getJSONArray("steps").add(added);
        return new JSONObject().fluentPut("ok", true).fluentPut("msg", "已转交：" + stepName(flow, added) + "（" + server.userName(added.getIntValue("user")) + "）");
    }

    /** The run's form as filled in so far, read only, with the steps' history. */
    private Object originalForm(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("RUN_ID"));
        if (run == null) {
            return null;
        }
        JSONObject flow = server.find("flows", "id", run.getString("flow_id"));
        StringBuilder body = new StringBuilder("<h3>" + html(run.getString("name")) + "</h3>");
        for (Object f : flow.getJSONArray("fields")) {
            body.append("<p>").append(html((String) f)).append("：").append(html(run.getJSONObject("form").getString((String) f))).append("</p>");
        }
        return page("原始表单", body + history(run, flow));
    }

    /** The rows of a run's list field (LISTITEM). */
    private Object listPage(OfficeServer.Request r) {
        JSONObject run = server.find("runs", "run_id", r.get("RUN_ID"));
        JSONObject list = run == null ? null : server.find("flows", "id", run.getString("flow_id")).getJSONObject("list");
        if (list == null || !list.getString("item").equals(r.get("LISTITEM"))) {
            return null;
        }
        StringBuilder body = new StringBuilder("<h3>" + html(list.getString("name")) + "</h3><table>");
        for (Object row : run.getJSONArray("list")) {
            body.append("<tr>");
            for (Object cell : (JSONArray) row) {
                body.append("<td>").append(html(String.valueOf(cell))).append("</td>");
            }
            body.append("</tr>");
        }
        return page(list.getString("name"), body + "</table>");
    }

    /** The web query page: the user's runs whose name holds RUN_NAME, each opening its form. */
    private Object queryPage(OfficeServer.Request r) {
        r.form.put("RUN_ID", "");
        r.form.put("start_pos", "0");
        StringBuilder body = new StringBuilder("<form><input name=RUN_NAME value=\"" + html(r.get("RUN_NAME")) + "\"><button>查询</button></form>");
        for (Object o : (JSONArray) query(r)) {
            JSONObject row = (JSONObject) o;
            body.append("<p><a href=\"/mobile/work_flow/original_form.php?RUN_ID=").append(row.getString("run_id")).append("\">[")
                    .append(row.getString("run_id")).append("] ").append(html(row.getString("run_name"))).append("</a></p>");
        }
        return page("工作查询", body.toString());
    }

    private String history(JSONObject run, JSONObject flow) {
        StringBuilder out = new StringBuilder("<ol>");
        for (Object o : run.getJSONArray("steps")) {
            JSONObject s = (JSONObject) o;
            out.append("<li>").append(html(stepName(flow, s))).append(" ").append(html(server.userName(s.getIntValue("user"))))
                    .append("4".equals(s.getString("flag")) ? " 已办理 " + html(s.getString("opinion")) : " 办理中").append("</li>");
        }
        return out + "</ol>";
    }

    /** A run as the app's list rows read it, at one of its steps. */
    private JSONObject workRun(JSONObject run, JSONObject step) {
        JSONObject flow = server.find("flows", "id", run.getString("flow_id"));
        String prcs = step.getString("prcs_id");
        return new JSONObject().fluentPut("run_id", run.getString("run_id")).fluentPut("run_name", run.getString("name"))
                .fluentPut("work_name", run.getString("name")).fluentPut("work_type", flow.getString("name"))
                .fluentPut("work_step", stepName(flow, step)).fluentPut("prcs_id", prcs).fluentPut("flow_prcs", prcs)
                .fluentPut("flow_id", run.getString("flow_id")).fluentPut("prcs_key_id", run.getString("run_id") + "0" + prcs)
                .fluentPut("op_flag", "1").fluentPut("prcs_flag", step.getString("flag")).fluentPut("edit_flag", "1")
                .fluentPut("read_flag", "1".equals(step.getString("flag")) ? "0" : "1").fluentPut("create_time", run.getString("create_time"));
    }

    private static String stepName(JSONObject flow, JSONObject step) {
        int prcs = step.getIntValue("prcs_id");
        return "第" + prcs + "步：" + flow.getJSONArray("steps").getJSONObject(prcs - 1).getString("name");
    }

    private static JSONObject current(JSONObject run) {
        JSONArray steps = run.getJSONArray("steps");
        return steps.getJSONObject(steps.size() - 1);
    }

    private static JSONObject step(JSONObject run, String prcsId) {
        for (Object o : run.getJSONArray("steps")) {
            if (((JSONObject) o).getString("prcs_id").equals(prcsId)) {
                return (JSONObject) o;
            }
        }
        return null;
    }


    private static String js(String text) {
        return "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
