/*
 * Sends group messages and read receipts over IMSocketManager and turns inbound group packets into
 * events on the default EventBus. A send's Packetlistener replaces the entity's message id from
 * the response and posts a GroupEvent. Inbound bytes parsed by MyImGroup become a BaseMessageBean
 * tagged "group" inside a PriorityEvent. Every post goes through triggerEvent and is therefore
 * sticky.
 */
package com.velvoza.oa.imservice.manager;

import com.velvoza.oa.controller.chat.BaseMessageBean;
import com.velvoza.oa.controller.chat.group.GroupItemEntity;
import com.velvoza.oa.event.MessageEvent1;
import com.velvoza.oa.imservice.callback.Packetlistener;
import com.velvoza.oa.imservice.event.GroupEvent;
import com.velvoza.oa.imservice.event.PriorityEvent;
import com.velvoza.oa.model.bean.ReadFlag;
import com.velvoza.oa.protobuf.zzr.MyIMGroupMessage;
import com.velvoza.oa.protobuf.zzr.MyIMMessage;
import com.velvoza.oa.protobuf.zzr.MyImGroup;
import com.velvoza.oa.utils.ByteConvert;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;

public class IMGroupManager extends IMManager {
	private static IMGroupManager inst = new IMGroupManager();

	public static IMGroupManager instance() {
		return inst;
	}

	private IMSocketManager imSocketManager = IMSocketManager.instance();

	@Override
	public void doOnStart() {

	}

	@Override
	public void reset() {
		EventBus.getDefault().unregister(inst);
	}

	/**
	 * Synchronized, so posts from different threads run one at a time; postSticky also lets late
	 * subscribers get the last GroupEvent or PriorityEvent.
	 */
	public synchronized void triggerEvent(Object event) {
		EventBus.getDefault().postSticky(event);
	}

	public void sendMessage(final GroupItemEntity entity, int packId) {
		final MyImGroup test = new MyImGroup((short) 59, packId, entity.getMsg_uid(), entity.getGroup_id(),
				entity.getContent());
		int sid = 0x03;
		int cid = 0x0301;
		// Read before the asynchronous send; after onSuccess rewrites the id, this old value
		// becomes the event's changeId.
		final int oldMessageId = entity.getMsg_id();
		imSocketManager.sendRequest(test, sid, cid, new Packetlistener() {
			@Override
			public void onSuccess(Object response) {
				byte[] bytes = (byte[]) response;
				// 服务器分配的消息ID位于响应的第30-33字节
				byte[] messageId = new byte[]{bytes[30], bytes[31], bytes[32], bytes[33]};
				// lBytesToInt turns the four response bytes into the new id; a response under 34
				// bytes throws before the event is posted.
				entity.setMsg_id(ByteConvert.lBytesToInt(messageId));
				triggerEvent(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_SUCCESS, entity, oldMessageId));
			}

			@Override
			public void onFaild() {
				// No entity or change id here, so subscribers get null and 0 for those.
				triggerEvent(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_FAIL));
			}

			@Override
			public void onTimeout() {
				triggerEvent(new GroupEvent(GroupEvent.Event.CHANGE_GROUP_MEMBER_TIMEOUT));
			}
		});

	}

	/**
	 * 收到信息
	 */
	public void onRecvMessage(byte[] imMsgData) throws UnsupportedEncodingException {
		if (imMsgData != null) {
			BaseMessageBean entity = MyImGroup.parseEntity(imMsgData);
			entity.setMessageType("group");
			PriorityEvent notifyEvent = new PriorityEvent();
			notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
			notifyEvent.object = entity;
			triggerEvent(notifyEvent);
			// Plain post, not sticky, sent only for received messages and not from onMeMessage.
			EventBus.getDefault().post(new MessageEvent1(1, "IMService"));
		}
	}

	/**
	 * 通知阅读标记
	 */
	public void onReadFlag(byte[] imMsgData) {
		ReadFlag readFlag = MyIMMessage.parseReadFlag(imMsgData);
		GroupEvent groupEvent = new GroupEvent(readFlag);
		// Needed because the ReadFlag constructor leaves the event kind null.
		groupEvent.setEvent(GroupEvent.Event.GROUP_INFO_UPDATED);
		triggerEvent(groupEvent);
	}

	public void sendReadState(int sid, int pakgid, int dest_uid, int group_id, int min_msg_id, int max_msg_id) {
		// Built with the caller's sid before sid is overwritten with 0x04 for routing, so the two
		// uses never mix.
		MyIMGroupMessage message = new MyIMGroupMessage(pakgid, dest_uid, group_id, sid, min_msg_id, max_msg_id);

		sid = 0x04;
		int cid = 0x0303;
		// The callbacks ignore every outcome, so a failed or timed-out read receipt is not
		// reported.
		imSocketManager.sendRequest(message, sid, cid, new Packetlistener() {
			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onFaild() {

			}

			@Override
			public void onTimeout() {

			}
		});
	}

	public void onMeMessage(byte[] imMsgData) throws UnsupportedEncodingException {
		if (imMsgData != null) {
			BaseMessageBean entity = MyImGroup.parseEntity(imMsgData);
			entity.setMessageType("group");
			// Checks run in order and the first bracket pair found at both ends sets the type:
			// "[fm]a.doc[/fm]" gives 4, "[lm]x[/lm]" gives 5, and plain text gives 1.
			if (entity.getContentSimple().startsWith("[im]") && entity.getContentSimple().endsWith("[/im]")) {
				entity.setMsgType(2);
			} else if (entity.getContentSimple().startsWith("[vm]") && entity.getContentSimple().endsWith("[/vm]")) {
				entity.setMsgType(3);
			} else if (entity.getContentSimple().startsWith("[lm]") && entity.getContentSimple().endsWith("[/lm]")) {
				entity.setMsgType(5);
			} else if (entity.getContentSimple().startsWith("[fm]") && entity.getContentSimple().endsWith("[/fm]")) {
				entity.setMsgType(4);
			} else {
				entity.setMsgType(1);
			}
			PriorityEvent notifyEvent = new PriorityEvent();
			notifyEvent.event = PriorityEvent.Event.MSG_RECEIVED_MESSAGE;
			notifyEvent.object = entity;
			triggerEvent(notifyEvent);
		}
	}
}
