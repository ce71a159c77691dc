package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.returnResult;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.controller.adapter.CalendarGridViewAdapter;
import com.velvoza.oa.model.bean.Attend;
import com.velvoza.oa.service.FootLocationService;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Mobile attendance (check in and out, with a photo, my attendance) and footprints, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
    @Rule
    public final TestServers servers = new TestServers();

    @After
    public void tearDown() {
        FootLocationService.close();
    }

    /** The attendance screen once it has the settings and the places around the device. */
    private MobileAttendActivity attendScreen(MainActivity main) {
        MobileAttendActivity attend = openTile(main, "移动考勤");
        ListView places = attend.findViewById(R.id.mobile_attend_listview);
        waitUntil(() -> places.getCount() == 3 && attend.findViewById(R.id.mobile_attend_checkbox).isShown());
        return attend;
    }

    private static void checkIn(MobileAttendActivity attend, String expectedToast) {
        ((CheckBox) attend.findViewById(R.id.mobile_attend_checkbox)).setChecked(true);
        tap(attend, R.id.mobile_attend_attach);
        waitUntil(() -> expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static GridView grid(MyAttendActivity mine) {
        return (GridView) ((ViewGroup) mine.findViewById(mine.CAL_LAYOUT_ID)).getChildAt(0);
    }

    /** The month grid's position of this day. */
    private static int cell(GridView grid, Date day) {
        List<Date> days = ((CalendarGridViewAdapter) grid.getAdapter()).titles;
        int cell = 0;
        while (days.get(cell).getMonth() != day.getMonth() || days.get(cell).getDate() != day.getDate()) {
            cell++;
        }
        return cell;
    }

    /** Whether the shown month grid has this day's cell laid out with its record dot. */
    private static boolean marked(MyAttendActivity mine, Date day) {
        View cell = grid(mine).getChildAt(cell(grid(mine), day));
        return cell != null && cell.findViewById(R.id.calendar_state_dot).getVisibility() == View.VISIBLE;
    }

    @Test
    public void checkInShowsInTheMonthAndTheDaysRecords() {
        MobileAttendActivity attend = attendScreen(AppDriver.logIn("zhangsan", "zs123456"));
        assertEquals("作为上班签到", ((CheckBox) attend.findViewById(R.id.mobile_attend_checkbox)).getText().toString());
        checkIn(attend, "签到成功");
        tap(attend, R.id.mobile_attend_mysign);
        MyAttendActivity mine = next(attend);
        ListView records = mine.findViewById(R.id.lv_history);
        waitUntil(() -> records.getCount() == 1);
        Attend record = (Attend) records.getAdapter().getItem(0);
        assertEquals("1", record.getRegister_type());
        assertEquals("北京市海淀区中关村大街27号", record.getAttend_location());
        // The month marks today, and today's cell opens that day's records.
        Date today = new Date();
        waitUntil(() -> marked(mine, today));
        // Last month marks its own record's day, once its reply is in: that reply comes before
        // this month's is asked for again, else it could land last and leave last month's days.
        Date before = new Date(today.getYear(), today.getMonth() - 1, 10);
        servers.office.list("attend_records").add(new JSONObject().fluentPut("uid", 2).fluentPut("day", String.format("%tF", before)));
        tapText(mine, "上月");
        waitUntil(() -> records.getCount() == 0 && marked(mine, before));
        tapText(mine, "下月");
        waitUntil(() -> records.getCount() == 1 && marked(mine, today));
        GridView grid = grid(mine);
        int cell = cell(grid, today);
        Object shown = records.getAdapter().getItem(0);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        waitUntil(() -> records.isShown() && records.getCount() == 1 && records.getAdapter().getItem(0) != shown);
        assertTrue(texts(mine.getWindow().getDecorView()).contains(
                (today.getYear() + 1900) + "年" + (today.getMonth() + 1) + "月" + today.getDate() + "日"));
        // Last month's reply has no today, so the day's records are not kept under it.
        tapText(mine, "上月");
        waitUntil(() -> marked(mine, before));
        assertEquals(0, records.getCount());
    }

    @Test
    public void dayWithoutRecordsShowsTheNoticeThoughALaterDayEndsInItsDigit() {
        Date today = new Date();
        Date fifth = new Date(today.getYear(), today.getMonth(), 5);
        Date fifteenth = new Date(today.getYear(), today.getMonth(), 15);
        servers.office.list("attend_records").add(new JSONObject().fluentPut("uid", 2).fluentPut("day", String.format("%tF", fifteenth)));
        MobileAttendActivity attend = attendScreen(AppDriver.logIn("zhangsan", "zs123456"));
        tap(attend, R.id.mobile_attend_mysign);
        MyAttendActivity mine = next(attend);
        waitUntil(() -> marked(mine, fifteenth));
        GridView grid = grid(mine);
        int cell = cell(grid, fifth);
        grid.performItemClick(grid.getChildAt(cell), cell, cell);
        assertEquals("无考勤记录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mine.findViewById(R.id.lv_history).getVisibility());
    }

    @Test
    public void refusedCheckShowsTheServersText() {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        MobileAttendActivity attend = attendScreen(main);
        checkIn(attend, "签到成功");
        checkIn(attend, "今天已经上班签到过了");
        // Once checked in, the settings offer check-out.
        attend = attendScreen(main);
        assertEquals("作为下班签退", ((CheckBox) attend.findViewById(R.id.mobile_attend_checkbox)).getText().toString());
    }

    @Test
    public void photoCheckInSendsPhotoRemarkAndPlace() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "desk.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        MobileAttendActivity attend = attendScreen(AppDriver.logIn("wangwu", "ww123456"));
        tap(attend, R.id.mobile_attend_photo_attach);
        AttendWithAttachmentActivity withPhoto = next(attend);
        tap(withPhoto, R.id.attend_with_attach_btn_attach);
        Activity picker = next(withPhoto);
        ListView photos = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        photos.performItemClick(null, 0, 0);
        returnResult(picker, withPhoto);
        type(withPhoto, R.id.attend_with_attach_review, "拜访客户");
        tap(withPhoto, R.id.attend_with_attach_attend);
        waitUntil(withPhoto::isFinishing);
        JSONObject record = servers.office.list("attend_records").getJSONObject(0);
        assertEquals("拜访客户", record.getString("remark"));
        assertEquals("北京市海淀区中关村大街27号|中关村广场", record.getString("attend_location"));
        assertArrayEquals(new byte[] {1, 2, 3}, servers.office.attachment(record.getString("attachment")).bytes);
    }

    @Test
    public void footprintWindowMakesTheServiceSendTheLocation() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        // The device location setting: on the Bund's far bank in Shanghai.
        main.getSharedPreferences("baidu_location", Context.MODE_PRIVATE).edit()
                .putString("lat", "31.2399").putString("lng", "121.4995").commit();
        tap(main, R.id.main_rb_more);
        tap(main, R.id.foot);
        FootRecordActivity foot = next(main);
        tap(foot, R.id.foot_record_open);
        tap(foot, R.id.foot_record_one);
        tap(foot, R.id.on_send);
        Intent start;
        do {
            start = shadowOf(main.getApplication()).getNextStartedService();
        } while (!start.getComponent().getClassName().equals(FootLocationService.class.getName()));
        Robolectric.buildService(FootLocationService.class, start).create().startCommand(0, 1);
        waitUntil(() -> servers.office.list("footprints").size() > 0);
        assertEquals("open", ((BaseApplication) main.getApplication()).getData("foot_record_type"));
        JSONObject point = servers.office.list("footprints").getJSONObject(0);
        assertEquals("上海市浦东新区世纪大道1号", point.getString("location"));
        assertEquals("上海市", point.getString("province"));
        assertEquals(2, point.getIntValue("uid"));
        // Logout ends the recording.
        tap(main, R.id.btn_logout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(main::isFinishing);
        assertEquals("", ((BaseApplication) main.getApplication()).getData("foot_record_type"));
    }
}
