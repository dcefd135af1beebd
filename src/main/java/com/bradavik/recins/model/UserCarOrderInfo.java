/*
 * Holds one order record as text fields plus one nested list, with a getter and a setter for each
 * field and no other logic. Every value is stored as a String exactly as given, including amounts,
 * dates, flags and states, so any parsing, formatting or arithmetic happens in callers. Fields
 * start as null from the implicit no-argument constructor and stay null until their setter runs.
 * No method requires a call order or checks one field against another. The only member that isn't
 * a String is a list of OfferPriceInsInfo items, held by reference.
 */
package com.bradavik.recins.model;

import java.util.List;

/**
 * The class declares no constructor and implements neither Serializable nor Parcelable, unlike the
 * other model classes here. An instance therefore can't be put into an Android Bundle or Intent as
 * it is; a caller has to pass its fields or convert it first.
 */
public class UserCarOrderInfo {
	
    /**
     * This field name starts with a capital. Under JavaBeans naming, the getAipayLink/setAipayLink
     * pair exposes a property called aipayLink, so code that binds by field name sees AipayLink
     * while code that binds by property sees aipayLink. The same split applies to OrderAmount,
     * OrderId and ShowType below.
     */
    private String AipayLink;
	/**
	 * Fields suffixed _jq mostly have an _sy twin: order number, start date and sum amount.
	 * bx_amount_jq has no such twin. Each member of a pair is set on its own, and nothing here
	 * keeps a pair in step.
	 */
	private String bx_amount_jq;
	private String bx_cart_class;
	private String bx_cart_class_name;
	/**
	 * Dates and date-times are Strings with no format enforced here. This covers the first,
	 * register and sec cart dates and the later order and pay date-times. A caller that parses
	 * them must know the format the source uses, and must expect null for any date never set.
	 */
	private String bx_cart_first_date;
	private String bx_cart_frame_no;
	private String bx_cart_head;
	private String bx_cart_motor_no;
	private String bx_cart_nature;
	private String bx_cart_nature_name;
	private String bx_cart_other;
	private String bx_cart_out_type;
	private String bx_cart_place;
	private String bx_cart_power;
	/**
	 * Like every amount in this class, bx_cart_price is text. Comparing two amounts as Strings
	 * compares characters, so "100" sorts before "99"; convert to a numeric type before comparing
	 * or adding.
	 */
	private String bx_cart_price;
	private String bx_cart_regedit_date;
	private String bx_cart_sec_date;
	private String bx_cart_tail;
	private String bx_cart_type;
	private String bx_cart_type_name;
	private String bx_cart_weight1;
	private String bx_cart_weight2;
	private String bx_ccs_amount;
	private String bx_company_id;
	/**
	 * Customer details come as three parallel sets: unsuffixed, 2 and 3. Each set has address,
	 * card, name, tel and type. The sets are filled field by field, so one set can be partly
	 * filled, for example name2 set while tel2 is still null. Callers must check each field, not
	 * the set as a whole.
	 */
	private String bx_customer_address;
	private String bx_customer_address2;
	private String bx_customer_address3;
	private String bx_customer_card;
	private String bx_customer_card2;
	private String bx_customer_card3;
	private String bx_customer_name;
	private String bx_customer_name2;
	private String bx_customer_name3;
	private String bx_customer_tel;
	private String bx_customer_tel2;
	private String bx_customer_tel3;
	private String bx_customer_type;
	private String bx_customer_type2;
	private String bx_customer_type3;
	private String bx_order_datetime;
	private String bx_order_id;
	private String bx_order_no_jq;
	private String bx_order_no_sy;
	private String bx_order_pay_datetime;
	private String bx_order_pay_no;
	/**
	 * The order state is kept twice, as bx_order_state and bx_order_state_name. Cart class, nature
	 * and type likewise each have a separate _name field. No setter derives one from the other, so
	 * changing a code without its name leaves the pair disagreeing.
	 */
	private String bx_order_state;
	private String bx_order_state_name;
	private String bx_sjbf_amount;
	private String bx_start_date_jq;
	private String bx_start_date_sy;
	private String bx_sum_amount_jq;
	private String bx_sum_amount_sy;
	private String cxcs;
	private String dept_id;
	private String dept_name;
	/**
	 * The is_ fields are flags kept as Strings, not booleans, so a test must compare text. A null
	 * value (never set) has to be handled apart from whatever text stands for false.
	 */
	private String is_cart_out;
	private String is_cart_second;
	private String is_exception;
	/**
	 * Holds whatever list reference the setter received, which may be null.
	 */
	private List<OfferPriceInsInfo> listBxOrderAccept;
	/**
	 * OrderAmount, totalAmount, bx_sum_amount_jq and bx_sum_amount_sy are separate fields; no
	 * method here sums them or checks one against another.
	 */
	private String OrderAmount;
	private String OrderId;
	private String ShowType;
	private String sys_name;
	private String totalAmount;
	private String user_id;
	private String user_name;
	private String xbxb;
	/**
	 * Each getter and setter below maps one to one onto a field with no check, conversion or
	 * default. A getter returns exactly the last value set, including null or an empty string.
	 */
	public String getAipayLink() {
		return AipayLink;
	}
	public String getBx_amount_jq() {
		return bx_amount_jq;
	}
	public String getBx_cart_class() {
		return bx_cart_class;
	}
	public String getBx_cart_class_name() {
		return bx_cart_class_name;
	}
	public String getBx_cart_first_date() {
		return bx_cart_first_date;
	}
	public String getBx_cart_frame_no() {
		return bx_cart_frame_no;
	}
	public String getBx_cart_head() {
		return bx_cart_head;
	}
	public String getBx_cart_motor_no() {
		return bx_cart_motor_no;
	}
	public String getBx_cart_nature() {
		return bx_cart_nature;
	}
	public String getBx_cart_nature_name() {
		return bx_cart_nature_name;
	}
	public String getBx_cart_other() {
		return bx_cart_other;
	}
	public String getBx_cart_out_type() {
		return bx_cart_out_type;
	}
	public String getBx_cart_place() {
		return bx_cart_place;
	}
	public String getBx_cart_power() {
		return bx_cart_power;
	}
	public String getBx_cart_price() {
		return bx_cart_price;
	}
	public String getBx_cart_regedit_date() {
		return bx_cart_regedit_date;
	}
	public String getBx_cart_sec_date() {
		return bx_cart_sec_date;
	}
	public String getBx_cart_tail() {
		return bx_cart_tail;
	}
	public String getBx_cart_type() {
		return bx_cart_type;
	}
	public String getBx_cart_type_name() {
		return bx_cart_type_name;
	}
	public String getBx_cart_weight1() {
		return bx_cart_weight1;
	}
	public String getBx_cart_weight2() {
		return bx_cart_weight2;
	}
	public String getBx_ccs_amount() {
		return bx_ccs_amount;
	}
	public String getBx_company_id() {
		return bx_company_id;
	}
	public String getBx_customer_address() {
		return bx_customer_address;
	}
	public String getBx_customer_address2() {
		return bx_customer_address2;
	}
	public String getBx_customer_address3() {
		return bx_customer_address3;
	}
	public String getBx_customer_card() {
		return bx_customer_card;
	}
	public String getBx_customer_card2() {
		return bx_customer_card2;
	}
	public String getBx_customer_card3() {
		return bx_customer_card3;
	}
	public String getBx_customer_name() {
		return bx_customer_name;
	}
	public String getBx_customer_name2() {
		return bx_customer_name2;
	}
	public String getBx_customer_name3() {
		return bx_customer_name3;
	}
	public String getBx_customer_tel() {
		return bx_customer_tel;
	}
	public String getBx_customer_tel2() {
		return bx_customer_tel2;
	}
	public String getBx_customer_tel3() {
		return bx_customer_tel3;
	}
	public String getBx_customer_type() {
		return bx_customer_type;
	}
	public String getBx_customer_type2() {
		return bx_customer_type2;
	}
	public String getBx_customer_type3() {
		return bx_customer_type3;
	}
	public String getBx_order_datetime() {
		return bx_order_datetime;
	}
	public String getBx_order_id() {
		return bx_order_id;
	}
	public String getBx_order_no_jq() {
		return bx_order_no_jq;
	}
	public String getBx_order_no_sy() {
		return bx_order_no_sy;
	}
	public String getBx_order_pay_datetime() {
		return bx_order_pay_datetime;
	}
	public String getBx_order_pay_no() {
		return bx_order_pay_no;
	}
	public String getBx_order_state() {
		return bx_order_state;
	}
	public String getBx_order_state_name() {
		return bx_order_state_name;
	}
	public String getBx_sjbf_amount() {
		return bx_sjbf_amount;
	}
	public String getBx_start_date_jq() {
		return bx_start_date_jq;
	}
	public String getBx_start_date_sy() {
		return bx_start_date_sy;
	}
	public String getBx_sum_amount_jq() {
		return bx_sum_amount_jq;
	}
	public String getBx_sum_amount_sy() {
		return bx_sum_amount_sy;
	}
	public String getCxcs() {
		return cxcs;
	}
	public String getDept_id() {
		return dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public String getIs_cart_out() {
		return is_cart_out;
	}
	public String getIs_cart_second() {
		return is_cart_second;
	}
	public String getIs_exception() {
		return is_exception;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
	 * this record's list too.
	 */
	public List<OfferPriceInsInfo> getListBxOrderAccept() {
		return listBxOrderAccept;
	}
	public String getOrderAmount() {
		return OrderAmount;
	}
	public String getOrderId() {
		return OrderId;
	}
	public String getShowType() {
		return ShowType;
	}
	public String getSys_name() {
		return sys_name;
	}
	public String getTotalAmount() {
		return totalAmount;
	}
	public String getUser_id() {
		return user_id;
	}
	public String getUser_name() {
		return user_name;
	}
	public String getXbxb() {
		return xbxb;
	}
	/**
	 * Assigns without this. only because the parameter aipayLink differs in case from the field
	 * AipayLink. If the parameter were renamed to match the field, this line would assign the
	 * parameter to itself and leave the field unchanged.
	 */
	public void setAipayLink(String aipayLink) {
		AipayLink = aipayLink;
	}
	public void setBx_amount_jq(String bx_amount_jq) {
		this.bx_amount_jq = bx_amount_jq;
	}
	public void setBx_cart_class(String bx_cart_class) {
		this.bx_cart_class = bx_cart_class;
	}
	public void setBx_cart_class_name(String bx_cart_class_name) {
		this.bx_cart_class_name = bx_cart_class_name;
	}
	public void setBx_cart_first_date(String bx_cart_first_date) {
		this.bx_cart_first_date = bx_cart_first_date;
	}
	public void setBx_cart_frame_no(String bx_cart_frame_no) {
		this.bx_cart_frame_no = bx_cart_frame_no;
	}
	public void setBx_cart_head(String bx_cart_head) {
		this.bx_cart_head = bx_cart_head;
	}
	public void setBx_cart_motor_no(String bx_cart_motor_no) {
		this.bx_cart_motor_no = bx_cart_motor_no;
	}
	public void setBx_cart_nature(String bx_cart_nature) {
		this.bx_cart_nature = bx_cart_nature;
	}
	public void setBx_cart_nature_name(String bx_cart_nature_name) {
		this.bx_cart_nature_name = bx_cart_nature_name;
	}
	public void setBx_cart_other(String bx_cart_other) {
		this.bx_cart_other = bx_cart_other;
	}
	public void setBx_cart_out_type(String bx_cart_out_type) {
		this.bx_cart_out_type = bx_cart_out_type;
	}
	public void setBx_cart_place(String bx_cart_place) {
		this.bx_cart_place = bx_cart_place;
	}
	public void setBx_cart_power(String bx_cart_power) {
		this.bx_cart_power = bx_cart_power;
	}
	public void setBx_cart_price(String bx_cart_price) {
		this.bx_cart_price = bx_cart_price;
	}
	public void setBx_cart_regedit_date(String bx_cart_regedit_date) {
		this.bx_cart_regedit_date = bx_cart_regedit_date;
	}
	public void setBx_cart_sec_date(String bx_cart_sec_date) {
		this.bx_cart_sec_date = bx_cart_sec_date;
	}
	public void setBx_cart_tail(String bx_cart_tail) {
		this.bx_cart_tail = bx_cart_tail;
	}
	public void setBx_cart_type(String bx_cart_type) {
		this.bx_cart_type = bx_cart_type;
	}
	public void setBx_cart_type_name(String bx_cart_type_name) {
		this.bx_cart_type_name = bx_cart_type_name;
	}
	public void setBx_cart_weight1(String bx_cart_weight1) {
		this.bx_cart_weight1 = bx_cart_weight1;
	}
	public void setBx_cart_weight2(String bx_cart_weight2) {
		this.bx_cart_weight2 = bx_cart_weight2;
	}
	public void setBx_ccs_amount(String bx_ccs_amount) {
		this.bx_ccs_amount = bx_ccs_amount;
	}
	public void setBx_company_id(String bx_company_id) {
		this.bx_company_id = bx_company_id;
	}
	public void setBx_customer_address(String bx_customer_address) {
		this.bx_customer_address = bx_customer_address;
	}
	public void setBx_customer_address2(String bx_customer_address2) {
		this.bx_customer_address2 = bx_customer_address2;
	}
	public void setBx_customer_address3(String bx_customer_address3) {
		this.bx_customer_address3 = bx_customer_address3;
	}
	public void setBx_customer_card(String bx_customer_card) {
		this.bx_customer_card = bx_customer_card;
	}
	public void setBx_customer_card2(String bx_customer_card2) {
		this.bx_customer_card2 = bx_customer_card2;
	}
	public void setBx_customer_card3(String bx_customer_card3) {
		this.bx_customer_card3 = bx_customer_card3;
	}
	public void setBx_customer_name(String bx_customer_name) {
		this.bx_customer_name = bx_customer_name;
	}
	public void setBx_customer_name2(String bx_customer_name2) {
		this.bx_customer_name2 = bx_customer_name2;
	}
	public void setBx_customer_name3(String bx_customer_name3) {
		this.bx_customer_name3 = bx_customer_name3;
	}
	public void setBx_customer_tel(String bx_customer_tel) {
		this.bx_customer_tel = bx_customer_tel;
	}
	public void setBx_customer_tel2(String bx_customer_tel2) {
		this.bx_customer_tel2 = bx_customer_tel2;
	}
	public void setBx_customer_tel3(String bx_customer_tel3) {
		this.bx_customer_tel3 = bx_customer_tel3;
	}
	public void setBx_customer_type(String bx_customer_type) {
		this.bx_customer_type = bx_customer_type;
	}
	public void setBx_customer_type2(String bx_customer_type2) {
		this.bx_customer_type2 = bx_customer_type2;
	}
	public void setBx_customer_type3(String bx_customer_type3) {
		this.bx_customer_type3 = bx_customer_type3;
	}
	public void setBx_order_datetime(String bx_order_datetime) {
		this.bx_order_datetime = bx_order_datetime;
	}
	public void setBx_order_id(String bx_order_id) {
		this.bx_order_id = bx_order_id;
	}
	public void setBx_order_no_jq(String bx_order_no_jq) {
		this.bx_order_no_jq = bx_order_no_jq;
	}
	public void setBx_order_no_sy(String bx_order_no_sy) {
		this.bx_order_no_sy = bx_order_no_sy;
	}
	public void setBx_order_pay_datetime(String bx_order_pay_datetime) {
		this.bx_order_pay_datetime = bx_order_pay_datetime;
	}
	public void setBx_order_pay_no(String bx_order_pay_no) {
		this.bx_order_pay_no = bx_order_pay_no;
	}
	public void setBx_order_state(String bx_order_state) {
		this.bx_order_state = bx_order_state;
	}
	public void setBx_order_state_name(String bx_order_state_name) {
		this.bx_order_state_name = bx_order_state_name;
	}
	public void setBx_sjbf_amount(String bx_sjbf_amount) {
		this.bx_sjbf_amount = bx_sjbf_amount;
	}
	public void setBx_start_date_jq(String bx_start_date_jq) {
		this.bx_start_date_jq = bx_start_date_jq;
	}
	public void setBx_start_date_sy(String bx_start_date_sy) {
		this.bx_start_date_sy = bx_start_date_sy;
	}
	public void setBx_sum_amount_jq(String bx_sum_amount_jq) {
		this.bx_sum_amount_jq = bx_sum_amount_jq;
	}
	public void setBx_sum_amount_sy(String bx_sum_amount_sy) {
		this.bx_sum_amount_sy = bx_sum_amount_sy;
	}
	public void setCxcs(String cxcs) {
		this.cxcs = cxcs;
	}
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public void setIs_cart_out(String is_cart_out) {
		this.is_cart_out = is_cart_out;
	}
	public void setIs_cart_second(String is_cart_second) {
		this.is_cart_second = is_cart_second;
	}
	public void setIs_exception(String is_exception) {
		this.is_exception = is_exception;
	}
	/**
	 * Stores the caller's list itself, so the caller and this record share one list afterwards.
	 * Pass a new list if the caller will keep changing its own.
	 */
	public void setListBxOrderAccept(List<OfferPriceInsInfo> listBxOrderAccept) {
		this.listBxOrderAccept = listBxOrderAccept;
	}
	/**
	 * Same case-only distinction as setAipayLink: the field is OrderAmount, the parameter is
	 * orderAmount.
	 */
	public void setOrderAmount(String orderAmount) {
		OrderAmount = orderAmount;
	}
	/**
	 * OrderId is assigned the same way; it is a separate field from bx_order_id, and neither
	 * setter touches the other.
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}
	/**
	 * ShowType is assigned without this. for the same case-only reason.
	 */
	public void setShowType(String showType) {
		ShowType = showType;
	}
	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}
	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}
	/**
	 * Like cxcs, sys_name and the other text fields, xbxb accepts any String, including null,
	 * without validation.
	 */
	public void setXbxb(String xbxb) {
		this.xbxb = xbxb;
	}
	
}
