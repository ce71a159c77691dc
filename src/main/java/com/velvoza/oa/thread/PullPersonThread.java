/*
 * Opens the given file and hands the stream, with the stored Context, to ParseUserList.parse on a
 * background thread started through start().
 */
package com.velvoza.oa.thread;

import android.content.Context;

import com.velvoza.oa.model.userlist.ParseUserList;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class PullPersonThread extends Thread {
	private File file;
	private Context context;
	public PullPersonThread(File file ,Context mContext ){
		this.file = file;
		context = mContext;
	}
	@Override
	public void run() {
		ParseUserList parse = new ParseUserList();//解析通讯录
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
			parse.parse(context,fis);
		} catch (FileNotFoundException e) {
			// A missing file is only logged, and the thread then ends without parsing.
			e.printStackTrace();
		}		
	}
}
