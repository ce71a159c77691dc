/*
 * Adds the message body label to the send-state and header views for a text row.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderToText extends ViewHolderToBase {
	public TextView tv_msg_content;//消息内容

	public ViewHolderToText(View itemView) {
		super(itemView);
		this.tv_msg_content = (TextView) itemView.findViewById(R.id.chat_content);
	}
}
