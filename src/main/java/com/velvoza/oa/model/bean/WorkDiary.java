/*
 * Holds one work-diary entry: id, subject, date, author name, content, time, share uids, type,
 * attachment flag and a total-count string. It also holds two lists, one of Attachment records and
 * one of File objects. getFileList creates its list on demand, while getDiary_attaches returns
 * whatever was set, null included.
 */
package com.velvoza.oa.model.bean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WorkDiary {
	private int q_id;
	private String subject;
	private String dia_time;
	private String user_name;
	private String content;
	private String specific_time;
	private String diary_share_uid;
	private String diary_type;
	private String has_attachment;
	/**
	 * Has no setter, so callers fill it by adding to the list that getFileList returns.
	 */
	private List<Attachment> fileList;
	/**
	 * Unlike fileList, this list is never created here; it stays null until setDiary_attaches is
	 * called.
	 */
	private List<File> diary_attaches;
	private String count_all;
	
	/**
	 * Creates and stores an empty list on the first call, so every later call returns that same
	 * list.
	 */
	public List<Attachment> getFileList(){
		if (fileList == null) 
			fileList = new ArrayList<Attachment>();
		return fileList;
	}
	
	public List<File> getDiary_attaches() {
		return diary_attaches;
	}

	public void setDiary_attaches(List<File> diary_attaches) {
		this.diary_attaches = diary_attaches;
	}

	public String getDiary_share_uid() {
		return diary_share_uid;
	}

	public void setDiary_share_uid(String diary_share_uid) {
		this.diary_share_uid = diary_share_uid;
	}

	public String getDiary_type() {
		return diary_type;
	}

	public void setDiary_type(String diary_type) {
		this.diary_type = diary_type;
	}

	public String getHas_attachment() {
		return has_attachment;
	}

	public void setHas_attachment(String has_attachment) {
		this.has_attachment = has_attachment;
	}
	
	public String getCount_all() {
		return count_all;
	}

	public void setCount_all(String count_all) {
		this.count_all = count_all;
	}

	public int getQ_id() {
		return q_id;
	}

	public void setQ_id(int q_id) {
		this.q_id = q_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDia_time() {
		return dia_time;
	}

	public void setDia_time(String dia_time) {
		this.dia_time = dia_time;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSpecific_time() {
		return specific_time;
	}

	public void setSpecific_time(String specific_time) {
		this.specific_time = specific_time;
	}
}
