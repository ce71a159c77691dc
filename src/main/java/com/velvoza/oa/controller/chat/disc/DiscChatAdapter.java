/*
 * Binds a list of discussion chat messages to RecyclerView rows, with DiscChatAdapterHelper
 * inflating a holder per message type and filling avatar, send state, time header and content.
 * getItemViewType reads each message's type number and the helper builds the matching sent or
 * received holder. onBindViewHolder then casts the holder by that same number and wires its views
 * to the OnItemClickListener. The adapter and its caller share one list: the add and update
 * methods change it and then send the matching RecyclerView notification.
 */
package com.velvoza.oa.controller.chat.disc;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import com.velvoza.oa.DB.DBManager;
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
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.utils.emo.EmotionUtils;

import java.util.ArrayList;
import java.util.List;

public class DiscChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list given by the caller is kept as the same reference, so changes made through the add
     * methods are seen by whoever passed it in.
     */
    private List<DiscItemEntity> msg_data;
    /**
     * Must be set before any row is tapped, since every row callback calls it without a null
     * check.
     */
    private OnItemClickListener onItemClickListener;
    private DiscChatAdapterHelper helper;
    private Activity activity;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    /**
     * Replaces the whole list reference and redraws every row.
     */
    public void setMsg_data(List<DiscItemEntity> msg_data) {
        this.msg_data = msg_data;
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty ArrayList, so getItemCount and the add methods work before any
     * data arrives.
     */
    public DiscChatAdapter(Activity activity, List<DiscItemEntity> msg_data) {
        if (msg_data == null)
            msg_data = new ArrayList<>(0);
        this.activity = activity;
        this.msg_data = msg_data;
        helper = new DiscChatAdapterHelper(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return helper.onCreateViewHolder(viewType, parent);
    }

    @Override
    public long getItemId(int position) {
        // The message id serves as the row id. updateSendState can change it for a row.
        return msg_data.get(position).getMsg_id();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DiscItemEntity msg_item = msg_data.get(position);
        // Status is filled first, for every type, so avatar and send-state views are set before
        // the type-specific content.
        helper.setMessageStatus(msg_item, holder);
        // msg_from 1 marks a sent message, whose holder extends ViewHolderToBase. The casts to
        // that class are made only inside this branch.
        if (msg_item.getMsg_from() == 1) {
            ((ViewHolderToBase) holder).iv_msg_send_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onSendAgin(v, position);
                }
            });
            // tv_msg_isread may be absent from a sent layout, so its click is wired only when the
            // view exists.
            if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                ((ViewHolderToBase) holder).tv_msg_isread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onReadPersonNumClick(v,position);
                    }
                });
            }
        }

        // Shows or hides the time header by comparing this message with the previous one.
        helper.setSendTime(msg_data,position,((ViewHolderBase) holder).tv_send_time);
        // Cases 1 to 5 are sent text, picture, voice, file and location. Cases 6 to 9 and 16 are
        // the received counterparts, matching the layouts chosen in
        // DiscChatAdapterHelper.onCreateViewHolder.
        switch (getItemViewType(position)) {
            case 1:
                ((ViewHolderToText) holder).tv_msg_content.setText(EmotionUtils.getInstance(activity).getEmotionContent(msg_data.get(position).getContent_simple()));
                ((ViewHolderToText) holder).tv_msg_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onTextLongClick(v,position);
                        return true;
                    }
                });
                break;
            case 2:
                helper.showImage(msg_item, ((ViewHolderToPicture) holder).iv_send_pic);
                ((ViewHolderToPicture) holder).iv_send_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v,position);
                    }
                });
                break;
            case 3:
                helper.showVoice(msg_item, ((ViewHolderToVoice) holder).tv_voice_length);
                ((ViewHolderToVoice) holder).layout_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v,position,"voice_r");
                    }
                });
                break;
            case 4:
                helper.showFile(msg_item, ((ViewHolderToFile) holder).tv_file_name, ((ViewHolderToFile) holder).tv_file_size);
                ((ViewHolderToFile) holder).ll_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v,position,"file");
                    }
                });
                break;
            case 5:
                helper.showLocation(msg_item, ((ViewHolderToLocation) holder).tv_img_location,((ViewHolderToLocation) holder).tvAddress);
                ((ViewHolderToLocation) holder).tv_img_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v,position);
                    }
                });
                break;

            // Unlike case 1, received text first goes through Html.fromHtml, so markup becomes
            // plain text before EmotionUtils converts it.
            case 6:
                ((ViewHolderFromText) holder).tv_chat_content.setText(EmotionUtils.getInstance(activity).getEmotionContent(Html.fromHtml(msg_data.get(position).getContent_simple()).toString()));
                ((ViewHolderFromText) holder).tv_chat_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onTextLongClick(v,position);

                        return true;
                    }
                });
                break;
            case 7:
                helper.showImage(msg_item, ((ViewHolderFromPicture) holder).iv_pic);
                ((ViewHolderFromPicture) holder).iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v,position);
                    }
                });

                break;
            case 8:
                // Received voice reports the flag "voice_l", while sent voice in case 3 reports
                // "voice_r", so the listener can tell the two sides apart.
                helper.showVoice(msg_item, ((ViewHolderFromVoice) holder).tv_voice_length);
                ((ViewHolderFromVoice) holder).layout_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v,position,"voice_l");
                    }
                });
                break;

            case 9:
                helper.showFile(msg_item, ((ViewHolderFromFile) holder).tv_file_name, ((ViewHolderFromFile) holder).tv_file_size);
                ((ViewHolderFromFile) holder).ll_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v,position,"file");
                    }
                });
                break;
            case 16:
                helper.showLocation(msg_item, ((ViewHolderFromLocation) holder).tv_img_location,((ViewHolderFromLocation) holder).tvAddress);
                ((ViewHolderFromLocation) holder).tv_img_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v,position);
                    }
                });
                break;
        }

    }

    /**
     * Sets the read label from a 0 or 1 flag; any other value leaves the view as it was.
     */
    private void updateReadFlag(ViewHolderToBase holder, int isread) {
        if (isread == 0) {
            holder.tv_msg_isread.setVisibility(View.VISIBLE);
            holder.tv_msg_isread.setText("未读");
        } else if (isread == 1) {
            holder.tv_msg_isread.setVisibility(View.VISIBLE);
            holder.tv_msg_isread.setText("已读");
        }
    }

    /**
     * Shows the sender's nickname from DBManager only for "im" and "disc" chats. The user found by
     * ownerId must exist, because its name is read with no null check.
     */
    private void showNickName(ViewHolderFromBase holder, String imType, int ownerId) {
        if ("im".equals(imType) || "disc".equals(imType)) {
            holder.tv_chat_nick_name.setVisibility(View.VISIBLE);
            User user = DBManager.getUserById(ownerId);
            holder.tv_chat_nick_name.setText(user.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return msg_data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A missing type falls back to 1, so the message is shown as a sent text row.
        Integer viewType = msg_data.get(position).getMsg_type();
        if (viewType == null)
            viewType = 1;
        return viewType;
    }

    /**
     * Appends to the end and animates only that one row.
     */
    public void addItem(DiscItemEntity entity) {
        msg_data.add(entity);
        notifyItemInserted(msg_data.size() - 1);
    }

    /**
     * Only sends the notification: the caller must already have appended the item to the shared
     * list. oldSize is the size before that append; for example, 10 items plus one new item gives
     * oldSize 10.
     */
    public void addItemFrom(int oldSize) {
        notifyItemInserted(oldSize);
    }


    /**
     * Writes the new send state and id into the item and rebinds only that row, which reruns
     * setMessageStatus to show progress, the resend icon or the read label.
     */
    public void updateSendState(int position, int status, int id) {
        msg_data.get(position).setMsg_send_State(status);
        msg_data.get(position).setMsg_id(id);
        notifyItemChanged(position);
    }

    public void addAllItem(List<DiscItemEntity> entities) {
        // The inserted range starts at the old size: 10 existing items plus 3 new ones notifies
        // positions 10 to 12.
        msg_data.addAll(entities);
        notifyItemRangeInserted(msg_data.size() - entities.size(),entities.size());
    }


    /**
     * Older messages go to the top, so every existing row moves down by entities.size(). The full
     * refresh rebinds those rows, whose listeners hold the position from bind time.
     */
    public void addHistory(List<DiscItemEntity> entities) {
        msg_data.addAll(0,entities);
        notifyItemRangeInserted(0,entities.size());
        notifyDataSetChanged();
    }


    /**
     * Callbacks receive the position captured at bind time. onItemReadClick gets "voice_r",
     * "voice_l" or "file" to say which kind of row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        void onSendAgin(View view, int position);
        void onLocationClick(View view, int position);
        void onReadPersonNumClick(View view, int position);
        void onImageClick(View view, int position);
        void onItemReadClick(View view, int position,String flag);
        void onTextLongClick(View view, int position);
    }


}
