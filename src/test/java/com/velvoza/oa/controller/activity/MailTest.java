package com.velvoza.oa.controller.activity;

import static com.velvoza.oa.AppDriver.clickable;
import static com.velvoza.oa.AppDriver.logInWithOrg;
import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.openTile;
import static com.velvoza.oa.AppDriver.returnResult;
import static com.velvoza.oa.AppDriver.row;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapRow;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.controller.fragment.InBoxFragment;
import com.velvoza.oa.model.bean.Email;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velvoza.oa.service.PushServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Mail from the home tile: compose and send, inbox, reading, reply, delete, search, and the push it makes. */
@RunWith(RobolectricTestRunner.class)
public class MailTest {
    @Rule
    public final TestServers servers = new TestServers().withPush();

    /** Logs in and taps the mail tile; the mailbox. */
    private EmailActivity mailbox(String user, String password) {
        return openTile(logInWithOrg(user, password), "电子邮件");
    }

    /** Shows the other box and back, so the inbox lists anew. */
    private static void reload(EmailActivity box) {
        tapText(box, "发件箱");
        tapText(box, "收件箱");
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

    /** Checks the mail's row in the shown box and deletes it, confirmed. */
    private static void delete(EmailActivity box, String subject) {
        delete(box, subject, DialogInterface.BUTTON_POSITIVE);
    }

    /** Checks the row, taps delete and answers the confirmation with button. */
    private static void delete(EmailActivity box, String subject, int button) {
        View row = row(box, subject);
        ListView list = (ListView) row.getParent();
        // A long press starts the list's multi-select mode; then a tap checks the row.
        list.setItemChecked(list.getPositionForView(row), true);
        tapRow(row);
        tap(box, R.id.btn_emaildelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private void pick(NewEmailActivity compose, String... names) {
        tap(compose, R.id.new_email_add);
        Activity picker = next(compose);
        for (String name : names) {
            tapText(picker, name);
        }
        tap(picker, R.id.header_right_tv_menu);
        returnResult(picker, compose);
    }

    private static Activity open(Activity box, View row) {
        tapRow(row);
        return next(box);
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
        reload(box);
        Activity read = open(box, row(box, "周报"));
        String page = AppDriver.page(read.findViewById(R.id.read_email_webview));
        assertTrue(page, page.contains("周报") && page.contains("请查收周报") && page.contains("张三,李四"));
        assertTrue(texts(read.getWindow().getDecorView()).contains(servers.office.list("mails").getJSONObject(0).getString("time")));
        reload(box);
        waitUntil(() -> row(box, "周报").findViewById(R.id.email_isread).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void replyFillsSubjectAndRecipientFromTheOriginal() {
        send(mailbox("lisi", "ls123456"), "周报", "张三");
        EmailActivity box = mailbox("zhangsan", "zs123456");
        Activity read = open(box, row(box, "周报"));
        tap(read, R.id.on_send);
        ShadowDialog.getLatestDialog().findViewById(R.id.email_replay).performClick();
        NewEmailActivity reply = next(read);
        assertEquals("Re:周报", ((TextView) reply.findViewById(R.id.edit_subject)).getText().toString());
        assertEquals("[李四]", texts(reply.findViewById(R.id.person_layout)).toString());
        tap(reply, R.id.on_send);
        waitUntil(reply::isFinishing);
        tapText(box, "发件箱");
        assertTrue(texts(row(box, "Re:周报")).contains("李四"));
    }

    @Test
    public void aMailNeedsARecipientOrAValidExternalAddress() {
        EmailActivity box = mailbox("lisi", "ls123456");
        tap(box, R.id.email_iv_add);
        NewEmailActivity compose = next(box);
        type(compose, R.id.edit_subject, "外部");
        tap(compose, R.id.on_send);
        assertEquals("请选择至少一个收件人或填写外部邮箱", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        type(compose, R.id.edit_mailbox, "partner@");
        tap(compose, R.id.on_send);
        assertEquals("请填写正确的外部邮箱地址", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertFalse(compose.isFinishing());
        type(compose, R.id.edit_mailbox, "partner@example.com");
        tap(compose, R.id.on_send);
        waitUntil(compose::isFinishing);
        tapText(box, "发件箱");
        assertTrue(texts(row(box, "外部")).contains("partner@example.com"));
    }

    @Test
    public void deleteRemovesTheCheckedMailFromTheInboxOnly() {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "李四");
        send(box, "月报", "李四");
        reload(box);
        delete(box, "周报");
        assertNull(withText(box.getWindow().getDecorView(), "周报"));
        assertNotNull(withText(box.getWindow().getDecorView(), "月报"));
        reload(box);
        row(box, "月报");
        assertNull(withText(box.getWindow().getDecorView(), "周报"));
        tapText(box, "发件箱");
        row(box, "周报");
    }

    @Test
    public void aCancelledDeleteKeepsItsMailWhenAnotherIsDeletedLater() {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "李四");
        send(box, "月报", "李四");
        reload(box);
        delete(box, "周报", DialogInterface.BUTTON_NEGATIVE);
        delete(box, "月报");
        reload(box);
        row(box, "周报");
        assertNull(withText(box.getWindow().getDecorView(), "月报"));
    }

    @Test
    public void searchListsTheMailsWithTheKeyword() {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "李四");
        send(box, "月报", "李四");
        type(box, R.id.fragment_inbox_et, "月");
        row(box, "月报");
        assertNull(withText(box.getWindow().getDecorView(), "周报"));
        type(box, R.id.fragment_inbox_et, "年");
        waitUntil(() -> withText(box.getWindow().getDecorView(), "月报") == null);
    }

    @Test
    public void aMailToAUserMakesThePushServerNotifyTheirApp() {
        MainActivity main = logInWithOrg("zhangsan", "zs123456");
        // The host starts the service that the main screen asked for.
        for (Intent i; (i = shadowOf(main.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(PushServer.class.getName())) {
                Robolectric.buildService(PushServer.class, i).create();
            }
        }
        assertFalse(texts(clickable(main.getWindow().getDecorView(), "电子邮件")).contains("1"));
        send(openTile(main, "电子邮件"), "周报", "张三");
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        waitUntil(() -> !shadowOf(notifications).getAllNotifications().isEmpty());
        assertEquals("新邮件：周报", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_INFO_TEXT));
        waitUntil(() -> texts(clickable(main.getWindow().getDecorView(), "电子邮件")).contains("1"));
    }

    @Test
    public void photosAndFilesGoAsAttachmentsThatTheReaderDownloads() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "lake.png");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(Environment.getExternalStorageDirectory(), "计划.txt").toPath(), "第一季度".getBytes(StandardCharsets.UTF_8));
        EmailActivity box = mailbox("lisi", "ls123456");
        tap(box, R.id.email_iv_add);
        NewEmailActivity compose = next(box);
        pick(compose, "李四");
        tap(compose, R.id.new_email_choose_img);
        Activity photos = next(compose);
        tapRow(row(photos, photo.getPath()));
        tapText(photos, "完成(1/9)");
        returnResult(photos, compose);
        tap(compose, R.id.new_email_choose_attach);
        Activity files = next(compose);
        tapRow(row(files, "计划.txt"));
        returnResult(files, compose);
        type(compose, R.id.edit_subject, "计划");
        tap(compose, R.id.on_send);
        waitUntil(compose::isFinishing);
        reload(box);
        Activity read = open(box, row(box, "计划"));
        String page = AppDriver.page(read.findViewById(R.id.read_email_webview));
        assertTrue(page, page.contains(">small_lake.jpg</a>"));
        Matcher link = Pattern.compile("href=\"([^\"]+)\">计划.txt<").matcher(page);
        assertTrue(page, link.find());
        // The WebView hands a tapped file link to the screen's download listener.
        ((ReadEmailActivity) read).onDownloadStart(servers.office.address() + link.group(1), "", "", "", 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_attachment_down).performClick();
        File saved = new File(FileConstant.attachment, "计划.txt");
        waitUntil(() -> saved.length() > 0);
        assertEquals("第一季度", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    private static List<String> subjects(EmailActivity box) {
        ListView list = ((PullToRefreshListView) box.findViewById(R.id.fragment_inbox_plv)).getRefreshableView();
        List<String> subjects = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof Email) {
                subjects.add(((Email) list.getItemAtPosition(i)).getSubject());
            }
        }
        return subjects;
    }

    @Test
    public void pullingDownListsNewerMailAndPullingUpOlderPages() {
        EmailActivity box = mailbox("lisi", "ls123456");
        for (int i = 1; i <= 11; i++) {
            send(box, "邮件" + i, "李四");
        }
        reload(box);
        waitUntil(() -> subjects(box).size() == 10);
        assertEquals("邮件11", subjects(box).get(0));
        send(box, "邮件12", "李四");
        InBoxFragment inbox = (InBoxFragment) box.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        PullToRefreshListView list = box.findViewById(R.id.fragment_inbox_plv);
        // The list's gestures: pull down, then pull up twice.
        inbox.onPullDownToRefresh(list);
        waitUntil(() -> subjects(box).size() == 11);
        assertEquals("邮件12", subjects(box).get(0));
        inbox.onPullUpToRefresh(list);
        waitUntil(() -> subjects(box).size() == 12);
        assertEquals("邮件1", subjects(box).get(11));
        inbox.onPullUpToRefresh(list);
        waitUntil(() -> "没有更多邮件".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theSentBoxReadsForwardsAndDeletes() throws Exception {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "张三");
        tapText(box, "发件箱");
        Activity read = open(box, row(box, "周报"));
        assertTrue(AppDriver.page(read.findViewById(R.id.read_outbox_webview)).contains("请查收周报"));
        tap(read, R.id.on_send);
        NewEmailActivity forward = next(read);
        assertEquals("Fw:周报", ((TextView) forward.findViewById(R.id.edit_subject)).getText().toString());
        pick(forward, "王五");
        tap(forward, R.id.on_send);
        waitUntil(forward::isFinishing);
        tapText(box, "收件箱");
        tapText(box, "发件箱");
        assertTrue(texts(row(box, "Fw:周报")).contains("王五"));
        assertTrue(AppDriver.page(open(box, row(box, "Fw:周报")).findViewById(R.id.read_outbox_webview)).contains("原始邮件"));
        delete(box, "周报");
        tapText(box, "收件箱");
        tapText(box, "发件箱");
        View left = row(box, "Fw:周报");
        assertNull(withText(box.getWindow().getDecorView(), "周报"));
        // Confirming the delete ends delete mode: a tap opens the mail again.
        open(box, left);
    }

    @Test
    public void aSentMailWhoseDeleteWasCancelledStaysWhenAnotherIsDeleted() {
        EmailActivity box = mailbox("lisi", "ls123456");
        send(box, "周报", "张三");
        send(box, "月报", "张三");
        tapText(box, "发件箱");
        delete(box, "周报", DialogInterface.BUTTON_NEGATIVE);
        delete(box, "月报");
        tapText(box, "收件箱");
        tapText(box, "发件箱");
        row(box, "周报");
        assertNull(withText(box.getWindow().getDecorView(), "月报"));
    }
}
