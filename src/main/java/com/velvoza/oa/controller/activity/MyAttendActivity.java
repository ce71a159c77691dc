/*
 * Shows a month calendar of the user's attendance and the records of a tapped day. initView builds
 * the month grid, sets YEAR and MONTH, then asks AttendPresenter for that month. setData takes the
 * records and the list of days that have them, and feeds the history ListView and the grid
 * adapter. The previous and next month handlers shift calStartDate, rebuild the grid, clear both
 * lists and request the new month. Tapping a day inside the month builds a DAY key and asks for
 * that day's records only when the day is in the stored day list.
 */
package com.velvoza.oa.controller.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.CalendarGridViewAdapter;
import com.velvoza.oa.controller.adapter.MyAttendAdapter;
import com.velvoza.oa.model.bean.Attend;
import com.velvoza.oa.model.presenter.AttendPresenter;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.CalendarGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@ContentView(R.layout.activity_my_attend)
public class MyAttendActivity extends BaseActivity {
    /**
     * The same id is set on both the wrapper LinearLayout and each grid created in createGirdView.
     */
    @LayoutRes
    public int CAL_LAYOUT_ID = 55;
    @ViewInject(R.id.lv_history)
    private ListView lv_history;
    @ViewInject(R.id.tv_select_month)
    private TextView nowData;
    @ViewInject(R.id.current_time_text)
    private TextView current_time_text;
    @ViewInject(R.id.V1)
    private View mView;
    @ViewInject(R.id.V2)
    private View mView2;

    /**
     * Read only in getCalendarStartDate, where its time decides the month shown when the screen
     * opens.
     */
    private final Calendar calSelected = Calendar.getInstance();
    private final Calendar calToday = Calendar.getInstance();
    private final int iFirstDayOfWeek = Calendar.MONDAY;
    /**
     * Day entries that have attendance records; hasRecordDay parses each as a day number, and the
     * grid adapter receives the same list.
     */
    private List<String> state_day_list;
    private LinearLayout gridview_layout;
    private GridView currentGridView;
    private CalendarGridViewAdapter currentGridAdapter;
    /**
     * The month being shown; the navigation handlers move it by one month and createGirdView
     * copies its time into each new adapter.
     */
    private Calendar calStartDate = Calendar.getInstance();

    @ViewInject(R.id.calendar_main)
    private RelativeLayout mCalendarMainLayout;

    private AttendPresenter presenter;
    private List<Attend> attendList;
    private MyAttendAdapter mAdapter;
    /**
     * MONTH is one-based (Calendar.MONTH plus one), and both values are sent to the presenter.
     */
    private int YEAR, MONTH;
    /**
     * Key for one day, built as YEAR-MONTH-day with the day padded to two digits and the month
     * left unpadded.
     */
    private String DAY;


    @Override
    public void initView() {
        state_day_list = new ArrayList<>();
        attendList = new ArrayList<>();

        // Must run before the presenter call, because it sets the YEAR and MONTH that getMyAttend
        // receives.
        BindCurrentWeekView();
        initTimeList();

        presenter = new AttendPresenter(this);
        presenter.getMyAttend(YEAR, MONTH);

        // Starts with no data; setData fills it.
        mAdapter = new MyAttendAdapter(this, null, R.layout.item_my_attend);
        lv_history.setAdapter(mAdapter);
    }



    /**
     * Replaces both stored lists, so a later month change clears the very lists passed in here;
     * the grid adapter is only updated once a grid exists.
     */
    public void setData(List<Attend> attendList, List<String> state_day_list) {
        this.state_day_list = state_day_list;
        this.attendList = attendList;
        mAdapter.setmDatas(attendList);
        if (currentGridAdapter != null)
            currentGridAdapter.setMlList(state_day_list);

    }

    private void BindCurrentWeekView() {
        updateStartDateForMonth();
        generateContetView(mCalendarMainLayout);

    }

