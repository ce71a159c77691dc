// Part of the replacement office server: each user's calendar entries, listed by day, saved from the
// editor and taken in from the phone's calendar.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TreeMap;

class CalendarModule {
    /** Level names as the app's editor lists them (it sends the index), with their colours. */
    static final String[] LEVELS = {"未指定", "重要紧急", "重要不紧急", "不重要紧急", "不重要不紧急"};
    static final String[] LEVEL_COLORS = {"#808080", "#E53935", "#FB8C00", "#1E88E5", "#43A047"};
    /** Days from today that the list always shows, with or without entries. */
    static final int DAYS_AHEAD = 7;

    private final OfficeServer server;

    CalendarModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/calendar/data.php", this::list);
        server.userRoute("/mobile/calendar/submit.php", this::submit);
    }

    /** The user's entries grouped by day; the coming days without entries hold a "nodata" placeholder. */
    private Object list(OfficeServer.Request r) {
        TreeMap<String, TreeMap<String, JSONObject>> days = new TreeMap<>();
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS_AHEAD; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            days.put(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), new TreeMap<>());
        }
        for (Object o : server.list("calendar")) {
            JSONObject entry = (JSONObject) o;
            if (entry.getIntValue("uid") == r.user.getIntValue("uid")) {
                int level = entry.getIntValue("level");
                days.computeIfAbsent(entry.getString("date"), d -> new TreeMap<>()).put(entry.getString("start") + entry.getIntValue("id"),
                        new JSONObject().fluentPut("q_id", entry.getString("id"))
                                .fluentPut("cal_time", entry.getString("start"))
                                .fluentPut("end_time", entry.getString("end"))
                                .fluentPut("content", entry.getString("content"))
                                .fluentPut("cal_type", "2".equals(entry.getString("type")) ? "个人事务" : "工作事务")
                                .fluentPut("cal_level_desc", LEVELS[level])
                                .fluentPut("cal_level_color", LEVEL_COLORS[level]));
            }
        }
        JSONArray data = new JSONArray();
        days.forEach((date, entries) -> data.add(new JSONObject().fluentPut("cal_date", date).fluentPut("cal_content",
                entries.isEmpty() ? new JSONArray().fluentAdd(new JSONObject().fluentPut("q_id", "").fluentPut("content", "nodata"))
                        : new JSONArray().fluentAddAll(entries.values()))));
        return new JSONObject().fluentPut("data", data);
    }

    /**
     * Saves one entry (a new one when q_id is empty), or with cal_type 0 takes in the phone's events,
     * sent as parallel comma-joined lists.
     */
    private Object submit(OfficeServer.Request r) throws Exception {
        if ("0".equals(r.get("cal_type"))) {
            String[] dates = r.get("cal_date").split(",");
            String[] starts = r.get("cal_time").split(",");
            String[] ends = r.get("end_time").split(",");
            String[] contents = r.get("content").split(",", -1);
            for (int i = 0; i < dates.length; i++) {
                save(r, new JSONObject(), dates[i], starts[i], ends[i], contents[i]);
            }
            return new JSONObject().fluentPut("status", "ok");
        }
        JSONObject entry = new JSONObject();
        if (!r.get("q_id").isEmpty()) {
            entry = server.find("calendar", "id", r.get("q_id"));
            if (entry == null || entry.getIntValue("uid") != r.user.getIntValue("uid")) {
                return new JSONObject().fluentPut("status", "error");
            }
        }
        entry.put("level", Integer.parseInt(r.get("cal_level")));
        save(r, entry, r.get("cal_date"), r.get("cal_time"), r.get("end_time"), r.get("content"));
        return new JSONObject().fluentPut("status", "ok");
    }

    /** Fills an entry; the date is stored as yyyy-MM-dd (the app's date picker sends "2026-3-5"). */
    private void save(OfficeServer.Request r, JSONObject entry, String date, String start, String end, String content) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        entry.fluentPut("date", format.format(format.parse(date.trim()))).fluentPut("start", start.trim())
                .fluentPut("end", end.trim()).fluentPut("content", content).fluentPut("type", r.get("cal_type"));
        if (!entry.containsKey("id")) {
            server.list("calendar").add(entry.fluentPut("id", String.valueOf(server.nextId("calendar", "id"))).fluentPut("uid", r.user.getIntValue("uid")));
        }
    }
}
