/*
 * Lists user search results as flat rows, reusing the user-row layout of the chooser list. Each
 * row shows the name, the role, a two-character avatar and a tick coloured from the user's isCheck
 * flag. A tap hands the tick view and the result index to the searchResultItemClick callback.
 * setUserList replaces the whole result set and redraws it.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.widgets.CircleTextImageView;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员搜索模块
 */
public class ChoosePersonSearchAdapter extends RecyclerView.Adapter<ChoosePersonSearchAdapter.ViewHolder> {

    /**
     * Never null: both the constructor and setUserList put an empty list in place of null.
     */
    private List<User> userList;
    private Context mContext;
    private LayoutInflater inflater;
    private searchResultItemClick search;  //搜索选项item点击事件

    /**
     * 更新视图列表
     *
     * @param userList
     */
    public void setUserList(List<User> userList) {

        // A null result becomes an empty list, so getItemCount returns 0 instead of throwing.
        if (userList == null) {
            this.userList = new ArrayList<User>(0);
        } else {
            this.userList = userList;
        }
        notifyDataSetChanged();

    }

    /**
     * 初始化
     *
     * @param context
     * @param userList
     */
    public ChoosePersonSearchAdapter(Context context, List<User> userList, searchResultItemClick search) {
        // Follows the same null rule as setUserList.
        if (userList == null) {
            userList = new ArrayList<User>(0);
        }
        this.mContext = context;
        this.userList = userList;
        this.search = search;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_choose_person_user, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Unlike the chooser list, the role line here comes from getRole, not getRoleName.
        holder.tvName.setText(userList.get(position).getUserName());
        holder.tvRole.setText(userList.get(position).getRole());
        String name = userList.get(position).getUserName();
        // Keeps the last two characters for the avatar: "ab" stays whole and "abcd" becomes "cd".
        if (name.length() > 2) {
            name = name.substring((name.length()) - 2, name.length());
        }
        // Blue marks a result whose own isCheck flag is set; huise marks one that is not.
        if (userList.get(position).isCheck()) {
            holder.cbCheck.setTextColor(mContext.getResources().getColor(R.color.blue));
        } else {
            holder.cbCheck.setTextColor(mContext.getResources().getColor(R.color.huise));
        }
        holder.img.setText(name);
        holder.llClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position indexes userList directly, since the result list has no header rows;
                // search is called without a null check.
                search.searchResultItem(holder.cbCheck, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    /**
     * Reads the same view ids as the user row in ChoosePersonAdapter, because both inflate
     * item_choose_person_user.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName, tvRole;
        private IconTextView cbCheck;
        private LinearLayout llClick;
        private CircleTextImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.choose_user_name);
            tvRole = (TextView) itemView.findViewById(R.id.choose_user_role);
            cbCheck = (IconTextView) itemView.findViewById(R.id.choose_user_check);
            llClick = (LinearLayout) itemView.findViewById(R.id.choose_user_onclick);
            img = (CircleTextImageView) itemView.findViewById(R.id.choose_user_head);
        }
    }

    public interface searchResultItemClick {
        void searchResultItem(View view, int position);
    }
}
