/*
 * Composes either a new post with pictures or a comment, depending on the action extra. initView
 * picks the mode, sets up the picture grid and binds an emoji fragment to the text box. The send
 * button checks the text and passes it to CommunityPresenter while a progress dialog shows.
 * setResult closes that dialog, shows a toast and finishes with result code 2002. Picked pictures
 * come back in onActivityResult, and the grid's add and remove taps keep maxCount matched to the
 * picture slots left.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.CommunityPictrueAdapter;
import com.velvoza.oa.controller.fragment.emo.EmotionMainFragmentC;
import com.velvoza.oa.model.presenter.CommunityPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.InputMethodManagerUtils;
import com.velvoza.oa.utils.MyItemDecoration;
import com.velvoza.oa.utils.T;
import com.velvoza.oa.widgets.IconTextView;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.utils.PhotoPickerIntent;

@ContentView(R.layout.activity_new_community)
public class NewCommunityActivity extends BaseActivity implements CommunityPictrueAdapter.OnClick, View.OnClickListener {
    @ViewInject(R.id.new_community_noScrollgridview)
    private RecyclerView noScrollgridview;
    @ViewInject(R.id.new_community_content)
    private EditText editcontent;
    @ViewInject(R.id.on_send)
    private IconTextView on_send;
    @ViewInject(R.id.funtion)
    private TextView funtion;
    @ViewInject(R.id.layout1)
    private LinearLayout layout;
    private GridLayoutManager manager;
    /**
     * In new-post mode this holds picture paths followed by one "-1" entry; the send check treats
     * a list of size one as having no pictures.
     */
    private List<String> imageList = new ArrayList<>();
    private CommunityPictrueAdapter adapter;
    /**
     * fid, cid and toid are read only in comment mode and are sent with the comment.
     */
    private String fid, cid, action, content;
    private Integer toid;
    private CommunityPresenter presenter;
    /**
     * Request code matched in onActivityResult.
     */
    private final int TAKE_PICTURE = 1001;
    /**
     * Pictures still allowed; it is passed to the picker as its limit.
     */
    private int maxCount = 9;
    private EmotionMainFragmentC emotionMainFragment;

    @Override
    public void initView() {
        on_send.setVisibility(View.VISIBLE);
        noScrollgridview.addItemDecoration(new MyItemDecoration(1));
        noScrollgridview.setItemAnimator(new DefaultItemAnimator());
        // Three pictures per row.
        manager = new GridLayoutManager(this, 3);
        noScrollgridview.setLayoutManager(manager);
        Intent intent = this.getIntent();
        action = intent.getStringExtra("action");

        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");
        imageList.add("1");

        // A missing action counts as a new post; the nine-entry list is discarded and replaced by
        // one holding only "-1".
        if (action == null || action.equals("new")) {
            imageList = new ArrayList<>();
            imageList.add("-1");
            adapter = new CommunityPictrueAdapter(imageList, this);
            noScrollgridview.setAdapter(adapter);
            funtion.setText("新建动态");
        } else {
            // Comment mode keeps the nine entries but hides the grid.
            adapter = new CommunityPictrueAdapter(imageList, this);
            fid = intent.getStringExtra("fid");
            // Defaults to 0 when the extra is missing, so the later toString in onClick always has
            // a value.
            toid = intent.getIntExtra("toid", 0);
            cid = intent.getStringExtra("cid");

            funtion.setText("评论");
            noScrollgridview.setVisibility(View.GONE);
        }
        adapter.setOnClick(this);

        presenter = new CommunityPresenter(this);

        // Fills the text box in either mode when a content extra is given.
        content = intent.getStringExtra("content");
        if (content != null)
            editcontent.setText(content);

        initEmotionMainFragmentC();
        // Must follow initEmotionMainFragmentC, which creates the fragment.
        emotionMainFragment.setBar_edit_text(editcontent);
    }

    private void initEmotionMainFragmentC() {
        Bundle bundle = new Bundle();
        //绑定主内容编辑框
        bundle.putBoolean("bind_to_edittext", true);
        //隐藏控件
        bundle.putBoolean("hide bar's editText and btn", false);
        emotionMainFragment = (EmotionMainFragmentC) EmotionMainFragmentC.newInstance(EmotionMainFragmentC.class, bundle);
        // Binds the fragment to the content layout before the transaction adds it.
        emotionMainFragment.bindToContentView(layout);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frm, emotionMainFragment);
        transaction.addToBackStack(null); //设置返回栈
        transaction.commit();// 执行提交
    }

    @Override
    @OnClick({R.id.on_send})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.on_send:
                // Checked first in both modes: 200 characters or more are refused, so 199 is the
                // most accepted.
                if (editcontent.getText().toString().length() >= 200) {
                    T.show(this, "您输入的内容过长！", Toast.LENGTH_SHORT);
                    return;
                }
                if (action != null && !action.equals("new")) {
                    // A comment needs text, and no pictures are sent with it.
                    if (editcontent.getText().toString().length() == 0) {
                        T.show(this, "输入内容不能为空！", Toast.LENGTH_SHORT);
                        return;
                    }

                    presenter.searchCommunity(editcontent.getText().toString(), action,
                            fid, toid.toString(), cid);
                    DialogUtils.getInstance().showProgressDialog(this, "正在提交...", false);

                } else {
                    // A new post may have empty text only when at least one picture was added
                    // beyond the starting entry.
                    if (editcontent.getText().toString().length() == 0 && imageList.size() <= 1) {
                        T.show(this, "输入内容不能为空！", Toast.LENGTH_SHORT);
                        return;
                    }
                    presenter.sendNewCommunity(editcontent.getText().toString(), imageList);
                    DialogUtils.getInstance().showProgressDialog(this, "正在提交...", false);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            // New paths go to the front, so the starting entry stays last; picking 3 pictures with
            // maxCount at 9 leaves 6 for the next pick.
            List<String> imag_res = data.getStringArrayListExtra("SELECTED_PHOTOS");
            imageList.addAll(0, imag_res);
            adapter.addItmes(imageList, imag_res.size());
            maxCount -= imag_res.size();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hides the keyboard before finishing; the event is still passed to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManagerUtils.hideSoftInputFromWindow(this);
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(View view, String action, int position) {
        switch (action) {
            case "add":
                PhotoPickerIntent intent = new PhotoPickerIntent(this);
                intent.setPhotoCount(maxCount);
                startActivityForResult(intent, TAKE_PICTURE);
                break;
            case "show":
                // Removing a picture frees one slot, e.g. maxCount goes from 6 back to 7.
                maxCount++;
                imageList.remove(position);
                adapter.setPi_url_data(imageList);
                break;
        }
    }

    /**
     * Dismisses the progress dialog opened in onClick, then reports which mode finished.
     */
    public void setResult() {
        DialogUtils.getInstance().dismissDialog();
        if (action != null && !action.equals("new")) {
            T.show(this, "评论成功", Toast.LENGTH_SHORT);
        } else {
            T.show(this, "新建成功", Toast.LENGTH_SHORT);
        }
        // The caller receives result code 2002 in either mode.
        setResult(2002);
        finish();
    }


}
