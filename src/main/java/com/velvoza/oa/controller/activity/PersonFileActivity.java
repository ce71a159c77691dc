/*
 * Hosts a personal and a shared file browser fragment in frame_container, switched by the radio
 * group. Each switch builds a new fragment and replaces the current one, so the browsing position
 * is not kept when switching tabs. action records which fragment is showing, so the back and
 * directory buttons call goUpper or goToRoot on the right one. The hardware back key is routed to
 * the back button, so it moves up within the fragment instead of closing the screen.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.fragment.PersonFileFragment;
import com.velvoza.oa.controller.fragment.ShareFileFragment;
import com.velvoza.oa.widgets.IconTextView;

@ContentView(R.layout.activity_person_file)
public class PersonFileActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    @ViewInject(R.id.person_file_rg)
    private RadioGroup rg;
    @ViewInject(R.id.person_file_back)
    private IconTextView imgBack;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private PersonFileFragment person;
    private ShareFileFragment share;
    /**
     * Either "person" or "share"; it picks which fragment field the buttons use, since the other
     * field may still hold an earlier instance that is no longer shown.
     */
    private String action = "person";

    @Override
    public void initView() {
        fm = getSupportFragmentManager();
        // The personal tab is checked and its fragment shown explicitly at start.
        rg.check(R.id.person_file_personal);
        changePersional();
    }

    public void changePersional() {
        action = "person";
        ft = fm.beginTransaction();
        person = new PersonFileFragment();
        ft.replace(R.id.frame_container, person);
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved, at
        // the cost that it may not survive a restore.
        ft.commitAllowingStateLoss();
    }

    public void changeShared() {
        action = "share";
        ft = fm.beginTransaction();
        share = new ShareFileFragment();
        ft.replace(R.id.frame_container, share);
        ft.commitAllowingStateLoss();
    }

    @Override
    @OnRadioGroupCheckedChange(R.id.person_file_rg)
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.person_file_personal) {
            changePersional();
        } else {
            changeShared();
        }
    }

    @Override
    @OnClick({R.id.person_file_back, R.id.person_file_directory})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.person_file_back:
                if ("person".equals(action)) {
                    person.goUpper();
                } else {
                    share.goUpper();
                }
                break;
            case R.id.person_file_directory:
                if ("person".equals(action)) {
                    person.goToRoot();
                } else {
                    share.goToRoot();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down is handled and repeats are ignored; returning true keeps the
        // activity from finishing here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            imgBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
