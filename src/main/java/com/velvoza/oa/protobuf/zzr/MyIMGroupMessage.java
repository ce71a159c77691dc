/*
 * Builds and parses the byte packets of a group chat protocol, moving integers through
 * ByteConvert. Each public constructor fills the bytes buffer once: initState writes a 22-byte
 * packet with a caller-given type and a minMsgId..maxMsgId range, and init writes a type-18 text
 * packet with GBK content and a font block. getBytes and getSize then expose that buffer through
 * the MyImBase contract, and DataBack builds a fixed 14-byte packet the same way. The static
 * parsers go the other way: they take a received frame whose body starts after a 16-byte header,
 * and read fields at the offsets these builders use, shifted by those 16 bytes.
 */
package com.velvoza.oa.protobuf.zzr;

import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.model.bean.ReadFlag;
import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.utils.ByteConvert;
import com.velvoza.oa.utils.L;

import java.io.UnsupportedEncodingException;

public class MyIMGroupMessage extends MyImBase{
    private int packId;
    private int srcId;
    private int destId;
    private int packType;
    private int minMsgId;
    private int maxMsgId;
    private String content;
    /**
     * Written once by the constructor's builder; getBytes returns this array itself, so callers
     * share it rather than receive a copy.
     */
    byte[] bytes=null;
    /**
     * Range form: packType goes into the first two bytes instead of the fixed 18, and destId
     * appears in toString while initState writes 0 into the slot at offset 10.
     */
    public MyIMGroupMessage(int packId,int srcId,int destId,int packType,int minMsgId,int maxMsgId){
//消息状态初始化
        this.packId=packId;
        this.srcId=srcId;
        this.destId=destId;
        this.packType=packType;
        this.minMsgId=minMsgId;
        this.maxMsgId=maxMsgId;
        initState();
    }
    /**
     * Text form: init encodes content straight away, so content must be non-null, or calling
     * getBytes on it throws NullPointerException.
     */
    public MyIMGroupMessage(int packId,int srcId,int destId,String content){
        this.packId=packId;
        this.srcId=srcId;
        this.destId=destId;
        this.content=content;
        init();
    }

    private void initState() {


        // 22 = a 2-byte type plus five 4-byte ints: packId at 2, srcId at 6, 0 at 10, minMsgId at
        // 14 and maxMsgId at 18. parseReadFlag reads the same order 16 bytes further on.
        bytes=new byte[22];
        ByteConvert.shortToBytes((short) packType,bytes,0);
        ByteConvert.intToBytes(packId,bytes,2);
        ByteConvert.intToBytes(srcId,bytes,2+4);
        ByteConvert.intToBytes(0,bytes,2+4+4);
        ByteConvert.intToBytes(minMsgId,bytes,2+4+4+4);
        ByteConvert.intToBytes(maxMsgId,bytes,2+4+4+4+4);
        L.i(toString());
    }

    @Override
    public String toString() {
        return "MyIMGroupMessage{" +
                "packId=" + packId +
                ", srcId=" + srcId +
                ", destId=" + destId +
                ", packType=" + packType +
                ", minMsgId=" + minMsgId +
                ", maxMsgId=" + maxMsgId +
                '}';
    }

