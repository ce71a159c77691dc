/*
 * Integer codes for chat messages: send status 1 to 3, and view types split by sender, right for
 * one's own messages and left for others'. The two groups reuse the same values, e.g. 1 is both
 * MSG_SENDING and MESSAGE_RIGHT_TEXT.
 */
package com.velvoza.oa.config;

/**
 * 消息类型常量
 */
public final class MessageConstant {

	public static final int MSG_SENDING = 1;//正在发送

	public static final int MSG_FAILURE = 2;// 消息未发送成功

	public static final int MSG_SUCCESS = 3;// 消息发送成功

	public static final int MESSAGE_RIGHT_TEXT = 1;// 文本类型，自己发送的

	public static final int MESSAGE_RIGHT_IMAGE = 2;// 图片类型，自己发送的

	public static final int MESSAGE_RIGHT_VOICE = 3;// 语音类型，自己发送的
	
	public static final int MESSAGE_RIGHT_FILE = 4;//文件类型

	public static final int MESSAGE_RIGHT_LOCATION = 5;// 地图类型，自己发送的

	public static final int MESSAGE_LEFT_TEXT = 6;// 文本类型，别人发送的

	public static final int MESSAGE_LEFT_IMAGE = 7;// 图片类型，别人发送的

	public static final int MESSAGE_LEFT_VOICE = 8;// 语音类型，别人发送的

	public static final int MESSAGE_LEFT_FILE = 9;// 文件类型，别人发送的
	
	/**
	 * Left types are otherwise right types plus 5 (text 1 to 6), but location jumps to 16.
	 */
	public static final int MESSAGE_LEFT_LOCATION = 16;// 地图类型，别人发送的
}
