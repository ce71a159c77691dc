/*
 * Shows ErpBean entries as RecyclerView cells, each with a name, an icon loaded from the server
 * and a count badge. One Glide request builder, set up in the constructor, is reused for every
 * row's icon. Taps are passed to the OnItemClickListener by row index.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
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
import com.velvoza.oa.model.bean.ErpBean;
import com.velvoza.oa.widgets.BadgeView;

import java.util.List;

public class ErpGridAdapter extends RecyclerView.Adapter<ErpGridAdapter.MyViewHolder> {
    private List<ErpBean> erpList;
    private LayoutInflater mInflater;
    private OnItemClickListener listener;
    private BitmapRequestBuilder<GlideUrl,Bitmap> requestBuilder;
    public ErpGridAdapter(List<ErpBean> erpBeanList, Context context,OnItemClickListener listener){
        erpList = erpBeanList;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
        // Glide.with(context) ties these loads to that context's lifecycle. ALL caches both the
        // downloaded image and the centre-cropped result on disk, and dontAnimate shows the image
        // with no fade.
        requestBuilder = Glide.with(context)
                .from(GlideUrl.class)
                .asBitmap()
                .dontAnimate()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.item_erp_grid,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        ErpBean erp = erpList.get(position);
        holder.tvName.setText(erp.getName());
        // Example: an undo of 5 shows a badge reading "5", while 0 or a negative count hides it.
        // The explicit GONE clears any badge left on a recycled holder.
        if(erp.getUndo()>0){
            holder.tvNum.setVisibility(View.VISIBLE);
            holder.tvNum.setText(erp.getUndo()+"");
        }else{
            holder.tvNum.setVisibility(View.GONE);
        }

        // The icon field is joined to BaseApplication.NETWORK_ADDRESS by plain concatenation, with
        // no separator added.
        requestBuilder.load(new GlideUrl(BaseApplication.NETWORK_ADDRESS + erpList.get(position).getIcon()))
                .into(holder.imgIcon);

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the bind-time position, which is an index into erpList.
                listener.onItemclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // erpList is kept by reference, not copied, so changes the caller makes to it show up here
        // once the adapter is notified.
        return erpList.size();
    }
    public class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgIcon;
        private TextView tvName;
        private BadgeView tvNum;
        private LinearLayout item_layout;
        public MyViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_dialog_img);
            tvName = (TextView)  itemView.findViewById(R.id.item_dialog_tv);
            // The layout's item_erp_num view must be a BadgeView, or this cast fails.
            tvNum = (BadgeView) itemView.findViewById(R.id.item_erp_num);
            item_layout = (LinearLayout)itemView.findViewById(R.id.item_layout);
        }
    }
    public interface OnItemClickListener{
        void onItemclick(int position);
    }
}
