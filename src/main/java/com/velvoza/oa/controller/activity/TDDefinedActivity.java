package com.velvoza.oa.controller.activity;

import com.lidroid.xutils.view.annotation.ContentView;
import com.velvoza.oa.R;

/**
 * 自定义应用、报表和各网页模块的容器。extras：url，title，app_type。
 */
@ContentView(R.layout.activity_web_page)
public class TDDefinedActivity extends ReadAnnouncementActivity {
}
