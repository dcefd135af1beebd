/*
 * Holds a user id, a list of BxOrderInfo entries and a set of bx_cart fields, all kept as strings
 * without parsing. The string fields start as empty strings rather than null, so their getters
 * return "" until a setter runs. bx_list_order and user_id start null. The class is declared
 * Serializable and Cloneable, so any list set into bx_list_order must be a serializable
 * implementation for serialization to succeed.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

public class CustomerInfo implements Serializable, Cloneable{
	private List<BxOrderInfo> bx_list_order;
	private String user_id;
	/**
	 * Starting at "" lets callers test with isEmpty or concatenate without a null check; a setter
	 * that passes null removes that guarantee.
	 */
	private String bx_cart_head = "";
	private String bx_cart_tail = "";
	private String bx_cart_regedit_date = "";
	private String is_cart_out = "";
	private String bx_cart_price = "";
	private String bx_cart_frame_no = "";
	private String bx_cart_count = "";
	public String getBx_cart_count() {
		return bx_cart_count;
	}

	public String getBx_cart_frame_no() {
		return bx_cart_frame_no;
	}

	public String getBx_cart_head() {
		return bx_cart_head;
	}

	public String getBx_cart_price() {
		return bx_cart_price;
	}

	public String getBx_cart_regedit_date() {
		return bx_cart_regedit_date;
	}

	public String getBx_cart_tail() {
		return bx_cart_tail;
	}

	public List<BxOrderInfo> getBx_list_order() {
		return bx_list_order;
	}

	public String getIs_cart_out() {
		return is_cart_out;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setBx_cart_count(String bx_cart_count) {
		this.bx_cart_count = bx_cart_count;
	}

	public void setBx_cart_frame_no(String bx_cart_frame_no) {
		this.bx_cart_frame_no = bx_cart_frame_no;
	}

	public void setBx_cart_head(String bx_cart_head) {
		this.bx_cart_head = bx_cart_head;
	}

	public void setBx_cart_price(String bx_cart_price) {
		this.bx_cart_price = bx_cart_price;
	}

	public void setBx_cart_regedit_date(String bx_cart_regedit_date) {
		this.bx_cart_regedit_date = bx_cart_regedit_date;
	}

	public void setBx_cart_tail(String bx_cart_tail) {
		this.bx_cart_tail = bx_cart_tail;
	}

	public void setBx_list_order(List<BxOrderInfo> bx_list_order) {
		this.bx_list_order = bx_list_order;
	}

	public void setIs_cart_out(String is_cart_out) {
		this.is_cart_out = is_cart_out;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
