/*
 * Data holder for one file-cabinet entry, built on BaseModel. It has an id, a file flag, type,
 * extension, send time, attachment flag, name and parent sort. All of them are Strings stored and
 * returned without conversion.
 */
package com.velvoza.oa.model.bean;

import com.velvoza.oa.base.BaseModel;

/**
 * 文件柜model
 */
public class FileCabine extends BaseModel {

	private String q_id;
	/**
	 * is_file is a String, so whether an entry is a file is decided by comparing its string value.
	 */
	private String is_file;
	private String file_type;
	private String file_ext;
	private String send_time;
	/**
	 * Unlike Email's int field of the same name, this one is a String and reads as null when
	 * unset.
	 */
	private String has_attachment;

	private String name;
	/**
	 * parent_sort is stored as given. Nothing here checks it against q_id or against any other
	 * entry.
	 */
	private String parent_sort;

	public String getParent_sort() {
		return parent_sort;
	}

	public void setParent_sort(String parent_sort) {
		this.parent_sort = parent_sort;
	}

	public void setIs_file(String is_file) {
		this.is_file = is_file;
	}

	public String getIs_file() {
		return is_file;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}

	public String getFile_type() {
		return file_type;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setFile_ext(String file_ext) {
		this.file_ext = file_ext;
	}

	public String getFile_ext() {
		return file_ext;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setHas_attachment(String has_attachment) {
		this.has_attachment = has_attachment;
	}

	public String getHas_attachment() {
		return has_attachment;
	}

}
