/*
 * Renders workflow search results, one WorkRun per row: bracketed run id, run name, step, and a
 * colored status label chosen from prcs_flag. The label's color and text are set together in each
 * recognized case.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.WorkRun;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 工作流查询结果适配器
 */
public class WorkRunSearchAdapter extends MyBaseAdapter<WorkRun> {


    public WorkRunSearchAdapter(Context context, List<WorkRun> datas,
                                int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, WorkRun run) {
        ((TextView) holder.getView(R.id.q_idText)).setText("[" + run.getRun_id() + "]");
        ((TextView) holder.getView(R.id.work_name)).setText(run.getRun_name());
        ((TextView) holder.getView(R.id.work_step)).setText(run.getWork_step());
        TextView prcs_flagText = ((TextView) holder.getView(R.id.prcs_flagText));
        // "1" gives red, "2" green, "3" and "4" share pink, "6" blue.
        String prcs_flag = run.getPrcs_flag();
        // A value matching no branch, such as "5", leaves the label's text and color as set by an
        // earlier bind of this row.
        if (prcs_flag.equals("1")) {
            prcs_flagText.setTextColor(Color.parseColor("#FF1014"));
            prcs_flagText.setText("未接收");
        } else if (prcs_flag.equals("2")) {
            prcs_flagText.setTextColor(Color.parseColor("#33CC66"));
            prcs_flagText.setText("办理中");
        } else if (prcs_flag.equals("3") || prcs_flag.equals("4")) {
            prcs_flagText.setTextColor(Color.parseColor("#ff69b4"));
            prcs_flagText.setText("已办结");
        } else if (prcs_flag.equals("6")) {
            prcs_flagText.setTextColor(Color.parseColor("#0000FF"));
            prcs_flagText.setText("已挂起");
        }
    }
}
