/*
 * Holds one advertising entry as ten string properties: four picture URLs, a skip type with its
 * parameter, and four share fields (text, picture URL, title, URL). Each field is set and read
 * only through its plain getter and setter, with no validation, defaults or derived values, so
 * every field stays null until set. Implementing Serializable lets an instance be serialized as a
 * whole.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class AdvertisingInfo implements Serializable {

	/**
	 * Fixed version id; keeping it at 1L lets serialized instances still load after compatible
	 * field changes, while changing it makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String pic_url;
	private String pic_url_min;
	private String pic_url_mid;
	private String pic_url_max;
	private String skip_type;
	private String skip_parameter;
	private String shareDoc;
	private String sharePicUrl;
	private String shareTitle;
	private String shareUrl;

	public String getPic_url() {
		return pic_url;
	}

	public String getPic_url_max() {
		return pic_url_max;
	}

	public String getPic_url_mid() {
		return pic_url_mid;
	}

	public String getPic_url_min() {
		return pic_url_min;
	}

	public String getShareDoc() {
		return shareDoc;
	}

	public String getSharePicUrl() {
		return sharePicUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getSkip_parameter() {
		return skip_parameter;
	}

	public String getSkip_type() {
		return skip_type;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setPic_url_max(String pic_url_max) {
		this.pic_url_max = pic_url_max;
	}

	public void setPic_url_mid(String pic_url_mid) {
		this.pic_url_mid = pic_url_mid;
	}

	public void setPic_url_min(String pic_url_min) {
		this.pic_url_min = pic_url_min;
	}

	public void setShareDoc(String shareDoc) {
		this.shareDoc = shareDoc;
	}

	public void setSharePicUrl(String sharePicUrl) {
		this.sharePicUrl = sharePicUrl;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setSkip_parameter(String skip_parameter) {
		this.skip_parameter = skip_parameter;
	}

	public void setSkip_type(String skip_type) {
		this.skip_type = skip_type;
	}
}
