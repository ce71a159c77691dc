/*
 * Adds the message body label to the nickname and header views for a text row.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderFromText extends ViewHolderFromBase {

	public TextView tv_chat_content;//消息内容
	public ViewHolderFromText(View itemView) {
		super(itemView);
		this.tv_chat_content = (TextView) itemView.findViewById(R.id.chat_content);
	}
}
