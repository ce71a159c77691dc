package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.NewWorkRunRoot;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

/**
 * 新建流程列表
 */
public class NewWorkRunListAdapter extends MyBaseAdapter<NewWorkRunRoot> {



    public NewWorkRunListAdapter(Context context, List<NewWorkRunRoot> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, NewWorkRunRoot newWorkRunRoot) {

        ((TextView) holder.getView(R.id.nameText)).setText(newWorkRunRoot.getName());

        // A file type other than "category", including null, gets the file icon. Categories get
        // the layout's folder image back, as a reused row may show a file.
        if(!"category".equals(newWorkRunRoot.getFile_type())){
            ((ImageView)holder.getView(R.id.imgfile)).setImageResource(R.mipmap.file_64);
        }else{
            ((ImageView)holder.getView(R.id.imgfile)).setImageResource(R.mipmap.folder_64);
        }
    }

}
