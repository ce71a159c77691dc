/*
 * Contract for an encoded packet: its raw bytes and their byte count.
 */
package com.velvoza.oa.protobuf.base;

public abstract  class MyImBase {
    public abstract byte[] getBytes();
    public abstract int getSize();
}
