/*
 * Fills each row of the file manager list from a FileInfo: the shown name without any '-@-'
 * prefix, a size in kb or M, and an icon chosen by extension. The rows come from mDatas, which
 * BaseRecylerAdapter holds, and convert only reads it.
 */
package com.velvoza.oa.controller.filemanager;

import android.content.Context;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseRecylerAdapter;
import com.velvoza.oa.base.MyRecylerViewHolder;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 文件管理器adapter
 */
public class FileManagerAdapter extends BaseRecylerAdapter<FileInfo> {

    public FileManagerAdapter(Context context, List<FileInfo> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
    }

    @Override
    public void convert(MyRecylerViewHolder holder, int position) {
        //判断不为空
        if (mDatas != null && position < mDatas.size()) {
            FileInfo fileInfo = mDatas.get(position);
            String fileName = fileInfo.getFileName();
            if (fileName.contains("-@-")) {
                // Uses the last '-@-', so only the text after the final marker shows, e.g.
                // 'a-@-b-@-memo.pdf' shows 'memo.pdf'.
                fileName = fileName.substring(fileName.lastIndexOf("-@-") + 3, fileName.length());
            }
            //填入相关数据
            //文件名
            ((TextView) holder.getView(R.id.item_file_name)).setText(fileName);
            //大小
            DecimalFormat format = new DecimalFormat("0.0");
            // The size text is parsed and divided by 1024 for kb: '2048' gives 2.0kb, while
            // '3145728' is 3072 kb, so the else branch divides again and shows 3.0M.
            double length = Double.parseDouble(fileInfo.getFileSize()) / 1024.0;
            if (length < 1024) {
                String fl = format.format(length);
                ((TextView) holder.getView(R.id.item_file_size)).setText(fl + "kb");
            } else {
                String fl = format.format(length / 1024.0);
                ((TextView) holder.getView(R.id.item_file_size)).setText(fl + "M");
            }

            //判断后缀,显示文件类型的图标
            switch (fileInfo.getFileName().substring(fileInfo.getFileName().lastIndexOf(".") + 1, fileInfo.getFileName().length()).toLowerCase()) {
                // Old and new Office formats of the same kind share one icon, as do the image and
                // archive formats below.
                case "doc":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_word_64);
                    break;
                case "docx":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_word_64);
                    break;
                case "xls":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_excel_64);
                    break;
                case "xlsx":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_excel_64);
                    break;
                case "ppt":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_powerpoint_64);
                    break;
                case "pptx":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_powerpoint_64);
                    break;
                case "pdf":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_pdf_64);
                    break;
                case "jpg":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                    break;
                case "gif":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                    break;
                case "jpeg":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                    break;
                case "png":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_image_64);
                    break;
                case "zip":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                    break;
                case "rar":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                    break;
                case "7z":
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_zip);
                    break;

                // Any extension not listed, including the empty one left by a trailing dot, gets
                // the generic icon.
                default:
                    holder.getView(R.id.item_file_img).setBackgroundResource(R.mipmap.file_default);
                    break;
            }
        }
    }
}
