/*
 * Represents one news item: id, read state, subject and body, subject colour, send time, sender,
 * pin flag, click count, time text and attachment flag. The numeric fields are boxed Integers, so
 * an unset one is null rather than 0, and unboxing it into an int throws NullPointerException.
 * toString joins all fields into one line.
 */
package com.velvoza.oa.model.bean;

public class News {
	private Integer q_id;
	private Integer read_flag;
	private String subject;
	private String content;
	private String subject_color;
	private String send_time;
	private String from_name;
	private Integer top;
	private Integer click_count;
	private String specific_time;
	private Integer has_attachment;
	public Integer getQ_id() {
		return q_id;
	}
	public void setQ_id(Integer q_id) {
		this.q_id = q_id;
	}
	public Integer getRead_flag() {
		return read_flag;
	}
	public void setRead_flag(Integer read_flag) {
		this.read_flag = read_flag;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSubject_color() {
		return subject_color;
	}
	public void setSubject_color(String subject_color) {
		this.subject_color = subject_color;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	
	public String getFrom_name() {
		return from_name;
	}
	public void setFrom_name(String from_name) {
		this.from_name = from_name;
	}
	public Integer getTop() {
		return top;
	}
	public void setTop(Integer top) {
		this.top = top;
	}
	public Integer getClick_count() {
		return click_count;
	}
	public void setClick_count(Integer click_count) {
		this.click_count = click_count;
	}
	public String getSpecific_time() {
		return specific_time;
	}
	public void setSpecific_time(String specific_time) {
		this.specific_time = specific_time;
	}
	public Integer getHas_attachment() {
		return has_attachment;
	}
	public void setHas_attachment(Integer has_attachment) {
		this.has_attachment = has_attachment;
	}
	@Override
	public String toString() {
			// Tabs separate most fields, but subject_color and send_time are joined directly, as
			// are specific_time and has_attachment. For example, colour red and send time 10:00
			// give red10:00 in that part. Null fields print as the word null.
			return q_id+"\t"+read_flag+"\t"+subject+"\t"+content+"\t"+subject_color+send_time+"\t"+from_name+"\t"+top+"\t"+click_count+"\t"+specific_time+has_attachment;
	}
	
}
