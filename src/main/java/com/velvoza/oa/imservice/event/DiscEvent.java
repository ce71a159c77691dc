/*
 * Wraps one disc-chat notification for the event bus: an Event kind plus, depending on the
 * constructor, either the affected DiscItemEntity with a change id or a ReadFlag. Fields a
 * constructor does not set stay null or 0.
 */
package com.velvoza.oa.imservice.event;

import com.velvoza.oa.controller.chat.disc.DiscItemEntity;
import com.velvoza.oa.model.bean.ReadFlag;

public class DiscEvent {

	private DiscItemEntity groupEntity;
	private Event event;
	/**
	 * Message id the entity held before the server assigned a new one, so subscribers can find the
	 * local item.
	 */
	private int changeId;
	private ReadFlag readFlag;

	public enum Event {
		/** 修改群聊信息 */
		GROUP_INFO_UPDATED,
		/** 修改群聊成员 成功 */
		CHANGE_GROUP_MEMBER_SUCCESS,
		/** 修改群聊成员 超时 */
		CHANGE_Disc_MEMBER_TIMEOUT,
		/** 修改群聊成员 失败 */
		CHANGE_Disc_MEMBER_FAIL,

	}

	public int getChangeId() {
		return changeId;
	}

	public DiscEvent(Event event) {
		this.event = event;
	}

	public DiscEvent(Event e, DiscItemEntity groupEntity, int changeId) {
		this.groupEntity = groupEntity;
		this.event = e;
		this.changeId=changeId;
	}

	public DiscEvent(ReadFlag readFlag) {
		this.readFlag=readFlag;
	}

	public ReadFlag getReadFlag(){
		return readFlag;
	}

	public DiscItemEntity getGroupEntity() {
		return groupEntity;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
