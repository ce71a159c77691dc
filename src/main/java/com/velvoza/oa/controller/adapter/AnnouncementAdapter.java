/*
 * Binds announcement beans to list rows, trimming subject, sender, send time and content, and
 * toggling an unread marker and an attachment icon from the bean's flags.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.Announcement;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 通知公告适配器
 */
public class AnnouncementAdapter extends MyBaseAdapter<Announcement> {

    public AnnouncementAdapter(Context context, List<Announcement> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, Announcement data) {

        ((TextView) holder.getView(R.id.announcement_item_subject)).setText(data.getSubject().trim());
        ((TextView) holder.getView(R.id.announcement_item_fromname)).setText(data.getFrom_name().trim());
        ((TextView) holder.getView(R.id.announcement_item_sendtime)).setText(data.getSend_time().trim());
        ((TextView) holder.getView(R.id.announcement_item_content)).setText(data.getContent().trim());
        // A read flag of 1 hides the unread marker with INVISIBLE, so the row keeps its spacing;
        // any other value shows it.
        if (data.getRead_flag() == 1) {
            holder.getView(R.id.announcement_item_readflag).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.announcement_item_readflag).setVisibility(View.VISIBLE);
        }

        // has_attachment is an object value that may be null; null or anything other than 1
        // removes the attachment icon from the layout.
        if (data.getHas_attachment() != null && data.getHas_attachment() == 1){
            holder.getView(R.id.announcement_item_attachement).setVisibility(View.VISIBLE);
        }else{
            holder.getView(R.id.announcement_item_attachement).setVisibility(View.GONE);
        }

    }
}
