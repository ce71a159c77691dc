/*
 * Lets the user pick people from a company and department tree loaded through DBManager, either by
 * drilling into departments or by typing a keyword, and returns the picks through app.putData
 * under "chooseuser". Browsing keeps two parallel lists: headerList holds the breadcrumb names and
 * saveInfoList holds one ChoosePersonPage per breadcrumb, and headerList.size()-1 is used as the
 * index of the page on screen. Taps, search hits, select-all and the delete key all go through
 * addData or removeData, which keep chooseUserList unique by user id and refresh the horizontal
 * strip and its width. Check marks on shown users are rebuilt from chooseUserList by id whenever a
 * level or a search result is loaded.
 */
package com.velvoza.oa.controller.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ChoosePersonAdapter;
import com.velvoza.oa.controller.adapter.ChoosePersonHeaderAdapter;
import com.velvoza.oa.controller.adapter.ChoosePersonSearchAdapter;
import com.velvoza.oa.controller.adapter.ChooseUserListAdapter;
import com.velvoza.oa.model.bean.ChoosePersonPage;
import com.velvoza.oa.model.userlist.Company;
import com.velvoza.oa.model.userlist.Dept;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.DividerItemDecoration;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选人界面
 */
@ContentView(R.layout.av_choose_person)
public class ChoosePersonActivity extends BaseActivity implements ChoosePersonAdapter.deptClick,ChoosePersonAdapter.userClick,ChoosePersonAdapter.checkClick,
        ChoosePersonHeaderAdapter.TextViewClick,TextWatcher,ChoosePersonSearchAdapter.searchResultItemClick,View.OnClickListener,ChooseUserListAdapter.onItemClick {

    /**
     * Users and departments of the level currently shown; replaced on each drill-down or
     * breadcrumb jump.
     */
    private List<User> userList;
    /**
     * Users picked so far, unique by user id; this is the list handed back to the caller.
     */
    private List<User> chooseUserList;
    /**
     * Latest keyword search hits; replaced on each text change.
     */
    private List<User> searchUserList;
    private List<Dept> deptList;
    @ViewInject(R.id.choose_person)
    private EditText etPerson;
    @ViewInject(R.id.choose_lv)
    private RecyclerView hlv;
    @ViewInject(R.id.choose_user_list)
    private RecyclerView rvChooseUser;
    @ViewInject(R.id.choose_person_recyler)
    private RecyclerView recycler;
    @ViewInject(R.id.choose_person_nodata)
    private TextView tvNodeptUser;
    @ViewInject(R.id.choose_person_header)
    private RelativeLayout rlHeader;
    @ViewInject(R.id.choose_person_search_result)
    private RelativeLayout searchResult;
    @ViewInject(R.id.choose_user_result_nodata)
    private TextView tvNodata;
    @ViewInject(R.id.choose_user_result_list)
    private RecyclerView searchLv;
    /**
     * Breadcrumb titles, one per entry in saveInfoList.
     */
    private List<String> headerList;
    private ChoosePersonAdapter mAdapter;
    private ChoosePersonHeaderAdapter headerAdapter;
    private ChoosePersonSearchAdapter searchAdapter;
    private ChooseUserListAdapter chooseUserListAdapter;
    /**
     * Reused by each init method; every RecyclerView keeps the instance it was given, so the field
     * ends up holding only the search list's manager.
     */
    private LinearLayoutManager linearLayoutManager;
    private AnimationSet setGo;
    private AnimationSet setBack;
    private Company company;
    private ChoosePersonPage page;
    /**
     * Stack of visited levels, parallel to headerList; a breadcrumb jump truncates both to the
     * same length.
     */
    private List<ChoosePersonPage> saveInfoList;
    @ViewInject(R.id.header_right_tv_menu)
    private IconTextView tvOk;
    //是否更新选择框
    private boolean updateEditView = false;
    /**
     * Strip width in pixels derived from the selection count, and its cap of 80% of screen width;
     * see updateWidth.
     */
    private int currentWidth;
    private int maxWidth;

    /**
     * Loads the company's top level, stores it as the first saved page and wires all lists. If no
     * company is stored, headerList and saveInfoList stay empty and userList and deptList stay
     * null. initAnimation must run before any department tap, because searchData starts setGo.
     */
    public void initView(){
        getActionBarToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.putData("chooseuser", chooseUserList);
                setResult(1001);
                finish();
            }
        });
        tvOk.setVisibility(View.VISIBLE);
        page = new ChoosePersonPage();
        saveInfoList = new ArrayList<>();
        company = DBManager.getCompanyName();
        headerList = new ArrayList<>();
        searchUserList = new ArrayList<>();
        if (company != null){
            headerList.add(company.getCompanyName());
            int id = company.getUid();
            deptList = DBManager.getDeptListById(id);
            userList = DBManager.getUserListById(id);
            //保存页面信息
            page.getDepts().addAll(deptList);
            page.getUsers().addAll(userList);
            page.setCurrentDeptId(id);
            page.setCurrentDeptName(company.getCompanyName());
            saveInfoList.add(page);
        }
        // LinkMovementMethod lets the EditText move through clickable spans, and the activity
        // itself listens for text changes to drive the search.
        etPerson.setMovementMethod(LinkMovementMethod.getInstance());
        etPerson.addTextChangedListener(this);
        initHeaderList();
        initDeptUser();
        initAnimation();
        initBackAnim();
        initSelectUserList();
        initSearchList();
    }

    /**
     * Search hits go into a vertical list whose adapter reports taps back to searchResultItem.
     */
    private void initSearchList(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchLv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        searchLv.setLayoutManager(linearLayoutManager);
        searchAdapter = new ChoosePersonSearchAdapter(this,searchUserList,this);
        searchLv.setAdapter(searchAdapter);
    }

    /**
     * Restores a selection handed in under "chooseuser" so earlier picks stay chosen; an absent or
     * empty one gives a fresh list. The strip adapter is given this list, and later changes are
     * pushed to it through setUserList.
     */
    private void initSelectUserList(){
        List<User> temp = (List<User>) app.getDataOnlyOne("chooseuser");
        if (temp != null && temp.size() > 0) {
            chooseUserList = temp;
        } else {
            chooseUserList = new ArrayList<>();
        }
        //初始化选择宽度
        maxWidth = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvChooseUser.setLayoutManager(linearLayoutManager);
        chooseUserListAdapter = new ChooseUserListAdapter(this,chooseUserList,this);
        rvChooseUser.setAdapter(chooseUserListAdapter);
        //更新选择框宽度
        updateWidth();
    }

    /**
     * Breadcrumb bar; taps come back through onclick with the breadcrumb index.
     */
    private void initHeaderList(){
        headerAdapter = new ChoosePersonHeaderAdapter(this,headerList,this);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hlv.setLayoutManager(linearLayoutManager);
        hlv.setAdapter(headerAdapter);
    }

    /**
     * Department and user rows of the current level; the three callbacks set here are onDeptClick,
     * onUserClick and onCheckClick.
     */
    private void initDeptUser(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recycler.setLayoutManager(linearLayoutManager);
        mAdapter = new ChoosePersonAdapter(this,userList,deptList);
        mAdapter.setClick(this,this,this);
        recycler.setAdapter(mAdapter);
    }

    /**
     * 进入下一级部门时，刷新数据
     * @param deptId
     */
    private void searchData(int deptId){
        // Fresh rows come from the database, so check marks are copied over from chooseUserList by
        // matching user ids; the page-level select-all flag is passed as false.
        deptList = DBManager.getDeptListById(deptId);
        userList = DBManager.getUserListById(deptId);
        // Both lists null, or both empty, shows the no-data text instead of the list.
        if (userList == null && deptList == null){
            tvNodeptUser.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else if (userList.size() <= 0 && deptList.size() <= 0){
            tvNodeptUser.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < userList.size(); i++) {
                int userId = userList.get(i).getUserId();
                for (int j = 0; j < chooseUserList.size(); j++) {
                    if (userId == chooseUserList.get(j).getUserId()){
                        userList.get(i).setCheck(true);
                        break;
                    }
                }
            }
            mAdapter.setUserList(userList, deptList,false);
            // setGo slides the new level in from the right edge.
            recycler.startAnimation(setGo);
        }
    }

    /**
     * Select-all toggle for the current level, read from the page at headerList.size()-1. Turning
     * it off removes each shown user's id from chooseUserList; turning it on marks them and
     * appends them through addData, which skips ids already chosen. Afterwards every shown user is
     * given the page's new flag.
     */
    @Override
    public void onCheckClick(View view, int position) {
        IconTextView rb = (IconTextView) view;
        //判断当前是否选择
        if (saveInfoList.get(headerList.size() - 1).isCheck()) {
            //设当前列表颜色为未选
            rb.setTextColor(getResources().getColor(R.color.huise));
            //设当前保存为未选
            saveInfoList.get(headerList.size() - 1).setCheck(false);
            for (int i = 0; i < userList.size(); i++) {
                int userId = userList.get(i).getUserId();
                // Walking backwards keeps earlier indexes valid after remove(j).
                for (int j = chooseUserList.size() - 1; j >= 0; j--) {
                    if (userId == chooseUserList.get(j).getUserId()){
                        chooseUserList.remove(j);
                        break;
                    }
                }
            }
            chooseUserListAdapter.setUserList(chooseUserList);
        } else {
            //点击后设颜色为选中
            rb.setTextColor(getResources().getColor(R.color.blue));
            saveInfoList.get(headerList.size() - 1).setCheck(true);
            if (userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    userList.get(i).setCheck(true);
                }
                addData(userList);
            }
        }
        updateWidth();
        if (userList != null) {
            //保存当前选择状态
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setCheck(saveInfoList.get(headerList.size()-1).isCheck());
            }
            mAdapter.setUserList(userList);
            // Only user rows are refreshed; they are taken to start after the department rows plus
            // two, e.g. 3 departments and 4 users refresh positions 5 to 8.
            mAdapter.notifyItemRangeChanged(deptList.size() + 2, userList.size());
        }
    }

    /**
     * Drill-down: pushes the department name onto the breadcrumb, loads its level through
     * searchData and saves that level as a new page. The page's lists are filled after searchData
     * runs, so they hold the new level's rows with check marks already restored.
     */
    @Override
    public void onDeptClick(View view,int position) {
        page = new ChoosePersonPage();
        headerList.add(deptList.get(position).getDeptName());
        headerAdapter.setHeaderList(headerList);
        hlv.smoothScrollToPosition(headerList.size()-1);
        page.setCurrentDeptId(deptList.get(position).getDeptId());
        page.setCurrentDeptName(deptList.get(position).getDeptName());
        searchData(deptList.get(position).getDeptId());
        page.getDepts().addAll(deptList);
        page.getUsers().addAll(userList);
        saveInfoList.add(page);
    }

    /**
     * Toggles one user. Unchecking also clears the same position in the saved page and, through
     * removeData, the page's select-all flag; checking adds the user unless the id is already
     * chosen.
     */
    @Override
    public void onUserClick(View view,int position) {
        IconTextView itv = (IconTextView) view;
        User user = userList.get(position);
        if (user.isCheck()) {
            itv.setTextColor(getResources().getColor(R.color.huise));
            user.setCheck(false);
            mAdapter.setCheck(false);
            removeData(userList.get(position));
            saveInfoList.get(saveInfoList.size()-1).getUsers().get(position).setCheck(false);
        } else {
            itv.setTextColor(getResources().getColor(R.color.blue));
            user.setCheck(true);
            addData(userList.get(position));
        }
        //更新选择框数据
        chooseUserListAdapter.setUserList(chooseUserList);
        //更新选择框宽度
        updateWidth();
    }

    /**
     * 200 ms slide from one screen width to the right into place, used when going deeper.
     */
    public void initAnimation(){
        setGo = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(ScreenUtils.getScreenWidth(this), 0, 0, 0);
        setGo.addAnimation(animation);
        setGo.setFillAfter(false);
        setGo.setDuration(200);
    }

    /**
     * Breadcrumb jump back to the level at position. Tapping the last level does nothing, and
     * neither does the root when it is the only level.
     */
    @Override
    public void onclick(View view,int position) {
        //当是自己部门时不处理点击事件
        if (position == 0 && saveInfoList.size() == 1) return;
        if(position == saveInfoList.size()-1)return;
        // The saved page's own lists become the live lists, so check changes made here also update
        // the saved copy.
        page = saveInfoList.get(position);
        deptList = page.getDepts();
        userList = page.getUsers();
        tvNodeptUser.setVisibility(View.GONE);
        recycler.setVisibility(View.VISIBLE);
        // With a selection, users whose ids are chosen are re-marked; with none, all are cleared.
        if (chooseUserList != null && chooseUserList.size() > 0){
            for (int i = 0; i < userList.size(); i++) {
                int userId = userList.get(i).getUserId();
                for (int j = 0; j < chooseUserList.size(); j++) {
                    if (userId == chooseUserList.get(j).getUserId()){
                        userList.get(i).setCheck(true);
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < userList.size(); i++) {
                userList.get(i).setCheck(false);
            }
        }
        // The select-all flag can only be lowered here: one unchecked user turns it off, but
        // nothing in this method turns it back on.
        for (int i = 0; i < userList.size(); i++) {
            if (!userList.get(i).isCheck()) page.setCheck(false);
        }
        mAdapter.setUserList(userList,deptList,page.isCheck());
        recycler.startAnimation(setBack);
        // Drops every level after position from both parallel lists, e.g. 4 levels and position 1
        // leave indexes 0 and 1.
        for (int i = headerList.size()-1;i > position;i--){
            headerList.remove(i);
            saveInfoList.remove(i);
        }
        headerAdapter.setHeaderList(headerList);
    }

    /**
     * Mirror of setGo, sliding in from the left when going back.
     */
    public void initBackAnim(){
        setBack = new AnimationSet(true);
        TranslateAnimation animation = new TranslateAnimation(-ScreenUtils.getScreenWidth(this), 0, 0, 0);
        setBack.addAnimation(animation);
        setBack.setFillAfter(false);
        setBack.setDuration(200);
    }

    /**
     * Sizes the selection strip at 40 dp per chosen user, capped at maxWidth. On a 1080 px wide
     * screen with density 3, maxWidth is 864; 5 users give 600 px, while 8 users give 960 and are
     * capped to 864.
     */
    public void updateWidth(){
        //重新计算选择框宽度
        currentWidth = (int) (chooseUserList.size() * 40 * ScreenUtils.getScreenDensity(this));
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rvChooseUser.getLayoutParams();
        if (currentWidth >= maxWidth) {
            linearParams.width = maxWidth;
        } else {
            linearParams.width = currentWidth;
        }
        rvChooseUser.setLayoutParams(linearParams);
    }

    /**
     * A delete key with a non-empty selection removes the last chosen user, unless updateEditView
     * shows the search text just changed; then the key falls through and the flag is reset, so the
     * next delete removes a user. Back returns the selection with code 1001, like the toolbar
     * arrow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL && chooseUserList.size() > 0){
            if (!updateEditView) {
                //删除时先更新列表状态
                mAdapter.setCheck(false);
                //删除选中人员
                removeData(chooseUserList.get(chooseUserList.size()-1));
                return true;
            }
        } else if(keyCode == KeyEvent.KEYCODE_BACK) {
            app.putData("chooseuser", chooseUserList);
            setResult(1001);
            finish();
            return true;
        }
        updateEditView = false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Appends one user unless its id is already chosen, comparing unboxed ids so equal Integer
     * values match.
     */
    public void addData(User user){
        for (User item : chooseUserList) {
            if (item.getUserId().intValue() == user.getUserId().intValue()){
                return;
            }
        }
        chooseUserList.add(user);
        chooseUserListAdapter.setUserList(chooseUserList);
        updateWidth();
    }

    /**
     * 添加选择的userList
     * @param users
     */
    public void addData(List<User> users){
        // isExits ends true only when no chosen user matches; new users are appended in order, and
        // chooseUserListAdapter is refreshed afterwards.
        boolean isExits = true;
        // Users appended earlier in this loop are compared against later ones too, so a duplicate
        // id inside users is added once.
        for (User item : users) {
            for (User user : chooseUserList) {
                if (item.getUserId().intValue() == user.getUserId().intValue()){
                    isExits = false;
                    break;
                } else {
                    isExits = true;
                }
            }
            if (isExits){
                chooseUserList.add(item);
            }
        }
        chooseUserListAdapter.setUserList(chooseUserList);
        updateWidth();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Empty text shows the browse header again; any other text replaces searchUserList with a
     * keyword query from DBManager and marks hits whose ids are already chosen. updateEditView is
     * set on every change for onKeyDown.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateEditView = true;
        if (s.length() <= 0){
            rlHeader.setVisibility(View.VISIBLE);
            searchResult.setVisibility(View.GONE);
        } else {
            rlHeader.setVisibility(View.GONE);
            searchResult.setVisibility(View.VISIBLE);
            searchUserList = DBManager.getDeptListByKeyWork(s.toString());
            if (searchUserList != null && searchUserList.size() > 0){
                tvNodata.setVisibility(View.GONE);
                for (int i = 0; i < searchUserList.size(); i++) {
                    int userId = searchUserList.get(i).getUserId();
                    for (int j = 0; j < chooseUserList.size(); j++) {
                        if (userId == chooseUserList.get(j).getUserId()) {
                            searchUserList.get(i).setCheck(true);
                            break;
                        }
                    }
                }
                searchAdapter.setUserList(searchUserList);
            } else {
                tvNodata.setVisibility(View.VISIBLE);
                // An empty or null result is still handed to the adapter, alongside the no-data
                // text.
                searchAdapter.setUserList(searchUserList);
            }
        }
    }

    /**
     * 搜索后点击user
     * @param view
     * @param position
     */
    @Override
    public void searchResultItem(View view, int position) {
        // Unchecking goes through removeData, which also clears the same id in the browse list;
        // checking only adds to the selection.
        IconTextView itv = (IconTextView) view;
        User user = searchUserList.get(position);
        if (user.isCheck()) {
            user.setCheck(false);
            itv.setTextColor(getResources().getColor(R.color.huise));
            searchUserList.get(position).setCheck(false);
            removeData(searchUserList.get(position));
        } else {
            user.setCheck(true);
            itv.setTextColor(getResources().getColor(R.color.blue));
            searchUserList.get(position).setCheck(true);
            addData(searchUserList.get(position));
        }
    }

    /**
     * Confirm button: an empty selection shows a toast and stays on screen; otherwise the
     * selection is stored and RESULT_OK returned.
     */
    @OnClick(R.id.header_right_tv_menu)
    @Override
    public void onClick(View v) {
        if (chooseUserList == null || chooseUserList.size() <= 0) {
            T.show(this,"请选择人员", Toast.LENGTH_SHORT);
        } else {
            app.putData("chooseuser", chooseUserList);
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 删除数据（mAdapter,searchAdapter,chooseUserAdapter同时更新数据）
     * @param user
     */
    public void removeData(User user){
        // Each list is matched by id and only the first match is changed; clearing a browse user
        // also drops the current page's select-all flag.
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                if (user.getUserId().intValue() == userList.get(i).getUserId().intValue()) {
                    userList.get(i).setCheck(false);
                    mAdapter.setUserList(userList);
                    mAdapter.setCheck(false);
                    saveInfoList.get(headerList.size()-1).setCheck(false);
                    break;
                }
            }
        }
        if (searchUserList != null){
            for (int i = 0; i < searchUserList.size(); i++) {
                if (user.getUserId().intValue() == searchUserList.get(i).getUserId().intValue()) {
                    searchUserList.get(i).setCheck(false);
                    searchAdapter.setUserList(searchUserList);
                    break;
                }
            }
        }
        for (int i = 0; i < chooseUserList.size(); i++) {
            if (chooseUserList.get(i).getUserId().intValue() == user.getUserId().intValue()){
                chooseUserList.remove(i);
                break;
            }
        }
        chooseUserListAdapter.setUserList(chooseUserList);
        updateWidth();
    }

    /**
     * Tapping a chip in the selection strip removes that user everywhere.
     */
    @Override
    public void onheaderClick(View view, int position) {
        removeData(chooseUserList.get(position));
    }
}
