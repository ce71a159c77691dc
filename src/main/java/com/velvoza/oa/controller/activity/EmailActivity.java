/*
 * Hosts an inbox and an outbox fragment in one container and swaps them when the title radio group
 * changes. It opens on the inbox. Each switch builds a new fragment instance, so a list is rebuilt
 * whenever the user returns to it. The action field records which fragment is shown, so key events
 * reach the inbox fragment only while it is visible. The add button opens NewEmailActivity.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.fragment.InBoxFragment;
import com.velvoza.oa.controller.fragment.OutBoxFragment;

@ContentView(R.layout.activity_email)
public class EmailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    private static FragmentManager fm;
    private static FragmentTransaction ft;

    private InBoxFragment inbox;
    private OutBoxFragment outBox;
    private String action;

    @Override
    public void initView() {
        fm = getSupportFragmentManager();
        changeInBox();
    }

    public void changeInBox() {
        action = "inbox";
        // Uses commit. The outbox switch uses commitAllowingStateLoss, which does not throw when
        // the Activity's state has already been saved.
        ft = fm.beginTransaction();
        inbox = new InBoxFragment();
        ft.replace(R.id.frame_container, inbox);
        ft.commit();
    }

    public void changeOutBox() {
        action = "outbox";
        ft = fm.beginTransaction();
        outBox = new OutBoxFragment();
        ft.replace(R.id.frame_container, outBox);
        ft.commitAllowingStateLoss();
    }

    @Override
    @OnRadioGroupCheckedChange(R.id.email_rg_title_def)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.email_rb_shou) {
            changeInBox();
        } else {
            changeOutBox();
        }
    }

    @OnClick({R.id.email_iv_add})
    @Override
    public void onClick(View v) {
        Intent in = new Intent(this, NewEmailActivity.class);
        startActivity(in);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Because && binds tighter than ||, the inbox fragment gets the key first when it is
        // shown, and a false result from it falls back to the default Activity handling.
        return "inbox".equals(action) && inbox.onKeyDown(keyCode, event) ||
                super.onKeyDown(keyCode, event);
    }
}