    /*
     * 找到该月起始日期
     */
    private void updateStartDateForMonth() {

        calStartDate.set(Calendar.DATE, 1);// 设置成该月第一天
        int iDay = 0;
        int iFirstDayOfWeek = Calendar.MONDAY;// 星期一是2 星期天是1
        int iStartDay = iFirstDayOfWeek;
        if (iStartDay == Calendar.MONDAY) {
            // With Monday first, Monday gives 0 and Saturday 5, while Sunday gives 1 - 2 = -1,
            // which becomes 6.
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        if (iStartDay == Calendar.SUNDAY) {
            iDay = calStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (iDay < 0) {
                iDay = 6;
            }
        }
        // Steps back iDay days: a month starting on a Thursday gives 5 - 2 = 3, moving back to the
        // Monday before it.
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
    }

    private void generateContetView(RelativeLayout layout) {
        // Removes the previous calendar before the new wrapper is built, so only one stays in the
        // layout.
        layout.removeAllViews();
        gridview_layout = new LinearLayout(this);
        gridview_layout.setId(CAL_LAYOUT_ID);
        // calStartDate is reset here to the current or selected time, and the header text, YEAR
        // and MONTH are all read from it.
        calStartDate = getCalendarStartDate();
        nowData.setText(calStartDate.get(Calendar.YEAR) + "年" + (calStartDate.get(Calendar.MONTH) + 1) + "月");
        YEAR = calStartDate.get(Calendar.YEAR);
        MONTH = calStartDate.get(Calendar.MONTH) + 1;
        createGirdView();
        // Full width, with the height of the grid's content.
        RelativeLayout.LayoutParams params_cal = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(gridview_layout, params_cal);
    }

    private void initTimeList() {
        getNowDate();
    }

    /**
     * Formats the current time as year, two-digit month and two-digit day.
     */
    public String getNowDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    private Calendar getCalendarStartDate() {
        calToday.setTimeInMillis(System.currentTimeMillis());
        calToday.setFirstDayOfWeek(iFirstDayOfWeek);

        // A zero time falls back to the current time; otherwise calSelected's stored time is used.
        if (calSelected.getTimeInMillis() == 0) {
            calStartDate.setTimeInMillis(System.currentTimeMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        } else {
            calStartDate.setTimeInMillis(calSelected.getTimeInMillis());
            calStartDate.setFirstDayOfWeek(iFirstDayOfWeek);
        }

        return calStartDate;
    }

    private void createGirdView() {
        // The adapter gets its own Calendar holding calStartDate's time, so later add calls on
        // calStartDate do not move it.
        Calendar currentCalendar = Calendar.getInstance();
        currentCalendar.setTime(calStartDate.getTime());
        currentGridView = new CalendarGridView(this);
        currentGridAdapter = new CalendarGridViewAdapter(this, currentCalendar, state_day_list);
        currentGridView.setAdapter(currentGridAdapter);
        currentGridView.setId(CAL_LAYOUT_ID);
        // A transparent selector keeps the grid's own press highlight from showing over the cell
        // backgrounds.
        currentGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        currentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, final View arg1, int arg2, long arg3) {
                // Taps before the adapter's firstday or after its lastday are ignored.
                if (arg2 < currentGridAdapter.firstday || arg2 > currentGridAdapter.lastday)
                    return;
                // Disabling the tapped cell sets it apart from the other cells.
                arg1.setEnabled(false);
                for (int i = 0; i < currentGridAdapter.viewList.size(); i++) {
                    if (arg2 != i) {
                        // Every cell other than the tapped one is re-enabled. The date text and
                        // the record lookup run once after this loop, for the tapped position arg2.
                        currentGridAdapter.viewList.get(i).setEnabled(true);
                        // Resets the background of every cell that was not tapped.
                        currentGridAdapter.viewList.get(i).setBackgroundResource(R.drawable.sign_calendar_bg);
                    }
                }
                mView.setVisibility(View.VISIBLE);
                mView2.setVisibility(View.VISIBLE);
                current_time_text.setVisibility(View.VISIBLE);
                // titles holds one Date per grid position, so arg2 indexes it directly.
                Date myDate = currentGridAdapter.titles.get(arg2);

                Calendar calCalendar = Calendar.getInstance();
                calCalendar.setTime(myDate);
                int day = myDate.getDate();
                // Appends the day to the month header text, e.g. the header followed by 5 and 日.
                current_time_text.setText(nowData.getText().toString() + String.valueOf(day) + "日");
                // Pads single-digit days: day 5 ends the key in -05, and day 12 ends it in -12.
                if (day > 9) {
                    DAY = YEAR + "-" + MONTH + "-" + String.valueOf(day);
                } else {
                    DAY = YEAR + "-" + MONTH + "-0" + String.valueOf(day);
                }

                // Matches each list entry as a whole day number.
                if(hasRecordDay(day)){
                    presenter.getMyAttendRecord(DAY);
                    lv_history.setVisibility(View.VISIBLE);
                }else{
                    // No request is sent for a day without records, and the list is hidden.
                    T.show(MyAttendActivity.this, "无考勤记录", Toast.LENGTH_SHORT);
                    lv_history.setVisibility(View.GONE);
                }
            }
        });

