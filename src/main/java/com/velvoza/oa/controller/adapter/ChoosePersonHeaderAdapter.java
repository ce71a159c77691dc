/*
 * Shows a breadcrumb path of names, one item per entry in headerList. Every entry except the last
 * is rendered as grey HTML followed by a spaced '>' separator, and the last entry is plain text.
 * Tapping any entry passes its index to the TextViewClick given to the constructor.
 */
package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvoza.oa.R;

import java.util.List;

/**
 * 选择人员界面头容器
 */
public class ChoosePersonHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Must not be null, since getItemCount and onBindViewHolder call it directly.
     */
    private List<String> headerList;
    private TextViewClick myClick;

    public ChoosePersonHeaderAdapter(Context context, List<String> headerList, TextViewClick myClick) {
        this.inflater = LayoutInflater.from(context);
        this.headerList = headerList;
        this.myClick = myClick;
    }

    /**
     * 设置HeaderList
     *
     * @param headerList
     */
    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.item_choose_person_header, parent, false);
        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // start and end wrap each entry that is not last, so it shows greyed with a separator
        // after it. For [A, B, C], A and B get the wrapper and C does not.
        String start = "<font color='#aaa'>";
        String end = "</font><label>&nbsp;&nbsp;&gt;&nbsp;&nbsp</label>";
        ViewHolderItem item = (ViewHolderItem) holder;
        // myClick is called without a null check, so the constructor needs a real listener.
        item.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClick.onclick(v, position);
            }
        });
        // With one entry, position is 0 and that entry is also the last, so it takes the
        // plain-text path like the else branch would.
        if (headerList.size() == 1) {
            item.tvName.setText(headerList.get(position));
        } else {
            if (position == headerList.size() - 1) {
                item.tvName.setText(headerList.get(position));
            } else {
                item.tvName.setText(Html.fromHtml(start + headerList.get(position) + end));
            }
        }
    }

    @Override
    public int getItemCount() {
        return headerList.size();
    }

    class ViewHolderItem extends RecyclerView.ViewHolder {

        private TextView tvName;

        public ViewHolderItem(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.item_choose_person_header_tvname);
        }
    }

    public interface TextViewClick {
        void onclick(View view, int position);
    }
}
