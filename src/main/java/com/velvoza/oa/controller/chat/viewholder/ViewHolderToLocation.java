/*
 * Holds a send-side location row's address label and map image; setType(2) runs right after the
 * lookup, so tv_location must exist in the layout.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.XCRoundImageViewByXfermode;

public class ViewHolderToLocation extends ViewHolderToBase {

	public XCRoundImageViewByXfermode tv_img_location;
	public TextView tvAddress;
	public ViewHolderToLocation(View itemView) {
		super(itemView);
		this.tvAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
		this.tv_img_location = (XCRoundImageViewByXfermode) itemView.findViewById(R.id.tv_location);
		this.tv_img_location.setType(2);
	}



}
