/*
 * RecyclerView adapter that lists departments by name with a check icon coloured from each
 * department's check flag and sends taps to the deptClick listener with the row position. Tap
 * handling is left to the listener; the adapter itself only redraws when notified.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

public class ChooseDeptAdapter extends RecyclerView.Adapter<ChooseDeptAdapter.viewHolder>{
	private List<Dept> deptList;
	private LayoutInflater inflater;
	private deptClick deptClick;
	private Context mContext;
	public interface deptClick {
        void onclick(View view, int position);
    }
	public ChooseDeptAdapter(List<Dept> deptList, Context mContext,
			deptClick deptClick) {
		// The list is kept as given, so changes made by the caller appear after the adapter is
		// notified.
		this.deptList = deptList;
		this.inflater = LayoutInflater.from(mContext);
		this.deptClick = deptClick;
		this.mContext = mContext;
	}

	@Override
	public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_choose_dept, parent,false);
		viewHolder holder = new viewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(viewHolder holder, final int position) {
		
		// 根据是否选中设置颜色
		if (deptList.get(position).isCheck()) {
			holder.check.setTextColor(mContext.getResources().getColor(R.color.blue));
		} else {
			holder.check.setTextColor(mContext.getResources().getColor(R.color.huise));
		}

		holder.tvName.setText(deptList.get(position).getDeptName());

		// The whole row layout takes the tap, not only the check icon.
		holder.ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deptClick.onclick(v,position);

            }
        });
	}

	@Override
	public int getItemCount() {
		return deptList.size();
	}
	
	/**
	 * Holds the check icon, name text and clickable row layout for one department row.
	 */
	class viewHolder extends RecyclerView.ViewHolder{
		private IconTextView check ;
		private TextView tvName;
		private LinearLayout ll;
		public viewHolder(View itemView) {
			super(itemView);
			check = (IconTextView) itemView.findViewById(R.id.dept_check);
			tvName = (TextView) itemView.findViewById(R.id.dept_name);
			ll = (LinearLayout) itemView.findViewById(R.id.item_choose_dept);
		}
	}

}
