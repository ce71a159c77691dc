/*
 * Caches a send-side file row's icon, name, size and container views, found once by id when the
 * holder is built.
 */
package com.velvoza.oa.controller.chat.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvoza.oa.R;

public class ViewHolderToFile extends ViewHolderToBase {

	public ImageView iv_file_icon;
	public TextView tv_file_name;
	public TextView tv_file_size;
	public RelativeLayout ll_file_container;

	public ViewHolderToFile(View itemView) {
		super(itemView);
		this.iv_file_icon = (ImageView) itemView.findViewById(R.id.file_icon);
		this.tv_file_name = (TextView) itemView.findViewById(R.id.file_name);
		this.tv_file_size = (TextView) itemView.findViewById(R.id.file_size);
		// The container is cast to RelativeLayout, so the layout must declare it as one or
		// construction throws ClassCastException.
		this.ll_file_container = (RelativeLayout) itemView.findViewById(R.id.ll_file_container);

	}
}
