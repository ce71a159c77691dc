/*
 * Plain enum of reconnect states: NONE, SUCCESS and DISABLE.
 */
package com.velvoza.oa.imservice.event;

public enum ReconnectEvent {
	NONE,
	SUCCESS,
	DISABLE
}
