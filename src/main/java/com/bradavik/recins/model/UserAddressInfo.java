/*
 * Holds one delivery address for a user: region ids and names from province down to street, plus
 * recipient, phone, address text, a label and a first-address flag, and it can copy itself through
 * clone. Region names come in two spellings: provinceName beside province_name, streetName beside
 * street_name, and countryName beside county_name. Each pair is two fields, so code that reads one
 * form gets null if only the other was filled.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

/**
 * <p>
 * 类说明 收货地址
 */
public class UserAddressInfo implements Serializable, Cloneable {
	/**
	 * A fixed value keeps serialized copies readable after changes that Java serialization treats
	 * as compatible, such as adding fields.
	 */
	private static final long serialVersionUID = -4534280159144079137L;
	private String user_id;
	private String address_id;
	private String city_id;
	private String provinceName;
	private String countryName;
	private String cityName;
	private String province_id;
	private String province_name;
	private String county_id;
	private String address_man;
	private String street_id;
	private String street_name;
	private String address_tel;
	private String address_text;
	private String county_name;
	private String addr_name;
	/**
	 * is_first is text, so any test of it compares strings, not booleans.
	 */
	private String is_first;
	private String streetName;

	/**
	 * Object.clone copies each field reference. Every field is a String, which cannot change, so
	 * the copy behaves as independent of the original. The class implements Cloneable, so
	 * super.clone is expected to succeed, and null is returned only if the exception is thrown
	 * anyway.
	 */
	@Override
	public UserAddressInfo clone() {
		UserAddressInfo o = null;
		try {
			o = (UserAddressInfo) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public String getAddr_name() {
		return addr_name;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getAddress_man() {
		return address_man;
	}

	public String getAddress_tel() {
		return address_tel;
	}

	public String getAddress_text() {
		return address_text;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCity_id() {
		return city_id;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCounty_id() {
		return county_id;
	}

	public String getCounty_name() {
		return county_name;
	}

	public String getIs_first() {
		return is_first;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getProvince_id() {
		return province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public String getStreetName() {
		return streetName;
	}

	public String getStreet_id() {
		return street_id;
	}

	public String getStreet_name() {
		return street_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAddr_name(String addr_name) {
		this.addr_name = addr_name;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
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

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id;
	}

	public void setCounty_name(String county_name) {
		this.county_name = county_name;
	}

	public void setIs_first(String is_first) {
		this.is_first = is_first;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	public void setStreet_id(String street_id) {
		this.street_id = street_id;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
