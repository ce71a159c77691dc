/*
 * Shows a contact list in a RecyclerView, one row per Contacter with its id and name, and puts a
 * letter header over the first row of each sort-letter group. onBindViewHolder asks
 * getSectionForPosition for a row's letter code, then asks getPositionForSection for the first
 * index holding that code. The header shows only where the two agree. Row taps go to the onClick
 * callback given at construction.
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
import com.velvoza.oa.model.bean.Contacter;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder>{

    private List<Contacter> contacterList;
    private LayoutInflater inflater;
    private onClick onclick;

    public ContactAdapter(Context context, List<Contacter> contacterList, onClick onclick){
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.contacterList = contacterList == null ? new ArrayList<Contacter>():contacterList;
        this.onclick = onclick;
        inflater = LayoutInflater.from(context);
    }
    public void setContacterList(List<Contacter> contacterList){
        this.contacterList = contacterList;
        // Replaces the whole list and redraws every row, so each row is bound again from the new
        // list.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_contact_book,parent,false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Contacter mContent = contacterList.get(position);
        // Example: rows with sort letters A, A, B give codes 65, 65, 66, and getPositionForSection
        // returns 0, 0, 2, so headers show on rows 0 and 2 only. Rows sharing a letter must sit
        // next to each other, or the later ones get no header.
        int section = getSectionForPosition(position);
        mContent.getPsn_name();
        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            holder.tvSlide.setVisibility(View.VISIBLE);
            holder.tvSlide.setText(mContent.getSortLetters());
        }else{
            // GONE is set explicitly because a recycled holder may still show a header from an
            // earlier row.
            holder.tvSlide.setVisibility(View.GONE);
        }

        holder.textId.setText(contacterList.get(position).getQ_id());
        holder.textName.setText(contacterList.get(position).getPsn_name());
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onclick.onClick(v, position);
            }
        });
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemCount() {
        return contacterList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll;
        public TextView textId,textName;
        private TextView tvSlide;

        public ViewHolder(View itemView) {
            super(itemView);
            textId =  (TextView) itemView.findViewById(R.id.textId);
            textName = (TextView) itemView.findViewById(R.id.textName);
            ll = (LinearLayout)itemView.findViewById(R.id.item_contact_book);
            tvSlide =  (TextView) itemView.findViewById(R.id.choose_all_person_tv);
        }
    }

    public interface onClick{
        void onClick(View v, int pos);
    }

    /**
     *  根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int sectionIndex){
        // Upper-cases each row's first sort character before comparing. Returns -1 when no row
        // matches, and throws if a row's sort string is empty.
        for( int i = 0; i < getItemCount(); i++) {
            String sortStr = contacterList.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        } return -1;
    }
    /**
     * 根据列表的当前位置获取分类的首字母的char ascii值
     */
    public int getSectionForPosition(int position) {
        return contacterList.get(position).getSortLetters().charAt(0);
    }
}
