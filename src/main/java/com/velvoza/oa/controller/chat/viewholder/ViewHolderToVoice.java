/*
 * Holds a send-side voice row's duration label and length layout, both found once by id when the
 * holder is built.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderToVoice extends ViewHolderToBase {
	public TextView tv_voice_length;//语音时长
	public View layout_voice;

	public ViewHolderToVoice(View itemView) {
		super(itemView);
		this.tv_voice_length = (TextView) itemView.findViewById(R.id.tv_voice_length);
		this.layout_voice = itemView.findViewById(R.id.layout_voice_length);
	}
}
