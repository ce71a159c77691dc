package com.velvoza.oa.utils;

/**
 * 消息服务器协议的字节转换，全部为小端序（低位字节在前）
 */
public class ByteConvert {

    public static void shortToBytes(short value, byte[] dst, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
    }

    public static void intToBytes(int value, byte[] dst, int offset) {
        dst[offset] = (byte) value;
        dst[offset + 1] = (byte) (value >> 8);
        dst[offset + 2] = (byte) (value >> 16);
        dst[offset + 3] = (byte) (value >> 24);
    }

    /**
     * IEEE 754 双精度，8字节
     */
    public static byte[] doubleToBytes(double value) {
        long bits = Double.doubleToLongBits(value);
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (bits >> (8 * i));
        }
        return bytes;
    }

    /**
     * 读取 b[0..3]
     */
    public static int lBytesToInt(byte[] b) {
        return (b[0] & 0xFF) | (b[1] & 0xFF) << 8 | (b[2] & 0xFF) << 16 | (b[3] & 0xFF) << 24;
    }

    /**
     * 读取 b[0..1]
     */
    public static short lBytesToShort(byte[] b) {
        return (short) ((b[0] & 0xFF) | (b[1] & 0xFF) << 8);
    }
}
