package com.velvoza.oa.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * 考勤月历的网格：一行七天，按内容撑开全部行，不自己滚动。
 */
public class CalendarGridView extends NoScrollGridView {

    public CalendarGridView(Context context) {
        super(context, null);
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        setVerticalScrollBarEnabled(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
