/*
 * Holds one insurance category, and through categoryList and carList it holds further
 * InsuranceCategoryInfo objects, so categories can nest. Both lists start as empty ArrayLists, so
 * their getters return non-null lists until a setter passes null. Besides the string fields, the
 * class has two boolean flags, isCarLoss and bjmpIsSelect, which both start true. mJqCategoryInfo
 * can hold one more linked category.
 */
package com.bradavik.recins.model;

import java.util.ArrayList;
import java.util.List;

public class InsuranceCategoryInfo {
	private String category_id;

	/**
	 * Stored apart from category_value; nothing here copies one into the other.
	 */
	private String category_value_default;

	private List<InsuranceCategoryInfo> categoryList = new ArrayList<InsuranceCategoryInfo>();

	private String category_name_short;
	
	private String category_value;
	
	// 判断某项保险是否是车损、自燃险
	private boolean isCarLoss = true;
	
	private List<InsuranceCategoryInfo> carList = new ArrayList<InsuranceCategoryInfo>();
	
	public List<InsuranceCategoryInfo> getCarList() {
		return carList;
	}

	private String is_bjmp;//是否为不计免赔险种

	private String category_value_type;

	/**
	 * Starts true, so this reads as selected until setBjmpIsSelect(false) is called.
	 */
	private boolean bjmpIsSelect = true;
	
	/**
	 * A single linked category, null by default; its getter and setter keep the lowercase m in
	 * their names.
	 */
	private InsuranceCategoryInfo mJqCategoryInfo;
	
	public InsuranceCategoryInfo getmJqCategoryInfo() {
		return mJqCategoryInfo;
	}

	public void setmJqCategoryInfo(InsuranceCategoryInfo mJqCategoryInfo) {
		this.mJqCategoryInfo = mJqCategoryInfo;
	}

	public boolean isBjmpIsSelect() {
		return bjmpIsSelect;
	}

	public void setBjmpIsSelect(boolean bjmpIsSelect) {
		this.bjmpIsSelect = bjmpIsSelect;
	}

	public void setCarList(List<InsuranceCategoryInfo> carList) {
		this.carList = carList;
	}

	/**
	 * isCarLoss starts true, so every category counts as such until this is called with false.
	 */
	public void setCarLoss(boolean isCarLoss) {
		this.isCarLoss = isCarLoss;
	}

	/**
	 * Empty constructor; all fields keep their declared defaults.
	 */
	public InsuranceCategoryInfo() {
	}

	public List<InsuranceCategoryInfo> getCategoryList() {
		return categoryList;
	}

	public String getCategory_id() {
		return category_id;
	}

	public String getCategory_name_short() {
		return category_name_short;
	}

	public String getCategory_value() {
		return category_value;
	}

	public String getCategory_value_default() {
		return category_value_default;
	}

	public String getCategory_value_type() {
		return category_value_type;
	}

	public String getIs_bjmp() {
		return is_bjmp;
	}
	
	public boolean isCarLoss() {
		return isCarLoss;
	}

	public void setCategoryList(List<InsuranceCategoryInfo> categoryList) {
		this.categoryList = categoryList;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public void setCategory_name_short(String category_name_short) {
		this.category_name_short = category_name_short;
	}

	public void setCategory_value(String category_value) {
		this.category_value = category_value;
	}

	public void setCategory_value_default(String category_value_default) {
		this.category_value_default = category_value_default;
	}

	public void setCategory_value_type(String category_value_type) {
		this.category_value_type = category_value_type;
	}

	public void setIs_bjmp(String is_bjmp) {
		this.is_bjmp = is_bjmp;
	}
}
