/*
 * Holds the avatar and time label that every chat row shares, each looked up by id once when the
 * holder is built, so binding code reads fields.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderBase extends RecyclerView.ViewHolder {

	public ImageView iv_head_portrait;
	public TextView tv_send_time;
	public ViewHolderBase(View itemView) {
		super(itemView);
		this.iv_head_portrait = (ImageView) itemView.findViewById(R.id.iv_userhead);
		this.tv_send_time = (TextView) itemView.findViewById(R.id.chat_title_time);
	}

	
}
