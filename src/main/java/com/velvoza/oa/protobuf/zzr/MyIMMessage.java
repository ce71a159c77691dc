/*
 * Builds and reads binary chat packets whose fields sit at fixed byte offsets. One constructor
 * writes a 22-byte read-range packet. The other writes a text packet made of a header, a GBK body,
 * a font block and a trailer, and getBytes and getSize expose that buffer. The static parsers read
 * received packets whose fields sit 16 bytes later than where these builders write them, so the
 * packet id is read at 18 rather than 2. parseReadFlag fills a ReadFlag from that header, the two
 * entity parsers walk the variable-length body using its embedded length fields, and DataBack
 * builds a 14-byte header-only packet.
 */
package com.velvoza.oa.protobuf.zzr;

import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.model.bean.ReadFlag;
import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.utils.ByteConvert;

import java.io.UnsupportedEncodingException;

public class MyIMMessage extends MyImBase {

	/**
	 * The encoded packet, filled once by whichever constructor ran and then returned as-is by
	 * getBytes.
	 */
	byte[] bytes = null;

	private int packId;

	private int srcId;

	private int destId;

	private int packType;
	private int minMsgId;
	private int maxMsgId;

	private String content;

	public 	MyIMMessage(int packId, int srcId, int destId, int packType,
						int minMsgId, int maxMsgId) {
		this.packId = packId;
		this.srcId = srcId;
		this.destId = destId;
		this.packType = packType;
		this.minMsgId = minMsgId;
		this.maxMsgId = maxMsgId;
		initState();
	}

    /**
     * Builds a text packet with pack type 18. content must be non-null, because init calls
     * getBytes on it directly.
     */
    public 	MyIMMessage(int packId, int srcId, int destId, String content) {
        this.packId = packId;
        this.srcId = srcId;
        this.destId = destId;
        this.content = content;
        init();
    }
    private void initState() {
		// Layout is 2 + 5 × 4 = 22 bytes: the pack type as a short at 0, then packId, srcId,
		// destId, minMsgId and maxMsgId as 4-byte ints at 2, 6, 10, 14 and 18.
		bytes = new byte[22];
		ByteConvert.shortToBytes((short)packType, this.bytes,0);
		ByteConvert.intToBytes(this.packId, this.bytes, 2);
		ByteConvert.intToBytes(this.srcId, this.bytes, 6);
		ByteConvert.intToBytes(this.destId, this.bytes, 10);
		ByteConvert.intToBytes(this.minMsgId, this.bytes, 14);
		ByteConvert.intToBytes(this.maxMsgId, this.bytes, 18);
	}

