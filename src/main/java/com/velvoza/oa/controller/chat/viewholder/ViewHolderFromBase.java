/*
 * Adds a nickname label to the shared header views; the text, picture, file, location and voice
 * holders on this side build on it.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderFromBase extends ViewHolderBase {

	public TextView tv_chat_nick_name;

	public ViewHolderFromBase(View itemView) {
		super(itemView);
		tv_chat_nick_name = (TextView) itemView.findViewById(R.id.tv_chat_nick_name);
	}



}
