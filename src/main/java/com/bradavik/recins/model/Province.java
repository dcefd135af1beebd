/*
 * Models a province with its id, name, a list of City objects, a selection flag and a position
 * index. toString gives the name.
 */
package com.bradavik.recins.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 类说明 省
 */
public class Province {
	/**
	 * These are public, static and not final, so any code can reassign these shared values, and
	 * every user of the class sees the change.
	 */
	public static String PROVINCE_ID = "REGION_ID";
	public static String PROVINCE_NAME = "LOCAL_NAME";
	private String car;
	private String provinceName;
	/** 省编号 */
	private String provinceId;
	/** 所包含的市 */
	private List<City> cities = new ArrayList<City>();
	/** 是否选中 */
	private boolean isSelected;
	/*
	 * 位置索引
	 */
	private int position;

	public String getCar() {
		return car;
	}

	/**
	 * Returns the stored list itself, not a copy. It starts empty, so callers can add to it
	 * without a null check unless setCities stored null.
	 */
	public List<City> getCities() {
		return cities;
	}

	public int getPosition() {
		return position;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCar(String car) {
		this.car = car;

	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}


	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public String toString() {
		return provinceName;
	}

}
