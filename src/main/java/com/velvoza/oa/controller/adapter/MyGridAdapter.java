package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvoza.oa.R;

/**
 * 动态里的图片九宫格：每格按地址加载一张缩略图。
 */
public class MyGridAdapter extends BaseAdapter {
    private final String[] urls;
    private final Context context;

    public MyGridAdapter(String[] urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public String getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_published_grida, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.item_grida_image);
        Glide.with(context).load(urls[position]).centerCrop().dontAnimate().error(R.mipmap.image_load).into(image);
        return convertView;
    }
}
