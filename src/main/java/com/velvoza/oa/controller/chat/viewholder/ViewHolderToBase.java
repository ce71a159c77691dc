/*
 * Adds the send-state icon, read label and sending spinner to the shared header views, for the
 * send-side holders to extend.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderToBase extends ViewHolderBase {

	public ImageView iv_msg_send_state;//消息状态
	public TextView tv_msg_isread;//是否已读
	public ProgressBar pb_sending;//正在发送
	public TextView title_time;

	public ViewHolderToBase(View itemView) {
		super(itemView);
		this.iv_msg_send_state = (ImageView) itemView.findViewById(R.id.msg_status);
		this.tv_msg_isread = (TextView) itemView.findViewById(R.id.tv_msg_isread);
		this.pb_sending = (ProgressBar) itemView.findViewById(R.id.pb_sending);
		// Looks up chat_title_time again, so title_time and the inherited tv_send_time refer to
		// the same view.
		this.title_time = (TextView) itemView.findViewById(R.id.chat_title_time);
	}

}
