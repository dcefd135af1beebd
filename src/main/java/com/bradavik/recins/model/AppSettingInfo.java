/*
 * Plain holder for one app setting record with string id, name, status and version, each stored
 * and returned through getters and setters without checks; unlike the other model beans here it is
 * not Serializable.
 */
package com.bradavik.recins.model;

public class AppSettingInfo {
	private String id;
	private String setting_name;// 配置名称
	private String status;
	private String version;

	public String getId() {
		return id;
	}

	public String getSetting_name() {
		return setting_name;
	}

	public String getStatus() {
		return status;
	}

	public String getVersion() {
		return version;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setSetting_name(String setting_name) {
		this.setting_name = setting_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
