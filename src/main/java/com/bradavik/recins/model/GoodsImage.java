/*
 * Holds the picture strings for one goods entry: a goods_id, pic_url and its max, mid and min
 * variants. All are plain strings that start null. GoodsInfo keeps two lists of these, listImage
 * and listProductImage.
 */
package com.bradavik.recins.model;

public class GoodsImage{
	private String goods_id;
	private String pic_url;
	private String pic_url_max;
	private String pic_url_mid;
	private String pic_url_min;

	public String getGoods_id() {
		return goods_id;
	}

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

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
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
}
