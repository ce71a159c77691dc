/*
 * Builds the home-screen app grid from a JSON store, binding each key's entry to an icon, a name
 * and an unread badge. Icons load through one Glide builder made in the constructor. Each icon URL
 * gets the server address joined on, and non-static paths also get the session id. A tap hands the
 * key plus the app's URL, name and type strings to the onItemClick callback.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;

/**
 * Home-screen app grid. appKeys lists the keys to show, in display order, and appStore maps each
 * key to that app's JSON fields.
 */
public class HomeAppAdapter extends RecyclerView.Adapter<HomeAppAdapter.appViewHolder>{

    private JSONObject appStore;
    private String[] appKeys;
    private LayoutInflater inflater;
    private onItemClick click;
    private BitmapRequestBuilder<GlideUrl,Bitmap> bitmapRequestBuilder;

    /**
     * appStore must contain an object for every key in appKeys, or binding fails on the missing
     * entry.
     */
    public HomeAppAdapter(Context context,JSONObject appStore,String[] appKeys,onItemClick click){
        this.appStore = appStore;
        this.appKeys = appKeys;
        this.inflater = LayoutInflater.from(context);
        this.click = click;
        // Built once and reused for each bind. Loads follow the context's lifecycle, and both the
        // source and the cropped images are cached on disk.
        bitmapRequestBuilder = Glide.with(context)
                .from(GlideUrl.class )
                .asBitmap()
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    @Override
    public appViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new appViewHolder(inflater.inflate(R.layout.item_home_app,parent,false));
    }

    @Override
    public int getItemCount() {
        // A null key array shows an empty grid instead of failing.
        return appKeys == null ? 0:appKeys.length;
    }

    @Override
    public void onBindViewHolder(appViewHolder holder, final int position) {
        // The entry is fetched at bind time and captured by the click listener, so a tap reports
        // the values that were current when the row was bound.
        final JSONObject appObject = appStore.getJSONObject(appKeys[position]);
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click.onItemClick(appKeys[position],
                        appObject.getString("APP_URL"),
                        appObject.getString("APP_NAME"),
                        appObject.getString("APP_TYPE"));
            }
        });

        String static_url = appObject.getString("APP_ICON");
        // Example: "/static/a.png" becomes the server address plus that path. Any other path also
        // gets "&PHPSESSID=" and BaseApplication.pSession appended after it.
        if(static_url.startsWith("/static")){
            static_url = BaseApplication.NETWORK_ADDRESS + static_url;
        }else{
            static_url = BaseApplication.NETWORK_ADDRESS + static_url + "&PHPSESSID=" + BaseApplication.pSession;
        }
        bitmapRequestBuilder.load(new GlideUrl(static_url))
                .into(holder.imgIcon);
        holder.tvName.setText(appObject.getString("APP_NAME"));
        String pushNum = appObject.getString("APP_NUMBER");
        // A missing or "0" count hides the badge. Example: "150" is above 99 and shows "99+",
        // while "7" shows as it is. Text that is not an integer makes Integer.valueOf throw.
        if(pushNum == null || pushNum.equals("0")){
            holder.tvNumber.setVisibility(View.GONE);
        }else{
            holder.tvNumber.setVisibility(View.VISIBLE);
            if(Integer.valueOf(pushNum)>99){
                holder.tvNumber.setText("99+");
            }else {
                holder.tvNumber.setText(pushNum);
            }
        }
    }

    public class appViewHolder extends RecyclerView.ViewHolder{
        private ImageView imgIcon;
        private TextView tvNumber;
        private TextView tvName;
        private LinearLayout llItem;
        public appViewHolder(View itemView){
            super(itemView);
            imgIcon = (ImageView)itemView.findViewById(R.id.item_home_app_icon);
            tvNumber = (TextView)itemView.findViewById(R.id.item_home_app_number);
            tvName = (TextView)itemView.findViewById(R.id.item_home_app_name);
            llItem = (LinearLayout)itemView.findViewById(R.id.item_home_ll);
        }
    }

    public interface onItemClick{
        /**
         * The arguments come straight from getString, so url, name or type can be null when the
         * entry lacks that field.
         */
        void onItemClick(String key,String url,String name,String type);
    }
}
