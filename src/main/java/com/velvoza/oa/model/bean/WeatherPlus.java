/*
 * Extends Weather with two more String values, mtemperature and bg, each with a plain getter and
 * setter.
 */
package com.velvoza.oa.model.bean;

public class WeatherPlus extends Weather {
	private String mtemperature;
	private String bg;
	public String getMtemperature() {
		return mtemperature;
	}
	public void setMtemperature(String mtemperature) {
		this.mtemperature = mtemperature;
	}
	public String getBg() {
		return bg;
	}
	public void setBg(String bg) {
		this.bg = bg;
	}
	
}
