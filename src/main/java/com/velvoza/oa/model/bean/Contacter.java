/*
 * Contact entry with an id, a display name and its pinyin, plus two sort helpers used for grouping
 * by letter. Those two helpers are excluded from database storage.
 */
package com.velvoza.oa.model.bean;

import com.lidroid.xutils.db.annotation.Transient;

public class Contacter {

	private String q_id;
	private String psn_name;
	@Transient
	private String sortLetters; // 显示数据拼音的首字母
	/**
	 * Also transient, so it is not stored and starts as null after a load.
	 */
	@Transient
	private String begin_letter;
	private String py;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getBegin_letter() {
		return begin_letter;
	}

	public void setBegin_letter(String begin_letter) {
		this.begin_letter = begin_letter;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getPsn_name() {
		return psn_name;
	}

	public void setPsn_name(String psn_name) {
		this.psn_name = psn_name;
	}

	public String getQ_id() {
		return q_id;
	}

	public void setQ_id(String q_id) {
		this.q_id = q_id;
	}
}
