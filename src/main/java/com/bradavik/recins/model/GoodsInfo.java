/*
 * Holds one goods record as string fields, covering prices, stock, number, flags, an order id and
 * a user id, plus two lists of GoodsImage. Every value is stored as text and returned exactly as
 * set, with no parsing or checks; this includes prices, counts and flags such as is_selected. The
 * pic_url fields match the names in GoodsImage, so a record carries its own picture strings
 * alongside the image lists.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

public class GoodsInfo implements Serializable {
	/**
	 * Fixed serialVersionUID; if it changes, previously serialized GoodsInfo data fails to
	 * deserialize.
	 */
	private static final long serialVersionUID = -7013656582521372637L;
	/**
	 * Prices are text and nothing here converts them, so comparing cost_price, mark_price and
	 * sale_price needs parsing by the caller.
	 */
	private String cost_price;
	private String goods_doc;
	private String goods_id;
	private String goods_name;
	private String goods_no;
	private String goods_spec;
	private String goods_type;
	private String is_recommend;
	/**
	 * These flags are strings, not booleans like the isSelected fields in other model classes, and
	 * their values are not checked here.
	 */
	private String is_selected;
	private String is_valid;
	/**
	 * Two separate image lists, both null until set; nothing fills one from the other.
	 */
	private List<GoodsImage> listImage;
	private List<GoodsImage> listProductImage;
	private String mark_price;
	private String number_data;
	private String order_id;
	/**
	 * Single-picture strings kept on the record itself, independent of the GoodsImage lists;
	 * setting one does not update the other.
	 */
	private String pic_url;
	private String pic_url_max;
	private String pic_url_mid;
	private String pic_url_min;
	private String sale_price;
	/**
	 * stock_data and number_data are text too, so a value such as "3" must be parsed before use as
	 * a count.
	 */
	private String stock_data;
	/**
	 * user_id and order_id are plain strings; no link to a CustomerInfo or an order object is kept
	 * here.
	 */
	private String user_id;
	public String getCost_price() {
		return cost_price;
	}

	public String getGoods_doc() {
		return goods_doc;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public String getGoods_no() {
		return goods_no;
	}

	public String getGoods_spec() {
		return goods_spec;
	}

	public String getGoods_type() {
		return goods_type;
	}

	public String getIs_recommend() {
		return is_recommend;
	}

	public String getIs_selected() {
		return is_selected;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public List<GoodsImage> getListImage() {
		return listImage;
	}

	public List<GoodsImage> getListProductImage() {
		return listProductImage;
	}

	public String getMark_price() {
		return mark_price;
	}

	public String getNumber_data() {
		return number_data;
	}

	public String getOrder_id() {
		return order_id;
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

	public String getSale_price() {
		return sale_price;
	}

	public String getStock_data() {
		return stock_data;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setCost_price(String cost_price) {
		this.cost_price = cost_price;
	}

	public void setGoods_doc(String goods_doc) {
		this.goods_doc = goods_doc;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public void setGoods_no(String goods_no) {
		this.goods_no = goods_no;
	}

	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public void setIs_recommend(String is_recommend) {
		this.is_recommend = is_recommend;
	}

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setListImage(List<GoodsImage> listImage) {
		this.listImage = listImage;
	}

	public void setListProductImage(List<GoodsImage> listProductImage) {
		this.listProductImage = listProductImage;
	}

	public void setMark_price(String mark_price) {
		this.mark_price = mark_price;
	}

	public void setNumber_data(String number_data) {
		this.number_data = number_data;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public void setStock_data(String stock_data) {
		this.stock_data = stock_data;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
