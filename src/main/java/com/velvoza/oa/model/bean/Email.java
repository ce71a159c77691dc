/*
 * Data holder for one email, built on BaseModel. It carries the subject, content, sender and
 * recipient names and ids, read state, type, attachment flag, local image and attachment files,
 * and a selection flag for list screens. The three list getters create an empty list on first use,
 * so they never return null. The remaining fields are passed through unchanged.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 邮件model
 */
public class Email extends BaseModel {

	/**
	 * file_images and file_attaches hold local File objects, separate from the String entries in
	 * files_lists.
	 */
	private List<File> file_images;
	private List<File> file_attaches;
	private String subject;// 主题
	private String content;// 内容
	private String sendTime;// 发送时间
	private String fromName;// 发件人名字
	private String specific_time;// 发送具体的时间
	private String to_name;// 收件人
	private String copy_to_name;// 抄送人
	/**
	 * qid, readFlag and has_attachment are ints, so an unset value reads as 0 rather than null.
	 */
	private int qid;
	private int readFlag;// 邮件的阅读状态
	private String import_desc;// 邮件的类型
	/**
	 * Here has_attachment is an int, while DiaryDetailBean and FileCabine keep a field of the same
	 * name as a String.
	 */
	private int has_attachment;// 是否有附件
	private String to_id;
	private String copy_to_id;
	private String from_user_id;
	private String dept_name;
	private String priv_name;
	/**
	 * The getter fills this lazily, but setFiles_lists can store null again. The next getter call
	 * then replaces that null with a new empty list.
	 */
	private List<String> files_lists;
	private String from_uid;
	private String copy_to_uid;
	private String to_uid;

	private String web_email;
	/**
	 * Selection state starts false and changes only through setCheck.
	 */
	private boolean isCheck = false;
	private String email_type;

	public String getEmail_type() {
		return email_type;
	}

	public void setEmail_type(String email_type) {
		this.email_type = email_type;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
	}

	public String getCopy_to_uid() {
		return copy_to_uid;
	}

	public void setCopy_to_uid(String copy_to_uid) {
		this.copy_to_uid = copy_to_uid;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	/**
	 * Returns the field itself rather than a copy, so items a caller adds are kept on this email.
	 */
	public List<String> getFiles_lists() {
		if (files_lists == null) {
			files_lists = new ArrayList<>();
		}
		return files_lists;
	}

	public void setFiles_lists(List<String> files_lists) {
		this.files_lists = files_lists;
	}

	public String getPriv_name() {
		return priv_name;
	}

	public void setPriv_name(String priv_name) {
		this.priv_name = priv_name;
	}

	public String getDept_name() {
		return dept_name;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getTo_id() {
		return to_id;
	}

	public void setTo_id(String to_id) {
		this.to_id = to_id;
	}

	public String getCopy_to_id() {
		return copy_to_id;
	}

	public void setCopy_to_id(String copy_to_id) {
		this.copy_to_id = copy_to_id;
	}

	public String getSpecific_time() {
		return specific_time;
	}

	public void setSpecific_time(String specific_time) {
		this.specific_time = specific_time;
	}

	public String getTo_name() {
		return to_name;
	}

	public void setTo_name(String to_name) {
		this.to_name = to_name;
	}

	public String getCopy_to_name() {
		return copy_to_name;
	}

	public void setCopy_to_name(String copy_to_name) {
		this.copy_to_name = copy_to_name;
	}

	public int getHas_attachment() {
		return has_attachment;
	}

	public void setHas_attachment(int has_attachment) {
		this.has_attachment = has_attachment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getQid() {
		return qid;
	}

	public void setQid(int qid) {
		this.qid = qid;
	}

	public int getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(int readFlag) {
		this.readFlag = readFlag;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getImport_desc() {
		return import_desc;
	}

	public void setImport_desc(String import_desc) {
		this.import_desc = import_desc;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getWeb_email() {
		return web_email;
	}

	public void setWeb_email(String web_email) {
		this.web_email = web_email;
	}

	/**
	 * Same lazy pattern: the first call stores a new empty list, and every later call returns that
	 * same list until the setter replaces it.
	 */
	public List<File> getFile_images() {
		if (file_images == null) {
			file_images = new ArrayList<>();
		}
		return file_images;
	}

	public void setFile_images(List<File> file_images) {
		this.file_images = file_images;
	}

	/**
	 * The list is created on first access like file_images and is held separately from it.
	 */
	public List<File> getFile_attaches() {
		if (file_attaches == null) {
			file_attaches = new ArrayList<>();
		}
		return file_attaches;
	}

	public void setFile_attaches(List<File> file_attaches) {
		this.file_attaches = file_attaches;
	}

}
