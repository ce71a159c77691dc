/*
 * Shows the organisation tree as a flat ListView in which each row's level gives its depth.
 * initView requests the top level, and setData stores it. Tapping a leaf opens
 * UserDetailsActivity. Tapping an expanded node removes the deeper rows below it. Tapping a
 * collapsed node records currposition and asks the presenter for its children, and setChildData
 * inserts them after that row. currposition links each child request to its reply, so the reply is
 * inserted under the most recently tapped node.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.UserDetailsActivity;
import com.velvoza.oa.controller.adapter.UserTreeAdapter;
import com.velvoza.oa.model.bean.UserTree;
import com.velvoza.oa.model.presenter.UserPresenter;

import java.util.ArrayList;
import java.util.List;

public class UserListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.user_tree_lv)
    private ListView lv;
    private UserPresenter presenter;
    private UserTreeAdapter mAdapter;
    /**
     * Row whose children were requested last; setChildData inserts the reply directly after this
     * position.
     */
    private int currposition=0;
    private List<UserTree> userTreeList;
    private List<UserTree> childList;


    @Override
    public int setLayoutResource() {
        return R.layout.fragment_user_tree;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
       presenter = new UserPresenter(this);
        presenter.getAllUserList();
        mAdapter = new UserTreeAdapter(context,null,R.layout.item_user_tree);
        lv.setAdapter(mAdapter);
    }

    public void setData(List<UserTree> userTreeList){
        this.userTreeList = userTreeList;
        mAdapter.setmDatas(userTreeList);
    }

    @OnItemClick(R.id.user_tree_lv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!userTreeList.get(position).isMhasChild()) {
            Intent intent = new Intent(context, UserDetailsActivity.class);
            // The user id is passed as a String, built by concatenating it with an empty string.
            intent.putExtra("uid", userTreeList.get(position).getUser_uid()+"");
            startActivity(intent);
        }else {
            if(userTreeList.get(position).isExpanded()){
                userTreeList.get(position).setExpanded(false);
                //收起：向下遍历，移除层级更深的子节点，遇到同级或上级即停止
                UserTree parentItem = userTreeList.get(position);
                ArrayList<UserTree> temp = new ArrayList<>();
                // Stops at the first row whose level is not deeper than the parent. Example: a
                // level-1 node at position 2, followed by rows of level 2 and 3 and then a level-1
                // row at position 5, removes only positions 3 and 4.
                for (int i = position + 1; i < userTreeList.size(); i++) {

                    if (parentItem.getLevel() < userTreeList.get(i).getLevel()) {
                        temp.add(userTreeList.get(i));
                    } else {
                        break;
                    }
                }
                userTreeList.removeAll(temp);
                // The removed rows are also dropped from childList, which holds the last child
                // reply received.
                childList.removeAll(temp);
                mAdapter.setmDatas(userTreeList);
            }else {
                currposition = position;
                // Sends the node's level and id so the presenter can fetch that node's children.
                presenter.getChildPersonList(userTreeList.get(position).getLevel(),userTreeList.get(position).getId());
            }

        }
    }



    /**
     * Inserts only the children whose rate equals the tapped node's id. Each is given level + 1
     * and marked collapsed, and they are inserted in reply order. Example: a node at position 2
     * with two matching children puts them at positions 3 and 4.
     */
    public void  setChildData(List<UserTree> childList){
        this.childList = childList;
        userTreeList.get(currposition).setExpanded(true);
        int level = userTreeList.get(currposition).getLevel();
        int childLevel = level+1;
        int j=1;
        for (UserTree childItem : childList){
            if(childItem.getRate().equals(userTreeList.get(currposition).getId())){
                childItem.setLevel(childLevel);
                childItem.setExpanded(false);
                userTreeList.add(currposition+j,childItem);
                j++;
            }
        }
        mAdapter.setmDatas(userTreeList);
    }
}
