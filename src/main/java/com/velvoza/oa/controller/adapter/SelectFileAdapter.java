/*
 * Fills each row with an SDCardFile's name and the text returned by its getType.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.SDCardFile;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class SelectFileAdapter extends MyBaseAdapter<SDCardFile> {

    public SelectFileAdapter(Context context, List<SDCardFile> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Both values are written as text; getType goes into a TextView whose id is
     * select_sdcard_file_item_img.
     */
    @Override
    public void convert(ViewHolder holder, SDCardFile sdCardFile) {

        ((TextView)holder.getView(R.id.select_sdcard_file_item_tv)).setText(sdCardFile.getFileName());
        ((TextView)holder.getView(R.id.select_sdcard_file_item_img)).setText(sdCardFile.getType());

    }
}
