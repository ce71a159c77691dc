// Replacement for the office server's UDP push service, written for this project's tests and start.
// Loopback only. It speaks the lines of the app's service/PushServer: login "C^m^l^<user>^<password
// xor key>^<device>^2015" answered "v^<uid>" or "v^NO", heartbeat "C^m^s^82" answered "r", and for
// each new item the office server reports, a notice line "n^<uid>^<title>" to that user's clients.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UdpPushServer {
    /** The key the app's client xors the password with (PushServer.key). */
    public String key = "YOUR_PUSH_KEY";
    private final OfficeServer office;
    private final DatagramSocket socket;
    private final Map<SocketAddress, Integer> clients = new ConcurrentHashMap<>();

    /** Binds the port (0: any free one) and makes it the push port the office server's login hands out. */
    public UdpPushServer(OfficeServer office, int port) throws IOException {
        this.office = office;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        office.pushPort = socket.getLocalPort();
        office.pushListener = this::push;
    }

    public UdpPushServer start() {
        Thread thread = new Thread(this::receive, "udp-push");
        thread.setDaemon(true);
        thread.start();
        return this;
    }

    public void stop() {
        socket.close();
    }

    private void receive() {
        byte[] buffer = new byte[1024];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                String line = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
                if (line.startsWith("C^m^l^")) {
                    Integer uid = login(line.split("\\^", -1));
                    if (uid == null) {
                        clients.remove(packet.getSocketAddress());
                    } else {
                        clients.put(packet.getSocketAddress(), uid);
                    }
                    send(packet.getSocketAddress(), "v^" + (uid == null ? "NO" : uid));
                } else if (line.startsWith("C^m^s^") && clients.containsKey(packet.getSocketAddress())) {
                    send(packet.getSocketAddress(), "r");
                }
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The uid of a seed user whose login and password the line carries; the password may itself hold "^". */
    private Integer login(String[] parts) {
        if (parts.length < 7) {
            return null;
        }
        String password = String.join("^", Arrays.copyOfRange(parts, 4, parts.length - 2));
        JSONObject u = office.account(parts[3], OfficeServer.unxor(password.getBytes(StandardCharsets.UTF_8), key));
        return u == null ? null : u.getIntValue("uid");
    }

    /** Sends a notice line to every client logged in as the user. */
    private void push(int uid, String title) {
        for (Map.Entry<SocketAddress, Integer> client : clients.entrySet()) {
            if (client.getValue() == uid) {
                try {
                    send(client.getKey(), "n^" + uid + "^" + title.replace("^", " "));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void send(SocketAddress to, String line) throws IOException {
        byte[] data = line.getBytes(StandardCharsets.UTF_8);
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
