/*
 * Stores a record of points and an amount taken, with user, bank account and state fields. Each
 * field is a String with a plain getter and setter, and nothing is checked. The class is
 * Serializable but declares no serialVersionUID, so the JVM computes one from the shape of the
 * class. Adding or removing members therefore changes that value, and copies serialized before the
 * change no longer read back.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

/**
 * Declares Cloneable but does not override clone. Object.clone stays protected, so a field copy
 * can only be made from within this class or its subclasses.
 */
public class TakeIntegralInfo implements Serializable, Cloneable {
	private String dept_name;
	/**
	 * take_state and take_state_name are stored separately, so updating the state does not refresh
	 * its name.
	 */
	private String take_state;
	private String bank_holder;
	private String user_id;
	private String oper_datetime;
	private String bank_no;
	private String take_id;
	private String take_memo;
	private String take_integral;
	private String user_name_true;
	private String bank_dept;
	private String bank_tel;
	private String take_amount;
	private String take_state_name;

	public String getBank_dept() {
		return bank_dept;
	}

	public String getBank_holder() {
		return bank_holder;
	}

	public String getBank_no() {
		return bank_no;
	}

	public String getBank_tel() {
		return bank_tel;
	}

	public String getDept_name() {
		return dept_name;
	}

	public String getOper_datetime() {
		return oper_datetime;
	}

	public String getTake_amount() {
		return take_amount;
	}

	public String getTake_id() {
		return take_id;
	}

	public String getTake_integral() {
		return take_integral;
	}

	public String getTake_memo() {
		return take_memo;
	}

	public String getTake_state() {
		return take_state;
	}

	public String getTake_state_name() {
		return take_state_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getUser_name_true() {
		return user_name_true;
	}

	public void setBank_dept(String bank_dept) {
		this.bank_dept = bank_dept;
	}

	public void setBank_holder(String bank_holder) {
		this.bank_holder = bank_holder;
	}

	public void setBank_no(String bank_no) {
		this.bank_no = bank_no;
	}

	public void setBank_tel(String bank_tel) {
		this.bank_tel = bank_tel;
	}

	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}

	public void setOper_datetime(String oper_datetime) {
		this.oper_datetime = oper_datetime;
	}

	public void setTake_amount(String take_amount) {
		this.take_amount = take_amount;
	}

	public void setTake_id(String take_id) {
		this.take_id = take_id;
	}

	public void setTake_integral(String take_integral) {
		this.take_integral = take_integral;
	}

	public void setTake_memo(String take_memo) {
		this.take_memo = take_memo;
	}

	public void setTake_state(String take_state) {
		this.take_state = take_state;
	}

	public void setTake_state_name(String take_state_name) {
		this.take_state_name = take_state_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setUser_name_true(String user_name_true) {
		this.user_name_true = user_name_true;
	}

}
