/*
 * Group-chat notification for the event bus: an Event kind plus, depending on the constructor,
 * either the affected GroupItemEntity with a change id or a ReadFlag. Fields a constructor skips
 * stay null or 0.
 */
package com.velvoza.oa.imservice.event;

import com.velvoza.oa.controller.chat.group.GroupItemEntity;
import com.velvoza.oa.model.bean.ReadFlag;

public class GroupEvent {

	private GroupItemEntity groupEntity;
	private Event event;
	/**
	 * Old message id, set only by the three-argument constructor.
	 */
	private int changeId;
	private ReadFlag readFlag;

	public enum Event {
		/** 修改群聊信息 */
		GROUP_INFO_UPDATED,
		/** 修改群聊成员 成功 */
		CHANGE_GROUP_MEMBER_SUCCESS,
		/** 修改群聊成员 失败 */
		CHANGE_GROUP_MEMBER_FAIL,
		/** 修改群聊成员 超时 */
		CHANGE_GROUP_MEMBER_TIMEOUT,

	}

	public int getChangeId() {
		return changeId;
	}

	public GroupEvent(Event event) {
		this.event = event;
	}

	public GroupEvent(Event e, GroupItemEntity groupEntity, int changeId) {
		this.groupEntity = groupEntity;
		this.event = e;
		this.changeId=changeId;
	}

	/**
	 * Leaves event null; IMGroupManager.onReadFlag sets GROUP_INFO_UPDATED afterwards.
	 */
	public GroupEvent(ReadFlag readFlag) {
		this.readFlag=readFlag;
	}

	public ReadFlag getReadFlag(){
		return readFlag;
	}

	public GroupItemEntity getGroupEntity() {
		return groupEntity;
	}

	public Event getEvent() {
		return event;
	}

	public void setEvent(Event event) {
		this.event = event;
	}
}
