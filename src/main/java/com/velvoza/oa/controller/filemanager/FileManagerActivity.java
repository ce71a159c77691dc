/*
 * Lists the files in the FileConstant.attachments directory and lets the user open, rename or
 * delete one through dialogs. A row tap stores that file's name and path in fields, then shows an
 * action menu. The menu clicks and the rename dialog's confirm button all return to the single
 * onClick(DialogInterface, int), and the rename branch depends on etName and end, which the menu's
 * rename item sets first. A successful rename or delete calls loadList to reread the directory.
 */
package com.velvoza.oa.controller.filemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.base.BaseRecylerAdapter;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.dialog.MyDialog;
import com.velvoza.oa.utils.FileUtil;
import com.velvoza.oa.utils.T;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文件管理器
 * 显示附件目录下的文件列表,对文件进行打开、重命名、删除
 */
@ContentView(R.layout.activity_file_manager)
public class FileManagerActivity extends BaseActivity implements BaseRecylerAdapter.OnItemClickLitener, DialogInterface.OnClickListener {

    @ViewInject(R.id.file_manager_recycler)
    private RecyclerView rvFileList;
    @ViewInject(R.id.datanull)
    private LinearLayout llNoData;
    private FileManagerAdapter mAdapter;
    private List<FileInfo> fileList;
    /**
     * Order matters: each entry's index is the which value onClick receives, 0 open, 1 rename, 2
     * delete.
     */
    private final String menuList[] = {"打开文件", "重命名", "删除文件"};
    /**
     * Name and path of the last tapped row, set in onItemClick before any action runs; the rename
     * branch rewrites fileName.
     */
    private String fileName;
    private String filePath;
    private EditText etName = null;
    /**
     * Extension of the file being renamed, dot included, or empty when it has none; it is added
     * back to the typed base name.
     */
    private String end;

    @Override
    public void initView() {

        rvFileList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        //添加分割线
        rvFileList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new FileManagerAdapter(this, null, R.layout.item_file_list);
        mAdapter.setOnItemClickLitener(this);
        rvFileList.setAdapter(mAdapter);
        loadList();
    }

    // 刷新列表
    public void loadList() {
        try {
            fileList = FileUtil.getFileListByPath(FileConstant.attachments);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the first read throws, fileList stays null; confirming the dialog calls loadList
        // again, and returning leaves the screen as it was.
        if (fileList == null) {
            new MyDialog().showDialogByOkCancel(this, "文件读取错误,确定重新加载", "警告", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    loadList();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            return;
        }
        // An empty directory shows the no-data layout and hides the list.
        if (fileList.size() <= 0) {
            llNoData.setVisibility(View.VISIBLE);
            rvFileList.setVisibility(View.GONE);
        } else {
            mAdapter.addAllAndClear(fileList);
        }
    }

    @Override

    public void onClick(DialogInterface dialog, int which) {

        // which is either a menu index (0–2) or a button constant: BUTTON_POSITIVE comes from the
        // rename dialog, and the menu's cancel button falls to default.
        switch (which) {

            // The unchanged-name check runs first; fileName then becomes the typed base name plus
            // end, e.g. 'plan' with '.docx' gives 'plan.docx'.
            case DialogInterface.BUTTON_POSITIVE:
                //确认重命名


                if (fileName.equals(etName.getText().toString() + end)) {
                    T.showShort(this,"未修改文件名称");
                    return;
                }
                //加上后缀名
                fileName = etName.getText().toString() + end;
                //判断是否为空
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    T.showShort(this,"文件名不能为空");
                    return;
                }
                //判断长度
                if(etName.getText().toString().length()>30){
                    T.showShort(this,"文件名太长");
                    return;
                }
                //判断特殊字符
                String regEx = "[?|!|=|(|)|#|%|&|\\|/]";
                // The class matches ?, !, =, parentheses, #, %, &, / and the pipe, and the full
                // new name with its extension is tested.
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(fileName);
                if (m.find()) {
                    T.showShort(this,"文件名不能含有特殊字符");
                    return;
                }

                File file;
                try {
                    // A file whose parent path contains the attachments directory goes into that
                    // directory under the name FileUtil.encryFileName returns; any other file
                    // keeps its parent and takes the plain name.
                    if (new File(filePath).getParent().contains(FileConstant.attachments)) {
                        file = new File(FileConstant.attachments + "/" + FileUtil.encryFileName(fileName));
                    } else {
                        file = new File(new File(filePath).getParent() + "/" + fileName);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    T.show(this,"修改失败",Toast.LENGTH_SHORT);
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }

                if (file.exists()) {
                    T.show(this,"已有同名文件",Toast.LENGTH_SHORT);
                    return;
                }
                // renameTo signals failure by returning false, not by throwing, so its result
                // picks the toast.
                boolean flag = new File(filePath).renameTo(file);
                if (flag) {
                    T.show(this,"修改成功",Toast.LENGTH_SHORT);
                    loadList();
                } else {
                    T.show(this,"修改失败",Toast.LENGTH_SHORT);
                }
                break;
            case 0:

                //打开文件
                try {
                    // The stored name is mapped back to a path in the attachments directory
                    // through FileUtil.findPathByName before the intent is built; exceptions are
                    // only printed.
                    Intent in = FileUtil.openLocalFile(FileConstant.attachments + "/" + FileUtil.findPathByName(fileName));
                    if (in == null) {
                        T.show(this,"无法打开该文件",Toast.LENGTH_SHORT);
                    }
                    startActivity(in);
                } catch (Exception e) {

                    e.printStackTrace();
                }


                break;
            case 1:
                //重命名

                etName = new EditText(this);

                // Drops everything up to and including the first '-@-', e.g. 'x1-@-report.docx'
                // becomes 'report.docx'.
                if (fileName.contains("-@-")) {
                    fileName = fileName.substring(fileName.indexOf("-@-") + 3, fileName.length());
                }
                // Splits at the last dot: 'report.docx' gives end '.docx' and the box shows
                // 'report'; 'notes' keeps end empty and shows the whole name.
                int dot = fileName.lastIndexOf(".");
                end = dot < 0 ? "" : fileName.substring(dot, fileName.length());
                etName.setText(dot < 0 ? fileName : fileName.substring(0, dot));

                // This activity is the positive listener, so confirming comes back to onClick as
                // BUTTON_POSITIVE.
                new AlertDialog.Builder(this).
                        setNegativeButton("取消", null).
                        setPositiveButton("确定", this).
                        setView(etName).
                        show();

                break;

            case 2:
                //删除
                new AlertDialog.Builder(this).
                        setTitle("注意").
                        setMessage("确定删除此文件吗").
                        setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                boolean flag = new File(filePath).delete();
                                if (flag) {
                                    loadList();
                                } else {
                                    T.show(FileManagerActivity.this,"删除失败",Toast.LENGTH_SHORT);
                                }
                            }
                        }).
                        setNegativeButton("取消", null).
                        show();
                break;
            default:

                break;

        }

        // Reached by every branch that breaks; the rename checks return early and skip it.
        dialog.dismiss();
    }

    //设置各项
    @Override
    public void onItemClick(View view, int position) {
        // Kept in fields because the menu and rename dialogs call back later without the row
        // position.
        fileName = fileList.get(position).getFileName();
        filePath = fileList.get(position).getFilePath();
        new AlertDialog.Builder(this).
                setItems(menuList, this).
                setTitle("请选择要进行的操作").
                setNegativeButton("取消", this).
                show();
    }
}
