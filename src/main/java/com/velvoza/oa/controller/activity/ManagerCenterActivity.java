/*
 * Grid of management-centre categories. The presenter is created with this activity and asked for
 * all categories. The adapter starts with no data and is filled when setData is called. Tapping a
 * cell opens ManagerContentActivity with the cell's id as "qid" and its name as "title".
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ManagerCenterAdapter;
import com.velvoza.oa.model.bean.ManagerCenter;
import com.velvoza.oa.model.presenter.ManagerCenterPresenter;

import java.util.List;

/**
 * 管理中心界面
 */
@ContentView(R.layout.activity_manager_center)
public class ManagerCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.manager_center_gridview)
    private GridView gv;
    private ManagerCenterAdapter mAdapter;
    private ManagerCenterPresenter presenter;
    private List<ManagerCenter> managerItemList;

    @Override
    public void initView() {
        presenter=new ManagerCenterPresenter(this);
        presenter.getAllData();
        // The adapter is created empty (null data); setData supplies the rows later.
        mAdapter=new ManagerCenterAdapter(this,null,R.layout.item_manager_cell);
        gv.setAdapter(mAdapter);
    }

    /**
     * Keeps the list so that item clicks can map a grid position back to its category.
     */
    public void setData(List<ManagerCenter> data){
        this.managerItemList=data;
        mAdapter.setmDatas(managerItemList);
    }

    @OnItemClick(R.id.manager_center_gridview)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the selected category's id and name under the keys ManagerContentActivity reads.
        Intent in=new Intent(this,ManagerContentActivity.class);
        in.putExtra("qid",managerItemList.get(position).getQ_ID());
        in.putExtra("title",managerItemList.get(position).getName());
        startActivity(in);
    }
}
