/*
 * Holds a user's profile: names, privilege and department names, password, session string,
 * app-list strings, a boolean flag and a numeric uid. It extends BaseModel. Four constructors
 * cover empty, uid plus name, name only, and name plus uid text; the last parses the uid text into
 * user_uid and keeps the raw text in form_uid.
 */
package com.velvoza.oa.model.bean;

import android.text.TextUtils;

import com.velvoza.oa.base.BaseModel;

public class User extends BaseModel {
	private String  user_name,priv_name,user_id,dept_name,pwd,titleName;
	private String pSession;
	/**
	 * userName is a separate field from user_name. Each has its own accessors, and nothing keeps
	 * the two in step.
	 */
	private String myAppList,myOaAppStore,userName;
	private boolean is_true = false;
	/**
	 * Boxed, so it stays null when neither a constructor nor the setter gives it a value.
	 */
	private Integer user_uid;
	private String dept_long_name,form_uid;

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getForm_uid() {
		return form_uid;
	}

	public void setForm_uid(String form_uid) {
		this.form_uid = form_uid;
	}

	public String getDept_long_name() {
		return dept_long_name;
	}

	public void setDept_long_name(String dept_long_name) {
		this.dept_long_name = dept_long_name;
	}

	public User(){
	}
	
	public User(int user_uid, String user_name){
		this.user_uid = user_uid;
		this.user_name = user_name;
	}
	public User(String name){
		this.user_name = name;
	}
	
	/**
	 * Does nothing when either argument is null or empty, leaving every field unset. Otherwise
	 * Integer.valueOf parses from_uid, so "42" gives user_uid 42, while non-numeric text throws
	 * NumberFormatException.
	 */
	public User(String user_name, String from_uid){
		if(TextUtils.isEmpty(user_name)||TextUtils.isEmpty(from_uid))
			return;
		this.user_name = user_name;
		this.form_uid = from_uid;
		this.user_uid = Integer.valueOf(from_uid);
	}

	public boolean getIs_true() {
		return is_true;
	}

	public void setIs_true(boolean is_true) {
		this.is_true = is_true;
	}

	public String getUser_name() {
		return user_name;
	}
	public String getPriv_name() {
		return priv_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	
	public Integer getUser_uid() {
		return user_uid;
	}

	public void setUser_uid(Integer user_uid) {
		this.user_uid = user_uid;
	}

	public void setPriv_name(String priv_name) {
		this.priv_name = priv_name;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getDept_name() {
		return this.dept_name;
	}
	public String getpSession() {
		return pSession;
	}
	public void setpSession(String pSession) {
		this.pSession = pSession;
	}
	public String getTitleName() {
		return titleName;
	}
	public void setTitleName(String titleName) {
		this.titleName = titleName;
	}

	public String getMyAppList() {
		return myAppList;
	}
	public void setMyAppList(String myAppList) {
		this.myAppList = myAppList;
	}
	public String getMyOaAppStore() {
		return myOaAppStore;
	}
	public void setMyOaAppStore(String myOaAppStore) {
		this.myOaAppStore = myOaAppStore;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
