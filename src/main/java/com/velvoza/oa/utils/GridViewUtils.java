package com.velvoza.oa.utils;

import android.view.ViewGroup;
import android.widget.GridView;

/**
 * 放在列表项里的网格显示全部格子：NoScrollGridView 自己按内容量高度，这里只把高度设为 WRAP_CONTENT
 */
public class GridViewUtils {

    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null && params.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            gridView.setLayoutParams(params);
        }
    }
}
