package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.row;
import static com.velvoza.oa.AppDriver.tapRow;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Notices and news: lists, paging, newer items and reading an item, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class NoticeTest {
    @Rule
    public final TestServers servers = new TestServers();

    @Test
    public void readingANoticeMarksItReadInTheNextList() throws Exception {
        MainActivity main = AppDriver.logIn("lisi", "ls123456");
        AnnouncementActivity notices = openTile(main, "公告通知");
        View newest = row(notices, "代码评审安排");
        assertEquals(View.VISIBLE, row(notices, "关于年终总结的通知").findViewById(R.id.announcement_item_readflag).getVisibility());
        assertTrue(texts(newest).containsAll(Arrays.asList("张三", "2026-12-10 16:20", "下周一起按新流程进行代码评审。")));
        tapRow(newest);
        ReadAnnouncementActivity page = next(notices);
        assertTrue(AppDriver.page(page.findViewById(R.id.web_page_view)).contains("下周一起按新流程进行代码评审。"));

        AnnouncementActivity again = openTile(main, "公告通知");
        assertEquals(View.INVISIBLE, row(again, "代码评审安排").findViewById(R.id.announcement_item_readflag).getVisibility());
        assertEquals(View.VISIBLE, row(again, "研发部周会改期").findViewById(R.id.announcement_item_readflag).getVisibility());
    }

    @Test
    public void newsMoreBringsTheNextPage() throws Exception {
        NewsActivity news = openTile(AppDriver.logIn("wangwu", "ww123456"), "新闻");
        // The top item comes first, then the newest; the first page holds five.
        row(news, "公司荣获年度创新奖");
        row(news, "冬季消防演练");
        assertEquals(null, withText(news.getWindow().getDecorView(), "市场部新品发布会回顾"));
        PullToRefreshListView list = news.findViewById(R.id.news_plv);
        news.onPullUpToRefresh(list);
        row(news, "市场部新品发布会回顾");
        row(news, "公司新办公楼启用");
        // Reading an item counts a click.
        tapRow(row(news, "公司荣获年度创新奖"));
        assertTrue(AppDriver.page(((ReadAnnouncementActivity) next(news)).findViewById(R.id.web_page_view)).contains("点击 13"));
    }

    @Test
    public void newerShowsNoNewsTextOrTheNewItemFirst() {
        NewsActivity news = openTile(AppDriver.logIn("zhangsan", "zs123456"), "新闻");
        row(news, "客户满意度调查结果");
        PullToRefreshListView list = news.findViewById(R.id.news_plv);
        news.onPullDownToRefresh(list);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有新闻", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastinfo)).getText().toString());

        servers.office.list("news").add(new JSONObject().fluentPut("id", 8).fluentPut("from", 1).fluentPut("subject", "新年放假安排")
                .fluentPut("content", "元旦放假三天。").fluentPut("time", "2026-12-14 08:00:00"));
        news.onPullDownToRefresh(list);
        waitUntil(() -> "1条新闻".equals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastinfo)).getText().toString()));
        View fresh = row(news, "新年放假安排");
        assertEquals(1, list.getRefreshableView().getPositionForView(fresh));
    }
}
