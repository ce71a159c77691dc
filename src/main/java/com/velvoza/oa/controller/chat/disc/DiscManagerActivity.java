/*
 * Shows a chat group's name, member count and member grid, and lets the user open a member's
 * profile, add members or leave the group. initView reads the "discId", "type" and "discname"
 * extras and asks the ChatPresenter for the members. The presenter answers through setDate,
 * exitSuccess, setAddSuccess and setAddError. Type "im" hides the exit button and gets no add
 * tile, while any other type gets one. Adding goes through ChooseAllPersonActivity and
 * onActivityResult, and both leaving and a successful add close this screen with RESULT_OK.
 */
package com.velvoza.oa.controller.chat.disc;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.activity.ChooseAllPersonActivity;
import com.velvoza.oa.controller.activity.UserDetailsActivity;
import com.velvoza.oa.model.presenter.ChatPresenter;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;

@ContentView(R.layout.av_disc_manager)
public class DiscManagerActivity extends BaseActivity implements View.OnClickListener, DiscPersonAdapter.onDiscItemClick {

    /**
     * Defaults to 0 when the launching intent has no "discId" extra; it is sent with both exit and
     * add requests.
     */
    private int discId;
    /**
     * Request code used when starting the person chooser.
     */
    private static final int ADDPERSON = 1;
    @ViewInject(R.id.label_disc_name)
    private TextView tvLabel;
    @ViewInject(R.id.disc_name)
    private TextView tvName;

    @ViewInject(R.id.disc_person_list)
    private RecyclerView rvPersonList;

    private ChatPresenter presenter;

    @ViewInject(R.id.disc_person_num)
    private TextView tvDiscNum;

    /**
     * Intent extra compared against "im" in initView and setDate; any other value, including null,
     * takes the discussion-group path.
     */
    private String type;
    @Override
    public void initView() {
        presenter = new ChatPresenter(this);
        discId = getIntent().getIntExtra("discId", 0);
        type = getIntent().getStringExtra("type");
        if ("im".equals(type)) {
            tvLabel.setText("群名称");
            findViewById(R.id.btn_exit).setVisibility(View.GONE);
        } else {
            tvLabel.setText("讨论组名称");
        }
        presenter.getDiscPersonList(discId, type);
        // Six member tiles per row.
        RecyclerView.LayoutManager manager = new GridLayoutManager(this, 6);
        rvPersonList.setLayoutManager(manager);
        tvName.setText(getIntent().getStringExtra("discname"));
    }

    /**
     * Builds the grid from a comma-separated id string and its matching names, and does nothing if
     * either is null. The count is taken before the sentinel is appended. For a non-"im" group,
     * ids "5,8" show 2 members while the adapter receives ["5","8","-1"] and draws the third cell
     * as the add tile. names keeps its original length, which works because the adapter never
     * reads a name for the "-1" cell.
     */
    public void setDate(String ids, String[] names) {
        if (ids != null && names != null) {
            if ("im".equals(type)) {
                tvDiscNum.setText("群成员(" + ids.split(",").length + "人)");
            } else {
                tvDiscNum.setText("讨论组成员(" + ids.split(",").length + "人)");
                ids += ",-1";
            }
            DiscPersonAdapter mAdapter = new DiscPersonAdapter(this, ids.split(","), names, this);
            rvPersonList.setAdapter(mAdapter);
        }
    }
    @Override
    @OnClick(R.id.btn_exit)
    public void onClick(View v) {
        // The confirm action sits on the negative button and cancel on the positive one; only
        // confirm calls exitDisc.
        new AlertDialog.Builder(this)
                .setTitle("警告").setMessage("确定退出讨论组吗")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.exitDisc(discId);
                    }
                })
                .setPositiveButton("取消", null)
                .create()
                .show();
    }

    /**
     * Called after exitDisc succeeds; RESULT_OK is set before the screen closes so the caller can
     * react.
     */
    public void exitSuccess() {
        T.show(this, "退出成功", Toast.LENGTH_SHORT);
        setResult(RESULT_OK);
        DiscManagerActivity.this.finish();
    }

    @Override
    public void onPersonClick(String uid) {
        Intent intent = new Intent(this, UserDetailsActivity.class);
        intent.putExtra("uid", uid);
        startActivity(intent);
    }

    @Override
    public void onAddClick() {
        // Seeds the shared "chooseusers" entry with an empty list before opening the chooser.
        app.putData("chooseusers", new ArrayList<String>(0));
        Intent in = new Intent(this, ChooseAllPersonActivity.class);
        in.putExtra("actionbar_title", "添加人员");
        startActivityForResult(in, ADDPERSON);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String ids = (String) app.getDataOnlyOne("chooseuser");
        if (ids != null && ids.length() > 0) {
            presenter.addPersonForDisc(ids, discId+"");
        }
    }

    /**
     * Shown when the presenter reports the member limit; num is the limit it supplies.
     */
    public void setAddError(String num) {
        new AlertDialog.Builder(this)
                .setTitle("警告").setMessage("讨论组人数限制为："+num+"人")
                .create()
                .show();
    }

    /**
     * Stores the returned ids in shared app data under "tempuserids", then closes with RESULT_OK.
     */
    public void setAddSuccess(String ids) {
        T.show(this, "添加成功", Toast.LENGTH_SHORT);
        app.putData("tempuserids", ids);
        setResult(RESULT_OK);
        DiscManagerActivity.this.finish();
    }
}
