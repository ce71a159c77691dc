/*
 * Shows TemplateBean entries as RecyclerView cells, each with a name, a server-loaded icon and a
 * pending-count badge. Besides the visible name, each cell's TextViews also receive the bean's id,
 * statistics flag, write flag, parent id and URL, so those values sit on the row view itself.
 * Icons load through one Glide builder set up in the constructor. Taps go to the
 * OnItemClickListener by row index.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.TemplateBean;
import com.velvoza.oa.widgets.BadgeView;

import java.util.List;

public class JxcGridAdapter extends RecyclerView.Adapter<JxcGridAdapter.MyViewHolder> {
    private List<TemplateBean> templateList;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private BitmapRequestBuilder<GlideUrl,Bitmap> requestBuilder;
    public JxcGridAdapter(List<TemplateBean> templateBeanList, Context context,OnItemClickListener listener){
        // The list is kept by reference and getItemCount reads its live size, so the list must not
        // be null.
        templateList = templateBeanList;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
        // DiskCacheStrategy.ALL keeps both the downloaded icon and its centre-cropped copy on
        // disk. dontAnimate skips the fade when a recycled cell gets a new image.
        requestBuilder = Glide.with(context)
                .from(GlideUrl.class)
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_jxc_dialog_grid,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        TemplateBean bean = templateList.get(position);
        holder.erp_tv.setText(bean.getName());
        requestBuilder.load(new GlideUrl(BaseApplication.NETWORK_ADDRESS + bean.getIcon()))
                .into(holder.erp_img);
        // Each of these fields is written to its own TextView on every bind, so a recycled cell
        // never keeps an earlier bean's values.
        holder.item_erp_id.setText(bean.getId());
        holder.item_erp_is_statis.setText(bean.getIs_statis());
        holder.item_erp_can_write.setText(bean.getCan_write());
        holder.item_erp_parentid.setText(bean.getParentid());
        holder.item_erp_url.setText(bean.getUrl());
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind-time position is an index into templateList.
                listener.onItemclick(position);
            }
        });
        // isEmpty runs first and short-circuits, so a null or empty undo never reaches
        // Integer.valueOf. Example: "4" shows a badge reading "4", "0" hides it, and "abc" throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(bean.getUndo()) && Integer.valueOf(bean.getUndo())>0){
            holder.item_jxc_num.setVisibility(View.VISIBLE);
            holder.item_jxc_num.setText(bean.getUndo());
        }else{
            holder.item_jxc_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public ImageView erp_img;
        public TextView item_erp_id,item_erp_can_write,item_erp_is_statis,item_erp_parentid,item_erp_url;
        public TextView erp_tv;
        public LinearLayout item_layout;
        private BadgeView item_jxc_num;
        public MyViewHolder(View itemView) {
            super(itemView);
            erp_img = (ImageView) itemView.findViewById(R.id.item_dialog_img);
            erp_tv = (TextView)  itemView.findViewById(R.id.item_dialog_tv);
            item_layout = (LinearLayout)itemView.findViewById(R.id.item_layout);
            item_erp_id = (TextView)itemView.findViewById(R.id.item_erp_id);
            item_erp_can_write = (TextView)itemView.findViewById(R.id.item_erp_can_write);
            item_erp_is_statis = (TextView)itemView.findViewById(R.id.item_erp_is_statis);
            item_erp_parentid = (TextView)itemView.findViewById(R.id.item_erp_parentid);
            item_erp_url = (TextView)itemView.findViewById(R.id.item_erp_url);
            // The layout's item_jxc_num view must be a BadgeView for this cast to succeed.
            item_jxc_num = (BadgeView) itemView.findViewById(R.id.item_jxc_num);
        }
    }
    public interface OnItemClickListener{
        void onItemclick(int position);
    }
}
