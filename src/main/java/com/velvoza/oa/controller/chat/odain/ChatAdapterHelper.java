/*
 * Turns chat messages into row widgets for ChatAdapter. It inflates the layout and holder class
 * for each message type number, sets avatar and send-state indicators, and fills picture, voice,
 * file and location rows. Sizes derive from the screen width and height read once in the
 * constructor. File, voice and location details are parsed from the message content: after four
 * leading and five trailing characters are dropped, the content must hold pipe-separated fields.
 * Images load through Glide, and paths starting with "/pda" are prefixed with
 * BaseApplication.NETWORK_ADDRESS.
 */
package com.velvoza.oa.controller.chat.odain;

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

public class ChatAdapterHelper {

    /**
     * Read from ScreenUtils once at construction and not refreshed afterwards.
     */
    private int screenWidth;
    private int screenHeight;
    private Context context;
    private LayoutInflater inflater;

    public ChatAdapterHelper(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
    }

    /**
     * Types 1 to 5 inflate sent layouts and types 6 to 9 and 16 inflate received ones;
     * attachToRoot is false because the RecyclerView adds the row itself. Any other number returns
     * null.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        ViewHolderBase holder = null;
        View msg_view;
        switch (viewType) {
            // 发送文本
            case 1:
                msg_view = inflater.inflate(R.layout.row_sent_message, parent, false);
                holder = new ViewHolderToText(msg_view);
                break;
            // 发送图片
            case 2:
                msg_view = inflater.inflate(R.layout.row_sent_picture, parent, false);
                holder = new ViewHolderToPicture(msg_view);
                break;
            // 发送语音
            case 3:
                msg_view = inflater.inflate(R.layout.row_sent_voice, parent, false);
                holder = new ViewHolderToVoice(msg_view);
                break;
            // 发送文件
            case 4:
                msg_view = inflater.inflate(R.layout.row_sent_file, parent, false);
                holder = new ViewHolderToFile(msg_view);
                break;
            // 发送定位
            case 5:
                msg_view = inflater.inflate(R.layout.row_sent_location, parent, false);
                holder = new ViewHolderToLocation(msg_view);
                break;
            // 接收文本
            case 6:
                msg_view = inflater.inflate(R.layout.row_received_message, parent, false);
                holder = new ViewHolderFromText(msg_view);
                break;
            // 接收图片
            case 7:
                msg_view = inflater.inflate(R.layout.row_received_picture, parent, false);
                holder = new ViewHolderFromPicture(msg_view);
                break;
            // 接收语音
            case 8:
                msg_view = inflater.inflate(R.layout.row_received_voice, parent, false);
                holder = new ViewHolderFromVoice(msg_view);
                break;
            // 接收文件
            case 9:
                msg_view = inflater.inflate(R.layout.row_received_file, parent, false);
                holder = new ViewHolderFromFile(msg_view);
                break;
            // 接收定位
            case 16:
                msg_view = inflater.inflate(R.layout.row_received_location, parent, false);
                holder = new ViewHolderFromLocation(msg_view);
                break;
            default:
                break;
        }
        return holder;
    }


    /**
     * For own messages (msg_from 1) the holder is cast to ViewHolderToBase, so it must come from a
     * sent layout; in both directions, sex 0 selects the man avatar and any other value the woman
     * avatar.
     */
    public void setMessageStatus(MessageBean msg_item, RecyclerView.ViewHolder holder) {
        if (msg_item.getMsg_from() == 1) {
            if (msg_item.getSex() == 0) {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            } else {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            }
            // State 3 hides both the progress bar and the resend icon and shows the read label;
            // getMsg_send_State also returns 3 when no state is set.
            if (msg_item.getMsg_send_State() == 3) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                // Not every sent layout has a read label, so the label is null-checked before each
                // use.
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.VISIBLE);
                    // remind_flag 0 shows grey "已读"; any other value shows blue "未读".
                    if (msg_item.getRemind_flag() == 0) {//直接读取标记，
                        ((ViewHolderToBase) holder).tv_msg_isread.setText("已读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.huise));
                    } else {
                        ((ViewHolderToBase) holder).tv_msg_isread.setText("未读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                }
            } else if (msg_item.getMsg_send_State() == 2) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.VISIBLE);
                // State 2 shows the icon that ChatAdapter turns into a resend button and hides the
                // progress bar.
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            } else if (msg_item.getMsg_send_State() == 1) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.VISIBLE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                // State 1 shows only the progress bar; any state other than 1, 2 or 3 leaves these
                // widgets as the recycled row last had them.
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            }
        } else {
            // Received rows only get an avatar, since they have no send-state widgets.
            if (msg_item.getSex() == 0) {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            } else {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            }
        }
    }


    public void showImage(MessageBean msg_item, ImageView img) {
        String url = msg_item.getUrl();
        // A missing dimension defaults to 45% of the screen width, so a picture with neither
        // dimension is treated as square and takes the portrait branch.
        Integer width = msg_item.getWidth() == null ? ((int) (screenWidth * 0.45)) : msg_item.getWidth();
        Integer height = msg_item.getHeight() == null ? ((int) (screenWidth * 0.45)) : msg_item.getHeight();
        Integer viewHeight = 0;
        Integer viewWidth = 0;
        // A missing or empty url falls back to the content string as the image path.
        if (url == null || url.length() <= 0) {
            url = msg_item.getContent();
        }
        // Landscape pictures are drawn 45% of the screen width wide and keep their aspect ratio;
        // on a 1080 px wide screen, 800 by 400 becomes 486 by 243.
        if (width > height) {
            viewWidth = (int) (screenWidth * 0.45);
            viewHeight = viewWidth * height / width;
        } else {
            // Portrait and square pictures are drawn 30% of the screen height tall; on a 1920 px
            // tall screen, 300 by 600 becomes 288 by 576, and a zero height gives width 0.
            viewHeight = (int) (screenHeight * 0.30);
            viewWidth = height == 0 ? 0 : viewHeight * width / height;
        }

        // A zero result, for example from a zero dimension in the message, falls back to the
        // default size.
        if (viewHeight == null || viewHeight == 0) {
            viewHeight = (int) (screenHeight * 0.30);
        }
        if (viewWidth == null || viewWidth == 0) {
            viewWidth = (int) (screenWidth * 0.45);
        }
        // Relative server paths are made absolute; any other url loads unchanged.
        if (url.startsWith("/pda")) {
            url = BaseApplication.NETWORK_ADDRESS + url;
        }

        // override makes Glide decode at the computed size, fitCenter keeps the whole picture
        // visible, and the same placeholder shows while loading and on error.
        Glide.with(context).load(url)
                .override(viewWidth, viewHeight)
                .placeholder(R.mipmap.image_load)
                .error(R.mipmap.image_load)
                .fitCenter()
                .dontAnimate()
                .into(img);
    }

    /**
     * Field 1 is the name and field 2 the size passed to FileUtils.conversionSize; for example,
     * inner text "a|report.pdf|2048" gives name "report.pdf" and size "2048".
     */
    public void showFile(MessageBean msg_item, TextView tvName, TextView tvSize) {
        String info = msg_item.getContent();
        String[] infos = info.substring(4, info.length() - 5).split("\\|");
        // A name ending with this suffix is shown only up to its first dot.
        if (infos[1].endsWith("TDFolser7z")) {
            tvName.setText(infos[1].substring(0, infos[1].indexOf(".")));
        } else {
            tvName.setText(infos[1]);
        }
        tvSize.setText(FileUtils.conversionSize(infos[2]));
        ViewGroup.LayoutParams params = tvName.getLayoutParams();
        // The name label width is fixed at 45% of the screen width, so it does not vary with the
        // length of the name.
        params.width = (int) (screenWidth * 0.45);
        tvName.setLayoutParams(params);
    }

    public void showVoice(MessageBean msg_item, TextView tvSize) {
        String info = msg_item.getContent();
        // Field 2 is parsed as a number and rounded with Math.rint, which rounds halves to the
        // even neighbour, so 2.5 becomes 2.
        int size = (int) Math.rint(Double.valueOf(info.substring(4, info.length() - 5).split("\\|")[2]));
        // Values of 1000 or more are divided by 1000 with integer division, so 4500 shows 4";
        // smaller values show as is, so 800 shows 800".
        if (size >= 1000) {
            tvSize.setText(size / 1000 + "\"");
        } else {
            tvSize.setText(size + "\"");
        }
    }

    public void showLocation(MessageBean msg_item, ImageView img, TextView tvAddress) {
        String info = msg_item.getContent();
        // The content has the same layout as file content; here field 2 is the address text.
        String[] infos = info.substring(4, info.length() - 5).split("\\|");

        // The url must be non-null here, because unlike showImage this method does not fall back
        // to the content.
        String url = msg_item.getUrl();
        if (url.startsWith("/pda")) {
            url = BaseApplication.NETWORK_ADDRESS + url;
        }
        // Location images are cropped to half the screen width, with a height of 0.7 times that
        // width; on a 1080 px wide screen this gives 540 by 378.
        Glide.with(context).load(url)
                .override((int) (screenWidth * 0.5), (int) ((screenWidth * 0.5) * 0.7))
                .placeholder(R.mipmap.image_load)
                .centerCrop()
                .dontAnimate()
                .into(img);
        tvAddress.setText(infos[2]);
        ViewGroup.LayoutParams params2 = tvAddress.getLayoutParams();
        params2.width = (int) (screenWidth * 0.5);
        tvAddress.setLayoutParams(params2);
    }

    /**
     * Timestamps are decimal strings in seconds; a message without one gets the current time
     * written into the list item itself, so later binds of this row and the next row compare
     * against that value.
     */
    public void setSendTime(List<MessageBean> msg_data, int position, TextView tvSendTime) {
        // 有没有对应消息的时间戳
        if (msg_data.get(position).getSend_timestamps() == null || msg_data.get(position).getSend_timestamps().length() <= 0) {
            msg_data.get(position).setSend_timestamps(System.currentTimeMillis() / 1000 + "");
        }
        // 是否显示时间
        if (position == 0) {
            // The first row always shows its time.
            tvSendTime.setVisibility(View.VISIBLE);
            // DateUtil.send_time_view receives the current time and the message time, both in
            // seconds.
            tvSendTime.setText(DateUtil.send_time_view(String.valueOf(System.currentTimeMillis() / 1000), msg_data.get(position).getSend_timestamps()));
        } else {
            long time1 = Long.parseLong(msg_data.get(position).getSend_timestamps());
            long time2 = Long.parseLong(msg_data.get(position - 1).getSend_timestamps());
            // A header appears only when more than 180 seconds separate this message from the
            // previous one; 1000 then 1200 shows it, and 1000 then 1150 hides it.
            if (time1 - time2 > 3 * 60) {
                tvSendTime.setVisibility(View.VISIBLE);
                tvSendTime.setText(DateUtil.send_time_view(String.valueOf(System.currentTimeMillis() / 1000), msg_data.get(position).getSend_timestamps()));
            } else {
                tvSendTime.setVisibility(View.GONE);
            }
        }
    }
}
