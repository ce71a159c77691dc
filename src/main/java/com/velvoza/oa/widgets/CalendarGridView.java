package com.velvoza.oa.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 考勤月历的网格：一行七天，按内容撑开全部行，不自己滚动。
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
        setNumColumns(7);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setGravity(Gravity.CENTER);
        setVerticalScrollBarEnabled(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
