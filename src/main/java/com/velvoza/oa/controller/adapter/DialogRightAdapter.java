/*
 * Lists a fixed array of strings as a menu, gives the first and last rows their own backgrounds,
 * and reports each tap by row index to an onItemClick.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoza.oa.R;

public class DialogRightAdapter extends RecyclerView.Adapter<DialogRightAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private onItemClick click;
    private String[] items;

    public DialogRightAdapter(String[] itemData, Context context, onItemClick click){
        inflater = LayoutInflater.from(context);
        this.click = click;
        this.items = itemData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_dialog_right_menu,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // With three items, row 0 gets the first-row background and row 2 the last-row one, while
        // row 1 matches neither branch. A single item is both first and last, but the first branch
        // wins.
        if (position == 0){
            holder.tvItem.setBackgroundResource(R.drawable.dialog_list_first);
        }else if (position == (items.length - 1)){
            holder.tvItem.setBackgroundResource(R.drawable.dialog_list_last);
        }
        holder.tvItem.setText(items[position]);
        holder.tvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is the bind-time position into items.
                click.click(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must not be null, because its length is the row count.
        return items.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;

        public ViewHolder(View itemView) {
            super(itemView);
            tvItem = (TextView) itemView.findViewById(R.id.item_dialog_right_tv);
        }
    }

    public interface onItemClick{
        void click(int position);
    }
}
