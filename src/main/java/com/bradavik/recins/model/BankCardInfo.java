/*
 * Carries one bank-card record: bank fields (department, description, holder, id, memo, number,
 * state with its display name, phone), a company code, code/name pairs for education, nation and
 * politics, two idcard fields, a photo field, sys code/name/type and a user id. Every string field
 * is stored and returned exactly as given through its getter and setter, with no parsing or
 * checks. A boolean selection flag sits beside the data, so a list can mark chosen cards on the
 * same object. Implementing Serializable lets the whole record be serialized.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class BankCardInfo implements Serializable,Cloneable {
	private String bank_dept;
	private String bank_discription;
	private String bank_holder;
	private String bank_id;
	private String bank_memo;
	private String bank_no;
	private String bank_state;
	/**
	 * Display text paired with bank_state; the two are set separately, so nothing keeps them in
	 * step.
	 */
	private String bank_state_name;
	private String bank_tel;
	private String company_code;
	/**
	 * Each code/name pair is two independent fields; setting a code does not fill in its name.
	 */
	private String education_code;
	private String education_name;
	private String idcard_1;
	private String idcard_2;
	/**
	 * Selection flag, false by default; exposed as isSelected() and setSelected(), so bean tools
	 * see it as the property selected rather than isSelected.
	 */
	private boolean isSelected;
	private String nation_code;
	private String nation_name;
	private String photo_1;
	private String politics_code;
	private String politics_name;

	/**
	 * Starts as an empty string rather than null, so a fresh object reports "" here; only an
	 * explicit setSys_code(null) makes it null.
	 */
	private String sys_code = "";
	private String sys_name;
	private String sys_type;
	private String user_id;

	public String getBank_dept() {
		return bank_dept;
	}

	public String getBank_discription() {
		return bank_discription;
	}

	public String getBank_holder() {
		return bank_holder;
	}

	public String getBank_id() {
		return bank_id;
	}

	public String getBank_memo() {
		return bank_memo;
	}

	public String getBank_no() {
		return bank_no;
	}

	public String getBank_state() {
		return bank_state;
	}

	public String getBank_state_name() {
		return bank_state_name;
	}

	public String getBank_tel() {
		return bank_tel;
	}

	public String getCompany_code() {
		return company_code;
	}

	public String getEducation_code() {
		return education_code;
	}

	public String getEducation_name() {
		return education_name;
	}

	public String getIdcard_1() {
		return idcard_1;
	}

	public String getIdcard_2() {
		return idcard_2;
	}

	public String getNation_code() {
		return nation_code;
	}

	public String getNation_name() {
		return nation_name;
	}

	public String getPhoto_1() {
		return photo_1;
	}

	public String getPolitics_code() {
		return politics_code;
	}

	public String getPolitics_name() {
		return politics_name;
	}

	/**
	 * Returns "" until set because of the field initializer, never null on a new instance.
	 */
	public String getSys_code() {
		return sys_code;
	}

	public String getSys_name() {
		return sys_name;
	}

	public String getSys_type() {
		return sys_type;
	}

	public String getUser_id() {
		return user_id;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setBank_dept(String bank_dept) {
		this.bank_dept = bank_dept;
	}

	public void setBank_discription(String bank_discription) {
		this.bank_discription = bank_discription;
	}

	public void setBank_holder(String bank_holder) {
		this.bank_holder = bank_holder;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBank_memo(String bank_memo) {
		this.bank_memo = bank_memo;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public void setBank_state(String bank_state) {
		this.bank_state = bank_state;
	}

	public void setBank_state_name(String bank_state_name) {
		this.bank_state_name = bank_state_name;
	}

	public void setBank_tel(String bank_tel) {
		this.bank_tel = bank_tel;
	}

	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}

	public void setEducation_code(String education_code) {
		this.education_code = education_code;
	}

	public void setEducation_name(String education_name) {
		this.education_name = education_name;
	}

	public void setIdcard_1(String idcard_1) {
		this.idcard_1 = idcard_1;
	}

	public void setIdcard_2(String idcard_2) {
		this.idcard_2 = idcard_2;
	}

	public void setNation_code(String nation_code) {
		this.nation_code = nation_code;
	}

	public void setNation_name(String nation_name) {
		this.nation_name = nation_name;
	}

	public void setPhoto_1(String photo_1) {
		this.photo_1 = photo_1;
	}

	public void setPolitics_code(String politics_code) {
		this.politics_code = politics_code;
	}

	public void setPolitics_name(String politics_name) {
		this.politics_name = politics_name;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setSys_code(String sys_code) {
		this.sys_code = sys_code;
	}

	public void setSys_name(String sys_name) {
		this.sys_name = sys_name;
	}

	public void setSys_type(String sys_type) {
		this.sys_type = sys_type;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
