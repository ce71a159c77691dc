/*
 * Lists personal files and folders from FileCabinetPresenter, with setData and setNoData as the
 * entry points for results. Tapping a folder loads its contents and tapping a file opens
 * ReadFileActivity; goUpper and goToRoot move back using parent_sort. A long press on a folder
 * asks whether to share it and opens ChooseAllPersonActivity. On that activity's result, the
 * chosen ids go with the folder's q_id to the presenter.
 */
package com.velvoza.oa.controller.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemLongClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseFragment;
import com.velvoza.oa.controller.activity.ChooseAllPersonActivity;
import com.velvoza.oa.controller.activity.ReadFileActivity;
import com.velvoza.oa.controller.adapter.FileCabineAdapter;
import com.velvoza.oa.model.bean.FileCabine;
import com.velvoza.oa.model.presenter.FileCabinetPresenter;
import com.velvoza.oa.utils.ScreenUtils;
import com.velvoza.oa.utils.T;

import java.util.ArrayList;
import java.util.List;

public class PersonFileFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Position used by goUpper: null or "-1" closes the activity, "0" goes back to the root
     * listing, any other value is loaded as a folder id.
     */
    public String parent_sort = "-1";
    @ViewInject(R.id.fragment_person_file_note_data)
    private LinearLayout datanull;
    @ViewInject(R.id.fragment_person_file_note_data_text)
    private TextView textnull;
    @ViewInject(R.id.fragment_person_file_list)
    private ListView mlistview;
    private List<FileCabine> fileList;
    private FileCabineAdapter mAdapter;
    private FileCabinetPresenter presenter;
    /**
     * q_id of the folder picked for sharing, kept from the long press until onActivityResult.
     */
    private String sid;

    @Override
    public int setLayoutResource() {
        return R.layout.fragment_person_file;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        presenter = new FileCabinetPresenter(PersonFileFragment.this);
        // Requests the root listing; setData later fills the adapter, which starts with no data.
        presenter.getAllPersonFile();
        mAdapter = new FileCabineAdapter(context, null, R.layout.item_filecabine);
        mlistview.setAdapter(mAdapter);
    }

    public void setData(List<FileCabine> fileList) {
        if (fileList != null && fileList.size() > 0) {
            // parent_sort follows the first loaded entry; an empty result leaves it and the list
            // unchanged and only shows the placeholder.
            parent_sort = fileList.get(0).getParent_sort();
            this.fileList = fileList;
            mAdapter.setmDatas(fileList);
            datanull.setVisibility(View.GONE);
        } else {
            datanull.setVisibility(View.VISIBLE);
            textnull.setText("无个人文件");
        }
    }

    @OnClick(R.id.fragment_person_file_button1)
    @Override
    public void onClick(View v) {
        T.show(context, "这是个单机事件", Toast.LENGTH_SHORT);
    }

    @OnItemClick(R.id.fragment_person_file_list)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Folders open only when is_file is "1"; any other value shows the empty-folder toast.
        // Entries of other types open ReadFileActivity with their q_id.
        if (fileList.get(position).getFile_type().equals("folder")) {
            if (fileList.get(position).getIs_file().equals("1")) {
                // parent_sort is set from the tapped folder before the load; setData then replaces
                // it with the first entry of the loaded contents, if any.
                parent_sort = fileList.get(position).getParent_sort();
                presenter.getpersonFileByFolder(fileList.get(position).getQ_id());
            } else {
                showtoast();
            }
        } else {
            Intent intent = new Intent(context,
                    ReadFileActivity.class);
            String q_id = fileList.get(position).getQ_id();
            intent.putExtra("q_id", q_id);
            startActivity(intent);
        }
    }

    @OnItemLongClick(R.id.fragment_person_file_list)
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Type and id come from the row's TextViews, while the empty-folder check uses fileList at
        // the same position.
        TextView file_typeText = (TextView) view.findViewById(R.id.filetypeText);
        String file_type = (String) file_typeText.getText();

        if (file_type.equals("folder")) {
            if (fileList != null && fileList.size() > 0) {
                // is_file is parsed as an int, e.g. "0" gives 0 and shows the empty-folder toast;
                // a non-numeric value throws NumberFormatException.
                if (Integer.valueOf(fileList.get(position).getIs_file().toString()) == 0) {
                    showtoast();
                    return false;
                }
            }

            TextView q_idText = (TextView) view.findViewById(R.id.q_idText);
            sid = (String) q_idText.getText();

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setIcon(null);
            builder.setTitle("提示");
            builder.setMessage("是否共享此文件夹");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent in = new Intent(context,
                            ChooseAllPersonActivity.class);
                    // Seeds an empty selection under "chooseusers" before opening the picker with
                    // request code 90, which onActivityResult matches.
                    app.putData("chooseusers", new ArrayList<>(0));
                    startActivityForResult(in, 90);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            Toast.makeText(context, "只可分享文件夹", Toast.LENGTH_SHORT).show();
        }

        // Returns true so the long press is consumed and the item click does not also fire.
        return true;

    }

    public void showtoast() {
        String folder_is_empty = getString(R.string.folder_is_empty);
        LayoutInflater inflater = activity.getLayoutInflater();
        View toastRoot = inflater.inflate(
                R.layout.dialog_email_show_toast, null);
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(toastRoot);
        TextView tv = (TextView) toastRoot.findViewById(R.id.toastinfo);
        tv.setTextColor(Color.WHITE);
        tv.setText(folder_is_empty);
        // Placed full width, 50 dp below the top, using the density from ScreenUtils.
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0,
                (int) (50 * ScreenUtils.getScreenDensity(context)));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void goToRoot() {
        presenter.getAllPersonFile();
    }

    public void setNoData() {
        datanull.setVisibility(View.VISIBLE);
        textnull.setText("无个人文件");
    }

    /**
     * Null or "-1" finishes the host activity, "0" reloads the root, and any other value loads the
     * folder whose id is parent_sort.
     */
    public void goUpper() {
        if (parent_sort != null && !parent_sort.equals("-1")) {
            if (parent_sort != null && parent_sort.equals("0")) {
                presenter.getAllPersonFile();
            } else {
                presenter.getpersonFileByFolder(parent_sort);
            }

        } else {
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 90 is handled, and only on RESULT_OK; the stored selection's toString
        // is sent with sid to shareFile.
        if (requestCode == 90) {
            // The chosen user ids are read from the app store under "chooseuser".
            if (resultCode == Activity.RESULT_OK) {
                Object chooseIds = app.getDataOnlyOne("chooseuser");
                String ids = chooseIds.toString();
                presenter.shareFile(sid, ids);

            }
        }
    }
}
