/*
 * Carries one product together with the type it belongs to, as text fields, each with a plain
 * getter and setter. The bx_type_* group describes the type and the bx_goods_* group describes the
 * item, each with a name, id, doc and url, so the two groups can be filled separately. goods_flag,
 * content and shareUrl stand apart from both groups. Nothing checks or links the values, and any
 * field that is never set stays null.
 */
package com.bradavik.recins.model;

public class ProductInfo {
	private String bx_type_name;
	private String bx_type_id;
	private String bx_type_doc;
	private String bx_type_url;
	private String bx_goods_name;
	private String bx_goods_id;
	private String bx_goods_doc;
	private String bx_goods_url;
	/**
	 * Kept as a String, so any test on it compares text rather than numbers or booleans.
	 */
	private String goods_flag;
	private String content;
	private String shareUrl;

	public String getBx_goods_doc() {
		return bx_goods_doc;
	}

	public String getBx_goods_id() {
		return bx_goods_id;
	}

	public String getBx_goods_name() {
		return bx_goods_name;
	}

	public String getBx_goods_url() {
		return bx_goods_url;
	}

	public String getBx_type_doc() {
		return bx_type_doc;
	}

	public String getBx_type_id() {
		return bx_type_id;
	}

	public String getBx_type_name() {
		return bx_type_name;
	}

	public String getBx_type_url() {
		return bx_type_url;
	}

	public String getContent() {
		return content;
	}

	public String getGoods_flag() {
		return goods_flag;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setBx_goods_doc(String bx_goods_doc) {
		this.bx_goods_doc = bx_goods_doc;
	}

	public void setBx_goods_id(String bx_goods_id) {
		this.bx_goods_id = bx_goods_id;
	}

	public void setBx_goods_name(String bx_goods_name) {
		this.bx_goods_name = bx_goods_name;
	}

	public void setBx_goods_url(String bx_goods_url) {
		this.bx_goods_url = bx_goods_url;
	}

	public void setBx_type_doc(String bx_type_doc) {
		this.bx_type_doc = bx_type_doc;
	}

	public void setBx_type_id(String bx_type_id) {
		this.bx_type_id = bx_type_id;
	}

	public void setBx_type_name(String bx_type_name) {
		this.bx_type_name = bx_type_name;
	}

	public void setBx_type_url(String bx_type_url) {
		this.bx_type_url = bx_type_url;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGoods_flag(String goods_flag) {
		this.goods_flag = goods_flag;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
