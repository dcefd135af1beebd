/*
 * Holds a city's id, name and selection flag, plus its list of Country entries. That list starts
 * as an empty ArrayList, so getCountries returns a non-null list until setCountries is given null.
 */
package com.bradavik.recins.model;

import java.util.ArrayList;
import java.util.List;

public class City {
	/**
	 * Shared key names; Country's two keys hold the same texts.
	 */
	public static String CITY_ID = "REGION_ID";
	public static String CITY_NAME = "LOCAL_NAME";
	private String cityId;
	private String cityName;
	private String car;
	private boolean isSelected;
	private List<Country> countries = new ArrayList<Country>();
	public String getCar() {
		return car;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public List<Country> getCountries() {
		return countries;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCountries(List<Country> countries) {
		this.countries = countries;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
