/*
 * Binds ManagerCenter entries to list rows by writing only each entry's name into the row's name
 * text; the layout id given to the constructor goes unchanged to the base adapter.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.ManagerCenter;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class ManagerContentAdapter extends MyBaseAdapter<ManagerCenter> {



    public ManagerContentAdapter(Context context, List<ManagerCenter> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ManagerCenter managerCenter) {
        ((TextView)holder.getView(R.id.item_manager_content_name)).setText(managerCenter.getName());
    }
}
