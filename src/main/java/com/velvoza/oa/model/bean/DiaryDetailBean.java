/*
 * Data holder for one diary entry's detail view. It covers the entry's id, subject, type
 * description, date, time and content, plus flags for editing, attachments and comments, and the
 * attachment's id, name and link. Every field is a String passed through unchanged.
 */
package com.velvoza.oa.model.bean;

public class DiaryDetailBean {

	private String q_id;
	/**
	 * has_attachment and editable are Strings rather than booleans, so callers compare string
	 * values to decide what to show.
	 */
	private String has_attachment;
	private String editable;
	private String subject;
	private String dia_type_desc;
	private String dia_date;
	private String dia_time;
	private String content;
	// 是否有评论 评论相关
	private String is_comments;
	// 附件相关
	private String attachment_id;
	private String attachment_name;
	private String attachment_link;

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getDia_type_desc() {
		return dia_type_desc;
	}

	public void setDia_type_desc(String dia_type_desc) {
		this.dia_type_desc = dia_type_desc;
	}

	public String getDia_date() {
		return dia_date;
	}

	public void setDia_date(String dia_date) {
		this.dia_date = dia_date;
	}

	public String getDia_time() {
		return dia_time;
	}

	public void setDia_time(String dia_time) {
		this.dia_time = dia_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getEditable() {
		return editable;
	}

	public void setEditable(String editable) {
		this.editable = editable;
	}

	public String getHas_attachment() {
		return has_attachment;
	}

	public void setHas_attachment(String has_attachment) {
		this.has_attachment = has_attachment;
	}

	public String getAttachment_id() {
		return attachment_id;
	}

	public void setAttachment_id(String attachment_id) {
		this.attachment_id = attachment_id;
	}

	public String getAttachment_name() {
		return attachment_name;
	}

	public void setAttachment_name(String attachment_name) {
		this.attachment_name = attachment_name;
	}

	public String getAttachment_link() {
		return attachment_link;
	}

	public void setAttachment_link(String attachment_link) {
		this.attachment_link = attachment_link;
	}

	/**
	 * Like the other flags, this returns the raw String, or null if the field was never set.
	 */
	public String getIs_comments() {
		return is_comments;
	}

	public void setIs_comments(String is_comments) {
		this.is_comments = is_comments;
	}

}
