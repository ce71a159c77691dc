/*
 * Browses the public file cabinet as a list: folders open their contents in place, and other
 * entries open in ReadFileActivity with their q_id. initView requests the root listing and shows a
 * progress dialog, and setData receives each listing, dismisses the dialog and shows either the
 * list or the empty placeholder. Each listing gets a new adapter over its own list, so fileList
 * matches the rows on screen. The directory button reloads the root listing.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.FileCabineAdapter;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.model.presenter.FileCabinetPresenter;
import com.velvoza.oa.utils.DialogUtils;
import com.velvoza.oa.utils.ScreenUtils;

import java.util.List;

@ContentView(R.layout.activity_public_file)
public class PublicFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.public_file_list)
    private ListView mListView;
    @ViewInject(R.id.public_file_data_null)
    private LinearLayout ll;
    private FileCabineAdapter mAdapter;
    private FileCabinetPresenter presenter;
    private List<FileCabine> fileList;

    private boolean flag = false;

    @Override
    public void initView() {
        presenter = new FileCabinetPresenter(this);
        presenter.getAllPublicFile();
        DialogUtils.getInstance().showProgressDialog(this, "加载中...", false);
    }

    @Override
    @OnItemClick(R.id.public_file_list)
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Folders are listed through the presenter by their q_id, and the result comes back to
        // setData.
        if (fileList.get(position).getFile_type().equals("folder")) {
            presenter.getPublicFileByFolder(fileList.get(position).getQ_id());
        } else {
            Intent intent = new Intent(PublicFileActivity.this, ReadFileActivity.class);
            String q_id = fileList.get(position).getQ_id();
            intent.putExtra("q_id", q_id);
            startActivity(intent);
        }
    }

    public void setData(List<FileCabine> fileList) {
        DialogUtils.getInstance().dismissDialog();
        // A null or empty listing keeps the previous fileList and swaps the list for the
        // placeholder.
        if (fileList != null && fileList.size() > 0) {
            this.fileList = fileList;
            // A new adapter per listing rather than updating the old one, so click positions line
            // up with this fileList.
            mAdapter = new FileCabineAdapter(this, this.fileList, R.layout.item_filecabine);
            mListView.setAdapter(mAdapter);
            ll.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            ll.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.public_file_directory)
    public void goToRoot(View v) {
        flag = true;
        presenter.getAllPublicFile();
    }

    /**
     * Only the placeholder is made visible; the list's visibility is left as it was.
     */
    public void setNoData() {

        ll.setVisibility(View.VISIBLE);

    }

    public void showtoast() {
        String folder_is_empty = getString(R.string.folder_is_empty);
        View toastRoot = getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        tv.setTextColor(Color.WHITE);
        tv.setText(folder_is_empty);
        // The toast sits at the top across the full width, 50 dp down converted with the screen
        // density; at density 2.0 that is 100 px.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                (int) (50 * ScreenUtils.getScreenDensity(this)));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

}
