/*
 * Builds and fills the row views of a group chat list for a RecyclerView adapter.
 * onCreateViewHolder maps a numeric view type to a sent or received layout and holder, and those
 * type codes are the ones GroupItemEntity.getMsg_type derives. The bind helpers then read a
 * GroupItemEntity and write into that holder's views. setMessageStatus sets the avatar, send state
 * and unread count, showImage, showFile, showVoice and showLocation decode the message body, and
 * setSendTime decides whether a time header appears. Screen size is read once in the constructor,
 * and every size set here is a fraction of it.
 */
package com.velvoza.oa.controller.chat.group;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderBase;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromBase;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromFile;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromLocation;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromPicture;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromText;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderFromVoice;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToBase;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToFile;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToLocation;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToPicture;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToText;
import com.velvoza.oa.controller.chat.viewholder.ViewHolderToVoice;
import com.velvoza.oa.utils.DateUtil;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.ScreenUtils;

import java.util.List;

/**
 * 消息适配器帮助类，主要封装了消息视图的创建与显示
 */
public class GroupChatAdapterHelper {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Screen size in pixels, captured at construction and never refreshed, so a later rotation
     * leaves these values from the old orientation.
     */
    private int screenWidth;
    private int screenHeight;

    public GroupChatAdapterHelper(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    /**
     * 创建ViewHolder，并找到View
     */
    public RecyclerView.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent){
        // Codes 1–5 build sent rows and 6–9 and 16 build received rows; any other view type leaves
        // this null, and that null is returned to the caller.
        ViewHolderBase holder = null;
        View msg_view;
        switch (viewType) {
            case 1:
                msg_view = inflater.inflate(R.layout.row_sent_message, parent, false);
                holder = new ViewHolderToText(msg_view);
                break;
            case 2:
                msg_view = inflater.inflate(R.layout.row_sent_picture, parent, false);
                holder = new ViewHolderToPicture(msg_view);
                break;
            case 3:
                msg_view = inflater.inflate(R.layout.row_sent_voice, parent, false);
                holder = new ViewHolderToVoice(msg_view);
                break;
            case 4:
                msg_view = inflater.inflate(R.layout.row_sent_file, parent, false);
                holder = new ViewHolderToFile(msg_view);
                break;
            case 5:
                msg_view = inflater.inflate(R.layout.row_sent_location, parent, false);
                holder = new ViewHolderToLocation(msg_view);
                break;
            case 6:
                msg_view = inflater.inflate(R.layout.row_received_message, parent, false);
                holder = new ViewHolderFromText(msg_view);
                break;
            case 7:
                msg_view = inflater.inflate(R.layout.row_received_picture, parent, false);
                holder = new ViewHolderFromPicture(msg_view);
                break;
            case 8:
                msg_view = inflater.inflate(R.layout.row_received_voice, parent, false);
                holder = new ViewHolderFromVoice(msg_view);
                break;
            case 9:
                msg_view = inflater.inflate(R.layout.row_received_file, parent, false);
                holder = new ViewHolderFromFile(msg_view);
                break;
            case 16:
                msg_view = inflater.inflate(R.layout.row_received_location, parent, false);
                holder = new ViewHolderFromLocation(msg_view);
                break;
        }
        return holder;
    }

