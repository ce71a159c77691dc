/*
 * RecyclerView adapter for a list of attachment file paths. Paths that look like images get a
 * square preview loaded by Glide; other paths get a generic file icon. Each row also shows the
 * file name. Items are added with setPi_url_data or insertLastOneData and removed with
 * removeOneData, each sending a matching RecyclerView change notice. A tap on a row's image is
 * passed to ClickListener with the position, the shown name and the full path.
 */
package com.velvoza.oa.controller.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.velvoza.oa.R;
import com.velvoza.oa.utils.GlideRoundTransform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecyclerPictureAdapter extends RecyclerView.Adapter<RecyclerPictureAdapter.PictureViewHolder> {


    private List<String> pi_url_data;
    private ClickListener clickListener;
    private Activity context;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of each preview, computed once from the screen width at construction.
     */
    private int imageSize;

    public RecyclerPictureAdapter(List<String> pic, Activity context, ClickListener clickListener) {

        pi_url_data = pic;
        this.clickListener = clickListener;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        // Replaces the list assigned above with a new empty list that this adapter owns. Content
        // therefore arrives only through setPi_url_data and insertLastOneData, and the caller's
        // list is never modified.
        pi_url_data = new ArrayList<>();
        //获取屏幕宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        //读取屏幕尺寸
        wm.getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        // One quarter of the screen width; on a 1080-pixel-wide screen, previews are decoded at
        // 270 by 270.
        imageSize = widthPixels / 4;
    }

    /**
     * 设置单位图片数据
     *
     * @param pic_data
     * @param position
     */
    public void setPi_url_data(List<String> pic_data, int position) {

        // Appends at the end, so position should be the size before the call; with 3 items and 2
        // added at position 3, rows 3 and 4 are announced as inserted.
        pi_url_data.addAll(pic_data);
        notifyItemRangeInserted(position, pic_data.size());
    }

    /**
     * 最后添加一个图片
     *
     * @param file_path
     * @param position
     */
    public void insertLastOneData(String file_path, int position) {

        // Appends at the end; position should equal the previous size. The range-changed notice
        // rebinds the later rows so their click listeners capture current positions.
        pi_url_data.add(file_path);
        notifyItemInserted(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    /**
     * 移除一个图片
     *
     * @param position
     * @return
     */
    public int removeOneData(int position) {
        // Removes by index and throws IndexOutOfBoundsException for a position outside the list.
        // The later rows are then rebound so their captured positions shift down by one. Returns
        // how many items remain.
        pi_url_data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());

        return pi_url_data.size();
    }


    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PictureViewHolder holder = new PictureViewHolder(inflater.inflate(R.layout.item_attach_list, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PictureViewHolder holder, final int position) {


        final String filePath = pi_url_data.get(position);
        // The name is the text after the last '/'; a path with no slash gives lastIndexOf -1, so
        // the whole path is shown.
        String filename = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());

        //这是文件或图片
        if (filePath.contains(".jpg") || filePath.contains(".JPG") || filePath.contains(".jpeg") || filePath.contains(".JPEG") || filePath.contains(".png") || filePath.contains(".PNG") || filePath.contains(".gif") || filePath.contains(".GIF")) {
            //位图
            Glide.with(context)
                    .load(new File(filePath))
                    .centerCrop()
                    .dontAnimate()
                    .thumbnail(0.5f)
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.ic_photo_black_48dp)
                    .error(R.drawable.ic_broken_image_black_48dp)
                    .into(holder.img_content);

        } else {
            // Used when the path contains none of the listed extensions. The extensions are
            // matched as substrings anywhere in the path, in all-lower or all-upper case only.
            // Such rows show the file_zip icon passed through GlideRoundTransform with 10 instead
            // of a preview.
            Glide.with(context)
                    .load(R.mipmap.file_zip)
                    .centerCrop()
                    .dontAnimate()
                    .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 10)})
                    .into(holder.img_content);
        }

        // The click handler reads this text back, so the name passed to the listener is the shown
        // file name.
        holder.attach_name.setText(filename);

        // position is the value captured at this bind; the insert and remove methods rebind later
        // rows so it stays current.
        holder.img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //图片点击事件
                clickListener.OnItemClickListener(holder.img_content, position, holder.attach_name.getText().toString(), filePath);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return pi_url_data == null ? 0 : pi_url_data.size();
    }


    class PictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_content;
        public TextView attach_name;

        public PictureViewHolder(View itemView) {

            super(itemView);
            img_content = (ImageView) itemView.findViewById(R.id.attach_item_img); //内容图片
            attach_name = (TextView) itemView.findViewById(R.id.attach_name); //附件名称
        }
    }

    /**
     * Receives the tapped image view, its adapter position, the shown file name and the full file
     * path.
     */
    public interface ClickListener {
        void OnItemClickListener(View view, int position, String file_name, String file_path);
    }
}