    private void init() {
		byte[] message = null;
        byte[] fontname = null;
        try {
            // The font name ends up encoded with the platform default charset, so its byte length,
            // and with it the packet size, depends on the running JVM.
            fontname = new String("宋体".getBytes(), "UTF-8").getBytes();
			message=content.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // There are 46 fixed bytes: 18 for the header and body length, 12 for the three ints
        // between the body and the font name, and 16 for the four trailing ints. For example, a
        // 5-byte GBK body and a 4-byte font name give 55 bytes.
        bytes = new byte[46+message.length+fontname.length];
		// After its loop, i equals message.length, and j later equals fontname.length, so every
		// following offset is a fixed distance past the body and the name.
		int i =  0;
		ByteConvert.shortToBytes((short)18, bytes,0);
		ByteConvert.intToBytes(packId, bytes, 2);
		ByteConvert.intToBytes(srcId, bytes, 6);
		ByteConvert.intToBytes(destId, bytes, 10);
		ByteConvert.intToBytes(message.length, bytes, 14);
		for (byte b:message)
		{
			bytes[i+18]=b;
			i++;
		}
		// The body is followed by 0 and then 14; parseOtherEntity reads these two slots as style
		// and font size.
		ByteConvert.intToBytes(0, bytes, 18+i);
		ByteConvert.intToBytes(14, bytes, 18+i+4);
		ByteConvert.intToBytes(fontname.length, bytes, 18+i+4+4);
		int j=0;
		for (byte b:fontname)
		{
			bytes[i + 18 + 4 + 4 + 4 + j] = b;
			j++;
		}
		// The trailer is 0, packId, 0, 0. The entity parsers read the second trailer slot as the
		// message id, so it carries packId here.
		ByteConvert.intToBytes(0, bytes, 18+i+4+4+4+j);
		ByteConvert.intToBytes(packId, bytes, 18+i+4+4+4+j+4);
		ByteConvert.intToBytes(0, bytes, 18+i+4+4+4+j+4+4);
        ByteConvert.intToBytes(0, bytes, 18 + i + 4 + 4 + 4 + j + 4 + 4 + 4);
	}

	@Override
	public byte[] getBytes() {
		// Returns the internal array itself, so a caller's changes to it show up in later calls.
		// An empty array is returned only when no buffer was built.
		return bytes != null ? bytes : new byte[0];
	}

	@Override
	public int getSize() {
		return bytes == null ? 0 : bytes.length;
	}

	/**
	 * Expects a received packet with a 16-byte lead-in, with packId, srcId, destId, minMsgId and
	 * maxMsgId as consecutive 4-byte ints from offset 18 through 37. Input shorter than 38 bytes
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static ReadFlag parseReadFlag(byte[] imMsgData) {
		ReadFlag flag = new ReadFlag();
		byte[] packid = new byte[4];
		packid[0] = imMsgData[18];
		packid[1] = imMsgData[19];
		packid[2] = imMsgData[20];
		packid[3] = imMsgData[21];
		int mPackId = ByteConvert.lBytesToInt(packid);
		flag.setPackId(mPackId);
		byte[] srcid = new byte[4];
		srcid[0] = imMsgData[22];
		srcid[1] = imMsgData[23];
		srcid[2] = imMsgData[24];
		srcid[3] = imMsgData[25];
		int mSrcId = ByteConvert.lBytesToInt(srcid);
		flag.setSrcId(mSrcId);
		byte[] destid = new byte[4];
		destid[0] = imMsgData[26];
		destid[1] = imMsgData[27];
		destid[2] = imMsgData[28];
		destid[3] = imMsgData[29];
		int mDestId = ByteConvert.lBytesToInt(destid);
		flag.setDestId(mDestId);
		byte[] minMsgId = new byte[4];
		minMsgId[0] = imMsgData[30];
		minMsgId[1] = imMsgData[31];
		minMsgId[2] = imMsgData[32];
		minMsgId[3] = imMsgData[33];
		int mMinMsgId = ByteConvert.lBytesToInt(minMsgId);
		flag.setMinMsgId(mMinMsgId);
		byte[] maxMsgId = new byte[4];
		maxMsgId[0] = imMsgData[34];
		maxMsgId[1] = imMsgData[35];
		maxMsgId[2] = imMsgData[36];
		maxMsgId[3] = imMsgData[37];
		int mMaxMsgId = ByteConvert.lBytesToInt(maxMsgId);
		flag.setMaxMsgId(mMaxMsgId);
		return flag;
	}


	/**
	 * Reads the body length as an int at 30 and the body from 34. Style, font size and font-name
	 * length follow at len+34, len+38 and len+42, and the name starts at len+46. Four bytes are
	 * then skipped, and the message id is read at len+50+nameLen. For example, a 2-byte body and a
	 * 4-byte name put the message id at bytes 56..59.
	 */
	public static BaseMessageBean parseOtherEntity(byte[] bytes) throws UnsupportedEncodingException {
		BaseMessageBean entity = new BaseMessageBean();
		byte[] packtyp = new byte[4];
		packtyp[0] = bytes[16];
		packtyp[1] = bytes[17];
		ByteConvert.lBytesToShort(packtyp);
		byte[] packid = new byte[4];
		packid[0] = bytes[18];
		packid[1] = bytes[19];
		packid[2] = bytes[20];
		packid[3] = bytes[21];
        ByteConvert.lBytesToInt(packid);

		byte[] srcid = new byte[4];
		srcid[0] = bytes[22];
		srcid[1] = bytes[23];
		srcid[2] = bytes[24];
		srcid[3] = bytes[25];
		int mSrcId = ByteConvert.lBytesToInt(srcid);

		byte[] destid = new byte[4];
		destid[0] = bytes[26];
		destid[1] = bytes[27];
		destid[2] = bytes[28];
		destid[3] = bytes[29];
		int mDestId = ByteConvert.lBytesToInt(destid);

		byte[] lenght = new byte[4];
		lenght[0] = bytes[30];
		lenght[1] = bytes[31];
		lenght[2] = bytes[32];
		lenght[3] = bytes[33];
		int mLenght = ByteConvert.lBytesToInt(lenght);

		// A negative length makes this allocation throw NegativeArraySizeException. A length that
		// runs past the end of the input throws ArrayIndexOutOfBoundsException in the copy loop.
		byte[] str = new byte[mLenght];
		for (int i = 0; i < mLenght; i++)
		{
			str[i] = bytes[i + 34];
		}
		String mStr = new String(str, "gbk");

		byte[] style = new byte[4];
		style[0] = bytes[mLenght + 34];
		style[1] = bytes[mLenght + 35];
		style[2] = bytes[mLenght + 36];
		style[3] = bytes[mLenght + 37];
        ByteConvert.lBytesToInt(style);

		byte[] fontsize = new byte[4];
		fontsize[0] = bytes[mLenght + 38];
		fontsize[1] = bytes[mLenght + 39];
		fontsize[2] = bytes[mLenght + 40];
		fontsize[3] = bytes[mLenght + 41];
        ByteConvert.lBytesToInt(fontsize);

		byte[] fontnamelenght = new byte[4];
		fontnamelenght[0] = bytes[mLenght + 42];
		fontnamelenght[1] = bytes[mLenght + 43];
		fontnamelenght[2] = bytes[mLenght + 44];
		fontnamelenght[3] = bytes[mLenght + 45];
		int mFontNameLenght = ByteConvert.lBytesToInt(fontnamelenght);

		byte[] messageid = new byte[4];
		messageid[0] = bytes[mLenght + 50 + mFontNameLenght];
		messageid[1] = bytes[mLenght + 51 + mFontNameLenght];
		messageid[2] = bytes[mLenght + 52 + mFontNameLenght];
		messageid[3] = bytes[mLenght + 53 + mFontNameLenght];
		int mMessageId = ByteConvert.lBytesToInt(messageid);

		entity.setFromId(mSrcId);
		entity.setToId(mDestId);
		entity.setQ_id(mMessageId);
		entity.setMessageFrom(0);
		entity.setContent(mStr);
		// Each tag pair must both open and close the whole string, and the first matching check
		// wins. For example, "[vm]a[/vm]" gives 8, while "x[vm]a[/vm]" falls through to 6.
		if (mStr.startsWith("[im]") && mStr.endsWith("[/im]"))
		{
			entity.setMsgType(7);
		}
		else if (mStr.startsWith("[vm]") && mStr.endsWith("[/vm]"))
		{
			entity.setMsgType(8);
		}
		else if (mStr.startsWith("[lm]") && mStr.endsWith("[/lm]"))
		{
			entity.setMsgType(16);
		}
		else if (mStr.startsWith("[fm]") && mStr.endsWith("[/fm]"))
		{
			entity.setMsgType(9);
		}
		else
		{
			entity.setMsgType(6);
		}
		return entity;
	}



	/**
	 * Walks the same offsets as parseOtherEntity but skips reading style and font size. It leaves
	 * the message origin unset and always sets type 6, whatever tags the text carries.
	 */
	public static BaseMessageBean parseEntity(byte[] bytes) throws UnsupportedEncodingException {
		BaseMessageBean entity = new BaseMessageBean();
		byte[] packtyp = new byte[4];
		packtyp[0] = bytes[16];
		packtyp[1] = bytes[17];
        ByteConvert.lBytesToShort(packtyp);
		byte[] packid = new byte[4];
		packid[0] = bytes[18];
		packid[1] = bytes[19];
		packid[2] = bytes[20];
		packid[3] = bytes[21];
        ByteConvert.lBytesToInt(packid);

		byte[] srcid = new byte[4];
		srcid[0] = bytes[22];
		srcid[1] = bytes[23];
		srcid[2] = bytes[24];
		srcid[3] = bytes[25];
		int mSrcId = ByteConvert.lBytesToInt(srcid);

		byte[] destid = new byte[4];
		destid[0] = bytes[26];
		destid[1] = bytes[27];
		destid[2] = bytes[28];
		destid[3] = bytes[29];
		int mDestId = ByteConvert.lBytesToInt(destid);

		byte[] lenght = new byte[4];
		lenght[0] = bytes[30];
		lenght[1] = bytes[31];
		lenght[2] = bytes[32];
		lenght[3] = bytes[33];
		int mLenght = ByteConvert.lBytesToInt(lenght);

		byte[] str = new byte[mLenght];
		// i is declared outside the loop so that afterwards it equals mLenght and anchors the
		// offsets that follow.
		int i;
		for (i = 0; i < mLenght; i++)
		{
			str[i] = bytes[i + 34];
		}
		String mStr = new String(str, "GBK");

		byte[] fontnamelenght = new byte[4];
		// i+42 steps over the two font ints that follow the body.
		fontnamelenght[0] = bytes[i+42];
		fontnamelenght[1] = bytes[i+43];
		fontnamelenght[2] = bytes[i+44];
		fontnamelenght[3] = bytes[i+45];
		int mFontNameLenght = ByteConvert.lBytesToInt(fontnamelenght);

		byte[] messageid = new byte[4];
		messageid[0] = bytes[i + 50 + mFontNameLenght];
		messageid[1] = bytes[i + 51 + mFontNameLenght];
		messageid[2] = bytes[i + 52 + mFontNameLenght];
		messageid[3] = bytes[i + 53 + mFontNameLenght];
		int mMessageId = ByteConvert.lBytesToInt(messageid);

		entity.setFromId(mSrcId);
		entity.setToId(mDestId);
		entity.setQ_id(mMessageId);
		entity.setContent(mStr);
		entity.setMsgType(6);
		return entity;
	}


	/**
	 * Builds a 14-byte packet: type 18 as a short at 0, then packId, srcId and destId at 2, 6 and
	 * 10. This is the text packet's header without the length field or the body.
	 */
	public static class DataBack extends MyImBase {
		byte[] bytes = null;
		private int srcId;

		private int destId;

		private int packId;

		public 	DataBack(int srcId, int destId, int packId) {
			this.srcId = srcId;
			this.destId = destId;
			this.packId = packId;
			init();
		}

		private void init() {
			bytes = new byte[3 * 4 + 2];
			ByteConvert.shortToBytes((short)18, bytes,0);
			ByteConvert.intToBytes(this.packId, bytes, 2);
			ByteConvert.intToBytes(this.srcId, bytes, 6);
			ByteConvert.intToBytes(this.destId, bytes, 10);
		}

		@Override
		public byte[] getBytes() {
			return bytes != null ? bytes : null;
		}

		@Override
		public int getSize() {
			return bytes == null ? 0 : bytes.length;
		}
	}
}
