/*
 * Plain data holder for one personal attendance record, built on BaseModel. It has six String
 * fields with getter/setter pairs and no validation or conversion.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

/**
 * 个人考勤model
 */
public class Attend extends BaseModel{

	
	/**
	 * Types, times, location and result are all kept as raw strings, so callers do any parsing,
	 * comparison or formatting. Unset fields read as null.
	 */
	private String register_type;
	private String register_time;
	private String duty_type;
	private String attend_time;
	private String attend_location;
	private String attend_result;


	public void setRegister_type(String register_type) {
		this.register_type = register_type;
	}

	public String getRegister_type() {
		return register_type;
	}

	public void setRegister_time(String register_time) {
		this.register_time = register_time;
	}

	public String getRegister_time() {
		return register_time;
	}

	public void setDuty_type(String duty_type) {
		this.duty_type = duty_type;
	}

	public String getDuty_type() {
		return duty_type;
	}

	public void setAttend_time(String attend_time) {
		this.attend_time = attend_time;
	}

	public String getAttend_time() {
		return attend_time;
	}

	public void setAttend_location(String attend_location) {
		this.attend_location = attend_location;
	}

	public String getAttend_location() {
		return attend_location;
	}

	public void setAttend_result(String attend_result) {
		this.attend_result = attend_result;
	}

	public String getAttend_result() {
		return attend_result;
	}

}
