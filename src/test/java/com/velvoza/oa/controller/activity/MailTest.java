package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.stubs.OfficeServer;
import com.velvoza.oa.stubs.UdpPushServer;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Mail from the home tile: compose and send, inbox, reading, reply, delete, search, and the push it makes. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    private OfficeServer server;
    private UdpPushServer push;

    @Before
    public void setUp() throws Exception {
        BaseApplication.isLogin = false;
        server = new OfficeServer(0).start();
        push = new UdpPushServer(server, 0).start();
        AppDriver.hostServices();
        AppDriver.saveServer("测试服务器", server.address());
    }

    @After
    public void tearDown() {
        push.stop();
        server.stop();
    }

    /** Logs in, waits for the people database, taps the mail tile; the mailbox. */
    private EmailActivity mailbox(String user, String password) {
        BaseApplication.isLogin = false;
        MainActivity main = AppDriver.logIn(user, password);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitUntil(() -> DBManager.getUserList() != null && DBManager.getUserList().size() == 4);
        tapText(main, "电子邮件");
        return next(main);
    }

    /** From the mailbox's compose button: picks the recipients, types the subject and sends. */
    private void send(EmailActivity box, String subject, String... to) {
        tap(box, R.id.email_iv_add);
        NewEmailActivity compose = next(box);
        pick(compose, to);
        type(compose, R.id.edit_subject, subject);
        type(compose, R.id.edit_content, "请查收" + subject);
        tap(compose, R.id.on_send);
        waitUntil(compose::isFinishing);
    }

    private void pick(NewEmailActivity compose, String... names) {
        tap(compose, R.id.new_email_add);
        Activity picker = next(compose);
        for (String name : names) {
            tapText(picker, name);
        }
        tap(picker, R.id.header_right_tv_menu);
        shadowOf(compose).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the clickable view around the text shown. */
    private static void tapText(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list row showing the subject once the mailbox shows it. */
    private static View row(Activity box, String subject) {
        waitUntil(() -> find(box.getWindow().getDecorView(), subject) != null);
        View row = find(box.getWindow().getDecorView(), subject);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static Activity open(Activity box, View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return next(box);
    }

    /** What the screen's WebView loads: the page at its last URL, fetched as the host's browser would. */
    private static String page(Activity screen, int webView) throws Exception {
        String url = shadowOf((android.webkit.WebView) screen.findViewById(webView)).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void sentMailIsUnreadInRecipientsInboxAndInSendersSentBox() {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "张三");
        tapText(box, "发件箱");
        assertTrue(texts(row(box, "周报")).contains("张三"));

        box = mailbox("zhangsan", "zs123456");
        View row = row(box, "周报");
        assertTrue(texts(row).contains("李四"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.email_isread).getVisibility());
    }

    @Test
    public void readingShowsThePageAndMarksItRead() throws Exception {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "张三", "李四");
        tapText(box, "发件箱");
        tapText(box, "收件箱");
        Activity read = open(box, row(box, "周报"));
        String page = page(read, R.id.read_email_webview);
        assertTrue(page, page.contains("周报") && page.contains("请查收周报") && page.contains("张三,李四"));
        assertTrue(texts(read.getWindow().getDecorView()).contains(server.list("mails").getJSONObject(0).getString("time")));
        tapText(box, "发件箱");
        tapText(box, "收件箱");
        waitUntil(() -> row(box, "周报").findViewById(R.id.email_isread).getVisibility() == View.INVISIBLE);
    }
}
