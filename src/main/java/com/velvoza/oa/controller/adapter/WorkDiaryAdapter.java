/*
 * Binds each WorkDiary into a list row showing subject, author name, content with
 * non-breaking-space entities turned into spaces, and a marker when the diary has an attachment.
 * The is_self flag, fixed at construction, hides the author name in every row of this adapter.
 * Both visibility choices are set in each branch because rows are reused.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 工作日志适配器
 */
public class WorkDiaryAdapter extends MyBaseAdapter<WorkDiary> {

    /**
     * Set only in the constructor, so it applies to all rows alike.
     */
    private boolean is_self;
    public WorkDiaryAdapter(Context context, List<WorkDiary> datas,
                            int layoutId,boolean is_self) {
        super(context, datas, layoutId);
        this.is_self = is_self;
    }

    @Override
    public void convert(ViewHolder holder, WorkDiary diary) {
        ((TextView)holder.getView(R.id.diary_sub)).setText(diary.getSubject().trim());
        ((TextView)holder.getView(R.id.diary_username)).setText(diary.getUser_name().trim()+"     ");
        // Turns &nbsp; into a space, then trims again because entities at the ends become spaces.
        // "&nbsp;hi" becomes " hi", then "hi".
        String temp = diary.getContent().toString().trim();
        temp = temp.replace("&nbsp;", " ");
        temp=temp.trim();
        ((TextView)holder.getView(R.id.diary_content)).setText(temp);
        // Only the exact string "1" shows the attachment marker; every other value hides it.
        if (diary.getHas_attachment().equals("1")){
            holder.getView(R.id.diary_attachview).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.diary_attachview).setVisibility(View.GONE);
        }

        // The name is hidden or shown on each bind so a recycled row never keeps the other state.
        if (is_self){
            holder.getView(R.id.diary_username).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.diary_username).setVisibility(View.VISIBLE);
        }
    }
}
