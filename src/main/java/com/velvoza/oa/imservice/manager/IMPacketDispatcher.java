/*
 * Routes packets that no pending listener claimed, by command id, to the chat, group or discussion
 * managers. msgPacketDispatcher handles module 3 and groupPacketDispatcher handles module 4.
 * Unknown commands are ignored. The chat router catches every exception, while the group router
 * lets UnsupportedEncodingException through to packetDispatch.
 */
package com.velvoza.oa.imservice.manager;

import java.io.UnsupportedEncodingException;

public class IMPacketDispatcher {
	public static void msgPacketDispatcher(int commandId, byte[] bytes) {
		try {
			switch (commandId) {
			// 769 is also the command sendMessage uses. A reply to it only gets here if no
			// listener was waiting on its sequence number.
			case 769:
			case 817:
				// 收到消息内容
				IMMessageManager.instance().onRecvMessage(bytes);
				break;
			case 770:
				// 服务器收到消息信息
				IMMessageManager.instance().sendMessageSuccess(bytes);
				break;
			case 772:
				// 收到已读消息
				IMMessageManager.instance().onReadFlag(bytes);
				break;
			case 811:
				// 收到其他类型的消息
				IMMessageManager.instance().recvOtherMessag(bytes);
				break;
			case 816:
				// 收到OA消息的提醒
				IMMessageManager.instance().onMeMessage(bytes);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void groupPacketDispatcher(int commandId, byte[] bytes)
			throws UnsupportedEncodingException {
		switch (commandId) {   

		case 1043:
			// 收到消息内容
			IMGroupManager.instance().onRecvMessage(bytes); 
			break;
			
		case 1042:
			// 收到消息内容
			IMDiscManager.instance().onRecvMessage(bytes); 
			break;
			
		case 1044:
			// 收到已读标志
			IMGroupManager.instance().onReadFlag(bytes); 
			// The same bytes go to both managers, so each one parses them independently.
			IMDiscManager.instance().onReadFlag(bytes);
			break;

		case 1048:
			// 收到OA消息的提醒
			IMGroupManager.instance().onMeMessage(bytes);
			break;
			
		case 1049:
			// 收到OA消息的提醒
			IMDiscManager.instance().onMeMessage(bytes);
			break;
		default:
			break;
		}
	}

}
