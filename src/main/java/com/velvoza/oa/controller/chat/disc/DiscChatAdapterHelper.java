/*
 * Creates chat row holders and fills their content for DiscChatAdapter. That covers choosing a
 * layout by type, avatar and send/read status, image, file, voice and location content, and the
 * time header. File, voice and location content strings are unpacked by cutting four leading and
 * five trailing characters and splitting the rest on "|". The field count then decides which
 * fields are read. Image sizes come from the screen size measured once in the constructor.
 */
package com.velvoza.oa.controller.chat.disc;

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

public class DiscChatAdapterHelper {
    /**
     * Screen size in pixels, read once at construction and used for every size calculation below.
     */
    private int screenWidth;
    private int screenHeight;
    private LayoutInflater inflater;
    private Context context;

    public DiscChatAdapterHelper(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
    }

    /**
     * Returns null for any type outside 1 to 5, 6 to 9 and 16, so the adapter may only report
     * those types. Views are inflated without attaching, because RecyclerView adds them itself.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(int viewType, ViewGroup parent) {
        RecyclerView.ViewHolder holder = null;
        View msg_view = null;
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

    public void setMessageStatus(final DiscItemEntity msg_item, RecyclerView.ViewHolder holder) {
        // Sex 0 gives the man avatar and any other value gives the woman avatar, on both the sent
        // and received sides.
        if (msg_item.getMsg_from() == 1) {
            if (msg_item.getSex() == 0) {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            } else
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            // State 3 hides the progress bar and resend icon and shows the read label. State 2
            // shows the resend icon, which the adapter wires to onSendAgin. State 1 shows
            // progress. Any other value leaves these views as the recycled holder had them.
            if (msg_item.getMsg_send_State() == 3) {
                //判断发送状态
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.VISIBLE);
                    // A count of zero or less shows "已读" in grey. Otherwise the count is shown
                    // before "人未读" in blue; for example, a count of 2 gives "2人未读".
                    if (msg_item.getMsg_count() <= 0) {
                        ((ViewHolderToBase) holder).tv_msg_isread.setText("已读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.huise));
                    } else {
                        ((ViewHolderToBase) holder).tv_msg_isread.setText(msg_item.getMsg_count() + "人未读");
                        ((ViewHolderToBase) holder).tv_msg_isread.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                }
            } else if (msg_item.getMsg_send_State() == 2) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.GONE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.VISIBLE);
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            } else if (msg_item.getMsg_send_State() == 1) {
                ((ViewHolderToBase) holder).pb_sending.setVisibility(View.VISIBLE);
                ((ViewHolderToBase) holder).iv_msg_send_state.setVisibility(View.GONE);
                if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                    ((ViewHolderToBase) holder).tv_msg_isread.setVisibility(View.GONE);
                }
            }
        } else {
            //判断性别
            if (msg_item.getSex() == 0) {
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.man_header);
            } else
                ((ViewHolderBase) holder).iv_head_portrait.setImageResource(R.mipmap.women_header);
            ((ViewHolderFromBase) holder).tv_chat_nick_name.setVisibility(View.VISIBLE);
            ((ViewHolderFromBase) holder).tv_chat_nick_name.setText(msg_item.getMsg_name());

        }
    }



    public void showImage(DiscItemEntity msg_item, final ImageView img) {
        String url = msg_item.getUrl();
        // A missing size defaults to a square of 45% of the screen width, so the landscape test
        // below fails and the portrait branch is taken.
        Integer width = msg_item.getWidth() == null ? (int) (screenWidth * 0.45) : msg_item.getWidth();
        Integer height = msg_item.getHeight() == null ? (int) (screenWidth * 0.45) : msg_item.getHeight();
        Integer scaleHeigth = 0;
        Integer scaleWidth = 0;
        if (url == null || url.length() <= 0) {
            url = msg_item.getContent();
        }
        // Wide images are fitted to 45% of screen width and all others to 30% of screen height,
        // keeping the aspect ratio. On a 1080x1920 screen, 800x400 gives 486x243, and 400x800
        // gives a height of 576 and a width of 288.
        if (width > height) {
            scaleWidth = (int) (screenWidth * 0.45);
            scaleHeigth = scaleWidth * height / width;
        } else {
            scaleHeigth = (int) (screenHeight * 0.3);
            scaleWidth = height == 0 ? 0 : scaleHeigth * width / height;
        }

        // A zero result, for example from a zero height, falls back to the default box of 45%
        // width by 30% height.
        if (scaleHeigth == null || scaleHeigth == 0)
            scaleHeigth = (int) (screenHeight * 0.3);
        if (scaleWidth == null || scaleWidth == 0)
            scaleWidth = (int) (screenWidth * 0.45);
        // Values beginning with "/pda" get BaseApplication.NETWORK_ADDRESS prepended; any other
        // value is loaded as given.
        if (url.startsWith("/pda"))
            url = BaseApplication.NETWORK_ADDRESS + url;
        Glide.with(context).load(url).override(scaleWidth, scaleHeigth).placeholder(R.mipmap.image_load).error(R.mipmap.image_load).fitCenter().dontAnimate().into(img);
    }

    public void showFile(DiscItemEntity msg_item, TextView tvName, TextView tvSize) {
        String info = msg_item.getContent();
        // Content must be at least nine characters long or substring throws. An inner part such as
        // "a|report.pdf|2048" has three fields, giving name report.pdf and a size converted from
        // "2048". With four fields, name and size shift one place right, and any other count
        // leaves both texts unchanged.
        String infos[] = info.substring(4, info.length() - 5).split("\\|");
        if (infos.length == 3) {
            tvName.setText(infos[1]);
            tvSize.setText(FileUtils.conversionSize(infos[2]));
        } else if (infos.length == 4) {
            tvName.setText(infos[2]);
            tvSize.setText(FileUtils.conversionSize(infos[3]));
        }
        ViewGroup.LayoutParams params = tvName.getLayoutParams();
        params.width = (int) (screenWidth * 0.45);
        tvName.setLayoutParams(params);
    }

    public void showVoice(DiscItemEntity msg_item, TextView tvSize) {
        String info = msg_item.getContent();
        String infos[] = info.substring(4, info.length() - 5).split("\\|");
        if (infos.length == 3) {
            // The last field is a duration in milliseconds, rounded half-to-even to whole seconds:
            // 2500 gives 2" and 3500 gives 4". A non-numeric field throws NumberFormatException.
            int size = (int) Math.rint(Double.valueOf(infos[2]) / 1000);
            tvSize.setText(size + "\"");
        } else if (infos.length == 4) {
            int size = (int) Math.rint(Double.valueOf(infos[3]) / 1000);
            tvSize.setText(size + "\"");
        }
    }

    public void showLocation(DiscItemEntity msg_item, final ImageView img,TextView tvAddress) {
        String info = msg_item.getContent();
        // The address comes from the third field, so the inner content needs at least three
        // "|"-separated fields. getUrl must also be non-null for the startsWith check.
        String infos[] = info.substring(4, info.length() - 5).split("\\|");
        String url = msg_item.getUrl();
        if (url.startsWith("/pda"))
            url = BaseApplication.NETWORK_ADDRESS + url;
        // The thumbnail is 50% of screen width by 70% of that, center-cropped; on a 1080-wide
        // screen that is 540x378.
        Glide.with(context).load(url).override((int) (screenWidth * 0.5), (int) (screenWidth * 0.5 * 0.7)).placeholder(R.mipmap.image_load).centerCrop().dontAnimate().into(img);
        tvAddress.setText(infos[2]);
        ViewGroup.LayoutParams params2 = tvAddress.getLayoutParams();
        params2.width = (int) (screenWidth * 0.5);
        tvAddress.setLayoutParams(params2);

    }

    public void setSendTime(List<DiscItemEntity> msg_data,int position,TextView tvSendTime){
        // A missing timestamp is replaced by the current time in seconds and written back into the
        // item, so later binds and the next row compare against that value.
        if (msg_data.get(position).getSend_timestamps() == null || msg_data.get(position).getSend_timestamps().length() <= 0) {
            msg_data.get(position).setSend_timestamps((System.currentTimeMillis() / 1000) + "");
        }
        // The first row always shows its time. Later rows show it only when more than 180 seconds
        // separate them from the previous row: 1000 then 1200 shows the header, while 1000 then
        // 1150 hides it.
        if (position == 0) {
            tvSendTime.setVisibility(View.VISIBLE);
            // The label is formatted by DateUtil.send_time_view against the current time in
            // seconds.
            tvSendTime.setText(DateUtil.send_time_view((System.currentTimeMillis() / 1000) + "", msg_data.get(position).getSend_timestamps()));
        } else {
            long time1 = Long.parseLong(msg_data.get(position).getSend_timestamps());
            // The previous row's timestamp must already be a numeric string. It is filled in here
            // only when that row itself was bound; otherwise parseLong throws.
            long time2 = Long.parseLong(msg_data.get(position - 1).getSend_timestamps());
            if (time1 - time2 > 3 * 60) {
                tvSendTime.setVisibility(View.VISIBLE);
                tvSendTime.setText(DateUtil.send_time_view((System.currentTimeMillis() / 1000) + "", msg_data.get(position).getSend_timestamps()));
            } else {
                tvSendTime.setVisibility(View.GONE);
            }
        }
    }




}
