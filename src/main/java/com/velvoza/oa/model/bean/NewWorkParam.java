/*
 * Carries the settings for starting a new workflow run: category, run name, flow name, editing and
 * preset flags, and numbering values, all as Strings with plain getters and setters. Either build
 * it empty and fill it through the setters, or use the five-argument constructor for the category,
 * name and numbering fields.
 */
package com.velvoza.oa.model.bean;

public class NewWorkParam {
	private String category_id;
	private String run_name;
	private String flow_name;
	private String auto_edit;
	private String force_pre_set;
	private String auto_num;
	private String auto_num_month;
	private String auto_num_year;
	
	
	public String getRun_name() {
		return run_name;
	}

	public void setRun_name(String run_name) {
		this.run_name = run_name;
	}

	public String getFlow_name() {
		return flow_name;
	}

	public void setFlow_name(String flow_name) {
		this.flow_name = flow_name;
	}

	public String getAuto_edit() {
		return auto_edit;
	}

	public void setAuto_edit(String auto_edit) {
		this.auto_edit = auto_edit;
	}

	public String getForce_pre_set() {
		return force_pre_set;
	}

	public void setForce_pre_set(String force_pre_set) {
		this.force_pre_set = force_pre_set;
	}

	public String getAuto_num() {
		return auto_num;
	}

	public void setAuto_num(String auto_num) {
		this.auto_num = auto_num;
	}

	public String getAuto_num_month() {
		return auto_num_month;
	}

	public void setAuto_num_month(String auto_num_month) {
		this.auto_num_month = auto_num_month;
	}

	public String getAuto_num_year() {
		return auto_num_year;
	}

	public void setAuto_num_year(String auto_num_year) {
		this.auto_num_year = auto_num_year;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}
	
	public NewWorkParam(){
		
	}
	
	/**
	 * Sets only the category, the run name and the three numbering fields. flow_name, auto_edit
	 * and force_pre_set stay null until their setters are called.
	 */
	public NewWorkParam(String category_id, String run_name, String auto_num,
			String auto_num_month,String auto_num_year)
	{
		this.category_id=category_id;
		this.run_name=run_name;
		this.auto_num=auto_num;
		this.auto_num_month=auto_num_month;
		this.auto_num_year=auto_num_year;
	}
}