    /**
     * 设置消息状态
     */
    public void setMessageStatus(GroupItemEntity msg_item, RecyclerView.ViewHolder holder) {
        // msg_from 1 is the sending side and casts the holder to ViewHolderToBase; any other value
        // takes the received branch and casts to ViewHolderFromBase, so the holder must have been
        // created for the matching view type.
        if(msg_item.getMsg_from() == 1) {
            // sex 0 gives the male avatar and any other value gives the female one.
            if(msg_item.getSex() == 0){
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            }else{
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            }
            // State 3 means success and is also what an unset state reads as; it hides the spinner
            // and failure icon and shows the read receipt.
            if (msg_item.getMsg_send_State() == 3) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                // Not every sent layout has a read-receipt view, so it is skipped when the holder
                // has none.
                if(((ViewHolderToBase) holder).tv_msg_isread != null){
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.VISIBLE);
                    // The count comes from splitting unread_list: "a,b" gives 2 and shows "2人未读"
                    // in blue, while an empty or null list gives 0 and the grey all-read text.
                    if(msg_item.getMsg_count() <= 0){
                        ((ViewHolderToBase) holder).tv_msg_isread.setText("全部已读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.huise));
                    }else{
                        ((ViewHolderToBase) holder).tv_msg_isread.setText(msg_item.getMsg_count() + "人未读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                }
            } else if (msg_item.getMsg_send_State() == 2) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.VISIBLE);
                // State 2 is a failed send: it shows the failure icon and hides the receipt.
                if(((ViewHolderToBase) holder).tv_msg_isread != null){
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            } else if (msg_item.getMsg_send_State() == 1) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.VISIBLE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                // State 1 is still sending, so only the spinner shows; any other state changes
                // nothing and leaves what an earlier bind set on a recycled view.
                if(((ViewHolderToBase) holder).tv_msg_isread != null){
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            }
        }else{
            // Received rows also show the sender's name above the bubble.
            if(msg_item.getSex() == 0){
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            }else{
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            }
            ((ViewHolderFromBase) holder).tv_chat_nick_name.setVisibility(View.VISIBLE);
            ((ViewHolderFromBase) holder).tv_chat_nick_name.setText(msg_item.getMsg_name());
        }
    }

    /**
     * 加载和显示图片消息
     */
    public void showImage(GroupItemEntity msg_item, ImageView img) {
        String url = msg_item.getUrl();
        // When dimensions are missing, both default to 45% of screen width, so they are equal and
        // fall into the portrait branch below.
        Integer width = msg_item.getWidth() == null ? (int) (0.45 * screenWidth) : msg_item.getWidth();
        Integer height = msg_item.getHeight() == null ? (int) (0.45 * screenWidth) : msg_item.getHeight();
        Integer widthNew = 0;
        Integer heightNew = 0;
        // With no url, the content field is used as the image location instead.
        if (url == null || url.length() <= 0) {
            url = msg_item.getContent();
        }
        // 按原图宽高比缩放
        if(width > height){
            // Landscape: width is fixed at 45% of screen width and height is scaled in integer
            // math; e.g. 800x600 on a 1080x1920 screen gives 486x364.
            widthNew = (int) (0.45 * screenWidth);
            heightNew = widthNew * height / width;
        }else{
            // Square or portrait: height is fixed at 30% of screen height, so 600x800 on the same
            // screen gives 576x432; a zero height yields width 0 instead of dividing.
            heightNew = (int) (0.3 * screenHeight);
            widthNew = height == 0 ? 0 : heightNew * width / height;
        }
        // A zero from either branch falls back to the fixed default size for that side.
        if(heightNew == null || heightNew == 0){
            heightNew = (int) (0.3 * screenHeight);
        }
        if(widthNew == null || widthNew == 0){
            widthNew = (int) (0.45  * screenWidth);
        }
        // Paths beginning with /pda are made absolute by prefixing
        // BaseApplication.NETWORK_ADDRESS.
        if(url.startsWith("/pda")){
            url = BaseApplication.NETWORK_ADDRESS + url;
        }
        // Glide decodes at the computed size and fits the image inside; one placeholder serves for
        // both loading and error, and dontAnimate skips the transition.
        Glide.with(context)
                .load(url)
                .override(widthNew, heightNew)
                .placeholder(R.mipmap.image_load)
                .error(R.mipmap.image_load)
                .fitCenter()
                .dontAnimate()
                .into(img);
    }

    /**
     * 显示文件消息
     */
    public void showFile(GroupItemEntity msg_item, TextView tvName, TextView tvSize) {
        // The first 4 and last 5 characters of content are cut off and the rest is split on '|';
        // content shorter than 9 characters makes substring throw.
        String info = msg_item.getContent();
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        // With three fields the name and size are at indexes 1 and 2, and with four they shift to
        // 2 and 3; any other count leaves both text views unchanged.
        if(infos.length==3){
            tvName.setText(infos[1]);
            tvSize.setText(FileUtils.conversionSize(infos[2]));
        }else if (infos.length==4){
            tvName.setText(infos[2]);
            tvSize.setText(FileUtils.conversionSize(infos[3]));
        }
        // The name width is pinned to 45% of the screen, the same width image bubbles use.
        ViewGroup.LayoutParams params = tvName.getLayoutParams();
        params.width = (int)(0.45 * screenWidth);
        tvName.setLayoutParams(params);
    }

    /**
     * 显示语音消息
     */
    public void showVoice(GroupItemEntity msg_item, TextView tvSize) {
        String info = msg_item.getContent();
        // Same unwrapping and field layout as showFile.
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        // The last field is divided by 1000 and rounded with rint, which rounds halves to even:
        // 2500 shows 2" and 3500 shows 4". A non-numeric field makes Double.valueOf throw.
        if(infos.length==3){
            int size = 0;
            size=(int)Math.rint(Double.valueOf(infos[2])/1000);
            tvSize.setText(size+"\"");
        }else if (infos.length==4){
            int size = 0;
            size=(int)Math.rint(Double.valueOf(infos[3])/1000);
            tvSize.setText(size+"\"");
        }
    }

    /**
     * 加载和显示地理位置消息
     */
    public void showLocation(GroupItemEntity msg_item, ImageView img, TextView tvAddress) {
        // Same unwrapping as showFile; the address is read from index 2, so fewer than three
        // fields throws.
        String info = msg_item.getContent();
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        String url = msg_item.getUrl();
        if(url.startsWith("/pda")) url = BaseApplication.NETWORK_ADDRESS + url;
        // The map preview is cropped to half the screen width at a 0.7 height ratio, e.g. 540x378
        // on a 1080-wide screen.
        Glide.with(context)
                .load(url)
                .override((int)(0.5 * screenWidth), (int)(0.5 * screenWidth * 0.7))
                .placeholder(R.mipmap.image_load)
                .centerCrop()
                .dontAnimate()
                .into(img);
        tvAddress.setText(infos[2]);
        ViewGroup.LayoutParams params = tvAddress.getLayoutParams();
        params.width = (int)(0.5 * screenWidth);
        tvAddress.setLayoutParams(params);
    }

    /**
     * 设置发送时间
     */
    public void setSendTime(List<GroupItemEntity> msg_data, int position, TextView tvSendTime) {
        // A missing timestamp is filled with the current time in seconds and written back into the
        // list entry, so later binds see that same value.
        if(msg_data.get(position).getSend_timestamps() == null || msg_data.get(position).getSend_timestamps().length() <= 0){
            msg_data.get(position).setSend_timestamps((System.currentTimeMillis() / 1000) + "");
        }
        // The first row always shows its time header.
        if(position == 0){
            tvSendTime.setVisibility(View.VISIBLE);
            tvSendTime.setText(DateUtil.send_time_view((System.currentTimeMillis() / 1000)+"", msg_data.get(position).getSend_timestamps()));
        }else{
            // Timestamps are whole seconds as strings; parseLong throws if either one is not
            // numeric.
            long time1 = Long.parseLong(msg_data.get(position).getSend_timestamps());
            long time2 = Long.parseLong(msg_data.get(position - 1).getSend_timestamps());
            // A header appears only after a gap of more than 180 seconds from the previous row:
            // 1200 after 1000 shows it, 1150 after 1000 hides it.
            if((time1 - time2) > 180) {
                tvSendTime.setVisibility(View.VISIBLE);
                tvSendTime.setText(DateUtil.send_time_view((System.currentTimeMillis() / 1000)+"", msg_data.get(position).getSend_timestamps()));
            }else{
                tvSendTime.setVisibility(View.GONE);
            }
        }
    }
}
