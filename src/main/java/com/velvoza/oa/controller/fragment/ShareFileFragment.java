/*
 * Browses the shared file cabinet one folder at a time through FileCabinetPresenter. initView
 * requests the top-level listing, and setData shows each non-empty result. setData also records
 * the first entry's parent_sort, which goUpper uses to decide where "up" leads. Tapping a folder
 * loads its contents or shows an empty-folder toast, and tapping a file opens ReadFileActivity
 * with its q_id.
 */
package com.velvoza.oa.controller.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ReadFileActivity;
import com.velvoza.oa.controller.adapter.FileCabineAdapter;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.model.presenter.FileCabinetPresenter;
import com.velvoza.oa.utils.ScreenUtils;

import java.util.List;

public class ShareFileFragment extends BaseFragment   implements AdapterView.OnItemClickListener, View.OnClickListener {

    @ViewInject(R.id.fragment_person_file_list)
    private ListView mlistview ;
    @ViewInject(R.id.fragment_person_file_note_data_text)
    private TextView textnull;
    @ViewInject(R.id.fragment_person_file_note_data)
    private LinearLayout datanull;
    /**
     * Starts at "-1", so goUpper closes the screen until a non-empty listing has been loaded.
     */
    public String parent_sort = "-1";
    private List<FileCabine> fileList;
    private FileCabinetPresenter presenter;
    private FileCabineAdapter mAdapter;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_person_file;
    }



    public void setData(List<FileCabine> fileList){
        // A null or empty listing only shows the "no shared files" panel. fileList, the adapter's
        // data and parent_sort keep their previous values.
        if(fileList==null || fileList.size()<=0){
            datanull.setVisibility(View.VISIBLE);
            textnull.setText("无共享文件");
        }else{
            // Only the first entry's parent_sort is read, so all entries of one listing are
            // treated as children of the same folder.
            parent_sort = fileList.get(0).getParent_sort();
            this.fileList = fileList;
            mAdapter.setmDatas(fileList);
            datanull.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new FileCabinetPresenter(this);
        presenter.getAllShareFile();
        // The adapter starts with no data; rows appear once setData supplies a non-empty listing.
        mAdapter = new FileCabineAdapter(context, null, R.layout.item_filecabine);
        mlistview.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {

    }

    @OnItemClick(R.id.fragment_person_file_list)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Folders with is_file equal to "1" are fetched by their q_id. Any other is_file value
        // shows the empty-folder toast and makes no request. Entries that are not folders open in
        // the file reader.
        if (fileList.get(position).getFile_type().equals("folder")) {//文件夹
            if (fileList.get(position).getIs_file().equals("1")) {
                presenter.getShareFileByFolder(fileList.get(position).getQ_id());
            } else
            {
                showtoast();
            }
        } else {//文件
            Intent intent = new Intent(context, ReadFileActivity.class);
            String q_id = fileList.get(position).getQ_id();
            intent.putExtra("q_id", q_id);
            startActivity(intent);
        }
    }


    public void showtoast() {
        String folder_is_empty = getString(R.string.folder_is_empty);
        View toastRoot = activity.getLayoutInflater().inflate(R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        tv.setTextColor(Color.WHITE);
        tv.setText(folder_is_empty);
        // Places the toast at the top, stretched full width and 50dp down; at a density of 3.0
        // that is 150 px.
        toast.setGravity((Gravity.TOP|Gravity.FILL_HORIZONTAL), 0, (int) (50*ScreenUtils.getScreenDensity(context)));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }


    /**
     * Shows the empty panel without clearing fileList or the adapter.
     */
    public void setNoData() {
        datanull.setVisibility(View.VISIBLE);
        textnull.setText("无共享文件");
    }

    /**
     * Three cases: a parent_sort of null or "-1" finishes the hosting activity, "0" reloads the
     * top-level listing, and any other value, such as "12", loads getShareFileByFolder("12").
     */
    public void goUpper() {

        if (parent_sort==null||parent_sort.equals("-1")) {
            activity.finish();
        } else{
            if(parent_sort!=null&&parent_sort.equals("0"))
            {
                presenter.getAllShareFile();
            }else
            presenter.getShareFileByFolder(parent_sort);
        }
    }
    public void goToRoot()
    {
      presenter.getAllShareFile();
    }
}
