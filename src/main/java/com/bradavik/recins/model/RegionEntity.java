/*
 * Holds one selected province, city and district, each as an id plus a display name, plus a car
 * field. It is Serializable so a whole selection can travel as an Intent extra. The address editor
 * uses the key "deliver_address" both when it opens the region picker and when it reads the
 * picker's result.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

/**
 * 选中的省、市、区县（编号与名称），car 为省与市的车牌前缀拼接；作为 "deliver_address" 在页面间传递。
 */
public class RegionEntity implements Serializable {
    /**
     * A fixed version keeps serialized instances passed between screens matching this class.
     */
    private static final long serialVersionUID = 1L;

    private String provinceId;
    private String provinceName;
    private String cityId;
    private String cityName;
    private String districtId;
    private String districtName;
    /**
     * Editing an existing address does not fill this field; only the code that builds a fresh
     * selection sets it.
     */
    private String car;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }
}
