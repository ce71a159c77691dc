/*
 * Composes and sends an internal email, either new or as a reply, reply-all, forward or direct
 * message, depending on the "action" extra. initView resets the shared attachment list, applies
 * the intent through mode_of_operation, and wires the recipient layouts and the horizontal
 * attachment strip. Recipients live in choose_users and copy_users and are shown as chips by
 * makeToName; onChildClick removes a person when a chip is tapped. Picker screens return through
 * onActivityResult, which rebuilds the lists or appends attachments. On send the lists are joined
 * into id strings and handed to EMailPresenter, which answers through send_ok.
 */
package com.velvoza.oa.controller.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.RecyclerPictureAdapter;
import com.velvoza.oa.model.bean.Email;
import com.velvoza.oa.model.bean.User;
import com.velvoza.oa.model.presenter.EMailPresenter;
import com.velvoza.oa.utils.AppUtils;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.MyItemDecoration;
import com.velvoza.oa.utils.MyWebViewClient;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.AttachmentDelOrShowDialog;
import com.velvoza.oa.widgets.Attachment_dialog;
import com.velvoza.oa.widgets.IconTextView;
import com.velvoza.oa.widgets.SelfLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.iwf.photopicker.utils.PhotoPickerIntent;

/**
 * 新建邮件的界面
 */
@ContentView(R.layout.activity_new_email)
public class NewEmailActivity extends BaseActivity implements View.OnClickListener, SelfLinearLayout.MyOnClickListener, DownloadListener, RecyclerPictureAdapter.ClickListener {
    /**
     * 要发送的邮件
     */
    private Email email;
    /**
     * 发邮件控制网络请求的类
     */
    private EMailPresenter presenter;
    /**
     * Recipients in chip order: a chip's tag index is its position here, so onChildClick can
     * remove by index.
     */
    private List<User> choose_users = new ArrayList<>();
    /**
     * Copy recipients, kept in step with the chips in to_copy in the same way as choose_users.
     */
    private List<User> copy_users = new ArrayList<>();
    /**
     * 回复和原文内容
     */
    @ViewInject(R.id.original_content)
    private WebView webView;
    /**
     * 发送的图标
     */
    @ViewInject(R.id.on_send)
    private IconTextView on_send;
    /**
     * 标题栏说明
     */
    @ViewInject(R.id.funtion)
    private TextView email_function;
    /**
     * 收件人layout
     */
    @ViewInject(R.id.person_layout)
    private SelfLinearLayout to_add;
    /**
     * 邮件主题的值
     */
    @ViewInject(R.id.edit_subject)
    private EditText edit_sub;
    /**
     * 抄送layout
     */
    @ViewInject(R.id.copy_layout)
    private SelfLinearLayout to_copy;
    /**
     * 内容的编辑框
     */
    @ViewInject(R.id.edit_content)
    private EditText edit_content;
    /**
     * 外部邮箱的编辑框
     */
    @ViewInject(R.id.edit_mailbox)
    private EditText edit_mailbox;
    /**
     * 原文的内容
     */
    @ViewInject(R.id.layout_content)
    private LinearLayout layout_content;

    /**
     * 图片、文件Recycler
     */
    @ViewInject(R.id.attach_list)
    private static RecyclerView attach_list;

    /**
     * 图片、文件的适配器
     */
    private static RecyclerPictureAdapter adapter;


    /**
     * 以上所有的附件路径
     */
    private static List<String> attach_paths;
    /**
     * 相片路径
     */
    private List<String> image_paths;

    /**
     * 选择收件人
     */
    private static final int CHOOSE_REQUEST_CODE = 0X01;
    /**
     * image
     */
    private static final int PICTURE_REQUEST_CODE = 0X04;
    /**
     * 选择抄送人
     */
    private static final int COPY_REQUEST_CODE = 0X02;
    /**
     * 从文件夹选择
     */
    private static final int ATTACH_REQUEST_CODE = 0X03;

    /**
     * 传入的附件路径
     */
    private String attment_path;

