package com.velvoza.oa.controller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvoza.oa.R;
import com.velvoza.oa.model.bean.Group;

import java.util.List;

/**
 * 群组列表：第 0 节为群组（im），第 1 节为讨论组，节标题由 headers 给出。
 */
public class GroupAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<Group> imList;
    private final List<Group> discList;
    private final List<String> headers;
    /** 最近一次点击的节是打开还是关闭，由 GroupFragment 记录；箭头按列表自身的展开状态画 */
    private boolean opened;

    public GroupAdapter(Context context, List<Group> imList, List<Group> discList, List<String> headers) {
        this.context = context;
        this.imList = imList;
        this.discList = discList;
        this.headers = headers;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened, int groupPosition) {
        this.opened = opened;
    }

    private List<Group> section(int groupPosition) {
        return groupPosition == 0 ? imList : discList;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return section(groupPosition).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Group getChild(int groupPosition, int childPosition) {
        return section(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition).getGroup_id();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_user_tree, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.icon)).setText(
                isExpanded ? R.string.if_arrow_down : R.string.if_arrow_right);
        ((TextView) convertView.findViewById(R.id.text)).setText(
                headers.get(groupPosition) + "（" + getChildrenCount(groupPosition) + "）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_session_list, parent, false);
        }
        Group group = getChild(groupPosition, childPosition);
        ((ImageView) convertView.findViewById(R.id.fm_session_header_photo))
                .setImageResource(groupPosition == 0 ? R.mipmap.chat_group : R.mipmap.chat_disc);
        ((TextView) convertView.findViewById(R.id.fm_session_name)).setText(group.getGroup_name());
        ((TextView) convertView.findViewById(R.id.fm_session_content)).setText(group.getGroup_username());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
