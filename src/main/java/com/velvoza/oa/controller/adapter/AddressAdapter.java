/*
 * Shows map POI search results as rows with name and address, and draws a check mark only on the
 * row whose uid equals the one last passed to setUid.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.velvoza.oa.R;
import com.velvoza.oa.base.MyBaseAdapter;
import com.velvoza.oa.utils.ViewHolder;

import java.util.List;

public class AddressAdapter extends MyBaseAdapter<PoiInfo> {

	private String uid;
	public AddressAdapter(Context context, List<PoiInfo> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	/**
	 * Redraws every row so the check mark moves to the newly chosen POI.
	 */
	public void setUid(String uid) {
		this.uid = uid;
		this.notifyDataSetChanged();
	}

	@Override
	public void convert(ViewHolder holder, PoiInfo data) {
		((TextView)holder.getView(R.id.address_info_item_tv)).setText(data.name);
		((TextView)holder.getView(R.id.address_info_item_address)).setText(data.address);
		// While no uid has been set, the field is null and the comparison is false, so no row is
		// marked.
		if (data.uid.equals(uid)) {
			holder.getView(R.id.address_item_duigou).setVisibility(View.VISIBLE);
		}else {
			holder.getView(R.id.address_item_duigou).setVisibility(View.GONE);
		}

	}
}
