/*
 * Collects a run number and a run name from two text fields and, on confirm, passes them to
 * WorkRunSearchResultActivity together with the flow id it was started with; the back button just
 * closes the screen.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;

@ContentView(R.layout.activity_work_run_search)
public class WorkRunSearchActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.search_name)
    private EditText text_name;
    @ViewInject(R.id.search_no)
    private EditText text_no;

    @Override
    public void initView() {

    }

    @Override
    @OnClick({R.id.run_go_back, R.id.run_ok})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.run_go_back:
                finish();
                break;
            case R.id.run_ok:
                Intent in = new Intent(this, WorkRunSearchResultActivity.class);
                // Field text is sent exactly as entered, even if it is empty; the flow id is
                // relayed from this screen's "list_flow_id" extra under the key "flow_id".
                in.putExtra("run_id", text_no.getText().toString());
                in.putExtra("run_name", text_name.getText().toString());
                in.putExtra("flow_id", getIntent().getStringExtra("list_flow_id"));
                startActivity(in);
                break;
        }
    }
}