    @Override
    public void initView() {
        // The send icon is hidden by default in the layout and is shown only on this screen.
        on_send.setVisibility(View.VISIBLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        email = new Email();
        // attach_paths is static and shared with removeOneData, so it is replaced with a fresh
        // list on every launch rather than carrying over old attachments.
        attach_paths = new ArrayList<>();
        presenter = new EMailPresenter(this);

        Intent intent = getIntent();
        email_function.setText("写邮件");
        mode_of_operation(intent);

        to_add.setListener(this);
        to_copy.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        attach_list.setLayoutManager(manager);
        attach_list.addItemDecoration(new MyItemDecoration(1));
        attach_list.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; items are added later through insertLastOneData and
        // setPi_url_data at explicit positions.
        adapter = new RecyclerPictureAdapter(null, this, this);
        attach_list.setAdapter(adapter);

        //获取itent中将要添加的文件路径
        attment_path = getIntent().getStringExtra("att_path");
        // The insert position is taken before the add, so it is the index the new path will occupy
        // (0 on a fresh launch).
        int position = attach_paths.size();
        if (!TextUtils.isEmpty(attment_path)) {
            attach_paths.add(attment_path);
        }
        // Since attach_paths was just emptied, this holds only when an "att_path" extra was
        // supplied.
        if (attach_paths.size() > 0) {
            attach_list.setVisibility(View.VISIBLE);
            adapter.insertLastOneData(attment_path, position);
        }
    }

    /**
     * Fills the form from a detail screen's extras when "action" is present; without it the screen
     * stays a blank new email.
     */
    public void mode_of_operation(Intent intent) {
        /*
        * 从详情进来时带有action等参数
        * 没有action就是新建邮件
        */
        String action = intent.getStringExtra("action");
        if (!TextUtils.isEmpty(action)) {
            String q_id = intent.getStringExtra("q_id");
            String sub_content = intent.getStringExtra("subject");
            String web_url = intent.getStringExtra("url");
            String f_name = intent.getStringExtra("fromname");
            String f_nameId = intent.getStringExtra("fromnameid");
            // A missing sender id becomes "-1", which marks the sender as external below.
            if (TextUtils.isEmpty(f_nameId)) {
                f_nameId = "-1";
            }

            String toname = intent.getStringExtra("toname");
            String toid = intent.getStringExtra("toid");
            String copyname = intent.getStringExtra("copytoname");
            String copyid = intent.getStringExtra("copyid");
            User temp_user = new User(f_name, f_nameId);
            //标题
            edit_sub.setText(sub_content);
            //q_id
            if (TextUtils.isEmpty(q_id)) q_id = "-1";
            // Integer.valueOf throws NumberFormatException if "q_id" holds non-numeric text.
            email.setQid(Integer.valueOf(q_id));

            // Every action except "toone" shows the original message beneath the editor.
            if (!action.equals("toone")) {
                layout_content.setVisibility(View.VISIBLE);
            }
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setDownloadListener(this);
            webView.setInitialScale(50);
            // The JavaScript bridge named "Android" is registered only on API 17 and later; older
            // devices load the page without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webView.addJavascriptInterface(this, "Android");
            }
            webView.setWebViewClient(new MyWebViewClient(this));
            webView.loadUrl(web_url);
            switch (action) {
                case "reply":
                    email_function.setText("回复");
                    if (temp_user.getForm_uid().equals("-1")) {
                        edit_mailbox.setText(f_name.substring(f_name.indexOf("<") + 1, f_name.length() - 1));
                    } else {
                        choose_users.add(temp_user);
                    }
                    email.setEmail_type("rp");
                    makeToName(choose_users, to_add, "a_user");
                    break;
                case "replayall":
                    email_function.setText("回复全部");

                    // Unlike "reply", the full sender text is put into the mailbox field here,
                    // brackets included.
                    if (temp_user.getForm_uid().equals("-1")) {
                        edit_mailbox.setText(f_name);
                    } else {
                        choose_users.add(temp_user);
                    }
                    if (!TextUtils.isEmpty(toid) && !TextUtils.isEmpty(toname)) {
                        String temp_names[] = toname.split(",");
                        String temp_id[] = toid.split(",");
                        String edit_mailbox_str = edit_mailbox.getText().toString();
                        String my_uid = app.getData("useruid").toString();
                        for (int i = 0; i < temp_id.length; i++) {
                            if (!my_uid.equals(temp_id[i])) {
                                if (TextUtils.isEmpty(temp_id[i]))
                                    edit_mailbox_str += (edit_mailbox_str.isEmpty() ? "" : ",") + temp_names[i];
                                else {
                                    choose_users.add(new User(Integer.valueOf(temp_id[i]), temp_names[i]));
                                }
                            }
                        }
                        edit_mailbox.setText(edit_mailbox_str);
                    }
                    if (!TextUtils.isEmpty(copyid) && !TextUtils.isEmpty(copyname)) {
                        String temp_copy_name[] = copyname.split(",");
                        String temp_copy_id[] = copyid.split(",");
                        for (int i = 0; i < temp_copy_id.length; i++) {
                            // Copy entries are kept only when they have an id and are not the
                            // current user; external copy addresses are dropped.
                            if (!TextUtils.isEmpty(temp_copy_id[i]) && !temp_copy_id[i].toString().equals(app.getData("useruid").toString())){
                                copy_users.add(new User(Integer.valueOf(temp_copy_id[i]), temp_copy_name[i]));
                            }

                        }
                    }
                    email.setEmail_type("rp_all");
                    makeToName(choose_users, to_add, "a_user");
                    makeToName(copy_users, to_copy, "c_user");
                    break;
                case "forwarding":
                    email_function.setText("转发");
                    // The "forward" boolean picks between the "sfw" and "fw" email types;
                    // recipients are left empty for the user to choose.
                    if (intent.getBooleanExtra("forward", false))
                        email.setEmail_type("sfw");
                    else
                        email.setEmail_type("fw");
                    break;
                case "toone":
                    choose_users.add(temp_user);
                    makeToName(choose_users, to_add, "a_user");
                    break;
            }
        }

    }


