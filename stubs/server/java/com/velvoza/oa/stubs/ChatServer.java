// Replacement for the company's chat server (the app's binary TCP protocol, imservice/ and protobuf/),
// written for this project's tests and start. Loopback only. Packets: the 16-byte little-endian header
// of protobuf/base/Header (length, version, flag, module, command, seq, reserved) and the bodies of
// protobuf/zzr. Messages are kept in the office server's "messages" list (ChatModule), so the HTTP
// history and session lists show what went over the socket.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatServer {
    static final Charset GBK = Charset.forName("GBK");
    private static final Map<OfficeServer, ChatServer> RUNNING = new ConcurrentHashMap<>();

    private final OfficeServer office;
    private final ChatModule chat;
    private final ServerSocket listener;
    /** Logged-in connections by uid. */
    private final Map<Integer, List<Connection>> online = new ConcurrentHashMap<>();

    public ChatServer(OfficeServer office, int port) throws IOException {
        this.office = office;
        this.chat = new ChatModule(office);
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Starts accepting and hands its port to the office server's login reply. */
    public ChatServer start() {
        office.imPort = listener.getLocalPort();
        RUNNING.put(office, this);
        Thread accept = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Thread connection = new Thread(new Connection(listener.accept())::run, "chat-connection");
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "chat-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() throws IOException {
        RUNNING.remove(office);
        listener.close();
        for (List<Connection> list : online.values()) {
            for (Connection c : list) {
                c.close();
            }
        }
    }

    /** The chat server running beside an office server, or null. */
    static ChatServer of(OfficeServer office) {
        return RUNNING.get(office);
    }

    /** A server-initiated packet (seq 0, which the client never waits on) to every connection of uid. */
    void push(int uid, int module, int command, byte[] body) {
        for (Connection c : online.getOrDefault(uid, new CopyOnWriteArrayList<>())) {
            c.send(module, command, 0, body);
        }
    }

    /** The MSG layout of MyIMMessage/MyImGroup: packType, packId, src, dest, text, style, size, font, ids. */
    static byte[] messageBody(int packType, int src, int dest, String text, int id) {
        byte[] content = text.getBytes(GBK);
        byte[] font = "宋体".getBytes(Charset.forName("UTF-8"));
        ByteBuffer b = ByteBuffer.allocate(46 + content.length + font.length).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) packType).putInt(id).putInt(src).putInt(dest).putInt(content.length).put(content)
                .putInt(0).putInt(14).putInt(font.length).put(font).putInt(0).putInt(id).putInt(0).putInt(0);
        return b.array();
    }

    private class Connection {
        private final Socket socket;
        private int uid;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[16];
                while (true) {
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
                    byte[] body = new byte[h.getInt(0) - 16];
                    in.readFully(body);
                    handle(h.getShort(8), h.getShort(10), h.getShort(12) & 0xFFFF,
                            ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN));
                }
            } catch (IOException e) {
                close();
            }
        }

        private void handle(int module, int command, int seq, ByteBuffer body) throws IOException {
            if (module == 1 && command == 0x0103) {
                byte[] name = new byte[body.getInt(6)];
                body.position(10);
                body.get(name);
                // The login name, under the key IMLoginManager encrypts it with.
                JSONObject user = office.find("users", "login", OfficeServer.unxor(name, "velvoza"));
                if (user == null) {
                    close();
                    return;
                }
                uid = user.getIntValue("uid");
                online.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(this);
                send(1, 0x0104, seq, new byte[0]);
            } else if (uid == 0) {
                close();
            } else if (module == 3 && command == 769) {
                onMessage(seq, body);
            } else if (command == 771 && (module == 3 || module == 4)) {
                int min = body.getInt(14);
                int max = body.getInt(18);
                if (module == 3) {
                    int sender = body.getInt(10);
                    chat.markRead(uid, sender, null, min, max);
                    push(sender, 3, 772, body.array());
                } else if (chat.members(body.getInt(6)).contains(uid)) {
                    int group = body.getInt(6);
                    chat.markRead(uid, 0, group, min, max);
                    body.putInt(2, uid);
                    for (int member : chat.members(group)) {
                        if (member != uid) {
                            push(member, 4, 1044, body.array());
                        }
                    }
                }
                send(module, 772, seq, new byte[0]);
            }
        }

        /** 1:1 (packType 18), group (59) or discussion (701) text: stored, acked with its id, relayed. */
        private void onMessage(int seq, ByteBuffer body) {
            int packType = body.getShort(0);
            int packId = body.getInt(2);
            int dest = body.getInt(10);
            byte[] content = new byte[body.getInt(14)];
            body.position(18);
            body.get(content);
            String text = new String(content, GBK);
            boolean group = packType == 59 || packType == 701;
            if (group ? !chat.members(dest).contains(uid) : office.userByUid(dest) == null) {
                return;
            }
            // A group's picture, voice, file or place was stored by its upload, whose id the app sends here.
            JSONObject uploaded = group ? office.find("messages", "id", String.valueOf(packId)) : null;
            int id = uploaded != null && uploaded.getIntValue("from") == uid && Integer.valueOf(dest).equals(uploaded.getInteger("group"))
                    ? packId : chat.store(uid, dest, group ? dest : null, text, "text", null).getIntValue("id");
            ByteBuffer ack = ByteBuffer.allocate(18).order(ByteOrder.LITTLE_ENDIAN);
            ack.putShort((short) packType).putInt(packId).putInt(uid).putInt(dest).putInt(id);
            send(3, 770, seq, ack.array());
            byte[] relay = messageBody(packType, uid, dest, text, id);
            if (!group) {
                push(dest, 3, 769, relay);
                return;
            }
            for (int member : chat.members(dest)) {
                if (member != uid) {
                    push(member, 4, packType == 59 ? 1043 : 1042, relay);
                }
            }
        }

        synchronized void send(int module, int command, int seq, byte[] body) {
            ByteBuffer packet = ByteBuffer.allocate(16 + body.length).order(ByteOrder.LITTLE_ENDIAN);
            packet.putInt(16 + body.length).putShort((short) 6).putShort((short) 0).putShort((short) module)
                    .putShort((short) command).putShort((short) seq).putShort((short) '0').put(body);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(packet.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (uid != 0) {
                online.getOrDefault(uid, new CopyOnWriteArrayList<>()).remove(this);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
