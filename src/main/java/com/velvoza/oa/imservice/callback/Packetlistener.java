/*
 * Raw IMListener that records when it was created and how long it may wait, with a default of 8000
 * when no value is given.
 */
package com.velvoza.oa.imservice.callback;

public abstract class Packetlistener implements IMListener {

    private long createTime; // 创建的时间
    private long timeOut; // 过期的时间

    public Packetlistener(long timeOut) {

        this.timeOut = timeOut;

        // The creation time is in milliseconds; for example, created at 1000 with the default
        // gives createTime + timeOut = 9000.
        createTime = System.currentTimeMillis();
    }

    public Packetlistener() {

        this.timeOut = 8000;

        createTime = System.currentTimeMillis();
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public abstract void onFaild();

    /**
     * Because the raw IMListener type is used, the response arrives as a plain Object that callers
     * must cast.
     */
    public abstract void onSuccess(Object response);

    public abstract void onTimeout();
}
