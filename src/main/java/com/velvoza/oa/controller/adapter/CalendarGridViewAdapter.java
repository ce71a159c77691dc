/*
 * Builds a six-week, 42-cell month grid starting from the Calendar passed to the constructor and
 * binds each cell to a day view. Cells in the shown month get normal text and a dot when their day
 * number appears in mlList; other cells are greyed out, and today gets its own background. getView
 * also records the first and last in-month positions in firstday and lastday and tags each day
 * text with its formatted date. The grid is computed once in the constructor, so setMlList only
 * refreshes the dots.
 */
package com.velvoza.oa.controller.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日程日历适配器
 */
public class CalendarGridViewAdapter extends BaseAdapter {

    /**
     * The constructor replaces this with the caller's Calendar, which getDates then moves in
     * place; afterwards it points 42 days past the first grid cell.
     */
    private Calendar calStartDate = Calendar.getInstance();


    public int POSITION;
    private List<String> mlList;
    /**
     * firstday starts at 42, above any position, so the first in-month cell drawn always lowers
     * it.
     */
    public int firstday = 42, lastday = 0;// 本月、下月或上月开始、最后日期
    private Calendar calToday = Calendar.getInstance();
    private int iMonthViewCurrentMonth = 0;// 当前月
    private String day_now;

    Resources resources;

    /**
     * 该日历界面的所有控件
     */
    public List<View> viewList = new ArrayList<>();

    private Activity activity;
    LayoutInflater inflater;
    public ViewHolder viewHolder;

    public ArrayList<Date> titles;// 日期

    public class ViewHolder {
        public TextView dayTxt;
        private View state;
    }

    /**
     * The grid is computed here, so the passed Calendar must already be in the month to show.
     */
    public CalendarGridViewAdapter(Activity a, Calendar d, List<String> mlList) {

        calStartDate = d;
        activity = a;
        this.mlList = mlList;
        resources = activity.getResources();
        titles = getDates();
        inflater = LayoutInflater.from(activity);
    }

    public void setMlList(List<String> list) {
        mlList = list;
        this.notifyDataSetChanged();
    }

    /**
     * 设置绘制日历首天的日期
     */
    private void UpdateStartDateForMonth() {
        // Example: if the 1st is a Wednesday, iDay is 2, the date moves back to Monday, then one
        // more day to the preceding Sunday. If the 1st is a Sunday, iDay becomes 6, so the grid
        // starts a whole week before the 1st.
        calStartDate.set(Calendar.DATE, 1);
        // update days for week
        iMonthViewCurrentMonth = calStartDate.get(Calendar.MONTH);
        int iDay = 0;
        int iFirstDayOfWeek = Calendar.MONDAY;
        int iStartDay = iFirstDayOfWeek;
        if (iStartDay == Calendar.MONDAY) {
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
        calStartDate.add(Calendar.DAY_OF_WEEK, -iDay);
        calStartDate.add(Calendar.DAY_OF_MONTH, -1);
    }

    /**
     * 绘制每一个日历格子(UI)
     */
    private ArrayList<Date> getDates() {

        UpdateStartDateForMonth();

        ArrayList<Date> alArrayList = new ArrayList<Date>();

        // Collects 42 consecutive days, so the grid always has six rows of seven.
        for (int i = 0; i < 42; i++) {
            alArrayList.add(calStartDate.getTime());
            calStartDate.add(Calendar.DAY_OF_MONTH, 1);
        }
        return alArrayList;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Date myDate = (Date) getItem(position);
        String calDateString = StringUtil.formatDate(myDate);
        Calendar calCalendar = Calendar.getInstance();
        calCalendar.setTime(myDate);

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_week_calendar, null);
            viewHolder.dayTxt = (TextView) convertView.findViewById(R.id.calendar_day_item);
            viewHolder.state = convertView.findViewById(R.id.calendar_state_dot);
            viewList.add(convertView);
            convertView.setTag(viewHolder);
            // This id is set only when the view is inflated; a recycled view keeps the id from its
            // first position.
            convertView.setId(5000 + position);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        int iMonth = calCalendar.get(Calendar.MONTH);
        int day = myDate.getDate();

        if (iMonth == iMonthViewCurrentMonth) {// 判断加载的日期是否属于当前日历

            day_now = String.valueOf(day);
            viewHolder.state.setVisibility(View.GONE);

            // Entries with a leading zero are compared to "0" plus the day, so "05" marks day 5;
            // other entries must match the day exactly, so "5" marks day 5 too.
            for (int i = 0; i < mlList.size(); i++
                    ) {
                if (mlList.get(i).startsWith("0")) {
                    if (mlList.get(i).equals("0" + day_now)) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (day_now.equals(mlList.get(i))) {
                        viewHolder.state.setVisibility(View.VISIBLE);
                    }
                }
            }
            viewHolder.dayTxt.setTextColor(resources.getColor(R.color.text));

            // firstday ends as the smallest in-month position drawn; lastday holds the in-month
            // position bound most recently.
            if (firstday > position || firstday == position) {
                firstday = position;
            }

            lastday = position;
            convertView.setBackgroundResource(R.drawable.sign_calendar_bg);


        } else {// 加载非当前日历的行号

            viewHolder.dayTxt.setTextColor(resources.getColor(R.color.noMonth));
            viewHolder.state.setVisibility(View.GONE);
            convertView.setBackgroundColor(resources.getColor(R.color.white));
        }

        viewHolder.dayTxt.setText(String.valueOf(day));
        // Day text ids run from 500 to 541, and the tag holds the cell's date as formatted by
        // StringUtil.
        viewHolder.dayTxt.setId(position + 500);
        viewHolder.dayTxt.setTag(calDateString);

        // Today is highlighted only while the grid shows today's month, and this background
        // replaces the one set above.
        if (equalsDate(calToday.getTime(), myDate)
                && calToday.get(Calendar.MONTH) == iMonthViewCurrentMonth) {
            convertView.setBackgroundColor(resources.getColor(R.color.calen_backgroud));// 更改今天的背景

        }
        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 判断date1是否和date2属于同一天
     *
     * @param date1
     * @param date2
     * @return
     */
    private Boolean equalsDate(Date date1, Date date2) {
        // Compares year, month and day only, so two times on the same day count as equal.
        if (date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth()
                && date1.getDate() == date2.getDate()) {
            return true;
        } else {
            return false;
        }
    }

}
