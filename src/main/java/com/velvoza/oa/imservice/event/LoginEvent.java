/*
 * Login states that IMLoginManager both posts and keeps as its current status.
 */
package com.velvoza.oa.imservice.event;

public enum LoginEvent {
	NONE,
	LOGINING,
	LOGIN_OK,
	LOGIN_INNER_FAILED,
	LOGIN_AUTH_FAILED,
	LOGIN_OUT,
	LOCAL_LOGIN_MSG_SERVICE
}
