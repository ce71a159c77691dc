/*
 * Protocol header constants and event bus priorities, with the message priority value (100) larger
 * than the service one (10).
 */
package com.velvoza.oa.config;

/**
 * 系统配置常量
 */
public final class SysConstant {
	public static final int PROTOCOL_HEADER_LENGTH = 16;
	public static final int PROTOCOL_VERSION = 6;
	public static final int PROTOCOL_FLAG = 0;
	public static final char PROTOCOL_RESERVED = '0';
	public static final int SERVICE_EVENTBUS_PRIORITY = 10;
	public static final int MESSAGE_EVENTBUS_PRIORITY = 100;
}
