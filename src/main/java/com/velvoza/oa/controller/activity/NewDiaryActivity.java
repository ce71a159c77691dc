/*
 * Screen for writing or editing a diary entry with a subject, a date, content, a type (work "1" or
 * personal "2"), share recipients and picture or file attachments. initView fills defaults from
 * intent extras or preferences, and initEdit then overwrites them when the action extra is "edit".
 * Chosen recipients come back from ChooseAllPersonActivity as comma strings in app data. getData
 * parses them into share_users, and makeToName draws them as removable tags. Attachments are kept
 * in attachmentList, all_attach_paths and the adapter at matching indexes. The on_send click
 * copies the form into workDiary, passes it to presenter.getSaveStatus and shows a progress
 * dialog, which saveSuccess dismisses before closing the screen.
 */
package com.velvoza.oa.controller.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.RecyclerPictureAdapter;
import com.velvoza.oa.model.bean.Attachment;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.model.presenter.WorkDiaryPresenter;
import com.velvoza.oa.utils.AnimationUtils;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.DateUtil;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.InputMethodManagerUtils;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;
import com.velvoza.oa.widgets.SelfLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

@ContentView(R.layout.activity_new_diary)
public class NewDiaryActivity extends BaseActivity implements View.OnClickListener,SelfLinearLayout.MyOnClickListener,RecyclerPictureAdapter.ClickListener,View.OnFocusChangeListener{
    /**
     * Request codes that onActivityResult uses to tell the person chooser, file picker and photo
     * picker results apart.
     */
    private static final int CHOOSE_ADD_PERSON=1666;
    private static final int ATTACH_REQUEST_CODE=3;
    private static final int PICTURE_REQUEST_CODE=2;
    @ViewInject(R.id.on_send)
    private IconTextView on_send;//发布
    @ViewInject(R.id.new_diary_add)
    private IconTextView new_diary_add;//添加
    @ViewInject(R.id.person_names)
    private TextView person_names;
    @ViewInject(R.id.new_diary_content)
    private EditText diary_context;//正文
    @ViewInject(R.id.new_diary_subject)
    private EditText diary_sub;//日志主题
    @ViewInject(R.id.new_diary_date)
    private TextView diary_date;//日志日期
    @ViewInject(R.id.attach_list)
    private RecyclerView mRecyclerview;//附件列表
    private RecyclerPictureAdapter adapter;//适配器
    @ViewInject(R.id.funtion)
    private TextView diary_funtion;//功能描述,或者发送对象

    @ViewInject(R.id.diary_rb_work)
    private RadioButton work;
    @ViewInject(R.id.diary_rb_self)
    private RadioButton self;//工作日志和个人日志

    @ViewInject(R.id.person_layout)
    private SelfLinearLayout d_layout;//添加用户的布局

    @ViewInject(R.id.diary_share_layout)
    private LinearLayout diary_share_layout;//这个布局是否可见
    @ViewInject(R.id.view_line)
    private View view_line;//线

    /**
     * Holds the "action" intent extra; only the value "edit" makes initView call initEdit.
     */
    String action;//动作

    //定义用户的id和名字
    private String share_ids;
    private String share_names;
    /**
     * Starts as an empty list so the size checks in the click and focus handlers work before
     * anyone is chosen. getData replaces it, and onChildClick removes entries from it.
     */
    private List<User> share_users=new ArrayList<>();

    private WorkDiaryPresenter presenter;
    private WorkDiary workDiary;

    /**
     * Filled only by initEdit: the type label, an extra uid added to every send, and the q_id sent
     * back as an int.
     */
    String dia_type_desc;
    String default_person;

    String q_id;

    String diary_title;
    String diary_time;


    /**
     * Matches all_attach_paths and the adapter item by item; OnItemClickListener removes the same
     * position from all three so the indexes stay aligned.
     */
    private List<Attachment> attachmentList;
    private List<String> all_attach_paths;
    //附件图片的路径
    private List<String> img_attach_paths;
    @Override
    public void initView() {
        on_send.setVisibility(View.VISIBLE);
        attachmentList=new ArrayList<>();

        action=getIntent().getStringExtra("action");

        // The share section starts hidden because the default type set below is personal ("2"),
        // which has no recipients.
        diary_share_layout.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);

        diary_title=getIntent().getStringExtra("diary_title");
        diary_time=getIntent().getStringExtra("diary_time");
        diary_funtion.setText("写日志");

        all_attach_paths=new ArrayList<>();
        presenter=new WorkDiaryPresenter(this);
        workDiary=new WorkDiary();

