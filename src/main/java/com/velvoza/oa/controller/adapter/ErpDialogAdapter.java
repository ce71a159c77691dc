package com.velvoza.oa.controller.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * ERP 模块对话框分页：每页是一个模块的 RecyclerView，与首页应用分页相同。
 */
public class ErpDialogAdapter extends HomeVPAdapter {

    public ErpDialogAdapter(List<RecyclerView> pages) {
        super(pages);
    }
}
