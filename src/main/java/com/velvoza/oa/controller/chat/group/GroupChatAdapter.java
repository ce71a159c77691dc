/*
 * Binds a list of GroupItemEntity chat messages to a RecyclerView, one row per message.
 * GroupChatAdapterHelper creates the view holder for each view type and does the status, send time
 * and per-kind content setup for each message. onBindViewHolder casts the holder according to
 * getItemViewType, which reads the entity's message type: codes 1 to 5 bind the "To" holders, and
 * 6 to 9 plus 16 bind the "From" holders. Each row's clicks go to the single OnItemClickListener
 * with the position captured at bind time. The list held is the caller's own instance, so the add
 * and update methods change it and then send the matching change notice.
 */
package com.velvoza.oa.controller.chat.group;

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

public class GroupChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be set through setOnItemClickListener before the user taps a row, since every handler
     * calls it without a null check.
     */
    private OnItemClickListener onItemClickListener;
    private final GroupChatAdapterHelper helper;

    /**
     * 单击事件监听接口
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        /**
         * flag is "voice_r", "voice_l" or "file", as passed by onBindViewHolder.
         */
        void onItemReadClick(View view, int position, String flag);

        void onTextLongClick(View view, int position);

        void onImageClick(View view, int position);

        void onLocationClick(View view, int position);

        /**
         * Fired from the read-state label of rows whose message has msg_from 1.
         */
        void onReadPersonNumClick(View view, int position);

        /**
         * Fired from the send-state icon (iv_msg_send_state) of rows whose message has msg_from 1.
         */
        void onSendAgin(View view, int position);
    }

    /**
     * The caller's list itself, not a copy; addItemFrom depends on the caller having already
     * inserted into this same instance.
     */
    private List<GroupItemEntity> msg_data;
    private Activity activity;

    public GroupChatAdapter(Activity activity, List<GroupItemEntity> msgList) {
        // A null list becomes an empty one so getItemCount returns 0; setMsg_data has no such
        // guard, so it must be given a list.
        if (msgList == null)
            msgList = new ArrayList<>(0);
        this.activity = activity;
        this.msg_data = msgList;
        helper = new GroupChatAdapterHelper(activity);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickLitener) {
        this.onItemClickListener = mOnItemClickLitener;
    }

    public void setMsg_data(List<GroupItemEntity> msg_data) {
        this.msg_data = msg_data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For each view type, the helper must return the holder class that onBindViewHolder casts
        // to in that type's case, or binding throws ClassCastException.
        return helper.onCreateViewHolder(viewType, parent);
    }


    @Override
    public long getItemId(int position) {
        // The id is unboxed to long, so every item needs a non-null msg_id; updateSendState is
        // where an existing row's id is replaced.
        return msg_data.get(position).getMsg_id();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final GroupItemEntity msg_item = msg_data.get(position);
        helper.setMessageStatus(msg_item, holder);
        // Rows whose message has msg_from 1 get the send-state and read-count handlers, so their
        // holder must be a ViewHolderToBase for this cast.
        if (msg_item.getMsg_from() == 1) {
            ((ViewHolderToBase) holder).iv_msg_send_state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onSendAgin(v, position);
                }
            });
            // The read label may be absent from a layout, so it is checked for null; the
            // send-state icon is used without a check.
            if (((ViewHolderToBase) holder).tv_msg_isread != null) {
                ((ViewHolderToBase) holder).tv_msg_isread.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onReadPersonNumClick(v, position);
                    }
                });
            }
        }
        helper.setSendTime(msg_data, position, ((ViewHolderBase) holder).tv_send_time);
        // Each case casts holder to the class for that code. A code with no case, such as 10, gets
        // only the status, time and listeners set above.
        switch (getItemViewType(position)) {
            // Type 1 text goes to emotion parsing raw, while type 6 is first run through
            // Html.fromHtml.
            case 1:
                ((ViewHolderToText) holder).tv_msg_content.setText(EmotionUtils
                        .getInstance(activity).getEmotionContent(msg_data.get(position).getContent_simple()));
                ((ViewHolderToText) holder).tv_msg_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onTextLongClick(v, position);
                        // Returning true consumes the long press, so no ordinary click fires after
                        // it.
                        return true;
                    }
                });
                break;
            case 2:
                helper.showImage(msg_item, ((ViewHolderToPicture) holder).iv_send_pic);
                ((ViewHolderToPicture) holder).iv_send_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v, position);
                    }
                });
                break;
            case 3:
                helper.showVoice(msg_item, ((ViewHolderToVoice) holder).tv_voice_length);
                ((ViewHolderToVoice) holder).layout_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag tells the listener which side a voice row is on: "voice_r" for
                        // type 3 here and "voice_l" for type 8. Both file types send "file", so
                        // only the position distinguishes them.
                        onItemClickListener.onItemReadClick(v, position, "voice_r");
                    }
                });
                break;
            case 4:
                helper.showFile(msg_item, ((ViewHolderToFile) holder).tv_file_name, ((ViewHolderToFile) holder).tv_file_size);
                ((ViewHolderToFile) holder).ll_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "file");
                    }
                });
                break;
            case 5:
                helper.showLocation(msg_item, ((ViewHolderToLocation) holder).tv_img_location, ((ViewHolderToLocation) holder).tvAddress);
                ((ViewHolderToLocation) holder).tv_img_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v, position);
                    }
                });
                break;
            // Html.fromHtml(...).toString() drops tags and decodes entities before emotion
            // parsing, so "a &amp; b" is shown as "a & b".
            case 6:
                ((ViewHolderFromText) holder).tv_chat_content.setText(EmotionUtils
                        .getInstance(activity).getEmotionContent(Html.fromHtml(msg_data.get(position).getContent_simple()).toString()));
                ((ViewHolderFromText) holder).tv_chat_content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemClickListener.onTextLongClick(v, position);
                        return true;
                    }
                });
                break;
            case 7:
                helper.showImage(msg_item, ((ViewHolderFromPicture) holder).iv_pic);
                ((ViewHolderFromPicture) holder).iv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onImageClick(v, position);
                    }
                });
                break;
            case 8:
                helper.showVoice(msg_item, ((ViewHolderFromVoice) holder).tv_voice_length);
                ((ViewHolderFromVoice) holder).layout_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "voice_l");
                    }
                });
                break;
            case 9:
                helper.showFile(msg_item, ((ViewHolderFromFile) holder).tv_file_name, ((ViewHolderFromFile) holder).tv_file_size);
                ((ViewHolderFromFile) holder).ll_file_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemReadClick(v, position, "file");
                    }
                });
                break;
            // The location code on this side is 16, so view type 10 has no case.
            case 16:
                helper.showLocation(msg_item, ((ViewHolderFromLocation) holder).tv_img_location, ((ViewHolderFromLocation) holder).tvAddress);
                ((ViewHolderFromLocation) holder).tv_img_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onLocationClick(v, position);
                    }
                });
                break;
        }

    }

    /**
     * Only 0 (未读, unread) and 1 (已读, read) change the label; any other value leaves its text and
     * visibility as they were.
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

    private void showNickName(ViewHolderFromBase holder, String im_flag, int id) {
        //仅 im 和 disc 类型显示昵称
        if ("im".equals(im_flag) || "disc".equals(im_flag)) {
            holder.tv_chat_nick_name.setVisibility(View.VISIBLE);
            User mUser = DBManager.getUserById(id);
            holder.tv_chat_nick_name.setText(mUser.getUserName());
        }
    }

    @Override
    public int getItemCount() {
        return msg_data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null type falls back to 1, so the row is created and bound as a type-1 text row.
        Integer type = msg_data.get(position).getMsg_type();
        if (type == null)
            type = 1;
        return type;
    }

    /**
     * 添加一条数据
     *
     * @param itemBean
     */
    public void addItem(GroupItemEntity itemBean) {
        msg_data.add(itemBean);
        // The new row sits at size - 1 after the add; for example, 10 rows become 11 and index 10
        // is announced.
        notifyItemInserted(msg_data.size() - 1);
    }

    public void addItemFrom(int position) {
        // Only sends the notice; the item must already be in the list at position, added by a
        // caller that holds the same list instance.
        notifyItemInserted(position);
    }

    public void updateSendState(int position, int msg_send_State, int msg_id) {
        // position must index an existing row. The state and id are written on the entity, and the
        // row is then rebound to show them.
        msg_data.get(position).setMsg_send_State(msg_send_State);
        msg_data.get(position).setMsg_id(msg_id);
        notifyItemChanged(position);
    }

    /**
     * 添加数据列表
     *
     * @param beanList
     */
    public void addAllItem(List<GroupItemEntity> beanList) {
        msg_data.addAll(beanList);
        // The start index is computed after addAll: 10 rows plus 3 gives 13 - 3 = 10, so rows 10
        // to 12 are announced.
        notifyItemRangeInserted(msg_data.size() - beanList.size(), beanList.size());
    }

    /**
     * 向头部添加数据列表
     *
     * @param beanList
     */
    public void addHistory(List<GroupItemEntity> beanList) {
        // Prepending shifts every existing row's position up by beanList.size(). The full refresh
        // rebinds those rows, whose listeners hold the position from bind time.
        msg_data.addAll(0, beanList);
        notifyItemRangeInserted(0, beanList.size());
        // Example: with 20 rows and 5 history items, the old row 0 now sits at 5, and this refresh
        // rebinds it so its listeners report 5 rather than 0.
        notifyDataSetChanged();
    }
}
