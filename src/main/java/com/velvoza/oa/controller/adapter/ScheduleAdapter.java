/*
 * Expandable list adapter for a calendar. It shows one group per Schedule date, whose children are
 * that date's cal_content entries. Group headers take the month and day from a "yyyy-MM-dd"
 * cal_date, label today (in red), tomorrow and the day after, and carry a button to add an event.
 * That button's clicks reach myClickListener with the group position stored as the view tag. Child
 * rows show the time range, the content, and the level description in its level color. A group
 * whose first entry has content "nodata" shows a "no schedule" row instead.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.bean.Schedule;
import com.velvoza.oa.utils.DateUtil;
import com.velvoza.oa.widgets.IconTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends BaseExpandableListAdapter {

    private List<Schedule> schedules;
    private Context context;
    /**
     * Today's date in the same yyyy-MM-dd form as cal_date, fixed at construction, so the "today"
     * label does not move if the adapter outlives the day.
     */
    private String curr_date;
    private myClickListener listener;

    /**
     * Replaces the list without the null guard the constructor applies, so a null here fails at
     * the next getGroupCount.
     */
    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    public ScheduleAdapter(Context context, List<Schedule> schedules, myClickListener listener) {
        // A null list becomes an empty one, so the adapter starts with zero groups.
        this.schedules = (schedules == null ? new ArrayList<Schedule>() : schedules);
        this.context = context;
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        this.curr_date = sDateFormat.format(new Date());
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return schedules.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's child count is the size of its cal_content, which must not be null.
        return schedules.get(groupPosition).getCal_content().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return schedules.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return schedules.get(groupPosition).getCal_content().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // Inflates a header only when no recycled view is offered; otherwise it reuses the holder
        // stored in the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        String cal_date = schedules.get(groupPosition).getCal_date();

        // Characters 5–6 of a yyyy-MM-dd string are the month and 8–9 the day; a cal_date shorter
        // than 10 characters throws StringIndexOutOfBoundsException.
        String month_date = cal_date.substring(5, 7);

        String day_date = cal_date.substring(8, 10);

        holder.tvMonth.setText(month_date);
        holder.tvDay.setText(day_date);
        //显示新增日程按钮
        holder.img.setVisibility(View.VISIBLE);

        // Exact string comparisons, so cal_date must use the same yyyy-MM-dd format. Every branch
        // sets all three colors because recycled headers would otherwise keep the red used for
        // today.
        if (cal_date.equals(curr_date)) {

            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText("今天");

            holder.tvMonth.setTextColor(Color.RED);
            holder.tvDay.setTextColor(Color.RED);
            holder.tvDate.setTextColor(Color.RED);
        } else if (cal_date.equals(DateUtil.getOthersDate(1))) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText("明天");

            holder.tvMonth.setTextColor(Color.BLACK);
            holder.tvDay.setTextColor(Color.BLACK);
            holder.tvDate.setTextColor(Color.BLACK);
        } else if (cal_date.equals(DateUtil.getOthersDate(2))) {
            holder.tvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText("后天");

            holder.tvMonth.setTextColor(Color.BLACK);
            holder.tvDay.setTextColor(Color.BLACK);
            holder.tvDate.setTextColor(Color.BLACK);
        } else {
            holder.tvMonth.setTextColor(Color.BLACK);
            holder.tvDay.setTextColor(Color.BLACK);
            holder.tvDate.setTextColor(Color.BLACK);

            // Dates outside the three labeled days hide the label entirely.
            holder.tvDate.setVisibility(View.GONE);
        }

        // One listener instance serves all groups; the tag tells it which group was tapped, and
        // must be an Integer for the cast in myClickListener.onClick.
        holder.img.setOnClickListener(listener);
        holder.img.setTag(groupPosition);


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        Schedule schedule = schedules.get(groupPosition);
        // Only the first entry is checked: if its content is "nodata", every child of that group
        // shows the no-schedule row. A null content there throws NullPointerException.
        if (schedule.getCal_content().get(0).getContent().equals("nodata")) {
            //没有日程
            holder.tvNoDate.setVisibility(View.VISIBLE);
            holder.tvTime.setVisibility(View.GONE);
            holder.tvContent.setVisibility(View.GONE);
            //隐藏编辑按钮
            holder.img.setVisibility(View.GONE);
            //日程没有状态
            holder.tvstate.setVisibility(View.GONE);
        } else {


            holder.tvNoDate.setVisibility(View.GONE);
            holder.tvTime.setVisibility(View.VISIBLE);
            holder.tvContent.setVisibility(View.VISIBLE);
            //显示编辑按钮
            holder.img.setVisibility(View.VISIBLE);
            //日程状态
            holder.tvstate.setVisibility(View.VISIBLE);
            // The row is then filled from the entry at childPosition, not the first one.
            holder.tvContent.setText(schedule.getCal_content().get(childPosition).getContent());
            // The time range is shown as cal_time, a dash, then end_time.
            holder.tvTime.setText(schedule.getCal_content().get(childPosition).getCal_time() + "-" + schedule.getCal_content().get(childPosition).getEnd_time());

            //设置日程状态
            holder.tvstate.setText(schedule.getCal_content().get(childPosition).getCal_level_desc());

            //设置日程状态颜色
            if (schedule.getCal_content().get(childPosition).getCal_level_color() != null && schedule.getCal_content().get(childPosition).getCal_level_color().length() > 0) {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                // IllegalArgumentException on any other text.
                holder.tvstate.setTextColor(Color.parseColor(schedule.getCal_content().get(childPosition).getCal_level_color()));
            } else {
                // With no level color, the level text is drawn fully transparent, so it takes
                // space but cannot be seen.
                holder.tvstate.setTextColor(Color.parseColor("#00000000"));
            }


        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of a group header, looked up once per inflated header.
     */
    class GroupViewHolder {
        private TextView tvMonth, tvDay, tvDate;
        private IconTextView img;

        public GroupViewHolder(View view) {
            tvMonth = (TextView) view.findViewById(R.id.item_schedule_group_month);
            tvDay = (TextView) view.findViewById(R.id.item_schedule_group_day);
            tvDate = (TextView) view.findViewById(R.id.item_schedule_group_date);
            img = (IconTextView) view.findViewById(R.id.item_schedule_group_newcalendar);
        }
    }

    /**
     * Views of a child row, looked up once per inflated row.
     */
    class ChildViewHolder {
        private TextView tvContent, tvTime, tvstate, tvNoDate;
        private IconTextView img;

        public ChildViewHolder(View view) {
            tvContent = (TextView) view.findViewById(R.id.item_schedule_child_content);
            tvTime = (TextView) view.findViewById(R.id.item_schedule_child_time);
            tvstate = (TextView) view.findViewById(R.id.item_schedule_child_state);
            tvNoDate = (TextView) view.findViewById(R.id.item_schedule_child_nodata);
            img = (IconTextView) view.findViewById(R.id.item_schedule_child_id);
        }
    }

    /**
     * Base listener that turns a click on a group's add button into that group's position, so
     * subclasses implement only myOnClick.
     */
    public static abstract class myClickListener implements View.OnClickListener {

        /**
         * 基类的onClick方法
         */
        @Override
        public void onClick(View v) {
            // Reads the group position that getGroupView stored in the tag; a view with no Integer
            // tag throws here.
            myOnClick(v, (Integer) v.getTag());
        }

        public abstract void myOnClick(View v, int groupPosition);
    }
}
