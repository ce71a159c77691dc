/*
 * Binds file-cabinet entries into list rows through MyBaseAdapter's convert hook. A folder shows
 * one layout and any other type shows the alternate one. The name is written into both layouts, so
 * whichever is visible carries it. The icon is picked from the extension and type, and an
 * attachment mark shows when has_attachment is "1".
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class FileCabineAdapter extends MyBaseAdapter<FileCabine>{

    public FileCabineAdapter(Context context, List<FileCabine> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder,FileCabine fileCabine ) {
        // Only the exact lowercase type "folder" picks the folder layout, and every other value,
        // including "file", gets the other one.
        if("folder".equals(fileCabine.getFile_type())){
            holder.getView(R.id.file_layout).setVisibility(View.VISIBLE);
            holder.getView(R.id.file_layout1).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.file_layout).setVisibility(View.GONE);
            holder.getView(R.id.file_layout1).setVisibility(View.VISIBLE);
        }

        ((TextView) holder.getView(R.id.filetypeText)).setText(fileCabine.getFile_type());
        ((TextView) holder.getView(R.id.fileextText)).setText(fileCabine.getFile_ext());
        ((TextView) holder.getView(R.id.q_idText)).setText(fileCabine.getQ_id());
        ((TextView) holder.getView(R.id.send_timeText)).setText(fileCabine.getSend_time());
        ((TextView) holder.getView(R.id.nameText)).setText(fileCabine.getName());
        ((TextView) holder.getView(R.id.nameText1)).setText(fileCabine.getName());

        String file_type = fileCabine.getFile_type();
        String file_ext = fileCabine.getFile_ext();
        ImageView filetype = (ImageView) holder.getView(R.id.imgfile);
        // The first matching branch wins, and a folder gets the folder icon only when its
        // extension is empty. Example: type "file" with ext "docx" gets the Word icon, and type
        // "file" with ext "zip" falls through to the last branch and the generic file icon.
        // Matching is case-sensitive, so "PDF" skips the pdf branch.
        if (file_ext.equals("") && file_type.equals("folder")) {
            filetype.setBackgroundResource(R.mipmap.folder_64);//文件夹
        } else if (file_ext.equals("doc") || file_ext.equals("docx")) {
            filetype.setBackgroundResource(R.mipmap.file_word_64);//word文件
        } else if (file_ext.equals("xls") || file_ext.equals("xlsx")) {
            filetype.setBackgroundResource(R.mipmap.file_excel_64);//execl文件
        } else if (file_ext.equals("ppt") || file_ext.equals("pptx")) {
            filetype.setBackgroundResource(R.mipmap.file_powerpoint_64);//ppt文件
        } else if (file_ext.equals("pdf")) {
            filetype.setBackgroundResource(R.mipmap.file_pdf_64);//pdf文件
        } else if (file_ext.equals("jpg") | file_ext.equals("jpeg") | file_ext.equals("png") | file_ext.equals("gif")) {
            filetype.setBackgroundResource(R.mipmap.file_image_64);
        } else if (file_ext.equals("txt")) {
            filetype.setBackgroundResource(R.mipmap.file_64);//txt文件
        } else if (file_ext.equals("") && file_type.equals("file")) {
            filetype.setBackgroundResource(R.mipmap.file_64);//应该是文件，后缀没有加上
        } else if (file_type.equals("file")) {
            filetype.setBackgroundResource(R.mipmap.file_64);//文件
        }

        // Only the exact string "1" shows the attachment mark, and any other string hides it.
        if(fileCabine.getHas_attachment().equals("1")){
            holder.getView(R.id.imgattach).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.imgattach).setVisibility(View.GONE);
        }
    }
 }
