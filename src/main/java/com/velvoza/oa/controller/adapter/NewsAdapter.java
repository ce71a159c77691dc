/*
 * Binds news items to list rows: writes sender, send time, subject and content with surrounding
 * whitespace trimmed, and toggles the unread and attachment markers. A null item leaves the row as
 * it was.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.News;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 新闻（Adapter）
 */
public class NewsAdapter extends MyBaseAdapter<News> {


    public NewsAdapter(Context context, List<News> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, News news) {
        if (news != null) {
            ((TextView) holder.getView(R.id.news_item_create_name)).setText(news.getFrom_name().trim());
            ((TextView) holder.getView(R.id.new_item_send_timeText)).setText(news.getSend_time().trim());
            ((TextView) holder.getView(R.id.news_item_subject)).setText(news.getSubject().trim());
            ((TextView) holder.getView(R.id.news_item_content)).setText(news.getContent().trim());
            // A read flag of 1 hides the unread marker with INVISIBLE, which keeps its space so
            // rows stay aligned; any other value shows it.
            if (news.getRead_flag()==1){
                holder.getView(R.id.news_read_flag_img).setVisibility(View.INVISIBLE);
            }else{
                holder.getView(R.id.news_read_flag_img).setVisibility(View.VISIBLE);
            }
            // The attachment marker shows only for a non-null flag equal to 1. The null check
            // comes first because comparing a null Integer with 1 would unbox it and throw.
            if (news.getHas_attachment() != null) {
                if (news.getHas_attachment() == 1) {
                    holder.getView(R.id.news_item_attachview).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.news_item_attachview).setVisibility(View.INVISIBLE);
                }
            } else {
                holder.getView(R.id.news_item_attachview).setVisibility(View.INVISIBLE);
            }

        }
    }
}
