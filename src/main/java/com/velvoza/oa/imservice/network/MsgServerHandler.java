package com.velvoza.oa.imservice.network;

import com.velvoza.oa.imservice.manager.IMSocketManager;
import com.velvoza.oa.protobuf.base.Header;

import java.io.IOException;
import java.util.Arrays;

/**
 * 连接事件转给IMSocketManager；把收到的字节流按包头的长度字段切成整包（含包头）后分发
 */
public class MsgServerHandler {
    private byte[] buffer = new byte[8192];
    private int size = 0;
    private final Header header = new Header();

    public void channelConnected() {
        IMSocketManager.instance().onMsgServerConnected();
    }

    public void connectFailed() {
        IMSocketManager.instance().onConnectMsgServerFail();
    }

    public void channelClosed() {
        IMSocketManager.instance().onMsgServerDisconn();
    }

    public void messageReceived(byte[] data, int len) throws IOException {
        if (size + len > buffer.length) {
            buffer = Arrays.copyOf(buffer, Math.max(buffer.length * 2, size + len));
        }
        System.arraycopy(data, 0, buffer, size, len);
        size += len;
        while (size >= Header.HEADER_LENGTH) {
            header.decode(buffer);
            int length = header.getLength();
            if (length < Header.HEADER_LENGTH) {
                throw new IOException("包长度错误: " + length);
            }
            if (size < length) {
                if (length > buffer.length) {
                    buffer = Arrays.copyOf(buffer, length);
                }
                break;
            }
            byte[] packet = Arrays.copyOf(buffer, length);
            size -= length;
            System.arraycopy(buffer, length, buffer, 0, size);
            try {
                IMSocketManager.instance().packetDispatch(packet);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
