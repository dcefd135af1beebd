/*
 * Represents one line of a shopping cart as stored values with getters and setters: goods
 * identity, prices, quantity, stock, validity, a picture URL in three sizes plus a base one, and
 * selection state. Prices, quantity and stock are Strings, so totals or stock checks need parsing
 * by the caller.
 */
package com.bradavik.recins.model;

public class ShoppingCarInfo {

	private String goods_type;
	private String goods_name;
	private String goods_id;
	/**
	 * cost_price, mark_price and sale_price are three independent values, and nothing here keeps
	 * them ordered or consistent with one another.
	 */
	private String cost_price;
	private String goods_spec;
	private String number_data;
	private String goods_no;
	private String mark_price;
	private String xj;
	private String sale_price;
	private String goods_doc;
	private String pic_url;
	private String is_valid;
	/**
	 * pic_url_max, pic_url_mid and pic_url_min sit alongside pic_url. Each getter returns only its
	 * own field, with no fallback to another size when that field is null.
	 */
	private String pic_url_max;
	private String stock_data;
	/**
	 * is_selected is text, while isChecked is a separate boolean that defaults to false. Setting
	 * one never changes the other.
	 */
	private String is_selected;
	private String pic_url_mid;
	private String pic_url_min;
	/**
	 * The isChecked getter and setChecked setter follow the JavaBeans pattern for a boolean
	 * property named checked.
	 */
	private boolean isChecked;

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

	public String getIs_selected() {
		return is_selected;
	}

	public String getIs_valid() {
		return is_valid;
	}

	public String getMark_price() {
		return mark_price;
	}

	public String getNumber_data() {
		return number_data;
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

	public String getXj() {
		return xj;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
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

	public void setIs_selected(String is_selected) {
		this.is_selected = is_selected;
	}

	public void setIs_valid(String is_valid) {
		this.is_valid = is_valid;
	}

	public void setMark_price(String mark_price) {
		this.mark_price = mark_price;
	}

	public void setNumber_data(String number_data) {
		this.number_data = number_data;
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

	public void setXj(String xj) {
		this.xj = xj;
	}

}
