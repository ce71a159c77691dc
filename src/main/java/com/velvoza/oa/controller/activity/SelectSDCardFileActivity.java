/*
 * Lets the user browse external storage and pick a file, returning its absolute path. initView
 * lists the storage root, gives each entry a sort letter through filledData and sorts by it; path
 * holds the directory shown and level its depth below the root. onItemClick descends into a tapped
 * folder or goes up through the back row, and when the new path is not a directory it returns it
 * as extra "file" with RESULT_OK and finishes. Only the root listing is sorted; later listings
 * keep the order listFiles gives.
 */
package com.velvoza.oa.controller.activity;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.velvoza.oa.R;
import com.velvoza.oa.base.BaseActivity;
import com.velvoza.oa.controller.adapter.SelectFileAdapter;
import com.velvoza.oa.model.bean.SDCardFile;
import com.velvoza.oa.widgets.rightalphabet.CharacterParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@ContentView(R.layout.activity_select_sdcard_file)
public class SelectSDCardFileActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.select_sdcard_file_lv)
    private ListView lv;

    private SelectFileAdapter mAdapter;
    private CharacterParser characterParser;
    private List<SDCardFile> fileList;
    private String path;
    /**
     * Depth below the storage root; whenever it is above zero, row 0 is the back entry and the
     * real entries start at row 1.
     */
    private int level;


    @Override
    public void initView() {

        fileList = getFileList(Environment.getExternalStorageDirectory());
        characterParser=CharacterParser.getInstance();
        fileList = filledData(fileList);
        Collections.sort(fileList, new firstLetter());

        mAdapter = new SelectFileAdapter(this, fileList, R.layout.item_select_sdcard_file);
        // Set after the first listing, while level is still its default zero, so the root gets no
        // back row.
        level = 0;
        lv.setAdapter(mAdapter);
    }

    /**
     * Also sets path to the given directory as a side effect, and returns null when the file is
     * not an existing directory. Folders get the folder type, non-empty files the file type and
     * zero-length files no type; the back entry is put first when level is not zero.
     */
    private List<SDCardFile> getFileList(File file){

        List<SDCardFile> list = null;
        path = file.getAbsolutePath();
        if (file != null && file.exists() && file.isDirectory()) {
            List<SDCardFile> tempList = new ArrayList<SDCardFile>();
            //----判断level
            if (level != 0) {
                SDCardFile temp = new SDCardFile();
                temp.setFileName("返回上一层");
                temp.setType(getString(R.string.if_select_file_back));
                tempList.add(temp);
            }
            //----填充tempList
            File[] items = file.listFiles();
            // listFiles returns null when the directory cannot be listed, which is treated as an
            // empty folder.
            for (File item : items != null ? items : new File[0]) {
                SDCardFile temp = new SDCardFile();
                if (item.isDirectory()) {
                    temp.setType(getString(R.string.if_select_file_folder));
                } else if (item != null && item.length() > 0) {
                    temp.setType(getString(R.string.if_select_file_file));
                }
                temp.setFileName(item.getName());
                tempList.add(temp);
            }
            list = tempList;
        }
        return list;
    }
    @OnItemClick(R.id.select_sdcard_file_lv)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // At the root there is no back row, so every position is an entry in the folder.
        if (level == 0) {
            path += "/" + fileList.get(position).getFileName();
            level++;
        } else {
            if (position == 0) {
                // Cuts off the last path segment, so "/storage/emulated/0/Download" becomes
                // "/storage/emulated/0".
                path = path.substring(0, path.lastIndexOf("/"));
                level--;
            } else {
                path = path + "/" + fileList.get(position).getFileName();
                level++;
            }

        }
        File file = new File(path);
        if (file.isDirectory()) {
            // getFileList also resets path to the absolute path of the new directory.
            fileList = getFileList(file);
            //----刷新fileList
            mAdapter.setmDatas(fileList);
        } else {
            Intent in=new Intent();
            in.putExtra("file", file.getAbsolutePath());
            setResult(RESULT_OK,in);
            finish();
        }
    }

    /**
     * Orders entries by their sort letter; '#' sorts before 'A' to 'Z' because its character code
     * is lower.
     */
    static class firstLetter implements Comparator<SDCardFile>
    {
        @Override
        public int compare(SDCardFile lhs, SDCardFile rhs) {
            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
        }
    }
    /**
     * Takes the first character of characterParser.getSelling for each file name and upper-cases
     * it; a letter A to Z becomes the sort letter, anything else becomes '#'. The same SDCardFile
     * objects are updated and returned in a new list.
     */
    private List<SDCardFile> filledData(List<SDCardFile> strings)
    {
        List<SDCardFile> mSortList = new ArrayList<SDCardFile>();
        for(int i=0;i<strings.size();i++){

            SDCardFile sortModel = strings.get(i);
            String sortString = characterParser.getSelling(sortModel.getFileName()).substring(0, 1).toUpperCase();

            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;

    }



}
