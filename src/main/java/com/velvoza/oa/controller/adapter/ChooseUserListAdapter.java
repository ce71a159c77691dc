/*
 * Shows the chosen users as a row of avatar circles, each labelled with the last two characters of
 * the user's name. Tapping an avatar reports its index to the onItemClick listener. setUserList
 * replaces the list and redraws every item.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvoza.oa.R;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.widgets.CircleTextImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选人员的头像列表
 */
public class ChooseUserListAdapter extends RecyclerView.Adapter<ChooseUserListAdapter.ViewHolder> {

    private List<User> userList;
    private onItemClick listener;
    private LayoutInflater inflater;

    /**
     * A null list becomes an empty one here. setUserList needs a non-null argument, though,
     * because getItemCount calls size() on whatever it stores.
     */
    public ChooseUserListAdapter(Context context, List<User> userList, onItemClick listener) {

        this.listener = listener;
        if (userList == null) {
            this.userList = new ArrayList<User>(0);
        } else {
            this.userList = userList;
        }

        inflater = LayoutInflater.from(context);
    }

    /**
     * 更新视图
     *
     * @param userList
     */
    public void setUserList(List<User> userList) {

        this.userList = userList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_choose_user_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Same truncation as the other user lists: a name longer than two characters keeps only
        // its last two.
        String name = userList.get(position).getUserName();
        if (name.length() > 2) {
            name = name.substring((name.length()) - 2, name.length());
        }
        holder.img.setText(name);
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is called without a null check and receives the tapped avatar view and
                // its index in userList.
                listener.onheaderClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleTextImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (CircleTextImageView) itemView.findViewById(R.id.choose_user_head);
        }
    }

    public interface onItemClick {
        void onheaderClick(View view, int position);
    }
}
