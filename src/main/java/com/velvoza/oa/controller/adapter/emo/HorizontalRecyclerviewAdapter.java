package com.velvoza.oa.controller.adapter.emo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvoza.oa.model.bean.emo.ImageModel;

import java.util.List;

/**
 * 表情面板底部的表情类别条：每项一个图标，选中项加灰底。
 */
public class HorizontalRecyclerviewAdapter extends RecyclerView.Adapter<HorizontalRecyclerviewAdapter.TabHolder> {
    private final Context context;
    private final List<ImageModel> datas;
    private OnClickItemListener onClickItemListener;

    public interface OnClickItemListener {
        void onItemClick(View view, int position, List<ImageModel> datas);

        void onItemLongClick(View view, int position, List<ImageModel> datas);
    }

    public HorizontalRecyclerviewAdapter(Context context, List<ImageModel> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        this.onClickItemListener = onClickItemListener;
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView icon = new ImageView(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        int padding = size / 5;
        icon.setLayoutParams(new RecyclerView.LayoutParams(size + 2 * padding, size));
        icon.setPadding(padding, padding / 2, padding, padding / 2);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new TabHolder(icon);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        ImageModel model = datas.get(position);
        holder.icon.setImageDrawable(model.icon);
        holder.icon.setContentDescription(model.flag);
        holder.icon.setBackgroundColor(model.isSelected ? 0xFFE0E0E0 : 0x00000000);
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemClick(v, holder.getAdapterPosition(), datas);
                }
            }
        });
        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickItemListener != null) {
                    onClickItemListener.onItemLongClick(v, holder.getAdapterPosition(), datas);
                }
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final ImageView icon;

        TabHolder(ImageView icon) {
            super(icon);
            this.icon = icon;
        }
    }
}
