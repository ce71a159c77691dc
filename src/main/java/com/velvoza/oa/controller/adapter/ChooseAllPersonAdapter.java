/*
 * RecyclerView adapter for choosing users: each row shows the name, a round avatar with the last
 * two characters of the name, and a check icon that is blue when selected and grey when not. A
 * letter header is shown on the first row in the list whose sort letter matches the row's own,
 * which groups rows when the list is ordered by sort letter. Row taps are passed to the userClick
 * listener with the bound position.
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
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.widgets.CircleTextImageView;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseAllPersonAdapter extends RecyclerView.Adapter<ChooseAllPersonAdapter.ViewHolderUser>{

	private List<User> userList;

	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Listener that receives each row tap; it is set once in the constructor.
	 */
	private userClick userClick;

	public interface userClick {
        void onUserClick(View view, int position);
    }
	public ChooseAllPersonAdapter(Context mContext, List<User> userList,
			userClick listener) {
		// A null list at construction is replaced by an empty one, so getItemCount returns 0.
		this.userList = userList == null ? new ArrayList<User>() : userList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        userClick = listener;
	}

	
    public void setUserList(List<User> userList) {
        this.userList = userList;
        this.notifyDataSetChanged();
    }
	@Override
	public ViewHolderUser onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_choose_all_person, parent, false);
		ViewHolderUser user = new ViewHolderUser(view);
		return user;
	}

	@Override
	public void onBindViewHolder(ViewHolderUser holder, final int position) {
		// 根据position获取分类的首字母的Char ascii值  
        User mContent = userList.get(position);  
        int section = getSectionForPosition(position);  
        holder.tvName.setText(userList.get(position).getUserName());  
      
        String userName =userList.get(position).getUserName();
        
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现  
        if(position == getPositionForSection(section)){  
            holder.tvSlide.setVisibility(View.VISIBLE);  
            holder.tvSlide.setText(mContent.getSortLetters());  
        }else{  
        	holder.tvSlide.setVisibility(View.GONE);  
        }  
        
        // Long names are cut to their last two characters for the avatar: a five-character name
        // "abcde" shows "de". Shorter names are shown whole.
        if(userName.length() > 2){
        	userName = userName.substring(userName.length() - 2,userName.length());
        }

		if(userList.get(position).isCheck()){
			holder.cbCheck.setTextColor(mContext.getResources().getColor(R.color.blue));
		}else{
			holder.cbCheck.setTextColor(mContext.getResources().getColor(R.color.huise));
		}

        holder.img.setText(userName);
        
        holder.llClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is the one captured at bind time, not read again when the tap
				// happens.
				userClick.onUserClick(v, position);
			}
		});
		
	}

	@Override  
    public int getItemCount() {  
        return userList.size();  
    }  
	
	class ViewHolderUser extends RecyclerView.ViewHolder{
		private TextView tvName;
		private CircleTextImageView img;
		private IconTextView cbCheck;
		private TextView tvSlide;
		private LinearLayout llClick ;
		public ViewHolderUser(View itemView) {
			super(itemView);

			tvName = (TextView)itemView.findViewById(R.id.choose_user_name);
			cbCheck = (IconTextView) itemView.findViewById(R.id.user_ischeck);
			llClick = (LinearLayout) itemView.findViewById(R.id.choose_user_onclick);
			img = (CircleTextImageView) itemView.findViewById(R.id.choose_user_head);
			tvSlide = (TextView) itemView.findViewById(R.id.choose_all_person_tv);
		}
	}
	 /** 
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置 
     */  
    public int getPositionForSection(int section) {  
        for (int i = 0; i < getItemCount(); i++) {  
            // 注意这里要加上toUpperCase,因为char是区分大小写的  
            String sortStr = userList.get(i).getSortLetters();  
            char firstChar = sortStr.toUpperCase().charAt(0);  
            if (firstChar == section) {  
                return i;  
            }  
        }  
        return -1;  
    }  
      
    /** 
     * 根据ListView的当前位置获取分类的首字母的Char ascii值 
     */  
    public int getSectionForPosition(int position) {  
        // Returns the character code of the first sort letter without changing its case.
        return userList.get(position).getSortLetters().charAt(0);  
    } 
	
	
}
