package com.velvoza.oa.imservice.network;

import com.velvoza.oa.protobuf.base.Header;
import com.velvoza.oa.protobuf.base.MyImBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 与消息服务器的TCP连接：本线程连接并读取数据交给MsgServerHandler，发送在单独的写线程排队进行
 * （发送可能来自UI线程）。主动close()后不再回调handler。
 */
public class SocketThread extends Thread {
    private static final int CONNECT_TIMEOUT = 10000;

    private final String host;
    private final int port;
    private final MsgServerHandler handler;
    private final Socket socket = new Socket();
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SocketWriter");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile boolean connected = false;
    private volatile boolean closed = false;

    public SocketThread(String host, int port, MsgServerHandler handler) {
        super("SocketThread");
        setDaemon(true);
        this.host = host;
        this.port = port;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            socket.setTcpNoDelay(true);
        } catch (Exception e) {
            if (!closed) {
                close();
                handler.connectFailed();
            }
            return;
        }
        if (closed) {
            return;
        }
        connected = true;
        handler.channelConnected();
        try {
            InputStream in = socket.getInputStream();
            byte[] buf = new byte[8192];
            int n;
            while (!closed && (n = in.read(buf)) != -1) {
                handler.messageReceived(buf, n);
            }
        } catch (IOException e) {
            if (!closed) {
                e.printStackTrace();
            }
        }
        connected = false;
        if (!closed) {
            close();
            handler.channelClosed();
        }
    }

    /**
     * 发送一个包：包头 + 包体。未连接时抛出异常
     */
    public void sendRequest(MyImBase request, Header header) throws IOException {
        if (!connected || closed) {
            throw new IOException("未连接消息服务器");
        }
        byte[] head = header.encode();
        byte[] body = request.getBytes();
        final byte[] packet = new byte[head.length + request.getSize()];
        System.arraycopy(head, 0, packet, 0, head.length);
        System.arraycopy(body, 0, packet, head.length, request.getSize());
        writer.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    OutputStream out = socket.getOutputStream();
                    out.write(packet);
                    out.flush();
                } catch (IOException e) {
                    // 写失败：关闭socket，读线程随之结束并报告断开
                    e.printStackTrace();
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        });
    }

    public void close() {
        closed = true;
        connected = false;
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean isClose() {
        return closed || !connected;
    }
}
