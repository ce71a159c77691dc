/*
 * Holds app-wide constants: preference file names, a user key, and a count of cores*3+2, e.g. 14
 * on 4 cores.
 */
package com.velvoza.oa.config;

/**
 * 应用配置
 */
public final class AppConfig {

	public static final int count = Runtime.getRuntime().availableProcessors() * 3 + 2;

	/** 用户登录配置 */
	public static final String SHARED_LOGIN = "login_config";
	public static final String SHARED_SYSTEM = "system_config";

	public static final String CURRENT_USER_UID = "useruid";

}
