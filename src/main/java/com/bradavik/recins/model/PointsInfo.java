/*
 * Holds one points record as plain text values, with a getter and setter for each field and no
 * logic beyond storing and returning them. Every field is a String, so amounts and times stay as
 * received, and a caller that adds amounts or sorts by time has to parse them first. Two naming
 * styles sit side by side, such as IntegralAmount beside integral_amount and IntegralId beside
 * integral_id. Each of these is its own field, so filling one leaves the other null.
 */
package com.bradavik.recins.model;

public class PointsInfo {
	private String IntegralAmount;
	private String DateTime;
	private String Explain;
	private String State;
	/**
	 * The snake_case group is filled field by field. Nothing here keeps pairs such as buss_type
	 * and buss_type_name, or oper_man and oper_man_name, in step with each other.
	 */
	private String integral_id;
	private String integral_amount;
	private String oper_datetime;
	private String oper_man;
	private String oper_man_name;
	private String oper_source;
	private String oper_version;
	private String oper_ip;
	private String buss_type;
	private String buss_type_name;
	private String buss_memo;
	/**
	 * user_id, in_user_id and out_user_id are three independent values, and nothing here checks
	 * that user_id matches either of the other two.
	 */
	private String user_id;
	private String in_user_id;
	private String out_user_id;
	private String in_user_name;
	private String out_user_name;
	private String IntegralId;
	private String order_id;

	public String getBuss_memo() {
		return buss_memo;
	}

	public String getBuss_type() {
		return buss_type;
	}

	public String getBuss_type_name() {
		return buss_type_name;
	}

	public String getDateTime() {
		return DateTime;
	}

	public String getExplain() {
		return Explain;
	}

	public String getIn_user_id() {
		return in_user_id;
	}

	public String getIn_user_name() {
		return in_user_name;
	}

	public String getIntegralAmount() {
		return IntegralAmount;
	}

	public String getIntegralId() {
		return IntegralId;
	}

	public String getIntegral_amount() {
		return integral_amount;
	}

	public String getIntegral_id() {
		return integral_id;
	}

	public String getOper_datetime() {
		return oper_datetime;
	}

	public String getOper_ip() {
		return oper_ip;
	}

	public String getOper_man() {
		return oper_man;
	}

	public String getOper_man_name() {
		return oper_man_name;
	}

	public String getOper_source() {
		return oper_source;
	}

	public String getOper_version() {
		return oper_version;
	}

	public String getOrder_id() {
		return order_id;
	}

	public String getOut_user_id() {
		return out_user_id;
	}

	public String getOut_user_name() {
		return out_user_name;
	}

	public String getState() {
		return State;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setBuss_memo(String buss_memo) {
		this.buss_memo = buss_memo;
	}

	public void setBuss_type(String buss_type) {
		this.buss_type = buss_type;
	}

	public void setBuss_type_name(String buss_type_name) {
		this.buss_type_name = buss_type_name;
	}

	/**
	 * The field and the parameter differ only in case, so this bare assignment reaches the field.
	 * If the parameter were named DateTime, the line would assign the parameter to itself and
	 * leave the field null. The same holds for the other capitalised setters.
	 */
	public void setDateTime(String dateTime) {
		DateTime = dateTime;
	}

	public void setExplain(String explain) {
		Explain = explain;
	}

	public void setIn_user_id(String in_user_id) {
		this.in_user_id = in_user_id;
	}

	public void setIn_user_name(String in_user_name) {
		this.in_user_name = in_user_name;
	}

	/**
	 * Sets only IntegralAmount. getIntegral_amount still returns whatever setIntegral_amount last
	 * stored, which is null by default.
	 */
	public void setIntegralAmount(String integralAmount) {
		IntegralAmount = integralAmount;

	}

	public void setIntegralId(String integralId) {
		IntegralId = integralId;
	}

	public void setIntegral_amount(String integral_amount) {
		this.integral_amount = integral_amount;
	}

	public void setIntegral_id(String integral_id) {
		this.integral_id = integral_id;
	}

	public void setOper_datetime(String oper_datetime) {
		this.oper_datetime = oper_datetime;
	}

	public void setOper_ip(String oper_ip) {
		this.oper_ip = oper_ip;
	}

	public void setOper_man(String oper_man) {
		this.oper_man = oper_man;
	}

	public void setOper_man_name(String oper_man_name) {
		this.oper_man_name = oper_man_name;
	}

	public void setOper_source(String oper_source) {
		this.oper_source = oper_source;
	}

	public void setOper_version(String oper_version) {
		this.oper_version = oper_version;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setOut_user_id(String out_user_id) {
		this.out_user_id = out_user_id;
	}

	public void setOut_user_name(String out_user_name) {
		this.out_user_name = out_user_name;
	}

	public void setState(String state) {
		State = state;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
