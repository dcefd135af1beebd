/*
 * Stores an order record as Strings plus a list of GoodsInfo items, with plain getters and setters
 * and no logic of its own. It is Serializable, so a whole instance, list included, can be written
 * as one object graph. That only succeeds if the list and every GoodsInfo in it are serializable
 * too, otherwise writing throws NotSerializableException. Nothing checks one field against another
 * or derives one from another.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

/**
 * 提交订单指返回的订单信息
 */
public class UserSubmitedInfo implements Serializable {
	/**
	 * Fixed ID; changing it makes data serialized under the old value fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2451515952240290384L;
	/**
	 * address_man, address_tel and address_text are kept apart from province_name, city_name and
	 * county_name, and the class never joins them. A caller building a full address must combine
	 * them and handle any that are null.
	 */
	private String address_man;
	private String address_tel;
	private String address_text;
	private String city_name;
	private String county_name;
	private String createtime;
	/**
	 * discount_amount, goods_amount, integral_amount and total_amount are all text, and
	 * total_amount is not computed from the others here. Any relation between them holds only as
	 * the source supplied it; convert them to numbers before any arithmetic.
	 */
	private String discount_amount;
	private String express_name;
	private String express_no;
	private String goods_amount;
	private String integral_amount;
	private String order_id;
	private String pay_type;
	private String province_name;
	/**
	 * status and statusflag are two independent fields; setting one leaves the other unchanged.
	 */
	private String status;
	private String statusflag;
	private String total_amount;
	/**
	 * Held by reference: getGoodsList returns, and setGoodsList stores, the same list object, so
	 * edits through any holder show in this record. The field stays null until it is set.
	 */
	private List<GoodsInfo> goodsList;

	public String getAddress_man() {
		return address_man;
	}

	public String getAddress_tel() {
		return address_tel;
	}

	public String getAddress_text() {
		return address_text;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getCounty_name() {
		return county_name;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public String getExpress_name() {
		return express_name;
	}

	public String getExpress_no() {
		return express_no;
	}

	public String getGoods_amount() {
		return goods_amount;
	}

	public String getIntegral_amount() {
		return integral_amount;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getPay_type() {
		return pay_type;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getStatus() {
		return status;
	}

	public String getStatusflag() {
		return statusflag;
	}

	public String getTotal_amount() {
		return total_amount;
	}

	public List<GoodsInfo> getGoodsList() {
		return goodsList;
	}

	public void setAddress_man(String address_man) {
		this.address_man = address_man;
	}

	public void setAddress_tel(String address_tel) {
		this.address_tel = address_tel;
	}

	public void setAddress_text(String address_text) {
		this.address_text = address_text;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	public void setExpress_no(String express_no) {
		this.express_no = express_no;
	}

	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}

	public void setIntegral_amount(String integral_amount) {
		this.integral_amount = integral_amount;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStatusflag(String statusflag) {
		this.statusflag = statusflag;
	}

	public void setTotal_amount(String total_amount) {
		this.total_amount = total_amount;
	}

	public void setGoodsList(List<GoodsInfo> goodsList) {
		this.goodsList = goodsList;
	}

}
