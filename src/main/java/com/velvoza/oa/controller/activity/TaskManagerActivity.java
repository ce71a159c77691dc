package com.velvoza.oa.controller.activity;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;

/**
 * 任务看板：服务器上的看板网页模块。
 */
@ContentView(R.layout.activity_web_page)
public class TaskManagerActivity extends ReadAnnouncementActivity {

    @Override
    protected String pageTitle() {
        return "任务看板";
    }

    @Override
    protected String pageUrl() {
        return "/pda/kanban/index.php?state=fromClient";
    }
}
