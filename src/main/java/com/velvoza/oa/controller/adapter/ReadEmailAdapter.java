package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 邮件收件人、抄送人名单：每格显示一个姓名。
 */
public class ReadEmailAdapter extends MyBaseAdapter<String> {

    public ReadEmailAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, String name) {
        ((TextView) holder.getView(R.id.name)).setText(name);
    }
}
