/*
 * Holds a voice row's duration label and length layout; layout_voice is kept as a plain View, so
 * no cast limits its type.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;

/**
 * “语音”消息  接收
 */
public class ViewHolderFromVoice extends ViewHolderFromBase {
	public TextView tv_voice_length;//语音时长
	public View layout_voice;

	public ViewHolderFromVoice(View itemView) {
		super(itemView);
		this.tv_voice_length = (TextView) itemView.findViewById(R.id.tv_voice_length);
		this.layout_voice = itemView.findViewById(R.id.layout_voice_length);
	}
}
