/*
 * Holds one company entry with code, name and unit strings plus an isChecked flag.
 */
package com.bradavik.recins.model;

public class InsuranceCompanyInfo {

	/**
	 * Starts true, so every company reads as checked until setChecked(false) is called.
	 */
	private boolean isChecked = true;

	private String sys_code;
	private String sys_name;
	private String sys_unit;

	public String getSys_code() {
		return sys_code;
	}

	public String getSys_name() {
		return sys_name;
	}

	public String getSys_unit() {
		return sys_unit;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setSys_code(String sys_code) {
		this.sys_code = sys_code;
	}

	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}

	public void setSys_unit(String sys_unit) {
		this.sys_unit = sys_unit;
	}

}
