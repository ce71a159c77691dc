/*
 * Generic callback with three outcomes: success with a typed response, failure, or timeout.
 */
package com.velvoza.oa.imservice.callback;

/**
 * 消息回调监听
 */
public interface IMListener<T> {
    void onSuccess(T response);

    void onFaild();

    void onTimeout();
}
