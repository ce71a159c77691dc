package com.velvoza.oa.controller.chat;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.tapText;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static com.velvoza.oa.AppDriver.withText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.TestServers;
import com.velvoza.oa.config.FileConstant;
import com.velvoza.oa.manager.MyAudioManager;
import com.velvoza.oa.imservice.manager.IMLoginManager;
import com.velvoza.oa.protobuf.base.DefaultHeader;
import com.velvoza.oa.protobuf.base.Header;
import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.controller.chat.disc.DiscManagerActivity;
import com.velvoza.oa.protobuf.zzr.MyIMGroupMessage;
import com.velvoza.oa.protobuf.zzr.MyIMLoginReq;
import com.velvoza.oa.protobuf.zzr.MyIMMessage;
import com.velvoza.oa.protobuf.zzr.MyImGroup;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Chat from the app's start: the app is zhangsan; lisi is a second login on the chat socket, speaking the app's own codec. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final TestServers servers = new TestServers().withChat();

    /** Another user's client: logs in over the socket and sends and reads packets as the app's codec writes them. */
    class Peer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;

        Peer(String login) throws IOException {
            socket = new Socket("127.0.0.1", servers.office.imPort);
            socket.setSoTimeout(10000);
            in = new DataInputStream(socket.getInputStream());
            IMLoginManager codec = IMLoginManager.instance();
            send(new MyIMLoginReq((short) 18, 0, codec.encryptString(login, "velvoza"), new byte[0], 1.0), 1, 0x0103);
            read(0x0104);
        }

        void send(MyImBase body, int module, int command) throws IOException {
            Header header = new DefaultHeader(module, command);
            header.setLength(body.getSize() + 16);
            OutputStream out = socket.getOutputStream();
            out.write(header.encode());
            out.write(body.getBytes(), 0, body.getSize());
        }

        /** The next whole packet with this command, header included. */
        byte[] read(int command) throws IOException {
            // The app may send only after the main thread handled a reply, so it runs meanwhile.
            waitUntil(() -> {
                try {
                    return in.available() > 0;
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
            byte[] head = new byte[16];
            in.readFully(head);
            Header header = new Header();
            header.decode(head);
            byte[] packet = Arrays.copyOf(head, header.getLength());
            in.readFully(packet, 16, packet.length - 16);
            return header.getCommandId() == command ? packet : read(command);
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }

    private static View decor(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** zhangsan logs in; the first login loads the organisation (the chat screens read their people from it). */
    private static MainActivity logIn() {
        return AppDriver.logInWithOrg("zhangsan", "zs123456");
    }

    /** The conversation with lisi, opened from the recent sessions. */
    private static Activity openChatWithLisi(MainActivity main) {
        tap(main, R.id.main_rb_category);
        waitUntil(() -> withText(decor(main), "李四") != null);
        tapText(decor(main), "李四");
        return next(main);
    }

    /** lisi writes first; zhangsan logs in and opens the conversation with lisi. */
    private static Activity openChatWithLisiAfter(Peer lisi, String first) throws IOException {
        lisi.send(new MyIMMessage(1, 3, 2, first), 3, 769);
        lisi.read(770);
        return openChatWithLisi(logIn());
    }

    private static void say(Activity screen, String text) {
        type(screen, R.id.bar_edit_text, text);
        tap(screen, R.id.btn_send);
    }

    @Test
    public void textReachesTheOtherUserAndShowsInBothHistories() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "你好，张三");
            waitUntil(() -> texts(decor(screen)).contains("你好，张三"));
            say(screen, "收到[微笑]");
            BaseMessageBean got = MyIMMessage.parseEntity(lisi.read(769));
            assertEquals("收到[微笑]", got.getContent());
            assertEquals(2, got.getFromId().intValue());
            lisi.send(new MyIMMessage(2, 3, 2, "晚上见"), 3, 769);
            waitUntil(() -> texts(decor(screen)).contains("晚上见"));
            // lisi's history over HTTP, and zhangsan's stored history, hold both texts.
            String history = post("lisi", "ls123456", "/mobile/message/data.php", "ATYPE=getDialogList&Q_ID=2");
            assertTrue(history, history.contains("你好，张三") && history.contains("收到[微笑]"));
            waitUntil(() -> DBManager.getMessageListByUid("3", "2").size() == 3);
        }
    }

    @Test
    public void messageArrivingWhileTheAppIsOpenRaisesTheBadge() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            lisi.send(new MyIMMessage(1, 3, 2, "在吗"), 3, 769);
            lisi.read(770);
            MainActivity main = logIn();
            ViewGroup box = (ViewGroup) main.findViewById(R.id.bt).getParent();
            TextView badge = (TextView) box.getChildAt(box.getChildCount() - 1);
            waitUntil(() -> "1".equals(badge.getText().toString()));
            // The app's own chat login has reached the server, so the next message is relayed to it.
            Map<Integer, ?> online = ReflectionHelpers.getField(servers.chat, "online");
            waitUntil(() -> online.containsKey(2));
            lisi.send(new MyIMMessage(2, 3, 2, "还在吗"), 3, 769);
            waitUntil(() -> "2".equals(badge.getText().toString()));
        }
    }

    @Test
    public void pullShowsOlderMessages() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            for (int i = 1; i <= 12; i++) {
                lisi.send(new MyIMMessage(i, 3, 2, "第" + i + "条"), 3, 769);
                lisi.read(770);
            }
            Activity screen = openChatWithLisi(logIn());
            waitUntil(() -> texts(decor(screen)).contains("第12条"));
            RecyclerView rows = screen.findViewById(R.id.recycler);
            assertEquals(10, rows.getAdapter().getItemCount());
            // What a pull on the list calls.
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
            waitUntil(() -> rows.getAdapter().getItemCount() == 12);
        }
    }

    @Test
    public void pullInAConversationWithNoMessagesStopsTheSpinner() {
        MainActivity main = logIn();
        // zhangsan and wangwu have written nothing to each other: no stored or fetched row.
        Activity screen = AppDriver.launch(new Intent(main, com.velvoza.oa.controller.chat.odain.ChatActivity.class).putExtra("uid", 4));
        android.support.v4.widget.SwipeRefreshLayout layout = screen.findViewById(R.id.layout);
        layout.setRefreshing(true);
        // What a pull on the list calls.
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
        org.junit.Assert.assertFalse(layout.isRefreshing());
    }

    @Test
    public void readReceiptMarksTheSentMessage() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "在吗");
            say(screen, "在");
            int id = MyIMMessage.parseEntity(lisi.read(769)).getQ_id();
            waitUntil(() -> texts(decor(screen)).contains("未读"));
            lisi.send(new MyIMMessage(9999, 3, 2, 1, 0, id), 3, 771);
            waitUntil(() -> texts(decor(screen)).contains("已读"));
        }
    }

    /** The groups tab, then the group or discussion (section 0 or 1) with this name. */
    private static Activity openGroup(MainActivity main, int section, String name) {
        tap(main, R.id.main_rb_category);
        ((TabLayout) main.findViewById(R.id.msg_tab_layout)).getTabAt(1).select();
        ExpandableListView groups = main.findViewById(R.id.group_elv);
        // Each reload of the list sets a new adapter, which folds the sections again.
        waitUntil(() -> {
            if (groups.getExpandableListAdapter() == null) {
                return false;
            }
            groups.expandGroup(section);
            if (withText(decor(main), name) == null) {
                return false;
            }
            tapText(decor(main), name);
            return true;
        });
        return next(main);
    }

    @Test
    public void groupMessageReachesAnotherMemberWhoReadsIt() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity group = openGroup(logIn(), 0, "全体员工");
            say(group, "大家好");
            BaseMessageBean got = MyImGroup.parseEntity(lisi.read(1043));
            assertEquals("大家好", got.getContent());
            assertEquals(1, got.getToId().intValue());
            // Three members have not read it until lisi's client acknowledges it.
            waitUntil(() -> texts(decor(group)).contains("3人未读"));
            lisi.send(new MyIMGroupMessage(9999, 1, 0, 2, 0, got.getQ_id()), 4, 0x0303);
            waitUntil(() -> texts(decor(group)).contains("2人未读"));
            tapText(decor(group), "2人未读");
            String page = AppDriver.page(next(group).findViewById(R.id.read_num_web));
            assertTrue(page, page.matches("(?s).*已读.*李四.*未读.*王五.*"));
            lisi.send(new MyImGroup((short) 59, 0, 3, 1, "收到"), 3, 769);
            waitUntil(() -> texts(decor(group)).contains("收到"));
        }
    }

    @Test
    public void discussionMessageReachesAnotherMember() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            say(openGroup(logIn(), 1, "午餐讨论"), "十二点见");
            BaseMessageBean got = MyImGroup.parseEntity(lisi.read(1042));
            assertEquals("十二点见", got.getContent());
            assertEquals(2, got.getToId().intValue());
        }
    }

    @Test
    public void aDiscussionRowTappedAfterAPullActsOnItsOwnMessage() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            for (int i = 1; i <= 12; i++) {
                lisi.send(new MyImGroup((short) 701, 0, 3, 2, "第" + i + "条"), 3, 769);
            }
            Activity discussion = openGroup(logIn(), 1, "午餐讨论");
            waitUntil(() -> texts(decor(discussion)).contains("第12条"));
            RecyclerView rows = discussion.findViewById(R.id.recycler);
            int shown = rows.getAdapter().getItemCount();
            // What a pull on the list calls.
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) discussion).onRefresh();
            waitUntil(() -> rows.getAdapter().getItemCount() > shown);
            ShadowLooper.idleMainLooper();
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper();
            withText(decor(discussion), "第12条").performLongClick();
            shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
            ClipboardManager clipboard = (ClipboardManager) discussion.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("第12条", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }

    /** The people chooser that the screen started: ticks the name, confirms, and the screen gets the result. */
    private static void choose(Activity screen, String name) {
        Intent choose = shadowOf(screen).getNextStartedActivity();
        Activity chooser = AppDriver.launch(choose);
        tapText(decor(chooser), name);
        tap(chooser, R.id.header_right_tv_menu);
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, null);
    }

    /** Message tab header → people chooser (lisi) → name dialog; the dialog shown after the name. */
    private static void newDiscussion(MainActivity main, String name) {
        tap(main, R.id.main_rb_category);
        tap(main, R.id.header_right_tv_menu);
        choose(main, "李四");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_create_name)).setText(name);
        dialog.findViewById(R.id.dialog_create_ok).performClick();
    }

    @Test
    public void newDiscussionAppearsInTheGroupList() {
        MainActivity main = logIn();
        newDiscussion(main, "项目讨论");
        openGroup(main, 1, "项目讨论");
    }

    @Test
    public void discussionOverTheMemberLimitIsRefused() {
        servers.office.data.put("disc_limit", 1);
        MainActivity main = logIn();
        newDiscussion(main, "项目讨论");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("讨论组人数限制为：1人"));
    }

    @Test
    public void clearDeletesStoredChatHistory() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            lisi.send(new MyIMMessage(1, 3, 2, "你好"), 3, 769);
            lisi.read(770);
            MainActivity main = logIn();
            openChatWithLisi(main);
            waitUntil(() -> DBManager.getMessageListByUid("3", "2").size() == 1);
            tap(main, R.id.main_rb_more);
            tap(main, R.id.clean_record_rl);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(0, DBManager.getMessageListByUid("3", "2").size());
        }
    }

    @Test
    public void discussionManagerListsAddsAndLeaves() {
        MainActivity main = logIn();
        Intent intent = new Intent(main, DiscManagerActivity.class).putExtra("discId", 2).putExtra("type", "disc");
        Activity manager = AppDriver.launch(intent);
        waitUntil(() -> texts(decor(manager)).contains("讨论组成员(2人)"));
        RecyclerView members = manager.findViewById(R.id.disc_person_list);
        members.getChildAt(members.getChildCount() - 1).findViewById(R.id.disc_person_add).performClick();
        choose(manager, "王五");
        waitUntil(manager::isFinishing);
        Activity again = AppDriver.launch(intent);
        waitUntil(() -> texts(decor(again)).contains("讨论组成员(3人)"));
        tap(again, R.id.btn_exit);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(again::isFinishing);
        assertEquals("[3,4]", servers.office.list("groups").getJSONObject(1).getString("members"));
    }

    @Test
    public void pictureSentOneToOneDownloadsOnTheOtherSide() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "看图");
            waitUntil(() -> texts(decor(screen)).contains("看图"));
            byte[] picture = "picture bytes".getBytes(StandardCharsets.UTF_8);
            upload("lisi", "ls123456", "/ispirit/im/upload.php", "UPLOAD_MODE=1&DEST_UID=2&MSG_CATE=image", "sea.jpg", picture);
            File saved = new File(FileConstant.takePhoto, "sea.jpg");
            RecyclerView rows = screen.findViewById(R.id.recycler);
            waitUntil(() -> rows.getAdapter().getItemCount() == 2);
            assertEquals(2, DBManager.getMessageListByUid("3", "2").size());
            assertArrayEquals(picture, Files.readAllBytes(saved.toPath()));
            rows.getChildAt(1).findViewById(R.id.sendPicture).performClick();
            assertEquals(saved.getAbsolutePath(), shadowOf(screen).getNextStartedActivity().getStringExtra("picurl"));
        }
    }

    @Test
    public void groupPictureFromTheGalleryReachesAnotherMember() throws Exception {
        File photo = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "team.png");
        photo.getParentFile().mkdirs();
        try (OutputStream out = new java.io.FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (Peer lisi = new Peer("lisi")) {
            Activity group = openGroup(logIn(), 0, "全体员工");
            pick(group, R.id.btn_picture, picker -> tapText(decor(picker), photo.getAbsolutePath()));
            BaseMessageBean got = MyImGroup.parseEntity(lisi.read(1043));
            assertEquals(7, got.getMsgType().intValue());
            String[] picture = got.getContent().replaceAll("\\[/?im]", "").split("\\|");
            assertEquals("small_team.jpg", picture[1]);
            assertTrue(post("lisi", "ls123456", "/ispirit/im/down.php", "ATTACHMENT_ID=" + picture[0]).length() > 0);
        }
    }

    @Test
    public void voiceMessageCarriesItsLength() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "说吧");
            View speak = screen.findViewById(R.id.btn_press_to_speak);
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            speak.performLongClick();
            ShadowLooper.idleMainLooper();
            Thread.sleep(1600);
            // The host's microphone: what it heard is in the file the recorder was given.
            byte[] sound = "sound bytes".getBytes(StandardCharsets.UTF_8);
            Files.write(new File(MyAudioManager.getInstance(null).getmCurrentFilePath()).toPath(), sound);
            speak.dispatchTouchEvent(MotionEvent.obtain(0, 1600, MotionEvent.ACTION_UP, 1, 1, 0));
            String[] voice = MyIMMessage.parseOtherEntity(lisi.read(811)).getContent().replaceAll("\\[/?vm]", "").split("\\|");
            assertTrue(voice[2], Float.parseFloat(voice[2]) >= 1.5f && Float.parseFloat(voice[2]) < 2.5f);
            assertEquals("sound bytes", post("lisi", "ls123456", "/ispirit/im/down.php", "ATTACHMENT_ID=" + voice[0]));
        }
    }

    @Test
    public void receivedVoiceDownloadsAndPlays() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "听");
            waitUntil(() -> texts(decor(screen)).contains("听"));
            byte[] sound = "sound bytes".getBytes(StandardCharsets.UTF_8);
            upload("lisi", "ls123456", "/ispirit/im/upload.php", "UPLOAD_MODE=1&DEST_UID=2&MSG_CATE=voice&DURATION=3000", "hello.amr", sound);
            waitUntil(() -> texts(decor(screen)).contains("3\""));
            // The host's speaker knows the file's length; the player it makes is watched.
            File saved = new File(FileConstant.voice, "hello.amr");
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            RecyclerView rows = screen.findViewById(R.id.recycler);
            rows.getChildAt(1).findViewById(R.id.layout_voice_length).performClick();
            waitUntil(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            assertArrayEquals(sound, Files.readAllBytes(saved.toPath()));
        }
    }

    /** Taps a chat screen's button that opens a picker, picks there and hands its result back. */
    private static void pick(Activity screen, int button, java.util.function.Consumer<Activity> choose) {
        tap(screen, button);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        Activity picker = AppDriver.launch(intent);
        choose.accept(picker);
        shadowOf(screen).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void fileSentOneToOneReachesTheOtherUser() throws Exception {
        Files.write(new File(android.os.Environment.getExternalStorageDirectory(), "plan.txt").toPath(), "计划".getBytes(StandardCharsets.UTF_8));
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "发文件");
            pick(screen, R.id.btn_file, files -> tapText(decor(files), "plan.txt"));
            String[] file = MyIMMessage.parseOtherEntity(lisi.read(811)).getContent().replaceAll("\\[/?fm]", "").split("\\|");
            assertEquals("plan.txt|6", file[1] + "|" + file[2]);
            assertEquals("计划", post("lisi", "ls123456", "/ispirit/im/down.php", "ATTACHMENT_ID=" + file[0]));
        }
    }

    @Test
    public void placeSentOneToOneReachesTheOtherUser() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            Activity screen = openChatWithLisiAfter(lisi, "在哪");
            pick(screen, R.id.btn_location, map -> {
                ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                tap(map, R.id.btndefinelocation);
            });
            String[] place = MyIMMessage.parseOtherEntity(lisi.read(811)).getContent().replaceAll("\\[/?lm]", "").split("\\|");
            assertEquals("北京市海淀区中关村大街27号", place[2]);
            assertTrue(post("lisi", "ls123456", "/ispirit/im/down.php", "ATTACHMENT_ID=" + place[3]).length() > 0);
        }
    }

    /** A file sent by another user over HTTP (multipart, as the app's uploads are). */
    private void upload(String user, String password, String path, String form, String name, byte[] file) throws IOException {
        String fields = form + "&P=" + session(user, password);
        java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
        for (String field : fields.split("&")) {
            String[] kv = field.split("=", 2);
            body.write(("--b\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n" + kv[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        body.write(("--b\r\nContent-Disposition: form-data; name=\"ATTACHMENT\"; filename=\"" + name + "\"\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(file);
        body.write("\r\n--b--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(servers.office.address() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        c.getOutputStream().write(body.toByteArray());
        assertEquals(200, c.getResponseCode());
    }

    /** An HTTP call as another user: log in, then post with the session. */
    private String post(String user, String password, String path, String form) throws IOException {
        return call(path, form + "&P=" + session(user, password));
    }

    private String session(String user, String password) throws IOException {
        return JSON.parseObject(call("/mobile/login.php", "USERNAME=" + user + "&PASSWORD="
                + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)))).getString("session_id");
    }

    private String call(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(servers.office.address() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
