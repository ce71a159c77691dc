/*
 * Builds all storage paths under one OfficeApp root: the external storage directory when it is
 * mounted, otherwise a fixed sdcard path.
 */
package com.velvoza.oa.config;

import android.os.Environment;

public class FileConstant {
	
	/**
	 * Evaluated once at class initialisation, so a later change in mount state does not move the
	 * root.
	 */
	private static final String root = Environment.getExternalStorageState()
			.equalsIgnoreCase(Environment.MEDIA_MOUNTED)? Environment.getExternalStorageDirectory()
			.getAbsolutePath()+ "/OfficeApp":"/mnt/sdcard/OfficeApp";
	

	public static final String voice = root + "/voice";// 聊天语音文件存放地址
	
	public static final String takePhoto = root + "/photo";// 拍照文件存放地址
	
	public static final String attachment = root + "/attachment";// 工作交流附件存放地址
	
	public static final String iconCache = root + "/icon";// 图片缓存文件夹
	
	/**
	 * A file path rather than a folder.
	 */
	public static final String userList = root + "/user/org.xml";// 联系人文件
	
	public static final String map = root + "/map";// 返回的定位图片
	
	public static final String apk = root + "/apk";// 更新apk文件夹
	
	/**
	 * Unlike the other folder paths, this one keeps a trailing slash.
	 */
	public static final String crash = root+"/crash/";//崩溃的文件
	
	public static final String user_avator = root+"/avator";//保存用户头像
	
}
