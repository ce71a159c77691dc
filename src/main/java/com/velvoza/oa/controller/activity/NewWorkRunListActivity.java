/*
 * Lists work-run entries from the presenter and lets the user go into folders or start a process.
 * initView asks the presenter for level "0", and setNewWorkRunData later stores the list that
 * onItemClick indexes into. Tapping an entry whose file type is "process" requests its run
 * parameters, and setNewWorkParam then opens NewWorkRunActivity. Any other entry reloads the list
 * with that entry's q_id as the level. q_id and q_name are saved at click time so setNewWorkParam
 * can forward them.
 */
package com.velvoza.oa.controller.activity;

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
import com.velvoza.oa.model.presenter.WorkRunPresenter;

import java.util.List;

@ContentView(R.layout.activity_new_work_run_list)
public class NewWorkRunListActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    @ViewInject(R.id.new_work_run_list)
    private ListView run_list;
    private NewWorkRunListAdapter adapter;
    private WorkRunPresenter presenter;
    /**
     * Replaced as a whole on each setNewWorkRunData; click positions index into it, so it must
     * match the rows the adapter shows.
     */
    private List<NewWorkRunRoot> rootList;
    /**
     * Set in onItemClick before the parameter request, so setNewWorkParam, which runs afterwards,
     * can pass the chosen entry on.
     */
    private String q_id;
    private String q_name;

    @Override
    public void initView() {
        // Starts with no data; rows arrive later through setmDatas in setNewWorkRunData.
        adapter = new NewWorkRunListAdapter(this, null, R.layout.item_new_work_run_list);
        presenter = new WorkRunPresenter(this);
        presenter.getNewAllData("0");
        run_list.setAdapter(adapter);
    }

    @Override
    @OnClick(R.id.new_work_run_list_back)
    public void onClick(View v) {
        this.finish();
    }

    @Override
    @OnItemClick(R.id.new_work_run_list)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        q_id = rootList.get(position).getQ_id();
        q_name = rootList.get(position).getName();

        // equals is called on the literal, so an entry with a null file type takes the reload
        // branch.
        if ("process".equals(rootList.get(position).getFile_type())) {
            presenter.getNewWorkRunParam(q_id);
        } else {
            presenter.getNewAllData(q_id);
        }
    }

    public void setNewWorkParam(NewWorkParam param) {
        Intent  in = new Intent(this, NewWorkRunActivity.class);
        in.putExtra("q_id", this.q_id);
        in.putExtra("q_name", this.q_name);
        in.putExtra("force_pre_set", param.getForce_pre_set());
        in.putExtra("auto_edit", param.getAuto_edit());
        in.putExtra("run_name", param.getRun_name());
        in.putExtra("auto_num", param.getAuto_num());
        in.putExtra("auto_year", param.getAuto_num_year());
        in.putExtra("auto_month", param.getAuto_num_month());
        startActivity(in);
        // Finishing after the start means going back from the new screen skips this list.
        this.finish();
    }

    public void setNewWorkRunData(List<NewWorkRunRoot> roots) {
        rootList = roots;
        adapter.setmDatas(rootList);
    }
}
