package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.returnResult;
import static com.velvoza.oa.AppDriver.row;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapRow;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calendar: entries by day, new and edit, and sync with the phone's calendar, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ScheduleTest {
    @Rule
    public final TestServers servers = new TestServers();

    /** The calendar screen from its tile, loaded, with the given day (0 = today) opened. */
    private static ScheduleActivity calendar(MainActivity main, int day) {
        ScheduleActivity schedule = openTile(main, "日程安排");
        ExpandableListView days = schedule.findViewById(R.id.schedule_elv);
        waitUntil(() -> days.getExpandableListAdapter().getGroupCount() >= 7);
        days.expandGroup(day);
        return schedule;
    }

    private static void pickTime(Activity edit, int button, int hour, int minute) {
        tap(edit, button);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void menu(Activity schedule, int item) {
        tap(schedule, R.id.schedule_manager);
        ShadowDialog.getLatestDialog().findViewById(item).performClick();
    }

    @Test
    public void newEntryShowsUnderItsDayAndEditingChangesIt() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        ScheduleActivity schedule = calendar(main, 0);
        menu(schedule, R.id.new_schedule);
        EditScheduleActivity edit = next(schedule);
        pickTime(edit, R.id.edit_schedule_editStart, 11, 0);
        pickTime(edit, R.id.edit_schedule_editEnd, 12, 30);
        type(edit, R.id.edit_schedule_editContent, "周例会");
        ((Spinner) edit.findViewById(R.id.edit_schedule_spinner2)).setSelection(1);
        tap(edit, R.id.edit_schedule_save);
        waitUntil(edit::isFinishing);
        returnResult(edit, schedule);

        View entry = row(schedule, "周例会");
        assertTrue(texts(entry).containsAll(Arrays.asList("11:00-12:30", "重要紧急")));
        assertEquals(Color.parseColor("#E53935"), ((TextView) entry.findViewById(R.id.item_schedule_child_state)).getCurrentTextColor());
        assertTrue(texts(schedule.findViewById(R.id.schedule_elv)).contains("今天"));

        tapRow(entry);
        ScheduleInfoActivity info = next(schedule);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(Arrays.asList("工作事务", "重要紧急", "11:00", "12:30")));
        tap(info, R.id.schedule_info_edit);
        EditScheduleActivity change = next(info);
        assertEquals(1, ((Spinner) change.findViewById(R.id.edit_schedule_spinner2)).getSelectedItemPosition());
        type(change, R.id.edit_schedule_editContent, "周例会改到下午");
        tap(change, R.id.edit_schedule_radio2);
        tap(change, R.id.edit_schedule_save);
        waitUntil(change::isFinishing);
        returnResult(change, info);
        returnResult(info, schedule);

        View changed = row(schedule, "周例会改到下午");
        assertTrue(texts(changed).contains("11:00-12:30"));
        assertNull(withText(schedule.getWindow().getDecorView(), "周例会"));
        assertEquals("2", ((JSONObject) servers.office.list("calendar").get(0)).getString("type"));
        assertEquals(1, servers.office.list("calendar").size());

        // An end before the start is refused, and nothing is saved.
        menu(schedule, R.id.new_schedule);
        EditScheduleActivity wrong = next(schedule);
        pickTime(wrong, R.id.edit_schedule_editStart, 11, 0);
        pickTime(wrong, R.id.edit_schedule_editEnd, 10, 0);
        tap(wrong, R.id.edit_schedule_save);
        assertEquals("结束时间不能小于起始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        assertEquals(1, servers.office.list("calendar").size());
    }

    /** The phone calendar's events with this title, as "yyyy-MM-dd HH:mm" starts. */
    private static List<String> phoneEvents(String title) {
        List<String> starts = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART}, CalendarContract.Events.TITLE + " = ?", new String[]{title}, null)) {
            while (c.moveToNext()) {
                starts.add(LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(c.getLong(0)), ZoneId.systemDefault()).toString().replace('T', ' '));
            }
        }
        return starts;
    }

    @Test
    public void syncMovesEventsBothWays() {
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, 1);
        event.put(CalendarContract.Events.TITLE, "客户拜访");
        event.put(CalendarContract.Events.DTSTART, tomorrow.atTime(14, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        event.put(CalendarContract.Events.DTEND, tomorrow.atTime(15, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);

        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        menu(calendar(main, 1), R.id.phone_to_oa);
        waitUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        // An entry made on the server's side, the day after tomorrow.
        servers.office.list("calendar").add(new JSONObject().fluentPut("id", "9").fluentPut("uid", 3).fluentPut("date", tomorrow.plusDays(1).toString())
                .fluentPut("start", "09:30").fluentPut("end", "10:00").fluentPut("content", "季度汇报").fluentPut("type", "1").fluentPut("level", 2));
        ScheduleActivity again = calendar(main, 1);
        assertTrue(texts(row(again, "客户拜访")).contains("14:00-15:00"));

        ShadowToast.reset();
        menu(again, R.id.oa_to_phone);
        waitUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(tomorrow.plusDays(1) + " 09:30"), phoneEvents("季度汇报"));
        assertEquals(Arrays.asList(tomorrow + " 14:00"), phoneEvents("客户拜访"));

        // A second sync adds nothing that OA has already, and still sends the phone's new event.
        event.put(CalendarContract.Events.TITLE, "年度规划");
        event.put(CalendarContract.Events.DTSTART, tomorrow.plusDays(9).atTime(9, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        event.put(CalendarContract.Events.DTEND, tomorrow.plusDays(9).atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
        RuntimeEnvironment.getApplication().getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
        ShadowToast.reset();
        menu(again, R.id.phone_to_oa);
        waitUntil(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, servers.office.list("calendar").size());
    }
}
