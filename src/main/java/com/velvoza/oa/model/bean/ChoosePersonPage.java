/*
 * Holds the state of one page in a person picker: the current department's id and name, its
 * sub-departments and users, and a check flag.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.model.userlist.Dept;

import java.util.ArrayList;
import java.util.List;

public class ChoosePersonPage {

	// 所在页面的部门id
	private int currentDeptId;
	// 所在页面的部门名字
	private String currentDeptName;
	private List<Dept> depts;
	private List<com.velvoza.oa.model.userlist.User> users;

	/**
	 * Starts false and changes only through setCheck.
	 */
	private boolean isCheck = false;

	public int getCurrentDeptId() {
		return currentDeptId;
	}

	public void setCurrentDeptId(int currentDeptId) {
		this.currentDeptId = currentDeptId;
	}

	public String getCurrentDeptName() {
		return currentDeptName;
	}

	public void setCurrentDeptName(String currentDeptName) {
		this.currentDeptName = currentDeptName;
	}

	/**
	 * Creates an empty list on first access and returns the field itself. Callers fill the page by
	 * adding to the returned list, because neither list has a setter.
	 */
	public List<Dept> getDepts() {
		if (depts == null) {
			depts = new ArrayList<>();

		}
		return depts;
	}

	public List<com.velvoza.oa.model.userlist.User> getUsers() {
		if (users == null) {
			users = new ArrayList<>();
		}
		return users;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean check) {
		isCheck = check;
	}
}
