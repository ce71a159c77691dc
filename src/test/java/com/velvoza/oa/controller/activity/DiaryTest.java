package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.model.bean.WorkDiary;
import com.velvoza.oa.webview.BridgeWebView;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.R;
import com.velvoza.oa.controller.fragment.SelfDiaryFragment;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Work diaries: write, share, read, edit and page through them, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {
    @Rule
    public final TestServers servers = new TestServers();

    /** Logs in and taps the diary tile; the diary screen. */
    private WorkDiaryActivity diaries(String user, String password) {
        return openTile(AppDriver.logIn(user, password), "工作日志");
    }

    /** Writes a diary from the diary screen; work diaries are shared with the named people picked. */
    private void write(WorkDiaryActivity screen, String content, boolean work, String... people) throws Exception {
        tap(screen, R.id.work_diary_new_diary);
        NewDiaryActivity editor = next(screen);
        if (work) {
            tap(editor, R.id.diary_rb_work);
        } else {
            // A personal diary carries a photo, picked as the phone's picker returns it.
            File photo = AppDriver.photo("diary.png");
            tap(editor, R.id.new_email_choose_img);
            Activity picker = next(editor);
            tapText(picker, photo.getAbsolutePath());
            tapText(picker, "完成(1/9)");
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        if (people.length > 0) {
            tap(editor, R.id.person_names);
            tap(editor, R.id.new_diary_add);
            Activity picker = next(editor);
            for (String name : people) {
                tapText(picker, name);
            }
            tap(picker, R.id.header_right_tv_menu);
            shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), null);
        }
        type(editor, R.id.new_diary_content, content);
        save(editor);
        resume(screen);
    }

    /** Back on a screen, as the phone pauses and resumes it around the screen it started. */
    private static void resume(Activity activity) {
        android.app.Instrumentation host = ((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation();
        host.callActivityOnPause(activity);
        host.callActivityOnResume(activity);
    }

    private static void save(NewDiaryActivity editor) {
        tap(editor, R.id.on_send);
        waitUntil(editor::isFinishing);
    }

    /** Opens the diary shown with this text in the screen's list; the reading screen. */
    private ReadDiaryActivity open(WorkDiaryActivity screen, String text) {
        waitUntil(() -> texts(screen.getWindow().getDecorView()).contains(text));
        tapText(screen, text);
        return next(screen);
    }

    /**
     * The host's part of the web view: loads the page the screen asked for with its cookie and runs
     * the bridge calls of its script. The page's text.
     */
    private static String page(ReadDiaryActivity reader) throws Exception {
        String html = AppDriver.page(reader.findViewById(R.id.diary_webview));
        java.lang.reflect.Field detail = ReadDiaryActivity.class.getDeclaredField("detailBean");
        detail.setAccessible(true);
        waitUntil(() -> {
            try {
                return detail.get(reader) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Object bridge = shadowOf((BridgeWebView) reader.findViewById(R.id.diary_webview)).getJavascriptInterface("AndroidBridge");
        Matcher m = Pattern.compile("AndroidBridge\\.callHandler\\('(\\w+)', '((?:[^'\\\\]|\\\\.)*)', ''\\)").matcher(html);
        while (m.find()) {
            String data = m.group(2).replaceAll("\\\\(.)", "$1");
            bridge.getClass().getMethod("callHandler", String.class, String.class, String.class).invoke(bridge, m.group(1), data, "");
        }
        ShadowLooper.idleMainLooper();
        return html;
    }

    @Test
    public void sharedWorkDiaryIsInTheOtherUsersSharedList() throws Exception {
        WorkDiaryActivity mine = diaries("zhangsan", "zs123456");
        AppDriver.waitForPeopleDatabase();
        write(mine, "给李四看的日志", true, "李四");
        write(mine, "我自己的日志", false, "李四");

        String html = page(open(mine, "我自己的日志"));
        assertTrue(html.contains("个人日志") && html.contains("attach.php?ATTACHMENT_ID="));

        WorkDiaryActivity others = diaries("lisi", "ls123456");
        tapText(others, "他人日志");
        waitUntil(() -> texts(others.getWindow().getDecorView()).contains("张三     "));
        assertTrue(texts(others.getWindow().getDecorView()).contains("给李四看的日志"));
        // A personal diary stays private even with people picked.
        assertFalse(texts(others.getWindow().getDecorView()).contains("我自己的日志"));
    }

    @Test
    public void editedDiaryKeepsItsTypeAndShowsTheChange() throws Exception {
        WorkDiaryActivity mine = diaries("zhangsan", "zs123456");
        write(mine, "第一稿", true);
        ReadDiaryActivity reader = open(mine, "第一稿");
        assertTrue(page(reader).contains("第一稿"));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.header_right_tv_menu).getVisibility());

        tap(reader, R.id.header_right_tv_menu);
        waitUntil(() -> shadowOf(reader).peekNextStartedActivity() != null);
        NewDiaryActivity editor = next(reader);
        assertEquals("第一稿", ((TextView) editor.findViewById(R.id.new_diary_content)).getText().toString());
        type(editor, R.id.new_diary_content, "第二稿");
        save(editor);

        resume(mine);
        String html = page(open(mine, "第二稿"));
        assertTrue(html.contains("第二稿") && html.contains("type\">工作日志"));
    }

    @Test
    public void pageCallingSetRightBeforeTheDetailsArriveStillShowsEdit() throws Exception {
        WorkDiaryActivity mine = diaries("zhangsan", "zs123456");
        write(mine, "页面先到", true);
        // The details reply is held until the page has run its bridge calls, as on a slow network.
        java.util.concurrent.CountDownLatch pageRan = new java.util.concurrent.CountDownLatch(1);
        com.velvoza.oa.stubs.OfficeServer.Handler data = servers.office.handler("/mobile/diary/data.php");
        servers.office.route("/mobile/diary/data.php", r -> {
            if ("getDiaryContent".equals(r.get("ATYPE"))) {
                pageRan.await(10, java.util.concurrent.TimeUnit.SECONDS);
            }
            return data.handle(r);
        });
        ReadDiaryActivity reader = open(mine, "页面先到");
        String html = AppDriver.page(reader.findViewById(R.id.diary_webview));
        Object bridge = shadowOf((BridgeWebView) reader.findViewById(R.id.diary_webview)).getJavascriptInterface("AndroidBridge");
        Matcher m = Pattern.compile("AndroidBridge\\.callHandler\\('(\\w+)', '((?:[^'\\\\]|\\\\.)*)', ''\\)").matcher(html);
        while (m.find()) {
            bridge.getClass().getMethod("callHandler", String.class, String.class, String.class).invoke(bridge, m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"), "");
        }
        ShadowLooper.idleMainLooper();
        pageRan.countDown();
        waitUntil(() -> reader.findViewById(R.id.header_right_tv_menu).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pullingUpLoadsTheNextPageFromTheCountShown() {
        JSONArray all = servers.office.list("diaries");
        for (int i = 1; i <= 12; i++) {
            all.add(new JSONObject().fluentPut("q_id", i).fluentPut("uid", 2).fluentPut("subject", "日志" + i).fluentPut("dia_date", "2026-12-01")
                    .fluentPut("dia_type", "2").fluentPut("content", "内容" + i).fluentPut("to", new JSONArray()).fluentPut("attachments", new JSONArray()));
        }
        WorkDiaryActivity mine = diaries("zhangsan", "zs123456");
        PullToRefreshListView plv = mine.findViewById(R.id.fragment_self_diary_plv);
        ListView list = plv.getRefreshableView();
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        android.widget.ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitUntil(() -> rows.getCount() == 10);
        SelfDiaryFragment fragment = (SelfDiaryFragment) mine.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        fragment.onPullUpToRefresh(plv);
        waitUntil(() -> rows.getCount() == 12);
        assertEquals("内容1", ((WorkDiary) rows.getItem(11)).getContent());
    }
}
