/*
 * Binds each User into a search result row: the user name followed by priv_name in parentheses,
 * and a department line.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class SearchPersonAdapter extends MyBaseAdapter<User> {

    public SearchPersonAdapter(Context context, List<User> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, User user) {

        ((TextView)holder.getView(R.id.item_search_person_name)).setText(user.getUser_name() + "   " + "(" + user.getPriv_name() + ")");

        // dept_name is preferred when non-empty; otherwise dept_long_name is used, and if that is
        // null too the row reads "部门：null".
        if (user.getDept_name() != null && user.getDept_name().length() > 0){
            ((TextView)holder.getView(R.id.item_search_person_part)).setText("部门：" + user.getDept_name());
        }
        else {
            ((TextView)holder.getView(R.id.item_search_person_part)).setText("部门：" + user.getDept_long_name());
        }

    }
}
