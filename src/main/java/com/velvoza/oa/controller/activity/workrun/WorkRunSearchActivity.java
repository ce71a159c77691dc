/*
 * Collects a run number and a run name and opens WorkRunSearchResultActivity with them as the
 * "run_id" and "run_name" extras; the back button only closes the screen. Nothing is validated, so
 * empty fields are passed on as empty strings.
 */
package com.velvoza.oa.controller.activity.workrun;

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

    /**
     * No setup: the two fields are injected from the layout and read only when OK is tapped.
     */
    @Override
    public void initView() {

    }

    @OnClick({R.id.run_go_back, R.id.run_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.run_go_back:
                this.finish();
                break;
            case R.id.run_ok:
                Intent in = new Intent(this,WorkRunSearchResultActivity.class);
                in.putExtra("run_id",text_no.getText().toString());
                in.putExtra("run_name",text_name.getText().toString());
                startActivity(in);
                break;
        }
    }
}
