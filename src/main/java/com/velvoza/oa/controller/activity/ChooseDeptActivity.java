/*
 * Lets the user tick departments from the local database and returns the ticked ones as
 * comma-joined ids and names. initView marks the departments passed in under "chooseDept", each
 * row tap flips one flag, and the header button collects all ticked departments into the app's
 * data store before finishing with RESULT_OK.
 */
package com.velvoza.oa.controller.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ChooseDeptAdapter;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.widgets.DividerItemDecoration;
import com.velvoza.oa.widgets.IconTextView;

import java.util.List;

@ContentView(R.layout.activity_choose_dept)
public class ChooseDeptActivity extends BaseActivity implements ChooseDeptAdapter.deptClick, View.OnClickListener {

    @ViewInject(R.id.choose_all_dept)
    private RecyclerView recyclerView;
    @ViewInject(R.id.header_right_tv_menu)
    private IconTextView tvOk;

    /**
     * Departments loaded from DBManager; the check flags on these objects are the selection state
     * shared by the adapter, onclick and onClick.
     */
    private List<Dept> deptList;
    private ChooseDeptAdapter mAdapter;

    @Override
    public void initView() {
        deptList = DBManager.getAllDept();
        // With no departments nothing is set up and the confirm button is not shown.
        if (deptList != null) {
            tvOk.setVisibility(View.VISIBLE);
            List<Dept> tempDept = (List<Dept>) app.getDataOnlyOne("chooseDept");
            // Marks each preset department by id, stopping at the first match for each preset
            // entry.
            for (int i = 0; i < tempDept.size(); i++) {
                for (int j = 0; j < deptList.size(); j++) {
                    if (tempDept.get(i).getDeptId() == deptList.get(j).getDeptId()) {
                        deptList.get(j).setCheck(true);
                        break;
                    }
                }
            }
            mAdapter = new ChooseDeptAdapter(deptList, this, this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Flips the tapped department's flag and redraws only that row.
     */
    @Override
    public void onclick(View v, int position) {
        if (deptList.get(position).isCheck()) {
            deptList.get(position).setCheck(false);
        } else {
            deptList.get(position).setCheck(true);
        }
        mAdapter.notifyItemChanged(position);
    }

    @Override
    @OnClick(R.id.header_right_tv_menu)
    public void onClick(View v) {
        // Collects in list order with a comma after each value, e.g. ticked ids 2 and 5 give
        // "2,5,"; with nothing ticked, empty strings are stored and RESULT_OK is still returned.
        String ids = "";
        String names = "";
        for (int i = 0; i < deptList.size(); i++) {
            if (deptList.get(i).isCheck()) {
                ids += deptList.get(i).getDeptId() + ",";
                names += deptList.get(i).getDeptName() + ",";
            }
        }
        app.putData("deptids", ids);
        app.putData("deptnames", names);
        setResult(RESULT_OK);
        finish();
    }
}