    /**
     * Parses the chooser's result from the shared "chooseuser" and "chooseuserstr" app data. The
     * arguments are always overwritten or ignored. Both strings end with a comma, so text after
     * the last comma is cut before splitting: "5,9," becomes ids 5 and 9, matched by position to
     * the names. When either value is empty, the method returns the choose_users list itself, not
     * a copy.
     */
    public List<User> getData(String str_id, String str_name) {
        List<User> users = new ArrayList<>();

        if (!TextUtils.isEmpty(app.getData("chooseuser").toString()) && !TextUtils.isEmpty(app.getData("chooseuserstr").toString())) {
            str_id = (String) app.getData("chooseuser");
            str_name = (String) app.getData("chooseuserstr");
            str_name = str_name.substring(0, str_name.lastIndexOf(","));
            str_id = str_id.substring(0, str_id.lastIndexOf(","));
            String[] temp = str_name.split(",");
            String[] temp_id = str_id.split(",");
            for (String str : temp) {
                users.add(new User(str));
            }
            for (int i = 0; i < temp_id.length; i++) {
                users.get(i).setUser_uid(Integer.valueOf(temp_id[i]));
            }
        } else {
            users = choose_users;
        }

        return users;
    }

    /**
     * 选择人员、图片和文件的返回方法，将序号和姓名按照字符处理返回回来
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        返回的数据集
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String chooseuserstr_add = null;
        String chooseuser_add = null;
        String chooseuserstr_copy = null;
        String chooseuser_copy = null;
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == CHOOSE_REQUEST_CODE && resultCode == RESULT_OK) {
                // The locals passed to getData are null placeholders; getData reads the shared app
                // data instead.
                choose_users = getData(chooseuser_add, chooseuserstr_add);
                makeToName(choose_users, to_add, "a_user");
            }
            if (requestCode == COPY_REQUEST_CODE && resultCode == RESULT_OK) {
                List<User> picked_copy = getData(chooseuser_copy, chooseuserstr_copy);
                // Because getData returns choose_users itself when nothing was picked, this
                // identity check keeps the existing copy list rather than making copies and
                // recipients the same list.
                copy_users = picked_copy == choose_users ? copy_users : picked_copy;
                makeToName(copy_users, to_copy, "c_user");
            }
            if (resultCode == RESULT_OK && requestCode == PICTURE_REQUEST_CODE) {
                image_paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (image_paths.size() > 0) {
                    attach_list.setVisibility(View.VISIBLE);
                    // position is the index of the first new photo, so the adapter and
                    // attach_paths stay aligned.
                    int position = attach_paths.size();
                    attach_paths.addAll(image_paths);
                    adapter.setPi_url_data(image_paths, position);
                }
            }
            if (requestCode == ATTACH_REQUEST_CODE && resultCode == RESULT_OK) {
                int position = attach_paths.size();
                String file_path = data.getStringExtra("file");
                // In attach_paths, files carry a ".file" suffix that separates them from images,
                // while the adapter receives the bare path.
                attach_paths.add(file_path + ".file");
                if (attach_paths.size() > 0) {
                    attach_list.setVisibility(View.VISIBLE);
                    adapter.insertLastOneData(file_path, position);
                }
            }
        }
    }

    /**
     * 收件人和抄送的名字的处理
     *
     * @param temp_data 选择的人的集合
     * @param layout    将布局显示TextView的布局
     */
    public void makeToName(List<User> temp_data, SelfLinearLayout layout, String flag) {
        // Rebuilds all chips from scratch. Each tag is "index,flag", e.g. "2,a_user", which
        // onChildClick parses.
        layout.removeAllViews();
        for (int i = 0; i < temp_data.size(); i++) {
            TextView btn = new TextView(this);
            btn.setPadding(2, 2, 2, 2);
            btn.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btn.setTextSize(15);
            btn.setBackgroundResource(R.drawable.sendmessagepress_blue);
            btn.setTextColor(Color.BLACK);
            btn.setTag(i + "," + flag);
            btn.setText(temp_data.get(i).getUser_name());
            // At most seven chips are shown: the seventh (index 6) is replaced by a summary such
            // as "...等9人", and the loop stops.
            if (i >= 6) {
                int s = temp_data.size();
                btn.setText("..." + "等" + s + "人");
                layout.addView(btn);
                break;
            }
            layout.addView(btn);
        }
    }

