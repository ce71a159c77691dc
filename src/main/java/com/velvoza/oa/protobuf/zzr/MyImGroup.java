/*
 * Encodes group chat text into a binary packet with a caller-supplied pack type, and decodes
 * received packets of that shape into BaseMessageBean objects. The constructor fills one buffer
 * with the header, GBK body, font block and trailer, and getBytes and getSize expose it. Decoding
 * expects every field 16 bytes later than the builder places it and copies the body using its
 * length field. The message type is then chosen from bracket tags in a tag-stripped copy of the
 * text produced by htmlRemoveTag.
 */
package com.velvoza.oa.protobuf.zzr;

import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.protobuf.base.MyImBase;
import com.velvoza.oa.utils.ByteConvert;

import java.io.UnsupportedEncodingException;
import java.util.regex.Pattern;

public class MyImGroup extends MyImBase {

	/**
	 * Built once during construction and returned by getBytes as the same array.
	 */
	byte[] bytes = null;

	private short mPackType;

	private int mPackId;

	private int srcId;

	private int destId;

	private String mContent;

	/**
	 * mContent must not be null, because init calls getBytes on it without a check.
	 */
	public 	MyImGroup(short packType, int packId, int srcId, int destId, String content) {
		this.mPackType = packType;
		this.mPackId = packId;
		this.srcId = srcId;
		this.destId = destId;
		this.mContent = content;
		init();
	}

	private void init() {
		byte[] message = null;
		byte[] fontname = null;
		try {
			fontname = new String("宋体".getBytes(), "UTF-8").getBytes();
			message=mContent.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The buffer is 46 fixed bytes plus the GBK body and the font name. For example, a 6-byte
		// body and a 4-byte name give 56 bytes, with the name at 36..39 and the second trailer
		// int, which holds mPackId, at 44..47.
		bytes = new byte[46+message.length+fontname.length];
		int i =  0;
		ByteConvert.shortToBytes(mPackType, bytes,0);
		ByteConvert.intToBytes(mPackId, bytes, 2);
		ByteConvert.intToBytes(srcId, bytes, 6);
		ByteConvert.intToBytes(destId, bytes, 10);
		ByteConvert.intToBytes(message.length, bytes, 14);
		for (byte b:message)
		{
			bytes[i+18]=b;
			i++;
		}
		// The two ints written right after the body are 0 and 14, followed by the font name's byte
		// length.
		ByteConvert.intToBytes(0, bytes, 18+i);
		ByteConvert.intToBytes(14, bytes, 18+i+4);
		ByteConvert.intToBytes(fontname.length, bytes, 18+i+4+4);
		int j=0;
		for (byte b:fontname)
		{
			bytes[i + 18 + 4 + 4 + 4 + j] = b;
			j++;
		}
		// Four trailer ints: 0, mPackId, 0, 0. The mPackId slot is the one parseEntity decodes as
		// the message id.
		ByteConvert.intToBytes(0, bytes, 18+i+4+4+4+j);
		ByteConvert.intToBytes(mPackId, bytes, 18+i+4+4+4+j+4);
		ByteConvert.intToBytes(0, bytes, 18+i+4+4+4+j+4+4);
		ByteConvert.intToBytes(0, bytes, 18 + i + 4 + 4 + 4 + j + 4 + 4 + 4);
	}

	@Override
	public byte[] getBytes() {
		return bytes;
	}

	@Override
	public int getSize() {
		return bytes.length;
	}

    /**
     * Expects srcId at 22, destId at 26, the body length at 30 and the body from 34. The font-name
     * length is at len+42 and the message id at len+50+nameLen. Shorter input throws
     * ArrayIndexOutOfBoundsException, and a negative length makes the body allocation throw
     * NegativeArraySizeException.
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
        int i;
        for (i = 0; i < mLenght; i++)
        {
            str[i] = bytes[i + 34];
        }
        String mStr = new String(str, "GBK");

        byte[] fontnamelenght = new byte[4];
        // i now equals mLenght, so i+42 steps over the two font ints that follow the body.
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
        entity.setMessageFrom(0);
        entity.setContent(mStr);
        // content keeps any markup, and only the stripped copy decides the type. For example,
        // "<p>[fm]f[/fm]</p>" becomes "[fm]f[/fm]" and gets type 9.
        entity.setContentSimple(htmlRemoveTag(mStr));
        // Checks run in order, and the first pair that both starts and ends the stripped text
        // wins: [im] 7, [vm] 8, [lm] 16, [fm] 9, otherwise 6.
        if (entity.getContentSimple().startsWith("[im]") && entity.getContentSimple().endsWith("[/im]"))
        {
            entity.setMsgType(7);
        }
        else if (entity.getContentSimple().startsWith("[vm]") && entity.getContentSimple().endsWith("[/vm]"))
        {
            entity.setMsgType(8);
        }
        else if (entity.getContentSimple().startsWith("[lm]") && entity.getContentSimple().endsWith("[/lm]"))
        {
            entity.setMsgType(16);
        }
        else if (entity.getContentSimple().startsWith("[fm]") && entity.getContentSimple().endsWith("[/fm]"))
        {
            entity.setMsgType(9);
        }
        else
        {
            entity.setMsgType(6);
        }
        return  entity;
    }


    /**
     * Returns null for null input, and returns the empty string if matching throws. Script blocks
     * go first, then style blocks, then any other <...> tag. This order matters because the
     * generic tag pattern would leave the text inside script or style blocks behind.
     */
    public static String htmlRemoveTag(String inputString) {
        if (inputString == null)
            return null;
        String htmlStr = inputString; // 含html标签的字符串
        String textStr = "";
        java.util.regex.Pattern p_script;
        java.util.regex.Matcher m_script;
        java.util.regex.Pattern p_style;
        java.util.regex.Matcher m_style;
        java.util.regex.Pattern p_html;
        java.util.regex.Matcher m_html;

        try {
            String regEx_script = "<[\\s]*?script[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?script[\\s]*?>"; // 定义script的正则表达式
            String regEx_style = "<[\\s]*?style[^>]*?>[\\s\\S]*?<[\\s]*?/[\\s]*?style[\\s]*?>"; // 定义style的正则表达式
            String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
            p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
            m_script = p_script.matcher(htmlStr);
            htmlStr = m_script.replaceAll(""); // 过滤script标签

            p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
            m_style = p_style.matcher(htmlStr);
            htmlStr = m_style.replaceAll(""); // 过滤style标签

            p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
            m_html = p_html.matcher(htmlStr);
            htmlStr = m_html.replaceAll(""); // 过滤html标签

            textStr = htmlStr;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return textStr;
    }

}
