/*
 * List of entries under one management-centre category. The title and "qid" come from the
 * launching intent, and the presenter is asked for that category's entries. The adapter starts
 * empty and is filled through setData. Tapping a row opens ManagerItemActivity with the row's id
 * and name under the same "qid" and "title" keys this screen receives.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ManagerContentAdapter;
import com.velvoza.oa.model.bean.ManagerCenter;
import com.velvoza.oa.model.presenter.ManagerCenterPresenter;

import java.util.List;

/**
 * 管理中心内容界面
 */
@ContentView(R.layout.activity_manager_content)
public class ManagerContentActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewInject(R.id.manager_content)
    private ListView lv;
    private ManagerContentAdapter mAdapter;
    private ManagerCenterPresenter presenter;
    private List<ManagerCenter> centersList;
    private int qid;

    @ViewInject(R.id.manager_content_title)
    private TextView tvTitle;

    @Override
    public void initView() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Falls back to 0 when the intent carries no "qid".
        qid=getIntent().getIntExtra("qid",0);
        presenter=new ManagerCenterPresenter(this);
        presenter.getListById(qid);
        // Starts with null data, so the list stays blank until setData is called.
        mAdapter=new ManagerContentAdapter(this,null,R.layout.item_manager_content);
        lv.setAdapter(mAdapter);
    }

    /**
     * Replaces the stored entries and the adapter's rows together, keeping click positions aligned
     * with what is displayed.
     */
    public void setData(List<ManagerCenter> centerList){
        this.centersList=centerList;
        mAdapter.setmDatas(centersList);
    }

    @OnItemClick(R.id.manager_content)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the next level with the clicked entry's id and name.
        Intent in=new Intent(this,ManagerItemActivity.class);
        in.putExtra("qid", centersList.get(position).getQ_ID());
        in.putExtra("title", centersList.get(position).getName());
        startActivity(in);
    }
}
