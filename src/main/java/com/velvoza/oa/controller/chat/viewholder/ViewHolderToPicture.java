/*
 * Holds a send-side image row's picture view and calls setType(2) on it right after the lookup.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.XCRoundImageViewByXfermode;

/**
 * “图片”消息  发送
 */
public class ViewHolderToPicture extends ViewHolderToBase {

	public XCRoundImageViewByXfermode iv_send_pic;

	public ViewHolderToPicture(View itemView) {
		super(itemView);
		this.iv_send_pic = (XCRoundImageViewByXfermode) itemView.findViewById(R.id.sendPicture);
		this.iv_send_pic.setType(2);

	}



}
