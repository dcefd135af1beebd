/*
 * Holds one app version record as plain strings, each with a getter and setter, plus a nested
 * holder for an update type and its description; nothing here parses or checks the values.
 */
package com.bradavik.recins.download.bean;

public class ApkInfo {
	private String version_data;
	private String version_text;
	private String version_no;
	private String is_must;
	private String version_url;

	/**
	 * As a non-static inner class, an UpdateInfo can only be created through an existing ApkInfo
	 * instance, though it reads none of the outer fields.
	 */
	public class UpdateInfo {

		String updateType; // 更新类型
		String updateContent; // 更新内容的简单阐述

		public String getUpdateContent() {
			return updateContent;
		}

		public String getUpdateType() {
			return updateType;
		}

		public void setUpdateContent(String updateContent) {
			this.updateContent = updateContent;
		}

		public void setUpdateType(String updateType) {
			this.updateType = updateType;
		}

	}

	public String getIs_must() {
		return is_must;
	}

	public String getVersion_data() {
		return version_data;
	}

	public String getVersion_no() {
		return version_no;
	}

	public String getVersion_text() {
		return version_text;
	}

	public String getVersion_url() {
		return version_url;
	}

	public void setIs_must(String is_must) {
		this.is_must = is_must;
	}

	public void setVersion_data(String version_data) {
		this.version_data = version_data;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	public void setVersion_text(String version_text) {
		this.version_text = version_text;
	}

	public void setVersion_url(String version_url) {
		this.version_url = version_url;
	}

	@Override
	public String toString() {
		// Leaves version_data out of the text.
		return "ApkInfo [ version_no=" + version_no +",is_must"+is_must+ ", version_text="
				+ version_text + ", version_url=" + version_url + "]";
	}

}
