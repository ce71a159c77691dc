/*
 * Binds local file entries into list rows: the name, a size shown in kilobytes or megabytes, and
 * an icon chosen from the name's extension.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.model.bean.FileInfo;
import com.velvoza.oa.utils.ViewHolder;

import java.text.DecimalFormat;
import java.util.List;

public class FileManagerAdapter extends MyBaseAdapter<FileInfo>{

    public FileManagerAdapter(Context context, List<FileInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, FileInfo fileInfo) {
        ((TextView)holder.getView(R.id.item_file_name)).setText(fileInfo.getFileName());

        DecimalFormat df = new DecimalFormat("0.0");
        // The size text is read as bytes. Example: "1536" gives 1.5, shown as "1.5kb", and
        // "2097152" gives 2048, which is at least 1024 and so becomes "2.0M". Non-numeric text
        // makes parseDouble throw.
        double file = Double.parseDouble(fileInfo.getFileSize())/1024;
        if(file <1024){
            String fi = df.format(file);
            ((TextView)holder.getView(R.id.item_file_size)).setText(fi+"kb");
        }else {
            String fi = df.format(file/1024);//MB
            ((TextView)holder.getView(R.id.item_file_size)).setText(fi+"M");
        }

        // The extension is everything after the last dot, lower-cased, so "Report.PDF" gives
        // "pdf". A name with no dot has lastIndexOf -1, so the whole name is used and usually ends
        // at the default icon.
        String file_ext = fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf(".")+1,fileInfo.getFileName().length()).toLowerCase();
        if(file_ext.equals("doc") || file_ext.equals("docx")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_word_64);
        }else if(file_ext.equals("xls") || file_ext.equals("xlsx")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_excel_64);
        }else if(file_ext.equals("ppt") || file_ext.equals("pptx")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_powerpoint_64);
        }else if(file_ext.equals("pdf")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_pdf_64);
        }else if(file_ext.equals("jpg") || file_ext.equals("gif") || file_ext.equals("jpeg") || file_ext.equals("png")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
        }else if(file_ext.equals("zip") || file_ext.equals("rar") || file_ext.equals("7z")){
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
        }else {
            // Any extension not listed above shows the default icon.
            holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_default);
        }
    }
}
