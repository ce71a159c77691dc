package com.velvoza.oa.model.bean;

/**
 * 一次已读通知：包号、发送方、接收方和已读消息 id 的范围。
 */
public class ReadFlag {
    private int packId;
    private int srcId;
    private int destId;
    private int minMsgId;
    private int maxMsgId;

    public int getPackId() {
        return packId;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public void setDestId(int destId) {
        this.destId = destId;
    }

    public int getMinMsgId() {
        return minMsgId;
    }

    public void setMinMsgId(int minMsgId) {
        this.minMsgId = minMsgId;
    }

    public int getMaxMsgId() {
        return maxMsgId;
    }

    public void setMaxMsgId(int maxMsgId) {
        this.maxMsgId = maxMsgId;
    }
}