    private void init() {
        int i=0,j=0;
        byte[] message=null;
        byte[] fontname=null;
        try {
            // The font-name bytes are encoded with the platform default charset, decoded as UTF-8
            // and re-encoded with the default charset. Their count f therefore depends on that
            // charset, and every offset after the font block adds it through j.
            fontname=new String("宋体".getBytes(),"UTF-8").getBytes();
            // GBK here matches the "gbk" decoding in parseEntity and parseOtherEntity; the content
            // byte count n can differ from the character count.
            message=content.getBytes("GBK");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // The size is 46 + n + f: 18 header bytes, n content bytes, 12 bytes of style, size and
        // font length, f font-name bytes, and four 4-byte trailer ints. For content "hi", n = 2
        // and the array holds 48 + f bytes.
        bytes=new byte[2+4+4+4+4+message.length+4+4+4+fontname.length+4+4+4+4];
        ByteConvert.shortToBytes((short) 18,bytes,0);
        ByteConvert.intToBytes(packId,bytes,2);
        ByteConvert.intToBytes(srcId,bytes,2+4);
        ByteConvert.intToBytes(destId,bytes,2+4+4);
        ByteConvert.intToBytes(message.length,bytes,2+4+4+4);
        // After this loop i equals n, so every later offset written as ...+i lands just past the
        // content.
        for(byte b:message){
            bytes[2+4+4+4+4+i]=b;
            i++;
        }
        // Style 0 goes at 18+n and 14 at 22+n; parseOtherEntity reads these slots 16 bytes later
        // in a framed buffer.
        ByteConvert.intToBytes(0,bytes,2+4+4+4+4+i);
        ByteConvert.intToBytes(14,bytes,2+4+4+4+4+4+i);
        // The font-name length goes at 26+n and the name itself starts at 30+n, so j ends equal to
        // f.
        ByteConvert.intToBytes(fontname.length,bytes,2+4+4+4+4+4+4+i);
        for(byte b:fontname){
            bytes[2+4+4+4+4+4+4+4+j+i]=b;
            j++;
        }


        // The trailer runs from 30+n+f: 0, then packId at 34+n+f, then two zeros. The parsers take
        // their message ID from the packId slot, which sits at 50+n+f in a framed buffer.
        ByteConvert.intToBytes(0,bytes,2+4+4+4+4+4+4+4+j+i);
        ByteConvert.intToBytes(packId,bytes,2+4+4+4+4+4+4+4+4+j+i);
        ByteConvert.intToBytes(0,bytes,2+4+4+4+4+4+4+4+4+4+i+j);
        ByteConvert.intToBytes(0,bytes,2+4+4+4+4+4+4+4+4+4+4+j+i);
    }

    @Override
    public byte[] getBytes() {
        // If the buffer is null this returns an empty array, while DataBack.getBytes returns null
        // in the same case.
        return bytes!=null?bytes:new byte[0];
    }

    @Override
    public int getSize() {
        return bytes==null?0:bytes.length;
    }

    /**
     * A fixed 14-byte packet: type 18 at 0, then packId at 2, srcId at 6 and destId at 10. This
     * byte order differs from the constructor's parameter order (srcId, destId, packId).
     */
    public static class DataBack extends MyImBase{
        private int srcId;
        private int destId;
        private int packId;
        byte[] bytes=null;

        public DataBack(int srcId,int destId,int packId) {
            this.srcId=srcId;
            this.destId=destId;
            this.packId=packId;
            init();
        }

        private void init() {

            bytes=new byte[2+4+4+4];
            ByteConvert.shortToBytes((short) 18,bytes,0);
            ByteConvert.intToBytes(packId,bytes,2);
            ByteConvert.intToBytes(srcId,bytes,2+4);
            ByteConvert.intToBytes(destId,bytes,2+4+4);
        }


        @Override
        public byte[] getBytes() {
            // Unlike the outer getBytes, a null buffer gives null here, not an empty array.
            return bytes!=null?bytes:null;
        }

        @Override
        public int getSize() {
            return bytes==null?0:bytes.length;
        }
    }

    /**
     * Reads five consecutive 4-byte ints: packId, srcId, destId, minMsgId and maxMsgId, at 18, 22,
     * 26, 30 and 34. This skips the 16-byte header and the 2-byte type, which is never decoded or
     * checked. The input needs at least 38 bytes, or the array indexing throws
     * ArrayIndexOutOfBoundsException.
     */
    public static ReadFlag parseReadFlag(byte[] imMsgData) {
        ReadFlag flag=new ReadFlag();
        int packId;
        byte[] intByte=null;
        int srcMsgCount=18;
        intByte=new byte[]{imMsgData[srcMsgCount+0],imMsgData[srcMsgCount+1],imMsgData[srcMsgCount+2],imMsgData[srcMsgCount+3]};
        packId= ByteConvert.lBytesToInt(intByte);
        flag.setPackId(packId);
        intByte=new byte[]{imMsgData[srcMsgCount+4],imMsgData[srcMsgCount+5],imMsgData[srcMsgCount+6],imMsgData[srcMsgCount+7]};
        int srcId=ByteConvert.lBytesToInt(intByte);
        flag.setSrcId(srcId);
        intByte=new byte[]{imMsgData[srcMsgCount+8],imMsgData[srcMsgCount+9],imMsgData[srcMsgCount+10],imMsgData[srcMsgCount+11]};
        int destId=ByteConvert.lBytesToInt(intByte);
        flag.setDestId(destId);
        intByte=new byte[]{imMsgData[srcMsgCount+12],imMsgData[srcMsgCount+13],imMsgData[srcMsgCount+14],imMsgData[srcMsgCount+15]};
        int min_msg_id=ByteConvert.lBytesToInt(intByte);
        flag.setMinMsgId(min_msg_id);
        intByte=new byte[]{imMsgData[srcMsgCount+16],imMsgData[srcMsgCount+17],imMsgData[srcMsgCount+18],imMsgData[srcMsgCount+19]};
        int max_msg_id=ByteConvert.lBytesToInt(intByte);
        flag.setMaxMsgId(max_msg_id);
        return flag;
    }
    /**
     * Decodes a framed text packet laid out as init builds it, with the body starting at 16. The
     * content length n and font-name length f are taken from the buffer itself. A truncated or
     * inconsistent buffer therefore throws ArrayIndexOutOfBoundsException, and a negative n throws
     * NegativeArraySizeException.
     */
    public static BaseMessageBean parseOtherEntity(byte[] bytes) throws UnsupportedEncodingException { //bytes包括头部
        BaseMessageBean entity=new BaseMessageBean();
        int InitByte=16;
        int packType;
        int packId;
        int srcMsgCount=InitByte+2;
        int srcId,content_length,font_name_length,destId;
        byte[] intByte = new byte[4];
        intByte[0]=bytes[InitByte];
        intByte[1]=bytes[InitByte+1];
        // The 2-byte type is padded into a 4-byte array whose last two bytes stay zero before
        // ByteConvert converts it.
        packType= ByteConvert.lBytesToShort(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+0];
        intByte[1]=bytes[srcMsgCount+1];
        intByte[2]=bytes[srcMsgCount+2];
        intByte[3]=bytes[srcMsgCount+3];
        packId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+4];
        intByte[1]=bytes[srcMsgCount+5];
        intByte[2]=bytes[srcMsgCount+6];
        intByte[3]=bytes[srcMsgCount+7];
        srcId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+8];
        intByte[1]=bytes[srcMsgCount+9];
        intByte[2]=bytes[srcMsgCount+10];
        intByte[3]=bytes[srcMsgCount+11];
        destId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+12];
        intByte[1]=bytes[srcMsgCount+13];
        intByte[2]=bytes[srcMsgCount+14];
        intByte[3]=bytes[srcMsgCount+15];
        content_length= ByteConvert.lBytesToInt(intByte);
        byte[] String_Context=new byte[content_length];
        for(int i = 0; i<content_length ; i++ ){
            String_Context[i]=bytes[srcMsgCount+16+i];
        }
        // Decoded as GBK, the charset init encodes content with.
        String Context=new String(String_Context,"gbk");
        intByte = new byte[4];
        // Past the content come the style at 34+n, the font size at 38+n and the font-name length
        // at 42+n. The font name itself, from 46+n on, is never copied.
        intByte[0]=bytes[srcMsgCount+16+content_length];
        intByte[1]=bytes[srcMsgCount+17+content_length];
        intByte[2]=bytes[srcMsgCount+18+content_length];
        intByte[3]=bytes[srcMsgCount+19+content_length];
        int get_int_style=ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+20+content_length];
        intByte[1]=bytes[srcMsgCount+21+content_length];
        intByte[2]=bytes[srcMsgCount+22+content_length];
        intByte[3]=bytes[srcMsgCount+23+content_length];
        ByteConvert.lBytesToInt(intByte);//字体大小
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+24+content_length];
        intByte[1]=bytes[srcMsgCount+25+content_length];
        intByte[2]=bytes[srcMsgCount+26+content_length];
        intByte[3]=bytes[srcMsgCount+27+content_length];
        font_name_length= ByteConvert.lBytesToInt(intByte);//字体名长度

        intByte = new byte[4];
        // The name starts at srcMsgCount+28+n, so +32+n+f skips the name and the zero int after
        // it, landing on the slot where init writes packId. For example, n = 2 and f = 4 give
        // index 18 + 38 = 56.
        intByte[0]=bytes[srcMsgCount+32+content_length+font_name_length];//消息ID
        intByte[1]=bytes[srcMsgCount+33+content_length+font_name_length];//消息ID
        intByte[2]=bytes[srcMsgCount+34+content_length+font_name_length];//消息ID
        intByte[3]=bytes[srcMsgCount+35+content_length+font_name_length];//消息ID
        int messageId= ByteConvert.lBytesToInt(intByte);//消息ID
        entity.setFromId(srcId);
        entity.setToId(destId);
        entity.setQ_id(messageId);
        entity.setMessageFrom(0);//默认为0
        entity.setContent(Context);
        // Only content wrapped in a matching tag pair picks a type: [im] gives 7, [vm] 8, [lm] 16
        // and [fm] 9. Both ends must match, so "[im]x" with no closing tag falls through to plain
        // text, 6.
        if(Context.startsWith("[im]") && Context.endsWith("[/im]")) {
            entity.setMsgType(7);
        }
        else if(Context.startsWith("[vm]") && Context.endsWith("[/vm]")) {
            entity.setMsgType(8);
        }else if(Context.startsWith("[lm]") && Context.endsWith("[/lm]")) {
            entity.setMsgType(16);
        }else if(Context.startsWith("[fm]") && Context.endsWith("[/fm]")) {
            entity.setMsgType(9);
        }else{
            entity.setMsgType(6);
        }
        return entity;
    }

    /**
     * Uses the same offsets as parseOtherEntity but skips the style and size slots and sets no
     * messageFrom. It always reports type 6, whatever tags the content carries.
     */
    public static BaseMessageBean parseEntity(byte[] bytes) throws UnsupportedEncodingException {
        BaseMessageBean entity=new BaseMessageBean();
        int InitByte=16;
        int packType;
        int packId;
        int srcMsgCount=InitByte+2;
        int srcId,content_length,font_name_length,destId;
        byte[] intByte = new byte[4];
        intByte[0]=bytes[InitByte];
        intByte[1]=bytes[InitByte+1];
        packType= ByteConvert.lBytesToShort(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+0];
        intByte[1]=bytes[srcMsgCount+1];
        intByte[2]=bytes[srcMsgCount+2];
        intByte[3]=bytes[srcMsgCount+3];
        packId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+4];
        intByte[1]=bytes[srcMsgCount+5];
        intByte[2]=bytes[srcMsgCount+6];
        intByte[3]=bytes[srcMsgCount+7];
        srcId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+8];
        intByte[1]=bytes[srcMsgCount+9];
        intByte[2]=bytes[srcMsgCount+10];
        intByte[3]=bytes[srcMsgCount+11];
        destId= ByteConvert.lBytesToInt(intByte);
        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+12];
        intByte[1]=bytes[srcMsgCount+13];
        intByte[2]=bytes[srcMsgCount+14];
        intByte[3]=bytes[srcMsgCount+15];
        content_length= ByteConvert.lBytesToInt(intByte);
        byte[] String_Context=new byte[content_length];
        for(int i = 0; i<content_length ; i++ ){
            String_Context[i]=bytes[srcMsgCount+16+i];
        }
        String Context=new String(String_Context,"gbk");


        intByte = new byte[4];
        // srcMsgCount+24+n is the font-name length slot, 8 bytes past the end of the content.
        intByte[0]=bytes[srcMsgCount+24+content_length];
        intByte[1]=bytes[srcMsgCount+25+content_length];
        intByte[2]=bytes[srcMsgCount+26+content_length];
        intByte[3]=bytes[srcMsgCount+27+content_length];
        font_name_length= ByteConvert.lBytesToInt(intByte);//字体名长度

        intByte = new byte[4];
        intByte[0]=bytes[srcMsgCount+32+content_length+font_name_length];//消息ID
        intByte[1]=bytes[srcMsgCount+33+content_length+font_name_length];//消息ID
        intByte[2]=bytes[srcMsgCount+34+content_length+font_name_length];//消息ID
        intByte[3]=bytes[srcMsgCount+35+content_length+font_name_length];//消息ID
        int messageId= ByteConvert.lBytesToInt(intByte);//消息ID
        entity.setFromId(srcId);
        entity.setToId(destId);
        entity.setQ_id(messageId);
        entity.setContent(Context);
        entity.setMsgType(6);
        return entity;
    }

}
