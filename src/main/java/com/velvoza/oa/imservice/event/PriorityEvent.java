/*
 * Untyped event holder; the IM managers store a parsed BaseMessageBean in object.
 */
package com.velvoza.oa.imservice.event;

public class PriorityEvent {

	public enum Event{
		/** 收到人员消息 */
		MSG_RECEIVED_MESSAGE,
		/** 收到其他消息 */
		MSG_RECEIVED_OTHER_MESSAGE
	}
	public Event event;
	public Object object;
}
