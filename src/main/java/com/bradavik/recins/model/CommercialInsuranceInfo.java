/*
 * Holds two picture strings and a title with plain getters and setters; every field starts null,
 * and nothing here checks or changes the values.
 */
package com.bradavik.recins.model;

public class CommercialInsuranceInfo {
	private String pic;
	private String pic1;
	private String title;

	public String getPic() {
		return pic;
	}

	public String getPic1() {
		return pic1;
	}

	public String getTitle() {
		return title;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
