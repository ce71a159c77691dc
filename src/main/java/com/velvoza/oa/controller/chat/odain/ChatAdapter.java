/*
 * Displays a chat conversation in a RecyclerView, one row per MessageBean, covering sent and
 * received text, picture, voice, file and location messages. The message type number (1 to 5 for
 * sent, 6 to 9 and 16 for received) decides which layout ChatAdapterHelper inflates and which
 * branch of onBindViewHolder casts the holder and fills it. Binding sets the avatar and send state
 * first, then the time header, then the type-specific content. It also wires taps back to the
 * OnItemClickListener with the row position. The adapter keeps the caller's list by reference, so
 * addItem, addHistory and updateSendState change that list before notifying the RecyclerView.
 */
package com.velvoza.oa.controller.chat.odain;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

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
import com.velvoza.oa.utils.emo.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息适配器
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Passed to EmotionUtils when text rows are bound.
     */
    private Activity activity;
    /**
     * Backing list held by reference; index order is display order, with history inserted at index
     * 0 and new messages appended at the end.
     */
    private List<MessageBean> msg_data;
    /**
     * Builds holders and fills row widgets; it is created once with the same context, so the
     * screen size it caches is used for every row.
     */
    private ChatAdapterHelper helper;
    /**
     * Receives every row tap; it must be set before any row is tapped, because the bound listeners
     * call it without a null check.
     */
    private OnItemClickListener onItemClickListener;

    public ChatAdapter(Activity context, List<MessageBean> entities) {
        // A null list is replaced with an empty one so that getItemCount returns 0 instead of
        // failing.
        if (entities == null) {
            entities = new ArrayList<>(0);
        }
        this.activity = context;
        this.msg_data = entities;

        helper = new ChatAdapterHelper(context);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Swaps the whole list and redraws every row; unlike the constructor, this stores a null
     * argument as is.
     */
    public void setMsg_data(List<MessageBean> msg_data) {
        this.msg_data = msg_data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // viewType is the value from getItemViewType, so each type number maps to exactly one
        // layout and holder class.
        return helper.onCreateViewHolder(viewType, parent);
    }

    @Override
    public long getItemId(int position) {
        // The message id is the row id; updateSendState can replace it later.
        return msg_data.get(position).getQ_id();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MessageBean msg_item = msg_data.get(position);
        // Avatar and send-state widgets are set before anything else; for own messages (msg_from
        // 1) the holder is treated as a ViewHolderToBase.
        helper.setMessageStatus(msg_item, holder);
        // Own messages show their send_time label, and their state icon becomes a resend button
        // that reports the row position to onSendAgin.
        if (msg_item.getMsg_from() == 1) {
            ((ViewHolderToBase) holder).title_time.setText(msg_item.getSend_time());
            ((ViewHolderToBase) holder).iv_msg_send_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onSendAgin(v, position);
                }
            });
        }
        // Shows or hides the time header by comparing this message's timestamp with the previous
        // message's timestamp.
        helper.setSendTime(msg_data, position, ((ViewHolderBase) holder).tv_send_time);
        // Each case casts the holder to the class ChatAdapterHelper created for the same number,
        // so the numbers here and in onCreateViewHolder must stay in step; text rows decode the
        // HTML content to plain text and pass it through EmotionUtils before display.
        switch (getItemViewType(position)) {
            // 发送文本
            case 1:
                ((ViewHolderToText) holder).tv_msg_content.setText(EmotionUtils
                        .getInstance(activity).getEmotionContent(Html.fromHtml(msg_data.get(position).getContent()).toString()));
                ((ViewHolderToText) holder).tv_msg_content.setOnLongClickListener(new View
                        .OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Returning true consumes the long press, so no ordinary click follows it.
                        onItemClickListener.onTextLongClick(v, position);
                        return true;
                    }
                });
                break;
            // 发送图片
            case 2:
                // Picture rows get their size and source from showImage, and a tap reports the
                // position to onImageClick.
                helper.showImage(msg_item, ((ViewHolderToPicture) holder).iv_send_pic);
                ((ViewHolderToPicture) holder).iv_send_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v, position);
                    }
                });
                break;
            // 发送语音
            case 3:
                // The flag "voice_r" marks a sent clip and "voice_l" a received one, so
                // onItemReadClick can tell the two apart.
                helper.showVoice(msg_item, ((ViewHolderToVoice) holder).tv_voice_length);
                ((ViewHolderToVoice) holder).layout_voice.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "voice_r");
                    }
                });
                break;
            // 发送文件
            case 4:
                // Sent and received file rows both report the flag "file", so the listener can
                // tell them apart only by position.
                helper.showFile(msg_item, ((ViewHolderToFile) holder).tv_file_name,
                        ((ViewHolderToFile) holder).tv_file_size);
                ((ViewHolderToFile) holder).ll_file_container.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "file");
                    }
                });
                break;
            // 发送定位
            case 5:
                // For location rows the map image is the tap target, not the address text.
                helper.showLocation(msg_item, ((ViewHolderToLocation) holder).tv_img_location,
                        ((ViewHolderToLocation) holder).tvAddress);
                ((ViewHolderToLocation) holder).tv_img_location.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v, position);
                    }
                });
                break;
            // 接收文本
            case 6:
                ((ViewHolderFromText) holder).tv_chat_content.setText(EmotionUtils
                        .getInstance(activity).getEmotionContent(Html.fromHtml(msg_data.get(position).getContent()).toString()));
                ((ViewHolderFromText) holder).tv_chat_content.setOnLongClickListener(new View
                        .OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onTextLongClick(v, position);
                        return true;
                    }
                });
                break;
            // 接收图片
            case 7:
                helper.showImage(msg_item, ((ViewHolderFromPicture) holder).iv_pic);
                ((ViewHolderFromPicture) holder).iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v, position);
                    }
                });
                break;
            // 接收语音
            case 8:
                helper.showVoice(msg_item, ((ViewHolderFromVoice) holder).tv_voice_length);
                ((ViewHolderFromVoice) holder).layout_voice.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "voice_l");
                    }
                });
                break;
            // 接收文件
            case 9:
                helper.showFile(msg_item, ((ViewHolderFromFile) holder).tv_file_name,
                        ((ViewHolderFromFile) holder).tv_file_size);
                ((ViewHolderFromFile) holder).ll_file_container.setOnClickListener(new View
                        .OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "file");
                    }
                });

                break;
            // 接收定位
            case 16:
                helper.showLocation(msg_item, ((ViewHolderFromLocation) holder).tv_img_location,
                        ((ViewHolderFromLocation) holder).tvAddress);
                ((ViewHolderFromLocation) holder).tv_img_location.setOnClickListener
                        (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v, position);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return msg_data.size();
    }

    /**
     * 用该方法返回的值填充Tag，实例化对应的ViewHolder
     */
    @Override
    public int getItemViewType(int position) {
        // getMsg_type derives a type from msg_from and msg_cate when none is stored, and keeps the
        // result on the message.
        Integer viewType = msg_data.get(position).getMsg_type();
        if (viewType == null) {
            viewType = 1;
        }
        return viewType;
    }

    /**
     * 添加一项
     */
    public void addItem(MessageBean msg_item) {
        msg_data.add(msg_item);
        // A new message always lands at the last index, so only that one row is announced as
        // inserted.
        notifyItemInserted(msg_data.size() - 1);
    }

    /**
     * Stores the new state and id, then rebinds only this row; setMessageStatus shows state 1 as
     * the progress bar, 2 as the resend icon and 3 as the read label.
     */
    public void updateSendState(int position, int sendState, int newMsgId) {
        msg_data.get(position).setMsg_send_State(sendState);
        msg_data.get(position).setQ_id(newMsgId);
        notifyItemChanged(position);
    }

    /**
     * 描述：添加历史消息
     */
    public void addHistory(List<MessageBean> beanList) {
        // Older messages go in front and shift every existing position by beanList.size(); for
        // example, adding 20 to a list of 5 moves the old first row to index 20.
        msg_data.addAll(0, beanList);
        notifyItemRangeInserted(0, beanList.size());
        // The full refresh rebinds the visible rows, so click listeners, which capture their
        // position at bind time, match the shifted indices.
        notifyDataSetChanged();
    }

    //自定义的接口
    public interface OnItemClickListener {
        /**
         * Callbacks invoked by the bound rows; each receives the tapped view and the adapter
         * position captured at bind time.
         */
        void onTextLongClick(View view, int position);

        /**
         * In the calls shown, flag is "voice_r", "voice_l" or "file".
         */
        void onItemReadClick(View view, int position, String flag);

        void onLocationClick(View view, int position);

        void onItemClick(View view, int position);

        void onSendAgin(View view, int position);

        void onImageClick(View view, int position);
    }
}