    @OnClick({R.id.on_send, R.id.go_back, R.id.new_email_add,
            R.id.new_email_copy, R.id.new_email_choose_img, R.id.new_email_choose_attach})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.go_back:
                finish();
                break;
            case R.id.new_email_choose_attach:
                // Each picker uses its own request code so onActivityResult can route the result.
                AppUtils.goToPageForResult(NewEmailActivity.this, SelectSDCardFileActivity.class, NewEmailActivity.ATTACH_REQUEST_CODE);
                break;
            case R.id.new_email_choose_img:
                PhotoPickerIntent intent = new PhotoPickerIntent(NewEmailActivity.this);
                intent.setPhotoCount(9);
                startActivityForResult(intent, NewEmailActivity.PICTURE_REQUEST_CODE);
                break;
            case R.id.new_email_add:
                Intent intent1 = new Intent(NewEmailActivity.this, ChooseAllPersonActivity.class);
                // The current list is put into the "chooseusers" app data before the chooser
                // opens, under the same key for both recipients and copies.
                app.setData("chooseusers", choose_users);
                startActivityForResult(intent1, CHOOSE_REQUEST_CODE);
                break;
            case R.id.new_email_copy:
                Intent intent2 = new Intent(NewEmailActivity.this, ChooseAllPersonActivity.class);
                app.setData("chooseusers", copy_users);
                startActivityForResult(intent2, COPY_REQUEST_CODE);
                break;
            case R.id.on_send:
                String to_ids = makeData(choose_users);
                String copy_to_ids = makeData(copy_users);
                String web_email_str = edit_mailbox.getText().toString();
                String content_str = edit_content.getText().toString();
                // Attachments are attached only when present, so an email with none leaves its
                // file list unset.
                if (attach_paths.size() > 0) {
                    email.setFiles_lists(attach_paths);
                }
                // An internal recipient or an external mailbox is required. When the mailbox field
                // is filled, the whole text is matched by isEmailVaild as a single address.
                if (TextUtils.isEmpty(to_ids) && web_email_str.length() == 0) {
                    blankAlert("请选择至少一个收件人或填写外部邮箱");
                } else if (TextUtils.isEmpty(web_email_str) || isEmailVaild(web_email_str)) {
                    email.setTo_id(to_ids);
                    email.setContent(TextUtils.isEmpty(content_str) ? "" : content_str);
                    email.setCopy_to_id(TextUtils.isEmpty(copy_to_ids) ? "" : copy_to_ids);
                    email.setWeb_email(TextUtils.isEmpty(web_email_str) ? "" : web_email_str);
                    email.setSubject(TextUtils.isEmpty(edit_sub.getText().toString()) ? "" : edit_sub.getText().toString());
                    presenter.sendEmail(email);
                    // The progress dialog stays up until send_ok receives "ok"; any other reply
                    // leaves it open.
                    DialogUtils.getInstance().showProgressDialog(this, "发送中...", false);
                } else {
                    blankAlert("请填写正确的外部邮箱地址");
                }
        }
    }

    /**
     * 发送失败的提示对话框
     *
     * @param message 对话框内容
     */
    public void blankAlert(String message) {
        String title = getString(R.string.sendfailed);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.confirm, null);
        builder.create().show();
    }

    /**
     * 验证邮箱的函数
     *
     * @param email 要验证的邮箱地址
     * @return 返回是否符合规范
     */
    public static boolean isEmailVaild(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p;
        p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * 数据遍历出来保持用逗号分隔的字符串
     *
     * @param objs 要处理的数据
     * @return 返回到要传送给后台的数据
     */
    public String makeData(List<User> objs) {
        // Every id, including the last, is followed by a comma, since i is always at most size−1:
        // users 3 and 7 give "3,7,". An empty list gives "".
        String str = "";
        if (objs.size() > 0) {
            for (int i = 0; i < objs.size(); i++) {
                str = str + objs.get(i).getUser_uid();
                if (i <= objs.size() - 1)
                    str += ",";
            }
        }
        return str;
    }


    /**
     * 发送成功的回调函数
     */
    public void send_ok(String string) {
        // Any reply other than exactly "ok" leaves the screen and its progress dialog unchanged.
        if ("ok".equals(string)) {
            DialogUtils.getInstance().dismissDialog();
            T.show(this, "发送成功", Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    public void onChildClick(View view) {
        String[] strs = view.getTag().toString().split(",");
        String flag = strs[1].toString();
        int a = Integer.valueOf(strs[0]);
        // Index 6 is the summary chip from makeToName, so tapping it removes nobody.
        if (a != 6) {
            if (flag.equals("c_user")) {
                copy_users.remove(a);
                makeToName(copy_users, to_copy, flag);
            } else if (flag.equals("a_user")) {
                choose_users.remove(a);
                makeToName(choose_users, to_add, flag);
            }
        }

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        Attachment_dialog attachment_dialog = new Attachment_dialog();
        // Download links clicked inside the original message open an attachment dialog for that
        // URL instead of downloading directly.
        attachment_dialog.createDialog(this, url);
    }

    @Override
    public void OnItemClickListener(View view, int position, String name, String path) {
        AttachmentDelOrShowDialog attachmentDelOrShowDialog = new AttachmentDelOrShowDialog();
        // The "email" argument identifies this screen to the shared delete-or-view dialog.
        attachmentDelOrShowDialog.createDialog(this, path, position, name, "email");
    }


    /**
     * Static so it can reach the static adapter and path list from outside the activity; it
     * requires initView to have run. The same index is removed from both, which keeps them
     * aligned, and the strip is hidden once the adapter reports no items left.
     */
    public static void removeOneData(int position) {
        int num = adapter.removeOneData(position);
        attach_paths.remove(position);
        if (num == 0) {
            attach_list.setVisibility(View.GONE);
        }
    }

}
