/*
 * Shows key–value pairs in a RecyclerView, one row per LinkMansExt, with the key in the first text
 * view and the value in the second. The list may be null, which shows no rows, and setExts swaps
 * in a new list and redraws every row.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.bean.LinkMansExt;

import java.util.List;

public class LinkMansAdapter extends RecyclerView.Adapter {
    private LayoutInflater mInflater;
    private List<LinkMansExt> exts;

    public LinkMansAdapter(Context context, List<LinkMansExt> exts) {
        this.exts = exts;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound;
     * passing null empties the view.
     */
    public void setExts(List<LinkMansExt> exts) {
        this.exts = exts;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHodler(mInflater.inflate(R.layout.item_link_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (exts != null) {
            ((MyViewHodler) holder).t1.setText(exts.get(position).getKey());
            ((MyViewHodler) holder).t2.setText(exts.get(position).getValue());
        }
    }

    /**
     * 获取数据的数量
     */
    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is not asked for any position.
        return exts == null ? 0 : exts.size();
    }


    class MyViewHodler extends RecyclerView.ViewHolder {

        private TextView t1, t2;

        public MyViewHodler(View itemView) {
            super(itemView);
            t1 = (TextView) itemView.findViewById(R.id.tv1);
            t2 = (TextView) itemView.findViewById(R.id.tv2);
        }
    }
}
