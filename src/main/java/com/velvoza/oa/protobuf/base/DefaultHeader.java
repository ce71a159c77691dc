package com.velvoza.oa.protobuf.base;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求包头：分配下一个序号（1..65535循环，不用0，0留给服务器推送）
 */
public class DefaultHeader extends Header {
    private static final AtomicInteger SEQ = new AtomicInteger();

    public DefaultHeader(int moduleId, int commandId) {
        this.moduleId = moduleId;
        this.commandId = commandId;
        int seq;
        do {
            seq = SEQ.incrementAndGet() & 0xFFFF;
        } while (seq == 0);
        this.seqnum = seq;
    }
}
