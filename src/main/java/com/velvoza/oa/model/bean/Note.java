/*
 * Holds one note record for a user: id, owning user id, text, background colour, display flag, and
 * creation and edit times, all as Strings. It extends BaseModel and adds only getter and setter
 * pairs, each setter assigning its upper-case field directly.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

public class Note extends BaseModel {
	
	
	private String NOTE_ID;//编号
	private String UID;//用户id
	private String CONTENT;//内容
	private String COLOR;//背景色
	/**
	 * Stored as text, like the timestamps below. Nothing here converts it to a boolean or a date.
	 */
	private String SHOW_FLAG;//显示标志
	private String CREATE_TIME;//创建时间
	private String EDIT_TIME;//修改时间
	public void setNOTE_ID(String nOTE_ID) {
		NOTE_ID = nOTE_ID;
	}
	public String getNOTE_ID() {
		return NOTE_ID;
	}
	public void setUID(String uID) {
		UID = uID;
	}
	public String getUID() {
		return UID;
	}
	public void setCONTENT(String cONTENT) {
		CONTENT = cONTENT;
	}
	public String getCONTENT() {
		return CONTENT;
	}
	public void setCOLOR(String cOLOR) {
		COLOR = cOLOR;
	}
	public String getCOLOR() {
		return COLOR;
	}
	public void setSHOW_FLAG(String sHOW_FLAG) {
		SHOW_FLAG = sHOW_FLAG;
	}
	public String getSHOW_FLAG() {
		return SHOW_FLAG;
	}
	public void setCREATE_TIME(String cREATE_TIME) {
		CREATE_TIME = cREATE_TIME;
	}
	public String getCREATE_TIME() {
		return CREATE_TIME;
	}
	public void setEDIT_TIME(String eDIT_TIME) {
		EDIT_TIME = eDIT_TIME;
	}
	public String getEDIT_TIME() {
		return EDIT_TIME;
	}

	
	
}
