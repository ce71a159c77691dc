/*
 * Browses the tree of work categories to pick a flow for a new run. initView asks WorkRunPresenter
 * for the top level with id "0", and setNewWorkRunData swaps whatever list arrives into the
 * adapter. Tapping a folder loads its children into the same list, while tapping a "process" item
 * requests that flow's parameters. setNewWorkParam then forwards those parameters to
 * NewWorkRunActivity.
 */
package com.velvoza.oa.controller.activity.workrun;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.NewWorkRunListAdapter;
import com.velvoza.oa.model.bean.NewWorkParam;
import com.velvoza.oa.model.bean.NewWorkRunRoot;

import java.util.List;

/**
 * 类说明:新建工作列表
 */

@ContentView(R.layout.activity_new_work_run_list)
public class NewWorkRunListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.new_work_run_list)
    private ListView run_list;
    private NewWorkRunListAdapter adapter;
    private WorkRunPresenter presenter;
    private List<NewWorkRunRoot> rootList;
    private String q_id;
    private String q_name;
    private NewWorkParam param;

    @Override
    public void initView() {
        // The adapter starts with no data. rootList stays null until the first setNewWorkRunData
        // call, so item taps rely on that call having run.
        adapter=new NewWorkRunListAdapter(this,null,R.layout.item_new_work_run_list);
        presenter=new WorkRunPresenter(this);
        presenter.getNewAllData("0");
        run_list.setAdapter(adapter);


    }

    @OnItemClick(R.id.new_work_run_list)
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped id and name are kept in fields because setNewWorkParam needs them later, when
        // the parameter request answers.
        q_id = rootList.get(position).getQ_id();
        q_name = rootList.get(position).getName();
        if ("process".equals(rootList.get(position).getFile_type())) {
            presenter.getNewWorkRunParam(q_id);
        } else {
            presenter.getNewAllData(q_id);
        }
    }
    @OnClick(R.id.new_work_run_go_back)
    @Override
    public void onClick(View view) {
        finish();
    }

    /**
     * The extra keys must match the ones NewWorkRunActivity reads; auto_year and auto_month carry
     * the param's year and month numbering values. This screen finishes so that Back returns past
     * it.
     */
    public void setNewWorkParam(NewWorkParam param) {
        Intent in = new Intent(this, NewWorkRunActivity.class);
        in.putExtra("q_id", q_id);
        in.putExtra("q_name", q_name);
        in.putExtra("force_pre_set", param.getForce_pre_set());
        in.putExtra("auto_edit", param.getAuto_edit());
        in.putExtra("run_name", param.getRun_name());
        in.putExtra("auto_num",param.getAuto_num());
        in.putExtra("auto_year",param.getAuto_num_year());
        in.putExtra("auto_month",param.getAuto_num_month());
        startActivity(in);
        finish();
    }

    public void setNewWorkRunData(List<NewWorkRunRoot> roots) {
        rootList = roots;
        adapter.setmDatas(rootList);
    }
}
