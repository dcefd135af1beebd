/*
 * Holds one country entry with an id, a name and a selection flag that starts false; City keeps a
 * list of these.
 */
package com.bradavik.recins.model;

public class Country{
	/**
	 * Same key texts as City's CITY_ID and CITY_NAME.
	 */
	public static String COUNTRY_ID = "REGION_ID";
	public static String COUNTRY_NAME = "LOCAL_NAME";
	private String counryId;
	private String countryName;
	private boolean isSelected;
	public String getCounryId() {
		return counryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setCounryId(String counryId) {
		this.counryId = counryId;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
