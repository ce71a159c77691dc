/*
 * Binds attendance records to list rows: convert splits the stored location into an address and a
 * name, shows the time, labels the clock-in kind from the register type and colours the result
 * badge by its text.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.Attend;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class MyAttendAdapter extends MyBaseAdapter<Attend> {


    public MyAttendAdapter(Context context, List<Attend> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Attend attend) {


        String location = attend.getAttend_location();
        if (location != null && location.length() > 0) {
            // The location is split at the first '|': "Building A|Office" gives address "Building
            // A" and name "Office". Without a '|', or when the value is empty or null, the whole
            // value goes to the address and the name is cleared, so a reused row keeps no old
            // name.
            if (location.indexOf("|") != -1) {
                ((TextView) holder.getView(R.id.address)).setText(location.substring(0, location.indexOf("|")));
                ((TextView) holder.getView(R.id.name)).setText(location.substring(location.indexOf("|") + 1));
            } else {
                ((TextView) holder.getView(R.id.address)).setText(location);
                ((TextView) holder.getView(R.id.name)).setText("");
            }
        } else {
            ((TextView) holder.getView(R.id.address)).setText(location);
            ((TextView) holder.getView(R.id.name)).setText("");
        }
        ((TextView) holder.getView(R.id.tv_now_time)).setText(attend.getAttend_time());
        // Type 0 hides both the kind label and the badge. Otherwise odd types are labelled 上班 and
        // even types 下班, e.g. 3 gives 上班 and 4 gives 下班.
        if (Integer.valueOf(attend.getRegister_type()) == 0) {
            holder.getView(R.id.sign_time_job).setVisibility(View.GONE);
            holder.getView(R.id.bt_state).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.sign_time_job).setVisibility(View.VISIBLE);
            holder.getView(R.id.bt_state).setVisibility(View.VISIBLE);
            if (Integer.valueOf(attend.getRegister_type()) % 2 != 0) {
                ((TextView) holder.getView(R.id.sign_time_job)).setText("上班");
            } else {
                ((TextView) holder.getView(R.id.sign_time_job)).setText("下班");
            }
        }
        ((TextView) holder.getView(R.id.bt_state)).setText(attend.getAttend_result());

        // 早退 and 迟到 each get their own colour, and every other result gets the normal one. Each
        // branch sets a colour, so a reused row never keeps a previous colour.
        if (attend.getAttend_result().equals("早退")) {
            holder.getView(R.id.bt_state).setBackgroundColor(ContextCompat.getColor(mContext, R.color.early));
        } else if (attend.getAttend_result().equals("迟到")) {
            holder.getView(R.id.bt_state).setBackgroundColor(ContextCompat.getColor(mContext, R.color.late));
        } else {
            holder.getView(R.id.bt_state).setBackgroundColor(ContextCompat.getColor(mContext, R.color.normal));
        }
    }


}
