/*
 * Groups calendar entries under one date. A Schedule holds a date, a time string and a list of
 * ScheduleItem entries, each with its own id, start and end time, level text and colour, type and
 * content. It extends BaseModel. Its list getter creates the list when absent, so callers can add
 * items straight to the result.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class Schedule extends BaseModel{

	private String cal_date;
	private String time;
	private List<ScheduleItem> cal_content;
	
	public void setCal_date(String cal_date) {
		this.cal_date = cal_date;
	}
	public String getCal_date() {
		return cal_date;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setCal_content(List<ScheduleItem> cal_content) {
		this.cal_content = cal_content;
	}
	/**
	 * On a call when no list is held, it creates an empty ArrayList and stores it, so later calls
	 * and adds act on that same list. After setCal_content(null), the next call makes a fresh
	 * empty list.
	 */
	public List<ScheduleItem> getCal_content() {
		if(cal_content==null){
			cal_content = new ArrayList<ScheduleItem>();
		}
		return cal_content;
	}
	
	
	/**
	 * Static, so items can be created without a Schedule instance.
	 */
	public static class ScheduleItem{
		private String q_id;
		private String cal_time;
		private String end_time;
		private String cal_level_desc;
		private String cal_level_color;
		private String cal_type;
		private String content;
		public void setQ_id(String q_id) {
			this.q_id = q_id;
		}
		public String getQ_id() {
			return q_id;
		}
		public void setCal_time(String cal_time) {
			this.cal_time = cal_time;
		}
		public String getCal_time() {
			return cal_time;
		}
		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}
		public String getEnd_time() {
			return end_time;
		}
		public void setCal_level_desc(String cal_level_desc) {
			this.cal_level_desc = cal_level_desc;
		}
		public String getCal_level_desc() {
			return cal_level_desc;
		}
		public void setCal_level_color(String cal_level_color) {
			this.cal_level_color = cal_level_color;
		}
		public String getCal_level_color() {
			return cal_level_color;
		}
		public void setCal_type(String cal_type) {
			this.cal_type = cal_type;
		}
		public String getCal_type() {
			return cal_type;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public String getContent() {
			return content;
		}
	}
}
