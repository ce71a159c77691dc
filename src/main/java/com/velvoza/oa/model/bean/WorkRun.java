/*
 * Describes one workflow-run entry: read, operation, process and edit flags, run, process, flow
 * and key ids, flow step, creation time, work type, name and step, and run name, all as Strings.
 * Every field has a plain getter and setter. The three-argument constructor fills only the run id,
 * work name and flow id, leaving the rest null.
 */
package com.velvoza.oa.model.bean;

public class WorkRun {

	/**
	 * All fourteen fields are declared in one statement, so they share the private String
	 * modifiers. None has an initial value, so each starts null.
	 */
	private String read_flag,run_id,prcs_id,flow_id,prcs_key_id,op_flag,flow_prcs,create_time,work_type,work_name,work_step,run_name,prcs_flag,
	edit_flag;

	public String getRead_flag() {
		return read_flag;
	}

	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}

	public String getRun_id() {
		return run_id;
	}

	public void setRun_id(String run_id) {
		this.run_id = run_id;
	}

	public String getPrcs_id() {
		return prcs_id;
	}

	public void setPrcs_id(String prcs_id) {
		this.prcs_id = prcs_id;
	}

	public String getFlow_id() {
		return flow_id;
	}

	public void setFlow_id(String flow_id) {
		this.flow_id = flow_id;
	}

	public String getPrcs_key_id() {
		return prcs_key_id;
	}

	public void setPrcs_key_id(String prcs_key_id) {
		this.prcs_key_id = prcs_key_id;
	}

	public String getOp_flag() {
		return op_flag;
	}

	public void setOp_flag(String op_flag) {
		this.op_flag = op_flag;
	}

	public String getFlow_prcs() {
		return flow_prcs;
	}

	public void setFlow_prcs(String flow_prcs) {
		this.flow_prcs = flow_prcs;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getWork_type() {
		return work_type;
	}

	public void setWork_type(String work_type) {
		this.work_type = work_type;
	}

	public String getWork_name() {
		return work_name;
	}

	public void setWork_name(String work_name) {
		this.work_name = work_name;
	}

	public String getWork_step() {
		return work_step;
	}

	public void setWork_step(String work_step) {
		this.work_step = work_step;
	}

	public String getRun_name() {
		return run_name;
	}

	public void setRun_name(String run_name) {
		this.run_name = run_name;
	}

	public String getPrcs_flag() {
		return prcs_flag;
	}

	public void setPrcs_flag(String prcs_flag) {
		this.prcs_flag = prcs_flag;
	}

	public String getEdit_flag() {
		return edit_flag;
	}

	public void setEdit_flag(String edit_flag) {
		this.edit_flag = edit_flag;
	}
	public WorkRun() {
		
	}
	
	/**
	 * The arguments come as run_id, work_name, flow_id, which is not the field declaration order.
	 * Callers must follow this parameter order, not the order of the fields.
	 */
	public WorkRun(String run_id,String work_name,String flow_id) {
		this.run_id = run_id;
		this.work_name = work_name;
		this.flow_id = flow_id;
	}
	
}
