package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.SessionListBean;
import com.velvoza.oa.widgets.BadgeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists chat sessions. Each row's click is routed through onItemclick, which reads the row
 * position back from the tag set in onBindViewHolder.
 */
public class SessionAdapter extends RecyclerView.Adapter<SessionAdapter.ViewHolder> {


    private List<SessionListBean> sessionList;
    private LayoutInflater mInflater;
    private onItemclick listener;
    private BitmapRequestBuilder<GlideUrl, Bitmap> requestBuilder;
    private Context context;

    /**
     * Keeps the given list itself, not a copy. The whole list is redrawn because no finer change
     * is known.
     */
    public void setSessionList(List<SessionListBean> sessionList) {
        this.sessionList = sessionList;
        notifyDataSetChanged();
    }

    /**
     * A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
     */
    public SessionAdapter(Context context, List<SessionListBean> sessionBeanList, onItemclick listener) {
        if (sessionBeanList == null) {
            sessionBeanList = new ArrayList<SessionListBean>(0);
        }
        this.listener = listener;
        this.sessionList = sessionBeanList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // One request builder is shared by all rows. Animation is off so recycled rows swap
        // avatars without a fade, and ALL keeps both the source and the cropped bitmap on disk.
        requestBuilder = Glide.with(context).from(GlideUrl.class).asBitmap()
                .dontAnimate().centerCrop().diskCacheStrategy
                        (DiskCacheStrategy.ALL);
    }


    @Override
    public SessionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SessionAdapter.ViewHolder vh;
        View view = mInflater.inflate(R.layout.item_session_list, parent, false);
        vh = new SessionAdapter.ViewHolder(view);
        return vh;
    }


    @Override
    public void onBindViewHolder(final SessionAdapter.ViewHolder holder, int position) {
        SessionListBean session = sessionList.get(position);
        // Type 1 is a private session and shows the user name. Every other type shows the group
        // name.
        if (session.getType() != 1)       //群组或讨论组会话
        {
            holder.tvName.setText(session.getGroup_name());
        } else        //私人会话
        {
            holder.tvName.setText(session.getUser_name());
        }
        // A null or zero count hides the badge, and GONE frees its space.
        if (session.getCount_msg()!=null && session.getCount_msg()>0) {
            holder.tvUnRead.setVisibility(View.VISIBLE);
            // Counts from 99 up show "99+", so 150 gives "99+" and 42 gives "42".
            if (session.getCount_msg() >= 99)
                holder.tvUnRead.setBadgeCount("99+");
            else
                holder.tvUnRead.setBadgeCount(session.getCount_msg() + "");
        } else {
            holder.tvUnRead.setVisibility(View.GONE);
        }
        // msg_cate must not be null, because a switch on a null string throws.
        switch (session.getMsg_cate()) {
            case "image":
                holder.tvContent.setText(R.string.image_session);
                break;
            case "file":
                holder.tvContent.setText(R.string.file_session);
                break;
            case "location":
                holder.tvContent.setText(R.string.location_session);
                break;
            case "voice":
                holder.tvContent.setText(R.string.voice_session);
                break;
            default:
                // Any other category is treated as text and parsed as HTML, so markup and entities
                // render.
                holder.tvContent.setText(Html.fromHtml(session.getContent()));
        }
        holder.tvSendTime.setText(session.getSend_time());
        holder.rlItem.setOnClickListener(listener);
        // Stores the bind-time position, which onItemclick unboxes as an Integer.
        holder.rlItem.setTag(position);
        if (session.getType() == 1) {          //私人会话
            // "0" and "" show the male default and "1" the female one. Only values longer than 10
            // characters are loaded as a URL.
            if (session.getAvatar().equals("0")) {
                holder.avator.setImageResource(R.mipmap.man_header);
            } else if (session.getAvatar().equals("1")) {
                holder.avator.setImageResource(R.mipmap.women_header);
            } else if (session.getAvatar().equals("")) {
                holder.avator.setImageResource(R.mipmap.man_header);
            } else if (session.getAvatar().length() > 10){
                String img_url;
                // Cuts the last "&r=" and everything after it, so "/a.php?u=1&r=7" becomes
                // "/a.php?u=1".
                if (session.getAvatar().lastIndexOf("&r=") == -1) {
                    img_url = session.getAvatar();
                } else
                    img_url = session.getAvatar().substring(0, session.getAvatar().lastIndexOf("&r="));
                String avatarUrl;
                // Paths under /static are requested as they are. Any other path gets "&P=" plus
                // pSession appended.
                if (img_url.startsWith("/static"))
                    avatarUrl = BaseApplication.NETWORK_ADDRESS + img_url;
                else
                    avatarUrl = BaseApplication.NETWORK_ADDRESS + img_url
                            + "&P=" + BaseApplication.pSession;
                // The loaded bitmap is wrapped in a circular drawable before it is shown, in place
                // of the square image.
                requestBuilder.load(new GlideUrl(avatarUrl)).into(new BitmapImageViewTarget(holder.avator) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        holder.avator.setImageDrawable(circularBitmapDrawable);
                    }
                });
            }
        } else if (session.getType() == 2)     //群组会话
        {
            // Type 2 shows the group icon and type 3 the discussion icon. Any other type that is
            // not 1 gets the loading placeholder.
            holder.avator.setImageResource(R.mipmap.chat_group);
        } else if (session.getType() == 3) {        //讨论组会话
            holder.avator.setImageResource(R.mipmap.chat_disc);
        } else {
            holder.avator.setImageResource(R.mipmap.image_load);
        }
    }

    @Override
    public int getItemCount() {
        return sessionList.size();
    }

    /**
     * Looks up the row's child views once per inflated row, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView avator;
        private TextView tvName, tvContent, tvSendTime;
        private BadgeView tvUnRead;
        private RelativeLayout rlItem;

        public ViewHolder(View itemView) {
            super(itemView);
            avator = (ImageView) itemView.findViewById(R.id.fm_session_header_photo);
            tvName = (TextView) itemView.findViewById(R.id.fm_session_name);
            tvContent = (TextView) itemView.findViewById(R.id.fm_session_content);
            tvSendTime = (TextView) itemView.findViewById(R.id.fm_session_send_time);
            tvUnRead = (BadgeView) itemView.findViewById(R.id.fm_session_unread);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.fm_session_item);
        }
    }

    /**
     * The tag on the clicked view must be an Integer position, or the cast throws.
     */
    public static abstract class onItemclick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onitemClick(v, (Integer) v.getTag());
        }

        public abstract void onitemClick(View v, int position);

    }
}
