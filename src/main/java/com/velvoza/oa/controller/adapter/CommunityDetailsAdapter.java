/*
 * Fills a ListView with Community entries, one row each. getView reuses rows through a ViewHolder
 * kept in the view's tag. It builds the display text, putting the addressee in front for reply
 * entries, loads the avatar with Glide, and turns bracketed emoticon names into img tags that
 * carry drawable resource ids. imageGetter turns those ids back into drawables when Html.fromHtml
 * renders the text. The row's link area and image grid are always hidden.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.utils.Expressions;
import com.velvoza.oa.widgets.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * May be null, in which case getCount reports no rows.
     */
    private List<Community> mList;
    /**
     * Holds the text of the current row, rebuilt at the start of every getView call.
     */
    private String text;
    /**
     * Emoticon name and resource-id tables last read from Expressions; index i in one matches
     * index i in the other.
     */
    private ArrayList<String> emo_name=new ArrayList<String>();
    private ArrayList<Integer> emo_image=new ArrayList<Integer>();
    public CommunityDetailsAdapter(Context context, List<Community> list) {
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mList = list;
    }
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows skip the
        // findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_details, null);
            holder.avator = (ImageView)convertView.findViewById(R.id.avator);
            holder.name = (TextView)convertView.findViewById(R.id.name);
            holder.content = (TextView)convertView.findViewById(R.id.content);
            holder.gridView = (NoScrollGridView)convertView.findViewById(R.id.gridView);
            holder.content_text = (TextView)convertView.findViewById(R.id.content_text);
            holder.link_layout = (LinearLayout)convertView.findViewById(R.id.link_layout);
            holder.create_at = (TextView)convertView.findViewById(R.id.created_at);
            holder.upvote_count = (TextView)convertView.findViewById(R.id.upvote_count);
            holder.comment_count = (TextView)convertView.findViewById(R.id.comment_count);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A reply entry gets 回复@ and the addressee in front of its text. For example, a reply to
        // "A" with text "hi" gives 回复@Ahi.
        if(mList.get(position).getModule().equals("reply")){
            text = "回复@"+mList.get(position).getTo()+
                    mList.get(position).getText();
        }else{
            text = mList.get(position).getText();
        }
        String created_at = mList.get(position).getCreated_at();
        String avatar = mList.get(position).getAvatar();
        String user_name = mList.get(position).getUser_name();

            // Avatar values "0" and "1" show avatar0. Any other value is fetched from the server
            // with the session appended as the P parameter, and avatar0 is shown while loading or
            // on error.
            if (!(avatar.equals("0") || avatar.equals("1"))) {
                Glide.with(mContext).load(BaseApplication.NETWORK_ADDRESS + avatar + "&P=" + BaseApplication.pSession)
                        .placeholder(R.mipmap.avatar0).error(R.mipmap.avatar0).fitCenter().dontAnimate().into(holder.avator);
            } else {
                Glide.with(mContext).load(R.mipmap.avatar0).dontAnimate().into(holder.avator);
            }

        holder.name.setText(user_name);

        // Emoticons are parsed only when the text holds both brackets and no empty [] pair. Each
        // name found in the first table is replaced by an img tag whose src is its resource id.
        // The second table is searched only if "[sina" and "]" are still present after the first
        // pass.
        if(text.contains("[") && text.contains("]") && !(text.contains("[]"))){
            emo_name= Expressions.getEmo_Name();
            emo_image=Expressions.getEmo_Image();
            for(int i=0;i<emo_name.size();i++){
                if(text.contains(emo_name.get(i))) {
                    text = text.replace(emo_name.get(i), "<img src='"+String.valueOf(emo_image.get(i))+"'/>");
                }
            }
            if(text.contains("[sina") && text.contains("]")) {
                emo_name = Expressions.getSinaEmo_Name();
                emo_image = Expressions.getSinaEmo_Image();
                for (int i = 0; i < emo_name.size(); i++) {
                    if (text.contains(emo_name.get(i))) {
                        text = text.replace(emo_name.get(i), "<img src='" + String.valueOf(emo_image.get(i)) + "'/>");
                    }
                }
            }
            String html = "<html><body>" + text + "</body></html>";
            // Rendering with imageGetter turns each img tag into its drawable.
            holder.content.setText(Html.fromHtml(html, imageGetter, null));
        }else{
            String html = "<html><body>" + text + "</body></html>";
            // Text without emoticons still goes through Html.fromHtml, so any markup in it is
            // rendered.
            holder.content.setText(Html.fromHtml(html));
        }
            holder.create_at.setText(created_at);
            // Both sections are set to GONE on every bind, including for recycled rows.
            holder.link_layout.setVisibility(View.GONE);
            holder.gridView.setVisibility(View.GONE);


        return convertView;
    }

    /**
     * Keeps the row's views so that recycled rows do not look them up again.
     */
    private class ViewHolder {
        public ImageView avator;
        public TextView name, content_text;
        private TextView content;
        private NoScrollGridView gridView;
        public TextView create_at,comment_count, upvote_count;
        public LinearLayout link_layout;
    }

    /**
     * 按资源id加载表情图片
     */
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            // The source is an integer resource id; anything else, or an id that names no
            // resource, gets no drawable.
            try {
                int id = Integer.parseInt(source);
                Drawable drawable = mContext.getResources().getDrawable(id);
                // Html needs bounds on the drawable to give its span a size; here the image keeps
                // its intrinsic width and height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            } catch (NumberFormatException | Resources.NotFoundException e) {
                return null;
            }
        }
    };
}
