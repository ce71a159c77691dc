package com.velvoza.oa.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.velvoza.oa.model.bean.CalenderModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 手机日历（CalendarContract）的读写，日程安排与手机日历互相同步时使用
 */
public class CalanderTools {
    private static final String ACCOUNT_NAME = "velvoza_oa";

    /**
     * 在手机日历中添加一条日程；手机上没有日历账户时先建一个本地日历
     */
    public static void addEvent(Context context, String title, long startMillis, long endMillis, String description) {
        long calendarId = getCalendarId(context);
        if (calendarId < 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);
    }

    /**
     * 手机日历中未删除的全部日程：q_id为事件ID，content为标题，cal_date为开始日期(yyyy-MM-dd)，
     * cal_time、end_time为开始、结束时间(HH:mm)
     */
    public static List<CalenderModel> getAllEvents(Context context) {
        List<CalenderModel> list = new ArrayList<CalenderModel>();
        Cursor cursor = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                        CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                CalendarContract.Events.DELETED + " = ?", new String[]{"0"}, CalendarContract.Events.DTSTART);
        if (cursor == null) {
            return list;
        }
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        try {
            while (cursor.moveToNext()) {
                Date start = new Date(cursor.getLong(2));
                Date end = cursor.isNull(3) ? start : new Date(cursor.getLong(3));
                CalenderModel model = new CalenderModel();
                model.setQ_id(String.valueOf(cursor.getLong(0)));
                model.setContent(cursor.isNull(1) ? "" : cursor.getString(1));
                model.setCal_date(date.format(start));
                model.setCal_time(time.format(start));
                model.setEnd_time(time.format(end));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 第一个可写入（访问级别至少为 CONTRIBUTOR）的日历的ID；没有时新建本地日历，失败返回-1
     */
    private static long getCalendarId(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " >= ?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                CalendarContract.Calendars._ID);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    return cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "移动办公");
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri created = resolver.insert(uri, values);
        return created == null ? -1 : ContentUris.parseId(created);
    }
}
