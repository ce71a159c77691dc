// Part of the replacement office server: the notice and news lists (first page, newer, more), their
// item pages, which mark an item read for the reader and count news clicks.
package com.velvoza.oa.stubs;

import static com.velvoza.oa.stubs.OfficeServer.html;
import static com.velvoza.oa.stubs.OfficeServer.slice;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class NoticeModule {
    /** Items in one page of a list. */
    static final int PAGE_SIZE = 5;

    private final OfficeServer server;

    NoticeModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/notify/data.php", r -> list(r, "notices"));
        server.userRoute("/mobile/news/data.php", r -> list(r, "news"));
        server.userRoute("/mobile/notify/read.php", r -> read(r, "notices", r.get("NOTIFY_ID")));
        server.userRoute("/mobile/news/read.php", r -> read(r, "news", r.get("NEWS_ID")));
    }

    /** The user's items, top items first, then newest first. */
    private List<JSONObject> visible(String list, int uid) {
        List<JSONObject> items = new ArrayList<>();
        for (Object o : server.list(list)) {
            JSONObject item = (JSONObject) o;
            JSONArray to = item.getJSONArray("to");
            if (to == null || to.contains(uid) || item.getIntValue("from") == uid) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparing((JSONObject i) -> i.getIntValue("top")).thenComparing(i -> i.getString("time"))
                .thenComparing(i -> i.getIntValue("id")).reversed());
        return items;
    }

    private Object list(OfficeServer.Request r, String list) {
        int uid = r.user.getIntValue("uid");
        List<JSONObject> items = visible(list, uid);
        String newest = "";
        for (JSONObject item : items) {
            newest = item.getString("time").compareTo(newest) > 0 ? item.getString("time") : newest;
        }
        List<JSONObject> page = new ArrayList<>();
        switch (r.get("A")) {
            case "getNew":
                for (JSONObject item : items) {
                    if (item.getString("time").compareTo(r.get("SEND_TIME")) > 0) {
                        page.add(item);
                    }
                }
                break;
            case "getMore":
                int from = Integer.parseInt(r.get("CURRITERMS"));
                page.addAll(slice(items, from, PAGE_SIZE));
                break;
            default:
                page.addAll(slice(items, 0, PAGE_SIZE));
        }
        if (page.isEmpty() && !"loadList".equals(r.get("A"))) {
            return new JSONObject().fluentPut("status", "none");
        }
        JSONArray data = new JSONArray();
        for (JSONObject item : page) {
            JSONArray readers = item.getJSONArray("readers");
            JSONObject row = new JSONObject()
                    .fluentPut("q_id", item.getIntValue("id"))
                    .fluentPut("subject", item.getString("subject"))
                    .fluentPut("content", item.getString("content"))
                    .fluentPut("from_name", server.userName(item.getIntValue("from")))
                    .fluentPut("send_time", item.getString("time").substring(0, 16))
                    .fluentPut("specific_time", item.getString("time"))
                    .fluentPut("read_flag", readers != null && readers.contains(uid) ? 1 : 0)
                    .fluentPut("has_attachment", 0);
            if (list.equals("news")) {
                row.fluentPut("subject_color", item.getString("color") == null ? "" : item.getString("color"))
                        .fluentPut("top", item.getIntValue("top"))
                        .fluentPut("click_count", item.getIntValue("clicks"));
            }
            data.add(row);
        }
        return new JSONObject().fluentPut("data", data).fluentPut("update_time", newest);
    }

    /** One item's page; reading it marks it read for the user, and counts a click on news. */
    private Object read(OfficeServer.Request r, String list, String id) {
        int uid = r.user.getIntValue("uid");
        for (JSONObject item : visible(list, uid)) {
            if (String.valueOf(item.getIntValue("id")).equals(id)) {
                JSONArray readers = item.getJSONArray("readers");
                if (readers == null) {
                    item.put("readers", readers = new JSONArray());
                }
                if (!readers.contains(uid)) {
                    readers.add(uid);
                }
                if (list.equals("news")) {
                    item.put("clicks", item.getIntValue("clicks") + 1);
                }
                return OfficeServer.Reply.text("<html><head><meta charset=\"utf-8\"></head><body><h3>"
                        + html(item.getString("subject")) + "</h3><p>" + html(server.userName(item.getIntValue("from")))
                        + " " + item.getString("time") + (list.equals("news") ? " 点击 " + item.getIntValue("clicks") : "")
                        + "</p><div>" + html(item.getString("content")) + "</div></body></html>");
            }
        }
        return null;
    }
}
