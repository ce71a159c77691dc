/*
 * Shows a grid of picture cells, one per string in res, each loaded with Glide. When res is null
 * or empty, it shows a single add-picture cell instead. A tap reports the cell, an action of "add"
 * or "show", and the position to the OnClick set through setOnClick. setPi_url_data and
 * removeOneData change the list and notify the grid.
 */
package com.velvoza.oa.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoza.oa.R;

import java.util.List;

public class CommunityPictrueAdapter extends RecyclerView.Adapter<CommunityPictrueAdapter.MyViewHolder> {

    private Activity activity;
    private LayoutInflater inflater;
    private OnClick onClick;
    private List<String> res;
    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    public CommunityPictrueAdapter(List<String> res, Activity activity) {

        this.res = res;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView pic;

        public MyViewHolder(View itemView)
        {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.item_grida_image);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i)
    {
        View view = inflater.inflate(R.layout.item_published_grida,
                viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder( final MyViewHolder holder,  final int position)
    {
        // A null res, or a position past its end, yields the string "-1", which marks the add
        // cell. This happens for the single cell shown when res is empty.
        final String s=res!=null&&position<res.size()?res.get(position):-1+"";

        final String action;
        // The cell at position 9, the tenth, is hidden. Every other cell is made visible again
        // because holders are recycled.
        if (position==9)
        {
            holder.pic.setVisibility(View.GONE);
        }else
        {
            holder.pic.setVisibility(View.VISIBLE);
        }
        if (s.equals(-1+""))
        {
            // action tells the listener whether the tap was on the add cell or on a loaded
            // picture.
            action="add";
            Glide.with(activity).load(R.mipmap.icon_addpic_unfocused).centerCrop().dontAnimate().error(R.mipmap.image_load).into(holder.pic);
        }else
        {
            action="show";
            Glide.with(activity).load(s).centerCrop().dontAnimate().error(R.mipmap.image_load).into(holder.pic);
        }

        holder.pic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // onClick must be set before the first tap, since it is called without a null
                // check.
                onClick.onItemClick(holder.pic,action,position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // At least one cell always shows, so a null or empty list still offers the add cell.
        return res!=null&&res.size()>0?res.size():1;
    }

    public void addItmes(List<String> img_res,int count)
    {
        if (img_res.size()>=0) {
            notifyDataSetChanged();
        }
    }

    public void setPi_url_data(List<String> pic_data)
    {
        // Stores the given list by reference and redraws every cell.
        res=pic_data;
        notifyDataSetChanged();
    }

    public void removeOneData(int position)
    {
        // Removes from the same list object the adapter holds. Each click listener keeps the
        // position it was bound with, so the cells from position onward are rebound to pick up
        // their new indices.
        res.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }


    public interface OnClick
    {
        void onItemClick(View v,String action,int position);
    }
}
