package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.photo;
import static com.velvoza.oa.AppDriver.returnResult;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velvoza.library.image.previewimage.PreViewImageActivity;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.controller.fragment.DynamicFragment;
import com.velvoza.oa.controller.fragment.MyDynamicFragment;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The community feed: posting with photos, likes, comments and replies, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {
    @Rule
    public final TestServers servers = new TestServers();

    /** Logs in and opens the feed tab. */
    private MainActivity feed() {
        return feed("zhangsan", "zs123456");
    }

    private MainActivity feed(String user, String password) {
        MainActivity main = AppDriver.logIn(user, password);
        tap(main, R.id.main_rb_me);
        return main;
    }

    /** Posts from the header button with the photos picked by name; the text shown in the feed. */
    private void post(MainActivity main, String text, String... photos) {
        tap(main, R.id.header_right_tv_menu);
        NewCommunityActivity editor = next(main);
        if (photos.length > 0) {
            RecyclerView grid = editor.findViewById(R.id.new_community_noScrollgridview);
            grid.getChildAt(0).findViewById(R.id.item_grida_image).performClick();
            Activity picker = next(editor);
            for (String photo : photos) {
                tapRow(picker, "/" + photo);
            }
            tapRow(picker, "完成(" + photos.length + "/9)");
            returnResult(picker, editor);
        }
        type(editor, R.id.new_community_content, text);
        tap(editor, R.id.on_send);
        waitUntil(editor::isFinishing);
        returnResult(editor, main);
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains(text));
    }

    /** Taps the row or button whose text ends so. */
    private static void tapRow(Activity activity, String text) {
        AppDriver.tapView(find(activity.getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().endsWith(text)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The feed row showing this text. */
    private static View row(MainActivity main, String text) {
        View v = find(main.getWindow().getDecorView(), text);
        while (v.getId() != R.id.id_cardview) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void postWithPhotosShowsInTheFeedAndItsImagesSwipe() throws Exception {
        File first = photo("news.png");
        File second = photo("email.png");
        MainActivity main = feed();
        tap(main, R.id.header_right_tv_menu);
        NewCommunityActivity empty = next(main);
        tap(empty, R.id.on_send);
        assertEquals("输入内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        post(main, "今天天气不错", "news.png", "email.png");
        android.widget.GridView images = row(main, "今天天气不错").findViewById(R.id.item_community_gridView);
        assertEquals(2, images.getAdapter().getCount());
        images.performItemClick(images.getChildAt(0), 0, 0);
        PreViewImageActivity preview = next(main);
        String[] urls = preview.getIntent().getStringArrayExtra("urls");
        byte[] served;
        try (InputStream in = new URL(urls[1]).openStream()) {
            served = in.readAllBytes();
        }
        ((ViewPager) preview.findViewById(R.id.image_preview_image)).setCurrentItem(1);
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/2"));
        // The second image is one of the two photos, as uploaded.
        assertTrue(Arrays.equals(Files.readAllBytes(first.toPath()), served) || Arrays.equals(Files.readAllBytes(second.toPath()), served));
    }

    @Test
    public void likeRaisesTheCountAndUnlikeRestoresIt() {
        MainActivity main = feed();
        post(main, "点个赞吧");
        assertEquals("(0)", shown(main, "点个赞吧", R.id.item_community_upvote_count));
        JSONObject stored = servers.office.list("posts").getJSONObject(0);

        tapIn(main, "点个赞吧", R.id.item_community_upvote);
        assertEquals("(1)", shown(main, "点个赞吧", R.id.item_community_upvote_count));
        waitUntil(() -> stored.getJSONArray("likes").contains(2));
        // A pull-down refresh reads the count back from the server.
        View v = row(main, "点个赞吧");
        while (!(v instanceof SwipeRefreshLayout)) {
            v = (View) v.getParent();
        }
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) v;
        swipe.setRefreshing(true);
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                ((MyDynamicFragment) f.getChildFragmentManager().getFragments().get(0)).onRefresh();
            }
        }
        waitUntil(() -> !swipe.isRefreshing());
        assertEquals("(1)", shown(main, "点个赞吧", R.id.item_community_upvote_count));

        tapIn(main, "点个赞吧", R.id.item_community_upvote);
        assertEquals("(0)", shown(main, "点个赞吧", R.id.item_community_upvote_count));
        waitUntil(() -> stored.getJSONArray("likes").isEmpty());
    }

    /** The text of a view in the feed row of a post. */
    private static String shown(MainActivity main, String post, int id) {
        ShadowLooper.idleMainLooper();
        return ((TextView) row(main, post).findViewById(id)).getText().toString();
    }

    private static void tapIn(MainActivity main, String post, int id) {
        row(main, post).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void commentAndReplyShowInTheDetails() {
        MainActivity main = feed();
        post(main, "欢迎评论");
        tapIn(main, "欢迎评论", R.id.item_community_comment);
        NewCommunityActivity comment = next(main);
        type(comment, R.id.new_community_content, "说得好[微笑]");
        tap(comment, R.id.on_send);
        waitUntil(comment::isFinishing);
        returnResult(comment, main);
        waitUntil(() -> "(1)".equals(shown(main, "欢迎评论", R.id.item_comment_count)));

        row(main, "欢迎评论").performClick();
        CommunityDetailsActivity details = next(main);
        waitUntil(() -> find(details.getWindow().getDecorView(), "说得好\uFFFC") != null);
        tapRow(details, "说得好\uFFFC");
        NewCommunityActivity reply = next(details);
        type(reply, R.id.new_community_content, "谢谢");
        tap(reply, R.id.on_send);
        waitUntil(reply::isFinishing);
        returnResult(reply, details);
        waitUntil(() -> texts(details.getWindow().getDecorView()).contains("回复@张三谢谢"));
    }

    @Test
    public void theSquareShowsEveryonesPostsAndMyFeedOnlyMine() {
        post(feed("lisi", "ls123456"), "李四的动态");
        MainActivity main = feed();
        post(main, "张三的动态");
        assertFalse(texts(main.getWindow().getDecorView()).contains("李四的动态"));
        tapRow(main, "广场");
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("李四的动态"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        for (int i = 1; i <= 12; i++) {
            servers.office.list("posts").add(new JSONObject().fluentPut("fid", String.valueOf(i)).fluentPut("uid", 2).fluentPut("text", "动态" + i)
                    .fluentPut("created_at", "2026-12-01 08:00").fluentPut("imgs", new JSONArray()).fluentPut("likes", new JSONArray())
                    .fluentPut("comments", new JSONArray()));
        }
        MainActivity main = feed();
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("动态12"));
        RecyclerView list = (RecyclerView) row(main, "动态12").getParent();
        // The row after the last post is the "more" footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 10 + 1);
        list.smoothScrollToPosition(10);
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> list.getAdapter().getItemCount() > 10 + 1);
        assertEquals(12 + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingDownMyEmptyFeedEndsTheRefresh() {
        MainActivity main = feed("wangwu", "ww123456");
        waitUntil(() -> texts(main.getWindow().getDecorView()).contains("暂无动态"));
        MyDynamicFragment mine = null;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                mine = (MyDynamicFragment) f.getChildFragmentManager().getFragments().get(0);
            }
        }
        SwipeRefreshLayout swipe = mine.getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        mine.onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
    }

    @Test
    public void feedPagesThatTheSystemRecreatesStillLoad() {
        AppDriver.logIn("wangwu", "ww123456");
        // The feed page in a host that the system recreates, as after a rotation.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DynamicFragment()).commitNow();
        host.recreate();
        DynamicFragment page = (DynamicFragment) host.get().getSupportFragmentManager().getFragments().get(0);
        MyDynamicFragment mine = (MyDynamicFragment) page.getChildFragmentManager().getFragments().get(0);
        SwipeRefreshLayout swipe = mine.getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        swipe.setRefreshing(true);
        mine.onRefresh();
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(texts(mine.getView()).contains("暂无动态"));
    }
}
