/*
 * Describes one sent message in an out-box list: id, read flag, subject, importance text, webmail
 * flag, time fields, sender, copy-to recipients, attachment flag, body and several uids. Apart
 * from the int q_id and the boolean selection flag, every value is a String with a plain getter
 * and setter. The selection flag is not part of the message data; it starts false and changes only
 * through setCheck.
 */
package com.velvoza.oa.model.bean;

public class OutBox {
	/**
	 * A primitive int, so an unset id reads 0, not null, and cannot be told apart from a real id
	 * of 0.
	 */
	private int q_id;
	private String read_flag;
	private String subject;
	private String important_desc;
	private String is_webmail;
	private String send_time;
	private String from_name;
	/**
	 * copy_to_id and copy_to_uid are separate fields, as are from_user_id and from_uid. No setter
	 * copies one into the other.
	 */
	private String copy_to_id;
	private String copy_to_name;
	private String from_user_id;
	private String has_attachment;
	private String content;
	private String specific_time;
	private String to_uid;
	private String copy_to_uid;
	private String from_uid;
	/**
	 * The isCheck/setCheck pair follows the boolean is/set naming, so JavaBeans introspection sees
	 * a property named check, not isCheck.
	 */
	private boolean isCheck = false;//是否选中
	
	public boolean isCheck(){
		return isCheck;
	}
	public void setCheck(boolean check){
		isCheck = check;
	}
	public void setQ_id(int q_id) {
		this.q_id = q_id;
	}
	public int getQ_id() {
		return this.q_id;
	}
	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}
	public String getRead_flag() {
		return this.read_flag;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSubject() {
		return this.subject;
	}
	public void setImportant_desc(String important_desc) {
		this.important_desc = important_desc;
	}
	public String getImportant_desc() {
		return this.important_desc;
	}
	public void setIs_webmail(String is_webmail) {
		this.is_webmail = is_webmail;
	}
	public String getIs_webmail() {
		return this.is_webmail;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	public String getSend_time() {
		return this.send_time;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public String getFrom_name() {
		return this.from_name;
	}
	public void setCopy_to_id(String copy_to_id) {
		this.copy_to_id = copy_to_id;
	}
	public String getCopy_to_id() {
		return this.copy_to_id;
	}
	public void setCopy_to_name(String copy_to_name) {
		this.copy_to_name = copy_to_name;
	}
	public String getCopy_to_name() {
		return this.copy_to_name;
	}
	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}
	public String getFrom_user_id() {
		return this.from_user_id;
	}
	public void setHas_attachment(String has_attachment) {
		this.has_attachment = has_attachment;
	}
	public String getHas_attachment() {
		return this.has_attachment;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getContent() {
		return this.content;
	}
	public void setSpecific_time(String specific_time) {
		this.specific_time = specific_time;
	}
	public String getSpecific_time() {
		return this.specific_time;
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
}
