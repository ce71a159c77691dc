/*
 * Binds ManagerCenter entries to grid cells: convert writes each entry's name into the cell text
 * and passes the same name to getIcon, which picks the cell icon from keywords in that name.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.ManagerCenter;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 管理中心的网格适配器
 */
public class ManagerCenterAdapter extends MyBaseAdapter<ManagerCenter> {


    public ManagerCenterAdapter(Context context, List<ManagerCenter> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ManagerCenter managerCenter) {
        // The icon is chosen from the name alone, so two entries with the same name always show
        // the same icon.
        getIcon(managerCenter.getName(), (ImageView) holder.getView(R.id.item_manager_cell_image));
        ((TextView) holder.getView(R.id.item_manager_cell_text)).setText(managerCenter.getName());
    }


    /**
     * Keywords are tested in a fixed order and the first match wins, so a name holding both 财务 and
     * 行政 gets the finance icon. A null name, or one with no known keyword, gets the default icon.
     * The icon is set as the view's background, not its image source.
     */
    public void getIcon(String name, ImageView icon) {
        if (name != null && name.contains("首页")) {
            icon.setBackgroundResource(R.mipmap.managecenter_home);
        } else if (name != null && name.contains("财务")) {
            icon.setBackgroundResource(R.mipmap.managecenter_financial_affairs);
        } else if (name != null && name.contains("行政")) {
            icon.setBackgroundResource(R.mipmap.managecenter_administration);
        } else if (name != null && name.contains("人力")) {
            icon.setBackgroundResource(R.mipmap.managecenter_human_resources);
        } else if (name != null && name.contains("销售")) {
            icon.setBackgroundResource(R.mipmap.managecenter_sales);
        } else if (name != null && name.contains("采购")) {
            icon.setBackgroundResource(R.mipmap.managecenter_purchase);
        } else if (name != null && name.contains("库存")) {
            icon.setBackgroundResource(R.mipmap.managecenter_stock);
        } else if (name != null && name.contains("生产")) {
            icon.setBackgroundResource(R.mipmap.managecenter_production);
        } else if (name != null && name.contains("知识")) {
            icon.setBackgroundResource(R.mipmap.managecenter_knowledge);
        } else{
            icon.setBackgroundResource(R.mipmap.managecenter_default);
        }
    }

}
