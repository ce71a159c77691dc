package com.velvoza.oa;

import com.velvoza.oa.stubs.ChatServer;
import com.velvoza.oa.stubs.OfficeServer;
import com.velvoza.oa.stubs.UdpPushServer;
import de.greenrobot.event.EventBus;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import org.junit.rules.ExternalResource;

/**
 * The replacement servers of one test, as a rule: the office server started as AppDriver.startServer does,
 * with the push or chat server beside it when asked; all stopped after the test.
 */
public final class TestServers extends ExternalResource {
    private boolean withPush;
    private boolean withChat;
    public OfficeServer office;
    public UdpPushServer push;
    public ChatServer chat;

    /** The UDP push server beside the office server. */
    public TestServers withPush() {
        withPush = true;
        return this;
    }

    /** The chat server beside the office server, on a fresh event bus. */
    public TestServers withChat() {
        withChat = true;
        return this;
    }

    @Override
    protected void before() throws Throwable {
        if (withChat) {
            // Screens of earlier tests never get destroyed under Robolectric; a fresh bus drops their subscriptions.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        }
        office = AppDriver.startServer();
        if (withPush) {
            push = new UdpPushServer(office, 0).start();
        }
        if (withChat) {
            chat = new ChatServer(office, 0).start();
        }
    }

    @Override
    protected void after() {
        try {
            if (chat != null) {
                chat.stop();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (push != null) {
            push.stop();
        }
        office.stop();
    }
}
