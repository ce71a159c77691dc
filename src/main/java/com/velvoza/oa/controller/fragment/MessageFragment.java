/*
 * Hosts two tabs, recent sessions and groups, in a ViewPager through MyViewPagerAdapter and keeps
 * references to both child fragments so it can reload their data. When a result with request code
 * 1001 returns OK, it opens a dialog asking for a discussion group name and passes it, with the
 * chosen users stored in app data under "chooseuser", to MessagePresenter. The presenter then
 * calls onSuccess, which reloads both tabs, or onError, which reports the member limit.
 */
package com.velvoza.oa.controller.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.adapter.MyViewPagerAdapter;
import com.velvoza.oa.model.presenter.MessagePresenter;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息界面
 */
public class MessageFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @ViewInject(R.id.msg_tab_layout)
    private TabLayout mTabLayout;

    @ViewInject(R.id.msg_viewpager)
    private ViewPager mViewPager;

    private List<Fragment> mFragments;

    private MyViewPagerAdapter mViewPagerAdapter;
    /**
     * Tab titles in page order; index 0 is the session page and index 1 the group page, matching
     * the order fragments are added in initView.
     */
    private String[] mTitles = {"最近", "群组"};


    private SessionFragment session;

    private GroupFragment group;
    private MessagePresenter presenter;

    private Dialog dialog = null;

    @Override
    public int setLayoutResource() {
        return R.layout.fm_message;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new MessagePresenter(this);
        mFragments = new ArrayList<>();
        /***************此处可根据tab切换相应的fragment*******************/
        session = new SessionFragment();
        group = new GroupFragment();
        mFragments.add(session);
        mFragments.add(group);
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mTitles, mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 2 keeps both pages alive, so session and group keep their state when
        // switching tabs.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // This listener runs alongside setupWithViewPager and is where the group page gets
        // reloaded.
        mTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            mViewPager.setCurrentItem(0);
        } else if (tab.getPosition() == 1) {
            // Group data is fetched again every time the group tab is selected, before switching
            // to it.
            group.getAllData();
            mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //请求码
        if (requestCode == 1001) {
            //返回码ok
            if (resultCode == Activity.RESULT_OK) {
                // Only an OK result for request 1001 opens the naming dialog; other results are
                // ignored.
                discName();
            }
        }
    }

    /**
     * 创建讨论组成功
     */
    public void onSuccess() {
        // Both tabs reload because a new group appears in the group list and also in recent
        // sessions.
        group.getAllData();
        session.getAllData();
        T.show(context, "创建成功", Toast.LENGTH_SHORT);
    }

    public void onError(int num) {
        new AlertDialog.Builder(context).setTitle("警告")
                .setMessage("讨论组人数限制为：" + num + "人")
                .create()
                .show();
    }

    /**
     * 新建讨论组
     */
    public void discName() {
        dialog = new Dialog(context, R.style.noreadDialogStyle);
        dialog.getWindow().setContentView(R.layout.dialog_create_disc);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setTitle(null);
        dialog.show();
        final EditText etName = (EditText) dialog.findViewById(R.id.dialog_create_name);
        TextView tvOk = (TextView) dialog.findViewById(R.id.dialog_create_ok);
        TextView tvCanel = (TextView) dialog.findViewById(R.id.dialog_create_canel);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (etName.getText().toString().length() > 0) {
                    // The users chosen earlier are read from app data under "chooseuser"; the
                    // dialog closes only after a non-empty name is sent.
                    presenter.newDesc(app.getData("chooseuser").toString(), etName.getText().toString());
                    dialog.dismiss();
                } else {
                    T.show(context, "请输入讨论组名称", Toast.LENGTH_SHORT);
                }
            }
        });
        tvCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = ((Activity) context).getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Sizes the dialog from the screen: on 1080x1920 it becomes 972 px wide and 441 px high,
        // since 1920 times 0.23 is 441.6 and the cast drops the fraction.
        p.width = (int) (d.getWidth() * 0.9);    //宽度设置为屏幕的0.9
        p.height = (int) (d.getHeight() * 0.23);    //高度设置为屏幕的0.23
        dialogWindow.setAttributes(p);
    }
}
