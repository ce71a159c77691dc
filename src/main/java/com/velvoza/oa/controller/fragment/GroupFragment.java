/*
 * Shows the user's chat groups in an expandable list with two sections. initView creates the
 * presenter, the two child lists and the section labels, so it must run before setDatas or any
 * click. getAllData asks the presenter for all groups, and setDatas sorts a group list by type,
 * with "im" entries going to section 0 and all others to section 1, then installs a fresh adapter.
 * A child click opens a different activity per section and passes the chosen group's fields as
 * extras. A group click flips the adapter's opened flag for that section.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.adapter.GroupAdapter;
import com.velvoza.oa.controller.chat.disc.DiscItemActivity;
import com.velvoza.oa.controller.chat.group.GroupItemActivity;
import com.velvoza.oa.model.bean.Group;
import com.velvoza.oa.model.presenter.SessionPresenter;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{
    @ViewInject(R.id.group_elv)
    private ExpandableListView elv;

    private SessionPresenter presenter;
    /**
     * Child positions in section 0 index imList and those in section 1 index discList, so both
     * lists must keep the order the adapter was given.
     */
    private List<Group> imList, discList;

    private GroupAdapter mAdapter;

    /**
     * Section labels in display order; index 0 is the "im" section, which onChildClick relies on.
     */
    private List<String> groupList;

    @Override
    public int setLayoutResource() {
        return R.layout.fm_group;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new SessionPresenter(this);
        elv.setOnChildClickListener(this);

        imList = new ArrayList<>();
        discList = new ArrayList<>();
        groupList = new ArrayList<>(2);
        groupList.add("公共群组");
        groupList.add("临时讨论组");
        // A null indicator removes the default expand arrow from each section header.
        elv.setGroupIndicator(null);
        elv.setOnGroupClickListener(this);
    }

    /**
     * Both lists are emptied and refilled on every call, so a later call replaces the shown groups
     * rather than appending. For example, types [im, disc, im] give imList 2 entries and discList
     * 1, and any type other than "im" also lands in discList.
     */
    public void setDatas(List<Group> data){
        if (imList.size() > 0){
            imList.clear();
        }
        if (discList.size() > 0){
            discList.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getType().equals("im")){
                imList.add(data.get(i));
            }else{
                discList.add(data.get(i));
            }
        }
        mAdapter = new GroupAdapter(context,imList,discList,groupList);
        elv.setAdapter(mAdapter);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent in;
        // Section 0 was built from imList, so childPosition indexes imList here and discList in
        // the other branch.
        if (groupPosition == 0){
            in = new Intent(context, GroupItemActivity.class);
            in.putExtra("u_name", imList.get(childPosition).getGroup_name());
            in.putExtra("type",imList.get(childPosition).getType());
            in.putExtra("uid", imList.get(childPosition).getGroup_id());
            in.putExtra("group_num", imList.get(childPosition).getGroup_num());
            in.putExtra("ids",imList.get(childPosition).getGroup_uid());
            in.putExtra("strs",imList.get(childPosition).getGroup_username());
            in.putExtra("actionbar_title",imList.get(childPosition).getGroup_name());
        }else{
            in = new Intent(context, DiscItemActivity.class);
            in.putExtra("actionbar_title", discList.get(childPosition).getGroup_name());
            in.putExtra("u_name", discList.get(childPosition).getGroup_name());
            in.putExtra("type",discList.get(childPosition).getType());
            in.putExtra("uid", discList.get(childPosition).getGroup_id());
            in.putExtra("group_num", discList.get(childPosition).getGroup_num());
            in.putExtra("ids",discList.get(childPosition).getGroup_uid());
            in.putExtra("strs",discList.get(childPosition).getGroup_username());
        }
        startActivity(in);
        // Returning true marks the click as handled by this listener.
        return true;
    }

    public void getAllData(){
        presenter.getAllGroup();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // The adapter's opened state is toggled and told which section was tapped.
        if(!mAdapter.isOpened())
        {
            //点击打开
            mAdapter.setOpened(true,groupPosition);
        }else
        {
            //点击关闭
            mAdapter.setOpened(false,groupPosition);

        }
        // Returning false lets ExpandableListView still expand or collapse the section itself.
        return false;
    }
}
