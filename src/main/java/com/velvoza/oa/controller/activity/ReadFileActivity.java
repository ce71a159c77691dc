package com.velvoza.oa.controller.activity;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;

/**
 * 打开文件柜里的一个文件（extra q_id），由服务器的文件页显示其内容和附件。
 */
@ContentView(R.layout.activity_web_page)
public class ReadFileActivity extends ReadAnnouncementActivity {

    @Override
    protected String pageTitle() {
        return "文件";
    }

    @Override
    protected String pageUrl() {
        return "/mobile/file_folder/read.php?Q_ID=" + getIntent().getStringExtra("q_id");
    }
}
