/*
 * Hosts two tabbed pages, a MyDynamicFragment at index 0 and a CommunityDynamicFragment at index
 * 1, with one CommunityPresenter handed to both. Lists arrive through setData with an action
 * string. The string picks the page and decides whether its data is replaced or extended.
 * Selecting a tab whose list is still empty fetches that list. Activity results go to whichever
 * page is on screen.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.adapter.MyViewPagerAdapter;
import com.velvoza.oa.model.bean.Community;
import com.velvoza.oa.model.presenter.CommunityPresenter;
import com.velvoza.oa.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    @ViewInject(R.id.id_tablayout)
    private TabLayout mTabLayout;
    @ViewInject(R.id.id_viewpager)
    private ViewPager mViewPager;
    private String[] mTitles = new String[]{"我的", "广场"};
    private MyViewPagerAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;
    private CommunityDynamicFragment community;
    private MyDynamicFragment dynamic;
    /**
     * Last full lists passed on to each page; while one is null or empty, selecting its tab
     * fetches again.
     */
    private List<Community> communityList;
    private List<Community> myList;
    private CommunityPresenter presenter;


    /**
     * 初始化组件
     *
     * @param savedInstanceState
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        // One presenter is made here and passed to newly built pages, so both share it.
        presenter=new CommunityPresenter(this);
        mFragments = new ArrayList<Fragment>();
        // Pages the system restored after a recreation are already attached, and the pager shows
        // those, so they are kept.
        if (dynamic == null) dynamic = new MyDynamicFragment(presenter);
        if (community == null) community = new CommunityDynamicFragment(presenter);
        // This order fixes page indexes 0 and 1, which onTabSelected and onActivityResult rely on.
        mFragments.add(dynamic);
        mFragments.add(community);

        // 构建适配器
        mViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), mTitles, mFragments);
        // 设置适配器
        mViewPager.setAdapter(mViewPagerAdapter);
        // 设置当前条目
        mViewPager.setCurrentItem(0);
        // 左右预加载页面的个数
        mViewPager.setOffscreenPageLimit(2);
        // 设置table模式--->默认
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(this);
    }

    /**
     * Runs as each child page attaches, including pages the system restores, so dynamic and
     * community refer to the attached instances that initView then reuses.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        if (childFragment instanceof MyDynamicFragment) dynamic = (MyDynamicFragment) childFragment;
        if (childFragment instanceof CommunityDynamicFragment) community = (CommunityDynamicFragment) childFragment;
    }

    /**
     * 返回当前组件对应的布局资源文件ID
     *
     * @return res--->layout--->xxx.xml--->R.layout.xxx
     */
    @Override
    public int setLayoutResource() {
        return R.layout.fragment_square;
    }
    /**
     * TabLayout选中
     *
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab.getPosition() == 0) {
            mViewPager.setCurrentItem(0);
            if(myList==null||myList.size()<=0){
                presenter.getHomePageList();
            }
        } else if(tab.getPosition() == 1) {

            mViewPager.setCurrentItem(1);
            // The progress dialog shown next is closed by setData, either here or in
            // CommunityDynamicFragment.
            if(communityList==null||communityList.size()<=0){
                presenter.getCommunityList();
                DialogUtils.getInstance().showProgressDialog(context,"",false);
            }

        }
    }

    /**
     * TabLayout未被选择
     *
     * @param tab
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    /**
     * TabLayout重新选择
     *
     * @param tab
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    /**
     * Closes any progress dialog, then routes by action. "home" and "community" store a page's
     * list and replace its data, while "homemore" and "communitymore" hand over only the new
     * items. Any other action only closes the dialog.
     */
    public void setData(List<Community> communities,String action) {
        DialogUtils.getInstance().dismissDialog();
        switch (action){
            case "home":
                    myList=communities;
                    dynamic.setData(myList);
                break;
            case "community":
                    communityList=communities;
                    community.setData(communityList);
                break;
            case "homemore":
                // The fragment holds myList (set by the "home" result) and appends the new items itself.
                dynamic.setMore(communities);
                break;
            case "communitymore":
                // the fragment shares this list and appends the new items itself
                community.setMore(communities);
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its codes, first asks for the home list again. It then goes only
        // to the page shown now, so a page swiped away from in the meantime misses it.
        presenter.getHomePageList();
        int tag=mViewPager.getCurrentItem();
        if(tag==0){
            dynamic.onActivityResult(requestCode,resultCode,data);
        }else if (tag==1){
            community.onActivityResult(requestCode,resultCode,data);
        }

    }
}
