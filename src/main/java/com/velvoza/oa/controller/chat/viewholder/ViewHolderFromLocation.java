/*
 * Holds a location row's map image and address label; setType(2) runs right after the lookup, so a
 * layout without tv_location makes construction throw NullPointerException.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.widgets.XCRoundImageViewByXfermode;

public class ViewHolderFromLocation extends ViewHolderFromBase {

	public XCRoundImageViewByXfermode tv_img_location;
	public TextView tvAddress;
	public ViewHolderFromLocation(View itemView) {
		super(itemView);
		this.tv_img_location = (XCRoundImageViewByXfermode) itemView.findViewById(R.id.tv_location);
		this.tv_img_location.setType(2);
		this.tvAddress = (TextView) itemView.findViewById(R.id.tv_location_address);
	}



}