        // Drops the previous grid so the wrapper holds only the new one.
        if (gridview_layout.getChildCount() != 0) {
            gridview_layout.removeAllViews();
        }
        gridview_layout.addView(currentGridView);
    }


    /**
     * Moves back one month; Calendar.add rolls the year, so January goes to December of the year
     * before.
     */
    public void onPreMonth(View v) {
        calStartDate.add(Calendar.MONTH, -1);
        createGirdView();
        nowData.setText(calStartDate.get(Calendar.YEAR) + "年" + (calStartDate.get(Calendar.MONTH) + 1) + "月");
        YEAR = calStartDate.get(Calendar.YEAR);
        MONTH = calStartDate.get(Calendar.MONTH) + 1;
        // getStateDate uses an unpadded month, matching this string, so the day detail views stay
        // visible only while the current month is shown.
        if (getStateDate().equals(YEAR + "年" + MONTH + "月")) {
            mView.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);
            current_time_text.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            current_time_text.setVisibility(View.GONE);
        }

        if(attendList == null){
            attendList = new ArrayList<>();
        }
        // Both lists are emptied before the new request, so old marks and records do not carry
        // into the new month.
        attendList.clear();
        state_day_list.clear();

        presenter.getMyAttend(YEAR, MONTH);
    }

    /**
     * Year and unpadded month of the current time, in the same form as the header text.
     */
    public String getStateDate() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年M月");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    /**
     * Same steps as onPreMonth, but one month forward; December rolls into January of the next
     * year.
     */
    public void onNextMonth(View v) {
        calStartDate.add(Calendar.MONTH, 1);
        createGirdView();
        nowData.setText(calStartDate.get(Calendar.YEAR) + "年" + (calStartDate.get(Calendar.MONTH) + 1) + "月");
        YEAR = calStartDate.get(Calendar.YEAR);
        MONTH = calStartDate.get(Calendar.MONTH) + 1;

        if (getStateDate().equals(YEAR + "年" + MONTH + "月")) {
            mView.setVisibility(View.VISIBLE);
            mView2.setVisibility(View.VISIBLE);
            current_time_text.setVisibility(View.VISIBLE);
        } else {
            mView.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            current_time_text.setVisibility(View.GONE);
        }

        if(attendList == null){
            attendList = new ArrayList<>();
        }
        attendList.clear();
        state_day_list.clear();
        presenter.getMyAttend(YEAR, MONTH);
    }


    /**
     * Refreshes only the history list; the stored lists and the calendar marks stay unchanged.
     */
    public void setData(List<Attend> attendList) {
        mAdapter.setmDatas(attendList);
    }

    /**
     * Returns false on an empty list. Null entries and entries that are not integers are skipped,
     * and surrounding spaces are trimmed, so " 7" matches 7.
     */
    private boolean hasRecordDay(int day) {
        for (String s : state_day_list) {
            if (s == null) continue;
            try {
                if (Integer.parseInt(s.trim()) == day) return true;
            } catch (NumberFormatException e) {
                // not a day number
            }
        }
        return false;
    }
}
