/*
 * Describes a one-to-one message notification: an Event kind with a package id, optionally one
 * MessageBean, or a ReadFlag alone. Unset fields stay null or 0.
 */
package com.velvoza.oa.imservice.event;

import com.velvoza.oa.controller.chat.odain.MessageBean;
import com.velvoza.oa.model.bean.ReadFlag;

import java.util.ArrayList;

public class MessageEvent {

	/**
	 * 获取到PackageID的时候
	 */
	private int packid;

	private ArrayList<MessageBean> msgList;
	private ReadFlag readFlag;

	public enum Event {
		/** 收到阅读标记 */
		MESSAGE_READ_FLAG,
		/** 发送信息ACK 成功 */
		ACK_SEND_MESSAGE_OK,
		/** 发送信息ACK 超时 */
		ACK_SEND_MESSAGE_TIME_OUT,
		/** 发送消息ACK 失败 */
		ACK_SEND_MESSAGE_FAILURE,
	}

	private Event event;

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}

	public MessageEvent(Event event, int pakcId) {
		this.event = event;
		this.packid = pakcId;
	}

	/**
	 * Leaves event null, so getEvent returns null unless setEvent is called.
	 */
	public MessageEvent(ReadFlag readFlag) {
		this.readFlag=readFlag;
	}

	public MessageEvent(Event ackSendMessageOk, MessageBean o, int q_id) {
		this.event=ackSendMessageOk;
		this.packid=q_id;
		// Capacity 1 because this constructor always stores exactly one bean.
		this.msgList=new ArrayList<MessageBean>(1);
		msgList.add(o);
	}

	public int getPackid() {

		return this.packid;
	}

	public MessageBean getMessageEntity() {
		// Returns null when built without a bean, since msgList is then null.
		if (msgList!=null&&msgList.size()>0) {
			return msgList.get(0);
		}else {
			return null;
		}

	}
	public ReadFlag getReadFlag(){
		return readFlag;
	}
}
