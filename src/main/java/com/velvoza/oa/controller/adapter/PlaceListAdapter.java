/*
 * RecyclerView adapter that lists Baidu map search results (PoiInfo) by name and address and marks
 * at most one row with a selected image. A click on a row's click layout is passed to
 * MyItemClickListener with that row's position. The caller decides the selection and reports it
 * back through setSelected, which redraws the whole list.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velvoza.oa.R;

import java.util.List;

public class PlaceListAdapter extends RecyclerView.Adapter<PlaceListAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    private List<PoiInfo> mPoiInfoList;
    private MyItemClickListener listener;
    /**
     * -1 means no row is selected, since no adapter position is negative.
     */
    private int selected = -1; //选中


    public PlaceListAdapter(Context context, List<PoiInfo> poiInfos, MyItemClickListener listener) {
        this.mPoiInfoList = poiInfos;
        mInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * A full refresh is used because both the previously selected row and the new one must rebind.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder viewHolder = new MyViewHolder(mInflater.inflate(R.layout.item_recyclerview, parent, false));
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // The click listener reports the position captured at bind time, so it is accurate only
        // while rows are rebound after the list changes.
        final int current_position = position;
        PoiInfo info = mPoiInfoList.get(position);

        holder.p_name.setText(info.name);
        holder.p_address.setText(info.address);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnItemClick(current_position);
            }
        });


        // Any row not matching the selection hides the image with GONE, so a recycled holder never
        // keeps a previous check mark.
        if (selected == current_position) {
            holder.p_selected.setVisibility(View.VISIBLE);
            holder.p_selected.setImageResource(R.mipmap.ic_contact_list_selected);
        } else {
            holder.p_selected.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing instead of failing.
        return mPoiInfoList == null ? 0 : mPoiInfoList.size();
    }

    /**
     * Holds the row's views looked up once per inflated layout, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView p_name;
        private TextView p_address;
        private ImageView p_selected;
        private View view;

        public MyViewHolder(View itemView) {
            super(itemView);
            p_name = (TextView) itemView.findViewById(R.id.item_place_name);
            p_address = (TextView) itemView.findViewById(R.id.item_place_adress);
            p_selected = (ImageView) itemView.findViewById(R.id.item_place_select);
            view = itemView.findViewById(R.id.item_click_layout);

        }
    }

    /**
     * Implemented by the caller; receives the adapter position of the tapped row.
     */
    public interface MyItemClickListener {
        void OnItemClick(int position);
    }
}
