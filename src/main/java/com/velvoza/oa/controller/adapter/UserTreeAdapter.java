/*
 * Fills one row of a tree list per UserTree by indenting it by its level, drawing an arrow for
 * nodes that have children and an avatar for leaves, graying the avatar of users whose is_online
 * is "0", and writing title, uid, name and id into text views. The two default avatar bitmaps are
 * decoded once in the constructor and shared by every row that convert binds. Since rows are
 * recycled, each branch in convert sets both the icon's and the avatar's visibility.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.UserTree;
import com.velvoza.oa.utils.ViewHolder;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

public class UserTreeAdapter extends MyBaseAdapter<UserTree> {
    /**
     * Shown when the avatar field is "0" or empty; avatar11 is shown when it is "1".
     */
    private final Bitmap avatar00;
    private final Bitmap avatar11;

    public UserTreeAdapter(Context context, List<UserTree> datas,
                           int layoutId) {
        super(context, datas, layoutId);
        // Decoding here, once per adapter, lets every convert call reuse the same two bitmaps
        // instead of decoding per row.
        avatar00 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.avatar0);
        avatar11 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.avatar1);
    }

    /**
     * ColorMatrix rows are R, G, B, A with five entries each; the first three rows share the same
     * weights, so the output red, green and blue are equal, and the last row passes alpha through
     * unchanged.
     */
    public static final float [] IMG_NOTONLINE = {0.338f, 0.339f, 0.332f, 0, 0, //改变颜色区
            0.338f, 0.339f, 0.332f, 0, 0,
            0.338f, 0.339f, 0.332f, 0, 0,
            0, 0, 0, 1, 0
    };

    @Override
    public void convert(ViewHolder holder, UserTree userTree) {
        // Only users whose is_online is "0" get the gray filter; a reused row loses an earlier one.
        ((ImageView)holder.getView(R.id.avatar1)).setColorFilter(userTree.getIs_online().equals("0") ? new ColorMatrixColorFilter(IMG_NOTONLINE) : null);
        String avatarurl = userTree.getAvatar();

        // Any other avatar string sets no bitmap here, so the view keeps whatever image it already
        // holds.
        if (avatarurl.equals("0") || avatarurl.equals("")) {
            ((ImageView)holder.getView(R.id.avatar1)).setImageBitmap(avatar00);
        } else if (avatarurl.equals("1")) {
            ((ImageView)holder.getView(R.id.avatar1)).setImageBitmap(avatar11);
        }

        // The left margin is (level+1)*20 pixels: level 0 gives 20, level 2 gives 60.
        Integer level = userTree.getLevel();
        // Fresh params carry no rules, so CENTER_VERTICAL has to be added again on every bind.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        //  最左面的宽度 左  上  右  下
        lp.setMargins(((level+1)* 20), 0, 0, 0);
        holder.getView(R.id.iconlayout).setLayoutParams(lp);
        ((TextView)holder.getView(R.id.text)).setText(userTree.getTitle());
        ((TextView)holder.getView(R.id.user_uid)).setText(""+userTree.getUser_uid());
        ((TextView)holder.getView(R.id.user_name)).setText(userTree.getUser_name());
        ((TextView)holder.getView(R.id.id)).setText(userTree.getId());

        // The two leaf branches do the same thing, so for a node without children the expanded
        // flag changes nothing.
        if (userTree.isMhasChild() && !userTree.isExpanded()) {//收缩状态
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            ((IconTextView)holder.getView(R.id.icon)).setText(mContext.getResources().getString(R.string.if_arrow_right));
            holder.getView(R.id.avatar1).setVisibility(View.GONE);
        } else if (userTree.isMhasChild() && userTree.isExpanded()) {//展开状态
            holder.getView(R.id.icon).setVisibility(View.VISIBLE);
            ((IconTextView)holder.getView(R.id.icon)).setText(mContext.getResources().getString(R.string.if_arrow_down));
            holder.getView(R.id.avatar1).setVisibility(View.GONE);
        } else if (!userTree.isMhasChild() && !userTree.isExpanded()) {//收缩叶子
            holder.getView(R.id.avatar1).setVisibility(View.VISIBLE);
            holder.getView(R.id.icon).setVisibility(View.GONE);
        } else {//展开叶子
            holder.getView(R.id.avatar1).setVisibility(View.VISIBLE);
            holder.getView(R.id.icon).setVisibility(View.GONE);
        }
    }

}
