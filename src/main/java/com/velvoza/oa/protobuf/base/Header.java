package com.velvoza.oa.protobuf.base;

import com.velvoza.oa.config.SysConstant;
import com.velvoza.oa.utils.ByteConvert;

/**
 * 包头，16字节，小端序（与包体编解码用的ByteConvert一致）：
 * <pre>
 *  偏移 类型   字段
 *   0  int32  length     整包长度，含包头（包体长度 + 16）
 *   4  int16  version    SysConstant.PROTOCOL_VERSION = 6
 *   6  int16  flag       SysConstant.PROTOCOL_FLAG = 0
 *   8  int16  moduleId   服务号：1 登录，3 消息，4 群组/讨论组，7 其他（心跳）
 *  10  int16  commandId  命令号
 *  12  int16  seqnum     无符号序号：请求为1..65535（不用0），应答回送请求的序号，服务器推送用0
 *  14  int16  reserved   SysConstant.PROTOCOL_RESERVED，即字符'0'（0x0030）
 * </pre>
 * 客户端只读取length、moduleId、commandId和seqnum。
 */
public class Header {
    public static final int HEADER_LENGTH = SysConstant.PROTOCOL_HEADER_LENGTH;

    protected int length;
    protected int version = SysConstant.PROTOCOL_VERSION;
    protected int flag = SysConstant.PROTOCOL_FLAG;
    protected int moduleId;
    protected int commandId;
    protected int seqnum;
    protected int reserved = SysConstant.PROTOCOL_RESERVED;

    public byte[] encode() {
        byte[] bytes = new byte[HEADER_LENGTH];
        ByteConvert.intToBytes(length, bytes, 0);
        ByteConvert.shortToBytes((short) version, bytes, 4);
        ByteConvert.shortToBytes((short) flag, bytes, 6);
        ByteConvert.shortToBytes((short) moduleId, bytes, 8);
        ByteConvert.shortToBytes((short) commandId, bytes, 10);
        ByteConvert.shortToBytes((short) seqnum, bytes, 12);
        ByteConvert.shortToBytes((short) reserved, bytes, 14);
        return bytes;
    }

    /**
     * 从整包（或至少16字节）的开头解析包头
     */
    public void decode(byte[] bytes) {
        length = ByteConvert.lBytesToInt(new byte[]{bytes[0], bytes[1], bytes[2], bytes[3]});
        version = readShort(bytes, 4);
        flag = readShort(bytes, 6);
        moduleId = readShort(bytes, 8);
        commandId = readShort(bytes, 10);
        seqnum = readShort(bytes, 12);
        reserved = readShort(bytes, 14);
    }

    private static int readShort(byte[] bytes, int pos) {
        return ByteConvert.lBytesToShort(new byte[]{bytes[pos], bytes[pos + 1], 0, 0}) & 0xFFFF;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getCommandId() {
        return commandId;
    }

    public int getSeqnum() {
        return seqnum;
    }
}
