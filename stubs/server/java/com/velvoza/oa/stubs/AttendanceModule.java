// Part of the replacement office server: mobile attendance (settings, check-in and check-out, with
// or without a photo; the month and day records) and footprints, kept per user.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.TreeSet;

class AttendanceModule {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private final OfficeServer server;

    AttendanceModule(OfficeServer server) {
        this.server = server;
    }

    void register() {
        server.userRoute("/mobile/attendance/data.php", this::attendance);
        server.userRoute("/mobile/attendance/footprints.php", this::footprint);
    }

    private Object attendance(OfficeServer.Request r) {
        int uid = r.user.getIntValue("uid");
        switch (r.get("ATYPE")) {
            case "getInfo":
                return info(uid);
            case "duty":
                return duty(r, uid);
            case "getMyAttend":
                return month(uid, Integer.parseInt(r.get("YEAR")), Integer.parseInt(r.get("MONTH")));
            case "getDayAttend":
                String[] day = r.get("DAY").split("-");
                return new JSONObject().fluentPut("data", records(uid, LocalDate.of(Integer.parseInt(day[0]),
                        Integer.parseInt(day[1]), Integer.parseInt(day[2]))));
            default:
                return null;
        }
    }

    /** The duty settings: check-in shows until the user has checked in today, then check-out. */
    private JSONObject info(int uid) {
        JSONObject set = server.data.getJSONObject("attendance");
        boolean in = has(uid, set.getString("on_value"));
        return new JSONObject()
                .fluentPut("attend_disable", set.getJSONArray("exempt").contains(uid) ? 1 : 0)
                .fluentPut("attend_before_show", in ? 0 : 1)
                .fluentPut("attend_after_show", in ? 1 : 0)
                .fluentPut("attend_before_value", set.getString("on_value"))
                .fluentPut("attend_after_value", set.getString("off_value"));
    }

    /** A check-in or check-out (ATTEND_SIGNIN "0", REG_TYPE the kind) or a plain sign-in; refused where the settings do not allow it. */
    private JSONObject duty(OfficeServer.Request r, int uid) {
        JSONObject set = server.data.getJSONObject("attendance");
        String type = "0".equals(r.get("ATTEND_SIGNIN")) ? r.get("REG_TYPE") : "0";
        LocalTime now = LocalTime.now().withNano(0);
        String result = "签到";
        String refusal = null;
        if (type.equals(set.getString("on_value"))) {
            refusal = has(uid, type) ? "今天已经上班签到过了" : null;
            result = now.isAfter(LocalTime.parse(set.getString("on_duty"))) ? "迟到" : "正常";
        } else if (type.equals(set.getString("off_value"))) {
            refusal = has(uid, type) ? "今天已经下班签退过了" : has(uid, set.getString("on_value")) ? null : "请先上班签到";
            result = now.isBefore(LocalTime.parse(set.getString("off_duty"))) ? "早退" : "正常";
        } else if (!type.equals("0")) {
            refusal = "没有这种考勤类型";
        }
        if (refusal == null && !type.equals("0") && set.getJSONArray("exempt").contains(uid)) {
            refusal = "您无需上下班考勤";
        }
        if (refusal != null) {
            return new JSONObject().fluentPut("status", "failed").fluentPut("tips", refusal);
        }
        JSONObject record = new JSONObject()
                .fluentPut("uid", uid)
                .fluentPut("day", LocalDate.now().toString())
                .fluentPut("register_type", type)
                .fluentPut("register_time", type.equals(set.getString("on_value")) ? set.getString("on_duty")
                        : type.equals("0") ? "" : set.getString("off_duty"))
                .fluentPut("attend_time", now.format(TIME))
                .fluentPut("attend_location", r.get("LOCATION"))
                .fluentPut("attend_result", result)
                .fluentPut("lng", r.get("LNG"))
                .fluentPut("lat", r.get("LAT"))
                .fluentPut("remark", r.get("REMARK"));
        for (OfficeServer.Upload upload : r.uploads) {
            record.put("attachment", server.storeAttachment(upload));
        }
        server.list("attend_records").add(record);
        return new JSONObject().fluentPut("status", "ok");
    }

    /** The days of the month with records, and today's records when the month is this one. */
    private JSONObject month(int uid, int year, int month) {
        TreeSet<Integer> days = new TreeSet<>();
        for (Object o : server.list("attend_records")) {
            JSONObject record = (JSONObject) o;
            LocalDate day = LocalDate.parse(record.getString("day"));
            if (record.getIntValue("uid") == uid && day.getYear() == year && day.getMonthValue() == month) {
                days.add(day.getDayOfMonth());
            }
        }
        JSONArray list = new JSONArray();
        for (int day : days) {
            list.add(String.valueOf(day));
        }
        JSONObject data = new JSONObject().fluentPut("month", list);
        LocalDate today = LocalDate.now();
        if (today.getYear() == year && today.getMonthValue() == month) {
            data.put("today", records(uid, today));
        }
        return new JSONObject().fluentPut("data", data);
    }

    private JSONArray records(int uid, LocalDate day) {
        JSONArray list = new JSONArray();
        for (Object o : server.list("attend_records")) {
            JSONObject record = (JSONObject) o;
            if (record.getIntValue("uid") == uid && record.getString("day").equals(day.toString())) {
                list.add(record);
            }
        }
        return list;
    }

    /** Whether the user has a record of this type today. */
    private boolean has(int uid, String type) {
        for (Object o : records(uid, LocalDate.now())) {
            if (((JSONObject) o).getString("register_type").equals(type)) {
                return true;
            }
        }
        return false;
    }

    /** A point of the user's footprint. */
    private Object footprint(OfficeServer.Request r) {
        server.list("footprints").add(new JSONObject()
                .fluentPut("uid", r.user.getIntValue("uid"))
                .fluentPut("time", LocalDate.now() + " " + LocalTime.now().withNano(0).format(TIME))
                .fluentPut("lng", r.get("LNG"))
                .fluentPut("lat", r.get("LAT"))
                .fluentPut("location", r.get("LOCATION"))
                .fluentPut("province", r.get("PROVINCE")));
        return new JSONObject().fluentPut("status", "ok");
    }
}
