/*
 * Binds a flat list of GroupUserBean rows into a RecyclerView that shows departments and users as
 * an indented tree. Each row holds both a department layout and a user layout, shows one of them
 * by the bean's type, and indents it by its level. Clicks are forwarded to the onUserListItemClick
 * callback rather than handled here, so the caller owns expanding or collapsing and pushes the new
 * list through setGroupUserList. setOnlineUsers decides which user avatars show normally; the rest
 * get the IMG_NOTONLINE color filter.
 */
package com.velvoza.oa.controller.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.bean.GroupUserBean;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserListViewHolder>{
    /**
     * Twenty values, the 4x5 matrix shape that ColorMatrixColorFilter expects, applied to the
     * avatars of users not found in onlineUsers.
     */
    private final static float[] IMG_NOTONLINE = new float[]{0.338f, 0.339f, 0.332f, 0, 0, 0.338f, 0.339f, 0.332f, 0, 0, 0.338f, 0.339f, 0.332f, 0, 0, 0, 0, 0, 1, 0};

    private List<GroupUserBean> groupUserList;
    private final LayoutInflater inflater;
    private final Context context;
    private final UserListAdapter.onUserListItemClick click;
    /**
     * A string of user ids in which each id is looked up wrapped in commas; null marks every user
     * as offline.
     */
    private String onlineUsers;

    /**
     * Both setters replace state and call notifyDataSetChanged, so every visible row rebinds.
     */
    public void setGroupUserList(List<GroupUserBean> groupUserList) {
        this.groupUserList = groupUserList;
        notifyDataSetChanged();
    }

    public void setOnlineUsers(String onlineUsers) {
        this.onlineUsers = onlineUsers;
        notifyDataSetChanged();
    }

    public UserListAdapter(List<GroupUserBean> groupUserList, Context context, onUserListItemClick click) {
        this.groupUserList = groupUserList;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.click = click;
    }

    @Override
    public UserListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserListViewHolder(inflater.inflate(R.layout.item_user_list, parent, false));
    }

    /**
     * setMarginStart is available from API level 17, which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onBindViewHolder(final UserListViewHolder holder, final int position) {
        final GroupUserBean bean = groupUserList.get(position);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Indentation is 20 pixels per level; for example, a bean at level 3 starts 60 pixels in.
        // The same params object is set on both inner layouts.
        params.setMarginStart(bean.getLevel() * 20);
        holder.llDept.setLayoutParams(params);
        holder.llUser.setLayoutParams(params);

        // Only the exact type "user" is drawn as a person; any other type, including null, is
        // treated as a department.
        if ("user".equals(bean.getType())){
            holder.llUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onUserClick(bean.getId());
                }
            });
            holder.llDept.setVisibility(View.GONE);
            holder.llUser.setVisibility(View.VISIBLE);
            // Wrapping the id in commas stops partial matches, so id 1 does not match a list
            // holding ",12,"; the first and last ids in onlineUsers need their own leading and
            // trailing commas to be found.
            String idStr = "," + bean.getId() + ",";
            if (onlineUsers == null){
                holder.imgUserIcon.setColorFilter(new ColorMatrixColorFilter(IMG_NOTONLINE));
            } else if (!onlineUsers.contains(idStr)){
                holder.imgUserIcon.setColorFilter(new ColorMatrixColorFilter(IMG_NOTONLINE));
            } else {
                // Holders are recycled, so an online user must clear a filter left by an earlier
                // offline row.
                holder.imgUserIcon.setColorFilter(null);
            }
            // A sex value of 1 picks avatar1; every other value, including 0, picks avatar0.
            if (bean.getSex() == 1){
                holder.imgUserIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.avatar1));
            } else {
                holder.imgUserIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.avatar0));
            }
            holder.tvUserName.setText(bean.getName());
        } else {

            holder.llDept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter leaves isExpand unchanged; the callback receives the current
                    // state and must update the list itself.
                    click.onDeptClick(bean.getId(), bean.isExpand(), position, bean.getLevel());
                }
            });
            holder.llDept.setVisibility(View.VISIBLE);
            holder.llUser.setVisibility(View.GONE);
            holder.tvDeptName.setText(bean.getName());
            // The arrow points down for an expanded department and right for a collapsed one.
            if (bean.isExpand()){
                holder.deptIcon.setText(context.getResources().getString(R.string.if_arrow_down));
            } else {
                holder.deptIcon.setText(context.getResources().getString(R.string.if_arrow_right));
            }

        }
    }

    @Override
    public int getItemCount() {
        // groupUserList must be non-null, since its size is read directly.
        return groupUserList.size();
    }

    public class UserListViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout llDept;
        private final LinearLayout llUser;
        private final IconTextView deptIcon;
        private final TextView tvDeptName;
        private final ImageView imgUserIcon;
        private final TextView tvUserName;

        public UserListViewHolder(View itemView) {
            super(itemView);
            llDept = (LinearLayout) itemView.findViewById(R.id.item_user_list_dept);
            llUser = (LinearLayout) itemView.findViewById(R.id.item_user_list_user);
            deptIcon = (IconTextView) itemView.findViewById(R.id.item_user_list_dept_icon);
            tvDeptName = (TextView) itemView.findViewById(R.id.item_user_list_dept_name);
            imgUserIcon = (ImageView) itemView.findViewById(R.id.item_user_list_user_icon);
            tvUserName = (TextView) itemView.findViewById(R.id.item_user_list_user_name);
        }
    }

    /**
     * Receives taps. Department taps carry the bean's id, current expansion flag, adapter position
     * and level; user taps carry only the id.
     */
    public interface onUserListItemClick{
        void onDeptClick(int deptId, boolean isExpand, int position, int level);

        void onUserClick(int userId);
    }
}
