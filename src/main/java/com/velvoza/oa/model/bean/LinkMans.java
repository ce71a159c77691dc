/*
 * Holds one address-book contact as a flat set of String properties: department, group, name, sex,
 * title, phone and fax numbers, chat handles, e-mail, family members, addresses with postcodes,
 * and notes. Every field has a plain getter and setter and nothing else, so an instance starts
 * with all fields null and is filled one property at a time. No value is parsed, trimmed or
 * checked, so a birthday or phone number keeps exactly the text it was set with.
 */
package com.velvoza.oa.model.bean;

/**
 * Has only the implicit no-argument constructor, so callers create it empty and then call the
 * setters. There is no equals or hashCode, so two contacts with equal values are still different
 * keys in a set or map.
 */
public class LinkMans {
	
	private String dept_long_name;//部门
	private String group_name;//分组
	private String psn_name;//姓名
	private String sex;//姓别
	/**
	 * Kept apart from dept_long_name, and neither is derived from the other, so code that changes
	 * one must set the other itself.
	 */
	private String dept_name;/*部门简称*/
	private String ministration;/*职务*/
	private String birthday;//生日
	private String tel_no_dept;//单位电话
	private String fax_no_dept;//单位传真
	private String tel_no_home;//住宅电话
	private String mobil_no;//手机	
	private String nick_name;//网名
	private String oicq_no;//OICQ
	private String icq_no;//ICQ
	private String email;//邮件地址
	private String mate;//配偶
	/**
	 * Like mate, it is one String rather than a list.
	 */
	private String child;
	private String add_dept;//公司地址
	/**
	 * The _dept suffix is what separates this postcode from post_no_home below, which carries the
	 * same label.
	 */
	private String post_no_dept;//邮政编码
	private String add_home;//家庭地址
	private String post_no_home;//邮政编码
	private String notes;//备注
	/**
	 * The accessors are not in field order: add_home comes first here, though its field sits near
	 * the end.
	 */
	public String getAdd_home() {
		return add_home;
	}
	public void setAdd_home(String add_home) {
		this.add_home = add_home;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public String getPsn_name() {
		return psn_name;
	}
	public void setPsn_name(String psn_name) {
		this.psn_name = psn_name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}	
	public String getDept_long_name() {
		return dept_long_name;
	}
	public void setDept_long_name(String dept_long_name) {
		this.dept_long_name = dept_long_name;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getMinistration() {
		return ministration;
	}
	public void setMinistration(String ministration) {
		this.ministration = ministration;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getTel_no_dept() {
		return tel_no_dept;
	}
	public void setTel_no_dept(String tel_no_dept) {
		this.tel_no_dept = tel_no_dept;
	}
	public String getFax_no_dept() {
		return fax_no_dept;
	}
	public void setFax_no_dept(String fax_no_dept) {
		this.fax_no_dept = fax_no_dept;
	}
	public String getTel_no_home() {
		return tel_no_home;
	}
	public void setTel_no_home(String tel_no_home) {
		this.tel_no_home = tel_no_home;
	}
	public String getMobil_no() {
		return mobil_no;
	}
	public void setMobil_no(String mobil_no) {
		this.mobil_no = mobil_no;
	}
	public String getNick_name() {
		return nick_name;
	}
	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}
	public String getOicq_no() {
		return oicq_no;
	}
	public void setOicq_no(String oicq_no) {
		this.oicq_no = oicq_no;
	}
	public String getIcq_no() {
		return icq_no;
	}
	public void setIcq_no(String icq_no) {
		this.icq_no = icq_no;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMate() {
		return mate;
	}
	public void setMate(String mate) {
		this.mate = mate;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getAdd_dept() {
		return add_dept;
	}
	public void setAdd_dept(String add_dept) {
		this.add_dept = add_dept;
	}
	public String getPost_no_dept() {
		return post_no_dept;
	}
	public void setPost_no_dept(String post_no_dept) {
		this.post_no_dept = post_no_dept;
	}
	public String getPost_no_home() {
		return post_no_home;
	}
	public void setPost_no_home(String post_no_home) {
		this.post_no_home = post_no_home;
	}
	public String getNotes() {
		return notes;
	}
	public void setNotes(String notes) {
		this.notes = notes;
	}
	
}
