/*
 * Holds one region record as five plain string fields with getters and setters.
 * DestinationListInfo keeps three lists of these, and the class is Serializable with a fixed
 * serialVersionUID.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class DestinationInfo implements Serializable{

	/**
	 * Fixed value; if it changes, data serialized under the old value fails to deserialize.
	 */
	private static final long serialVersionUID = 6682592795805088520L;
	private String car;
	private String local_name;
	private String p_region_id;
	private String region_grade;
	private String region_id;
	public String getCar() {
		return car;
	}

	public String getLocal_name() {
		return local_name;
	}

	public String getP_region_id() {
		return p_region_id;
	}

	public String getRegion_grade() {
		return region_grade;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setCar(String car) {
		this.car = car;
	}

	public void setLocal_name(String local_name) {
		this.local_name = local_name;
	}

	public void setP_region_id(String p_region_id) {
		this.p_region_id = p_region_id;
	}

	public void setRegion_grade(String region_grade) {
		this.region_grade = region_grade;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
}
