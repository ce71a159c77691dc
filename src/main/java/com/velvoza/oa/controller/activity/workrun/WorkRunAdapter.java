/*
 * Binds each WorkRun to an item_work_run row in the to-do list: the step, the run id in brackets,
 * the type, the work name and an unread marker.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class WorkRunAdapter extends MyBaseAdapter<WorkRun> {
    public WorkRunAdapter(Context context, List<WorkRun> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WorkRun workRun) {
        ((TextView) (holder.getView(R.id.work_step))).setText(workRun.getWork_step());
        // Only read_flag "1" hides the marker. INVISIBLE keeps its space, so the row text does not
        // shift. null or any other value shows the marker.
        if ("1".equals(workRun.getRead_flag())) {
            holder.getView(R.id.read_flag_imageview).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.read_flag_imageview).setVisibility(View.VISIBLE);
        }
        ((TextView) (holder.getView(R.id.q_idText))).setText("[" + workRun.getRun_id() + "]");
        ((TextView) (holder.getView(R.id.work_type))).setText(workRun.getWork_type());
        ((TextView) (holder.getView(R.id.work_name))).setText(workRun.getWork_name());
    }
}
