/*
 * Holds an image row's picture view and calls setType(2) on it at construction, so the layout must
 * contain sendPicture.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.XCRoundImageViewByXfermode;

public class ViewHolderFromPicture extends ViewHolderFromBase {

	public XCRoundImageViewByXfermode iv_pic;

	public ViewHolderFromPicture(View itemView) {
		super(itemView);
		this.iv_pic = (XCRoundImageViewByXfermode) itemView.findViewById(R.id.sendPicture);
		this.iv_pic.setType(2);
	}



}