        if (!TextUtils.isEmpty(diary_title)){
            diary_sub.setText(diary_title);
        }else {
            // Default subject is the stored username (empty string if none), then the current
            // system time, then "工作日志".
            diary_sub.setText(getSharedPreferences("user_info", MODE_PRIVATE).getString("username", "")+DateUtil.getSystemTime()+"工作日志");
        }
        if (!TextUtils.isEmpty(diary_time)){
            diary_date.setText(diary_time);
        }else {
            diary_date.setText(DateUtil.getSystemTime());
        }
        // Personal type by default, matching the hidden share layout; the radio handlers and
        // initEdit switch it.
        workDiary.setDiary_type("2");
        d_layout.setListener(this);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerview.setLayoutManager(manager);
        mRecyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; items arrive later through setPi_url_data and
        // insertLastOneData.
        adapter=new RecyclerPictureAdapter(null,this,this);
        mRecyclerview.setAdapter(adapter);
        // Checking for emptiness first keeps equals from being called on a missing extra.
        if (!TextUtils.isEmpty(action)&&action.equals("edit")){
            initEdit();
        }

    }

    //然后获取的数据填充到页面里面去
    public void initEdit(){
        Intent in=getIntent();

        dia_type_desc=in.getStringExtra("dia_type_desc");

        // The label "工作日志" selects work type "1" and shows the share section; any other label is
        // treated as personal type "2".
        if (dia_type_desc.equals("工作日志")) {
            work.setChecked(true);
            self.setTextColor(Color.BLACK);
            work.setTextColor(Color.WHITE);
            workDiary.setDiary_type("1");
            diary_share_layout.setVisibility(View.VISIBLE);
            view_line.setVisibility(View.VISIBLE);
        } else {
            self.setChecked(true);
            self.setTextColor(Color.WHITE);
            work.setTextColor(Color.BLACK);
            workDiary.setDiary_type("2");
            diary_share_layout.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);

        }

        diary_sub.setText(in.getStringExtra("subject"));
        diary_context.setText(in.getStringExtra("content"));

        diary_date.setText(in.getStringExtra("dia_date"));

        default_person=in.getStringExtra("default_person");
        q_id=in.getStringExtra("q_id");
    }

    //获取用户数据
    public List<User> getData(){
        List<User> users=new ArrayList<>();
        // Both the id string and the name string must be non-empty; otherwise an empty list is
        // returned and the previous selection is dropped.
        if (!TextUtils.isEmpty(app.getData("chooseuser").toString())&&!TextUtils.isEmpty(app.getData("chooseuserstr").toString())) {
            share_ids = (String) app.getData("chooseuser");
            share_names = (String) app.getData("chooseuserstr");
            // Cuts from the last comma onward, so the trailing separator goes away: "Ann,Bob,"
            // becomes "Ann,Bob".
            share_names = share_names.substring(0, share_names.lastIndexOf(","));
            share_ids = share_ids.substring(0, share_ids.lastIndexOf(","));
            String[] temp = share_names.split(",");
            String[] temp_id = share_ids.split(",");
            for (String str : temp) {
                users.add(new User(str));
            }
            // The i-th id goes to the i-th name: names "Ann,Bob," and ids "7,9," give Ann with uid
            // 7 and Bob with uid 9.
            for (int i = 0; i < temp_id.length; i++) {
                User u = users.get(i);
                u.setUser_uid(Integer.valueOf(temp_id[i]));
            }
        }else {
            // Returns an empty list when either string is empty.
            users=new ArrayList<>();
        }

        return users;
    }

    //将数据传入然后完成操作
    public void makeToName(List<User> temp_data,SelfLinearLayout layout){
        // The tags are rebuilt from scratch on every call, so tag indexes always match the current
        // list positions.
        layout.removeAllViews();
        for (int i = 0; i < temp_data.size(); i++) {
            TextView btn = new TextView(this);
            btn.setPadding(2,2,2,2);
            btn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            btn.setTextSize(15f);
            btn.setBackgroundResource(R.drawable.sendmessagepress_blue);
            btn.setTextColor(Color.BLACK);
            // The tag is the list index; onChildClick reads it back to know which user to remove.
            btn.setTag(i);
            btn.setText(temp_data.get(i).getUser_name());
            layout.addView(btn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored entirely; each branch below also requires RESULT_OK.
        if (resultCode!=RESULT_CANCELED){
            if (requestCode==CHOOSE_ADD_PERSON&&resultCode==RESULT_OK){
                //拿到人员的数据
                share_users=getData();
                //插入数据
                makeToName(share_users,d_layout);
            }

            //如果是图片和附件
            if (resultCode == RESULT_OK && requestCode == PICTURE_REQUEST_CODE) {
                img_attach_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                //如果有选择的图片则进行
                if (img_attach_paths.size() > 0) {
                    mRecyclerview.setVisibility(View.VISIBLE);
                    // The count before appending is the adapter position where the new batch
                    // starts, e.g. 2 existing attachments plus 3 new images start at index 2.
                    int position=all_attach_paths.size();
                    //构建image类型的附件插入到附件列表中去
                    for (int i=0;i<img_attach_paths.size();i++) {
                        Attachment temp = new Attachment();
                        temp.setFilePath(img_attach_paths.get(i));
                        temp.setFileType("image");
                        //添加到附件列表里面去
                        attachmentList.add(temp);
                    }
                    all_attach_paths.addAll(img_attach_paths);
                    adapter.setPi_url_data(img_attach_paths,position);

                }
            }

            if (requestCode==ATTACH_REQUEST_CODE&&resultCode==RESULT_OK){
                // The position is taken before the path is added, so the single file goes to the
                // end of the adapter list.
                int position=all_attach_paths.size();

                //获取附件的路径
                String file_path=data.getStringExtra("file");
                Attachment temp=new Attachment();
                temp.setFilePath(file_path);
                temp.setFileType("file");
                //把file类型的附件插入列表里面去
                attachmentList.add(temp);
                all_attach_paths.add(file_path);
                // This is always true here because a path was just added; it makes the list
                // visible and appends the item.
                if (all_attach_paths.size()>0){
                    mRecyclerview.setVisibility(View.VISIBLE);
                    adapter.insertLastOneData(file_path,position);
                }
            }
        }
    }

    @Override
    @OnClick({R.id.go_back,R.id.new_diary_date,
            R.id.diary_rb_self,R.id.diary_rb_work,R.id.person_names,R.id.new_diary_add,R.id.new_diary_content,
            R.id.on_send,R.id.new_email_choose_attach,R.id.new_email_choose_img
    })
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.new_email_choose_img:
                // 图片选择器设置
                PhotoPickerIntent intent=new PhotoPickerIntent(this);
                // Limits one picker session to 9 photos; later sessions append more.
                intent.setPhotoCount(9);
                startActivityForResult(intent, PICTURE_REQUEST_CODE);
                break;
            case R.id.new_email_choose_attach:
                AppUtils.goToPageForResult(this, SelectSDCardFileActivity.class,ATTACH_REQUEST_CODE);
                break;
            case R.id.on_send://发布
                InputMethodManagerUtils.hideKeyboard(this);
                // Only the content is required; the subject and date always have text from their
                // defaults.
                if (TextUtils.isEmpty(diary_context.getText().toString())){
                    T.show(this,"内容不能为空",Toast.LENGTH_SHORT);
                }else {
                    workDiary.setContent(diary_context.getText().toString());
                    // default_person is appended after the chosen uids: chosen "7,9" plus default
                    // "3" gives "7,9,3", and with no one chosen it is just "3".
                    if (!TextUtils.isEmpty(default_person)){
                        String uids=appendUid(share_users);
                        workDiary.setDiary_share_uid(TextUtils.isEmpty(uids)?default_person:uids+","+default_person);
                    }else {
                        workDiary.setDiary_share_uid(appendUid(share_users));
                    }
                    //附件列表
                    workDiary.getFileList().addAll(attachmentList);
                    workDiary.setDia_time(diary_date.getText().toString());
                    workDiary.setSubject(diary_sub.getText().toString());
                    // q_id is only present in edit mode and is sent as an integer.
                    if (!TextUtils.isEmpty(q_id)){
                        workDiary.setQ_id(Integer.valueOf(q_id));
                    }
                    presenter.getSaveStatus(workDiary);
                    // The dialog stays up until saveSuccess dismisses it.
                    DialogUtils.getInstance().showProgressDialog(this,"保存中...",false);
                }
                break;
            case R.id.go_back:
                finish();
                break;
            case R.id.new_diary_date://显示日历
                showDialog();
                break;
            case R.id.diary_rb_self://个人日志
                // The personal and work radio handlers set the type code and toggle the share
                // section, mirroring initEdit.
                self.setTextColor(Color.WHITE);
                work.setTextColor(Color.BLACK);
                workDiary.setDiary_type("2");
                diary_share_layout.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                break;
            case R.id.diary_rb_work://工作日志
                self.setTextColor(Color.BLACK);
                work.setTextColor(Color.WHITE);
                workDiary.setDiary_type("1");
                diary_share_layout.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                break;
            case R.id.person_names://点击用户名字进行添加或删除操作
                //显示该布局
                person_names.setVisibility(View.GONE);
                d_layout.setVisibility(View.VISIBLE);
                new_diary_add.setVisibility(View.VISIBLE);
                //延迟
                Handler h=new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManagerUtils.hideKeyboard(NewDiaryActivity.this);
                    }
                },500);
                break;
            case R.id.new_diary_add://添加分享人员
                Intent intent1=new Intent(this,ChooseAllPersonActivity.class);
                //设置数据源
                app.setData("chooseusers",share_users);
                //跳转
                startActivityForResult(intent1,CHOOSE_ADD_PERSON);
                break;
            case R.id.new_diary_content:
                // Tapping the content collapses the expanded recipient editor back into a one-line
                // summary, but only when someone is chosen and the summary is hidden.
                if (share_users.size()>0&&person_names.getVisibility()!=View.VISIBLE){
                    //隐藏该布局,显示person name 控件
                    d_layout.setAnimation(AnimationUtils.hidden());
                    d_layout.setVisibility(View.GONE);
                    new_diary_add.setVisibility(View.GONE);
                    person_names.setVisibility(View.VISIBLE);
                    // With more than 6 recipients, the first four names are shown followed by a
                    // count, e.g. 8 users gives "A,B,C,D...等8人".
                    if (share_users.size() > 6) {
                        String[] names = share_names.split(",");
                        String temp_name = names[0] + "," + names[1] + "," + names[2] + "," + names[3] + "...";
                        person_names.setText(temp_name + "等" + share_users.size() + "人");

                    } else {
                        person_names.setText(share_names);
                    }

                }
                break;

        }

    }

    //拿到保存状态
    public void saveSuccess(String alter_str){
        DialogUtils.getInstance().dismissDialog();
        T.show(this,alter_str,Toast.LENGTH_SHORT);
        finish();
    }

    //选择时间
    private void showDialog(){
        //获取日期
        Calendar calendar=Calendar.getInstance();
        // The picker opens on today's date, not on the date currently shown.
        int year=calendar.get(Calendar.YEAR);
        int monthOfYear=calendar.get(Calendar.MONTH);
        int dayOfMonth=calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog date=new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar months are zero-based, hence the +1; there is no zero padding, so March
                // 5 shows as "-3-5".
                diary_date.setText(year + "-" + (monthOfYear+1) + "-" + dayOfMonth);
                // Picking a date regenerates the subject from the username and new date, replacing
                // any subject the user typed.
                diary_sub.setText(getSharedPreferences("user_info", MODE_PRIVATE).getString("username", "")+diary_date.getText().toString()+"工作日志");
            }
        },year,monthOfYear,dayOfMonth);

        date.show();

    }

    //用户uid
    public String appendUid(List<User> users){
        // Joins the uids with commas and no trailing separator: uids 7 and 9 give "7,9", and an
        // empty list gives "".
        String str="";
        if (users.size()>0){
            for (int i=0;i<users.size();i++){
                str+=users.get(i).getUser_uid();
                if (i<users.size()-1){
                    str+=",";
                }
            }
        }
        return str;
    }

    //选择的控件被选择之后
    @Override
    public void onChildClick(View view) {
        // The tag is the index set by makeToName; redrawing right after the removal renumbers the
        // tags so later clicks still hit the right user.
        int temp=Integer.valueOf(view.getTag().toString());
        share_users.remove(temp);
        makeToName(share_users,d_layout);
    }

    //添加了附件之后进行操作
    @Override
    public void OnItemClickListener(View view, int position, String name, String url) {
        //从附件对象列表中移除对象
        attachmentList.remove(position);
        // The adapter returns how many items remain; at 0 the attachment list is hidden.
        int num=adapter.removeOneData(position);
        all_attach_paths.remove(position);
        if (num==0){
            mRecyclerview.setVisibility(View.GONE);
        }
    }

    //焦点变化的时候
    @Override
    @OnFocusChange(R.id.new_diary_content)
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.new_diary_content:
                // Runs the same collapse as a content click when the field gains focus, but leaves
                // the add button visible and shows the full share_names plus a count when there
                // are more than 6 recipients.
                if (hasFocus&&share_users.size()>0&&person_names.getVisibility()!=View.VISIBLE){
                    //隐藏该布局,显示person name 控件
                    d_layout.setAnimation(AnimationUtils.hidden());
                    d_layout.setVisibility(View.GONE);
                    person_names.setVisibility(View.VISIBLE);
                    //查看是否多于6个
                    if (share_users.size()>6){
                        person_names.setText(share_names+"等"+share_users.size()+"人");
                        return;
                    }
                    person_names.setText(share_names);
                }
                break;
        }
    }
}
