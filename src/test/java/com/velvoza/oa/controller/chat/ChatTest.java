package com.velvoza.oa.controller.chat;

import static com.velvoza.oa.AppDriver.next;
import static com.velvoza.oa.AppDriver.tap;
import static com.velvoza.oa.AppDriver.texts;
import static com.velvoza.oa.AppDriver.type;
import static com.velvoza.oa.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.alibaba.fastjson.JSON;
import com.velvoza.oa.AppDriver;
import com.velvoza.oa.DB.DBManager;
import com.velvoza.oa.MainActivity;
import com.velvoza.oa.R;
import com.velvoza.oa.application.BaseApplication;
import com.velvoza.oa.imservice.manager.IMLoginManager;
import com.velvoza.oa.protobuf.base.DefaultHeader;
import com.velvoza.oa.protobuf.base.Header;
import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.protobuf.zzr.MyIMLoginReq;
import com.velvoza.oa.protobuf.zzr.MyIMMessage;
import com.velvoza.oa.protobuf.zzr.MyImGroup;
import com.velvoza.oa.stubs.ChatServer;
import com.velvoza.oa.stubs.OfficeServer;
import de.greenrobot.event.EventBus;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Chat from the app's start: the app is zhangsan; lisi is a second login on the chat socket, speaking the app's own codec. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private OfficeServer server;
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        // Screens of earlier tests never get destroyed under Robolectric; a fresh bus drops their subscriptions.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        BaseApplication.isLogin = false;
        server = new OfficeServer(0).start();
        chat = new ChatServer(server, 0).start();
        AppDriver.hostServices();
        AppDriver.saveServer("测试服务器", server.address());
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
        server.stop();
    }

    /** Another user's client: logs in over the socket and sends and reads packets as the app's codec writes them. */
    class Peer implements AutoCloseable {
        final Socket socket;
        final DataInputStream in;

        Peer(String login) throws IOException {
            socket = new Socket("127.0.0.1", server.imPort);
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

    /** Taps the row or item showing the text, as a finger would. */
    private static void tapText(View root, String text) {
        View view = find(root, text);
        while (!(view.getParent() instanceof AdapterView) && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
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

    /** zhangsan logs in; the first login loads the organisation (the chat screens read their people from it). */
    private static MainActivity logIn() {
        MainActivity main = AppDriver.logIn("zhangsan", "zs123456");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        waitUntil(() -> DBManager.getUserList() != null && DBManager.getUserList().size() == 4);
        return main;
    }

    /** zhangsan logs in and opens the conversation with lisi from the recent sessions. */
    private Activity openChatWithLisi() {
        MainActivity main = logIn();
        tap(main, R.id.main_rb_category);
        waitUntil(() -> find(decor(main), "李四") != null);
        tapText(decor(main), "李四");
        return next(main);
    }

    private static void say(Activity screen, String text) {
        type(screen, R.id.bar_edit_text, text);
        tap(screen, R.id.btn_send);
    }

    @Test
    public void textReachesTheOtherUserAndShowsInBothHistories() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            lisi.send(new MyIMMessage(1, 3, 2, "你好，张三"), 3, 769);
            lisi.read(770);
            Activity screen = openChatWithLisi();
            waitUntil(() -> texts(decor(screen)).contains("你好，张三"));
            say(screen, "收到[微笑]");
            BaseMessageBean got = MyIMMessage.parseEntity(lisi.read(769));
            assertEquals("收到[微笑]", got.getContent());
            assertEquals(2, got.getFromId().intValue());
            // lisi's history over HTTP, and zhangsan's stored history, hold both texts.
            String history = post("lisi", "ls123456", "/mobile/message/data.php", "ATYPE=getDialogList&Q_ID=2");
            assertTrue(history, history.contains("你好，张三") && history.contains("收到[微笑]"));
            waitUntil(() -> DBManager.getMessageListByUid("3", "2").size() == 2);
        }
    }

    @Test
    public void readReceiptMarksTheSentMessage() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            lisi.send(new MyIMMessage(1, 3, 2, "在吗"), 3, 769);
            lisi.read(770);
            Activity screen = openChatWithLisi();
            say(screen, "在");
            int id = MyIMMessage.parseEntity(lisi.read(769)).getQ_id();
            waitUntil(() -> texts(decor(screen)).contains("未读"));
            lisi.send(new MyIMMessage(9999, 3, 2, 1, 0, id), 3, 771);
            waitUntil(() -> texts(decor(screen)).contains("已读"));
        }
    }

    @Test
    public void groupMessageReachesAnotherMember() throws Exception {
        try (Peer lisi = new Peer("lisi")) {
            MainActivity main = logIn();
            tap(main, R.id.main_rb_category);
            ((TabLayout) main.findViewById(R.id.msg_tab_layout)).getTabAt(1).select();
            waitUntil(() -> ((ExpandableListView) main.findViewById(R.id.group_elv)).getAdapter() != null);
            ((ExpandableListView) main.findViewById(R.id.group_elv)).expandGroup(0);
            waitUntil(() -> find(decor(main), "全体员工") != null);
            tapText(decor(main), "全体员工");
            Activity group = next(main);
            say(group, "大家好");
            BaseMessageBean got = MyImGroup.parseEntity(lisi.read(1043));
            assertEquals("大家好", got.getContent());
            assertEquals(1, got.getToId().intValue());
            // Three members have not read it until lisi's client acknowledges it.
            waitUntil(() -> texts(decor(group)).contains("3人未读"));
            lisi.send(new com.velvoza.oa.protobuf.zzr.MyIMGroupMessage(9999, 1, 0, 2, 0, got.getQ_id()), 4, 0x0303);
            waitUntil(() -> texts(decor(group)).contains("2人未读"));
        }
    }

    @Test
    public void newDiscussionAppearsInTheGroupList() {
        MainActivity main = logIn();
        tap(main, R.id.main_rb_category);
        tap(main, R.id.header_right_tv_menu);
        android.content.Intent choose = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        Activity chooser = AppDriver.launch(choose);
        tapText(decor(chooser), "李四");
        tap(chooser, R.id.header_right_tv_menu);
        org.robolectric.Shadows.shadowOf(main).receiveResult(choose, Activity.RESULT_OK, null);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_create_name)).setText("项目讨论");
        dialog.findViewById(R.id.dialog_create_ok).performClick();
        ((TabLayout) main.findViewById(R.id.msg_tab_layout)).getTabAt(1).select();
        waitUntil(() -> ((ExpandableListView) main.findViewById(R.id.group_elv)).getAdapter() != null
                && ((ExpandableListView) main.findViewById(R.id.group_elv)).getExpandableListAdapter().getChildrenCount(1) == 1);
        ((ExpandableListView) main.findViewById(R.id.group_elv)).expandGroup(1);
        waitUntil(() -> find(decor(main), "项目讨论") != null);
    }

    /** An HTTP call as another user: log in, then post with the session. */
    private String post(String user, String password, String path, String form) throws IOException {
        String login = call("/mobile/login.php", "USERNAME=" + user + "&PASSWORD="
                + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8)));
        return call(path, form + "&P=" + JSON.parseObject(login).getString("session_id"));
    }

    private String call(String path, String form) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.address() + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
