/*
 * Data holder for one calendar entry: date, content, id, end time and time. All five are Strings
 * that start as null and are stored and returned unchanged.
 */
package com.velvoza.oa.model.bean;

public class CalenderModel {
	/**
	 * The explicit null initialisers match Java's default for object fields, so a fresh instance
	 * returns null from every getter.
	 */
	private String cal_date=null;  //日程时间
	private String content=null;   //内容
	private String q_id=null;  //日程id
	private String end_time=null;
	private String cal_time = null;
	
	public String getCal_date() {
		return cal_date;
	}
	public void setCal_date(String cal_date) {
		this.cal_date = cal_date;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getQ_id() {
		return q_id;
	}
	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getCal_time() {
		return cal_time;
	}
	public void setCal_time(String cal_time) {
		this.cal_time = cal_time;
	}
	
	
}
