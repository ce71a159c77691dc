/*
 * Lets the user pick people from the whole organisation in an alphabetically grouped list, with a
 * horizontal strip of current picks above it. initView reads earlier picks from the app's one-shot
 * data store, loads users from the local database, removes duplicate ids, assigns pinyin sort
 * letters, marks picked users and sorts; if the database has no users it asks the presenter to
 * fetch the org file. userList and chooseUserList must stay in step, so each tap, strip removal
 * and return from the department picker updates both the check flags and the strip. The confirm
 * button and a RESULT_OK return from the department picker both write comma-joined ids and names
 * to the data store and finish with RESULT_OK.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.ChooseAllPersonAdapter;
import com.velvoza.oa.controller.adapter.ChooseUserListAdapter;
import com.velvoza.oa.model.presenter.ChoosePersonPresenter;
import com.velvoza.oa.model.userlist.User;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.DividerItemDecoration;
import com.velvoza.oa.widgets.IconTextView;
import com.velvoza.oa.widgets.rightalphabet.CharacterParser;
import com.velvoza.oa.widgets.rightalphabet.PinyinComparator;
import com.velvoza.oa.widgets.rightalphabet.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_choose_all_person)
public class ChooseAllPersonActivity extends BaseActivity implements ChooseAllPersonAdapter.userClick, ChooseUserListAdapter.onItemClick, View.OnClickListener {

    /**
     * Full sorted list shown by mAdapter; adapter positions and the side bar index into it.
     */
    private List<User> userList;
    /**
     * Picks in pick order. Entries may be copies built in initView, the same objects as in
     * userList, or a list returned by the department screen, so the code matches them by user id
     * rather than by reference.
     */
    private List<User> chooseUserList;
    @ViewInject(R.id.choose_all_person_rlv)
    private RecyclerView sortListView;

    private ChooseAllPersonAdapter mAdapter;
    @ViewInject(R.id.choose_all_person_choose_person)
    private RecyclerView checkListView;
    /**
     * Reused: it first holds the vertical manager for the main list, then initSelectUserList
     * replaces it with a horizontal one for the strip.
     */
    private LinearLayoutManager linearLayoutManager;
    private ChooseUserListAdapter chooseUserAdapter;
    @ViewInject(R.id.choose_person_dialog)
    private TextView dialog;
    @ViewInject(R.id.choose_person_sidebar)
    private SideBar sideBar;
    @ViewInject(R.id.header_right_tv_menu)
    private IconTextView tvOk;
    @ViewInject(R.id.choose_all_person_tv_company)
    private TextView tvCompany;

    private ChoosePersonPresenter presenter;

    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    @Override
    public void initView() {
        // Earlier picks arrive as bean Users under "chooseusers"; each becomes a userlist User
        // marked checked so the strip can show it.
        List<com.velvoza.oa.model.bean.User> temp = (List<com.velvoza.oa.model.bean.User>) app.getDataOnlyOne("chooseusers");
        chooseUserList = new ArrayList<>();
        if (temp != null && temp.size() >= 0) {
            for (com.velvoza.oa.model.bean.User item : temp) {
                com.velvoza.oa.model.userlist.User user = new com.velvoza.oa.model.userlist.User();
                user.setUserId(item.getUser_uid());
                user.setUserName(item.getUser_name());
                user.setCheck(true);
                chooseUserList.add(user);
            }
        }
        tvCompany.setText(DBManager.getCompanyName().getCompanyName());
        presenter = new ChoosePersonPresenter(this);
        tvOk.setVisibility(View.VISIBLE);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sortListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        sortListView.setLayoutManager(linearLayoutManager);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();


        sideBar.setTextView(dialog);
        // Touching a letter scrolls to that letter's first user; -1 skips the scroll, which also
        // covers the case where no adapter exists yet.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter == null ? -1 : mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.scrollToPosition(position);
                }
            }
        });
        userList = DBManager.getUserList();
        // 按用户ID去重
        Map<Integer, User> temp1 = new HashMap<>(userList.size());
        int i1;
        for (i1 = 0; i1 < userList.size(); i1++) {
            temp1.put(userList.get(i1).getUserId(), userList.get(i1));
        }
        // Refilled from the map, so for a repeated id the later entry wins, and the list is
        // briefly in HashMap key order until the sort below.
        userList.clear();
        for (Integer item : temp1.keySet()) {
            userList.add(temp1.get(item));
        }
        // With no users the network request is made instead, and neither the adapter nor the strip
        // is created here.
        if (userList != null && userList.size() > 0) {
            // 根据a-z进行排序源数据
            userList = filledData(userList);
            // Compares picks with users by id, picks times users in all, e.g. 5 picks over 300
            // users is 1500 comparisons.
            for (User item : chooseUserList) {
                for (i1 = 0; i1 < userList.size(); i1++) {
                    if (item.getUserId().intValue() == userList.get(i1).getUserId().intValue()) {
                        userList.get(i1).setCheck(true);
                    }
                }
            }
            // Sorting after marking only reorders the same objects, so their check flags travel
            // with them.
            Collections.sort(userList, pinyinComparator);
            mAdapter = new ChooseAllPersonAdapter(this, userList, this);
            sortListView.setAdapter(mAdapter);
            // The strip is built only after mAdapter exists.
            initSelectUserList();
        } else {
            presenter.getAllPerson("mobile/org.xml");
        }

    }

    /**
     * Gives each user a sort letter from the first character of the pinyin of their name: a pinyin
     * starting with "zh" gives "Z", and one starting with a digit gives "#". The letter is set on
     * the same objects, which go into a new list in the same order.
     */
    private List<User> filledData(List<User> strings) {
        List<User> mSortList = new ArrayList<User>();

        for (int i = 0; i < strings.size(); i++) {
            User sortModel = strings.get(i);
            String pinyin = characterParser.getSelling(sortModel.getUserName());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;

    }


    @Override
    public void onUserClick(View view, int position) {
        User user = userList.get(position);
        if (user.isCheck()) {
            user.setCheck(false);
            mAdapter.notifyItemChanged(position);
            for (int i = 0; i < chooseUserList.size(); i++) {
                if (chooseUserList.get(i).getUserId().intValue() == user.getUserId().intValue()) {
                    chooseUserList.remove(i);
                    break;
                }
            }
            chooseUserAdapter.setUserList(chooseUserList);
            if (chooseUserList != null && chooseUserList.size() > 0) {
            } else {
                checkListView.setVisibility(View.GONE);
            }
        } else {
            user.setCheck(true);
            mAdapter.notifyItemChanged(position);
            chooseUserList.add(user);
            // The position is size - 1 because the add above put the user last.
            chooseUserAdapter.notifyItemInserted(chooseUserList.size() - 1);
            checkListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the horizontal strip of picks, hidden when there are none.
     */
    private void initSelectUserList() {
        if (chooseUserList == null || chooseUserList.size() <= 0) {
            checkListView.setVisibility(View.GONE);
        }
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        checkListView.setLayoutManager(linearLayoutManager);
        chooseUserAdapter = new ChooseUserListAdapter(this, chooseUserList, this);
        checkListView.setAdapter(chooseUserAdapter);
    }

    @Override
    public void onheaderClick(View view, int position) {
        User user = chooseUserList.get(position);
        for (int i = 0; i < userList.size(); i++) {
            if (user.getUserId().intValue() == userList.get(i).getUserId().intValue()) {
                userList.get(i).setCheck(false);
                break;
            }
        }
        chooseUserList.remove(position);
        mAdapter.setUserList(userList);
        chooseUserAdapter.setUserList(chooseUserList);
        if (chooseUserList == null || chooseUserList.size() <= 0) {
            checkListView.setVisibility(View.GONE);
        }
    }

    @Override
    @OnClick({R.id.choose_all_person_company, R.id.header_right_tv_menu})
    public void onClick(View v) {
        switch (v.getId()) {
            // Hands the current picks to the department-based picker under "chooseuser" and waits
            // for request 1001.
            case R.id.choose_all_person_company:
                Intent in = new Intent(this, ChoosePersonActivity.class);
                app.putData("chooseuser", chooseUserList);
                in.putExtra("actionbar_title",getIntent().getStringExtra("actionbar_title"));
                startActivityForResult(in, 1001);
                break;
            case R.id.header_right_tv_menu:
                // Ids and names are each joined with a trailing comma, e.g. users 3 and 7 give
                // "3,7,"; the key "chooseuser" that carried a List now carries this String.
                String chooseUser = "";
                String chooseUserStr = "";
                if (chooseUserList != null && chooseUserList.size() > 0) {
                    for(User item:chooseUserList){
                        chooseUser+=item.getUserId()+",";
                        chooseUserStr+=item.getUserName()+",";
                    }
                    app.putData("chooseuser", chooseUser);
                    app.putData("chooseuserstr", chooseUserStr);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    T.show(this, "请选择人员", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * Two outcomes from the department picker. RESULT_OK means the user confirmed there, so the
     * returned picks are joined and this screen finishes too, although an empty list leaves it
     * open. Any other result for 1001 means the user came back, so the returned list replaces the
     * picks and the check flags are rebuilt from it, or all are cleared when it is empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String chooseUser = "";
            String chooseUserStr = "";
            List<User> temp = (List<User>) app.getDataOnlyOne("chooseuser");
            if (temp != null && temp.size() > 0) {
                for (User item:temp) {
                    chooseUser += item.getUserId() + ",";
                    chooseUserStr+=item.getUserName()+",";
                }
                app.putData("chooseuser", chooseUser);
                app.putData("chooseuserstr", chooseUserStr);
                setResult(RESULT_OK);
                finish();
            }
        } else {
            if (requestCode == 1001) {
                List<User> temp = (List<User>) app.getDataOnlyOne("chooseuser");
                if (temp != null && temp.size() > 0) {
                    chooseUserList = temp;
                    chooseUserAdapter.setUserList(chooseUserList);
                    checkListView.setVisibility(View.VISIBLE);
                    // Every flag is cleared first so users dropped on the other screen end up
                    // unchecked before the returned picks are marked again.
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setCheck(false);
                    }
                    for (User item : chooseUserList) {
                        for (int i = 0; i < userList.size(); i++) {
                            if (item.getUserId().intValue() == userList.get(i).getUserId().intValue()) {
                                userList.get(i).setCheck(true);
                            }
                        }
                    }
                    mAdapter.setUserList(userList);
                } else {
                    for (int i = 0; i < userList.size(); i++) {
                        userList.get(i).setCheck(false);
                    }
                    mAdapter.setUserList(userList);
                    // Keeps an empty list rather than null so later taps can add to it.
                    chooseUserList = temp != null ? temp : new ArrayList<User>();
                    chooseUserAdapter.setUserList(chooseUserList);
                    checkListView.setVisibility(View.GONE);
                }
            }
        }
    }
}
