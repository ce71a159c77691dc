/*
 * Lists the regular files directly inside the attachment directory and offers, per tapped file, to
 * open, rename, email or delete it. The tapped entry's name, path and position are kept in fields
 * because the dialog callbacks receive only a button or item index. A single onClick serves both
 * the action menu (indices 0–3, plus the cancel button) and the rename dialog's confirm button
 * (-1). Rename and delete rescan the directory and push the new list into the adapter.
 */
package com.velvoza.oa.controller.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.adapter.FileManagerAdapter;
import com.velvoza.oa.model.bean.FileInfo;
import com.velvoza.oa.utils.FileUtils;
import com.velvoza.oa.utils.T;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_file_manager)
public class FileManagerActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    @ViewInject(R.id.file_manager_lv)
    private ListView lvFile;

    private FileManagerAdapter mAdapter;
    private List<FileInfo> fileList;
    private String fileName, filePath;
    private int downPosition;

    /**
     * Menu labels whose positions 0–3 are the which values handled in onClick.
     */
    String[] menuList = new String[]{"打开文件", "重命名", "发邮件", "删除文件"};
    private EditText etName = null;

    @Override
    public void initView() {
        getFileDir(FileConstant.attachment);
        mAdapter = new FileManagerAdapter(this, fileList, R.layout.item_file_list);
        lvFile.setAdapter(mAdapter);
    }

    public void getFileDir(String filePath) {
        // Starts a new list on every scan. A missing directory or a null listing leaves it empty,
        // and subdirectories are skipped. The size is stored as the byte count in string form.
        fileList = new ArrayList<>();
        File file = new File(filePath);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files == null) {
                return;
            }
            for (File fileItem : files) {
                if (!fileItem.isDirectory()) {
                    FileInfo item = new FileInfo();
                    item.setFileName(fileItem.getName());
                    item.setFilePath(fileItem.getPath());
                    item.setFileSize("" + fileItem.length());
                    fileList.add(item);
                }
            }
        }
    }

    @OnItemClick(R.id.file_manager_lv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Keeps the selection for the dialog callbacks, which get only the menu index.
        downPosition = position;
        fileName = fileList.get(position).getFileName();
        filePath = fileList.get(position).getFilePath();
        new AlertDialog.Builder(this).
                setItems(menuList, this).setTitle("请选择要进行的操作").setNegativeButton("取消", this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case -1:/*确定按钮,取消和确定按钮为系统常量,为负数,不可更改*/
                // An unchanged name returns without renaming. A new name is checked against the
                // current list, then the file is renamed inside its own parent directory, and the
                // list is rescanned and refreshed.
                if (!fileName.equals(etName.getText().toString())) {
                    fileName = etName.getText().toString();
                    // A name is taken only if an entry has exactly that name: each entry's
                    // toString starts with "/", which no file name holds.
                    if((listToString(fileList) + "/").contains("/" + fileName + "/")) {
                        T.show(this,"已有同名文件夹",Toast.LENGTH_SHORT);
                        return;
                    }else{
                        File file = new File(new File(filePath).getParent() + "/" + fileName);
                        new File(filePath).renameTo(file);
                        T.show(this, "修改成功", Toast.LENGTH_SHORT);
                        getFileDir(FileConstant.attachment);
                        mAdapter.setmDatas(fileList);
                    }
                    break;
                }
                return;
            // FileUtils.openFile builds the viewing Intent. Any exception, for example when no app
            // can handle the file, is only logged.
            case 0:/*系统默认选项,代表第一个*/
                try {
                    Intent in = FileUtils.openFile(new File(filePath));
                    startActivity(in);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //打开文件
                break;
            case 1:/*重命名*/
                //修改弹出窗口
                etName = new EditText(this);
                etName.setText(fileName);
                new AlertDialog.Builder(this).setNegativeButton("取消", null)
                        .setPositiveButton("确定", this).setView(etName).show();
                break;
            case 2:/*发邮件*/
                // Passes the file's path as the "att_path" extra for NewEmailActivity.
                Intent in = new Intent(this, NewEmailActivity.class);
                in.putExtra("att_path", fileList.get(downPosition).getFilePath());
                startActivity(in);
                break;
            case 3:/*删除文件*/
                // Deletion happens only from the confirmation dialog's neutral button. After
                // deleting, it rescans the directory and refreshes the adapter.
                new AlertDialog.Builder(this).setTitle("注意").setMessage("确定删除此文件吗")
                        .setNeutralButton("确定", new
                                DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new File(filePath).delete();
                                getFileDir(FileConstant.attachment);
                                mAdapter.setmDatas(fileList);
                            }
                        }).
                        setNegativeButton("取消", null).show();
                break;
        }
        // Closes the menu after an item is handled. The menu's cancel button (-2) matches no case
        // and reaches here directly.
        dialog.dismiss();
    }

    /**
     * Concatenates every entry's toString with no separator. The duplicate-name check in the
     * rename branch searches this string.
     */
    public String listToString(List<FileInfo> fileList){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<fileList.size();i++){
            sb.append(fileList.get(i).toString());
        }
        return sb.toString();
    }
}
