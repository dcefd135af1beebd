/*
 * Carries the details of one price quote as a Serializable bean: fifteen text values plus a list
 * of OfferPriceInsInfo entries. It has only getters and setters, so nothing is validated, parsed
 * or derived, and all amounts and dates stay as the text that was set.
 */
package com.bradavik.recins.model;

import java.io.Serializable;
import java.util.List;

public class OfferPriceContentInfo implements Serializable {
    
    /**
     * Fixed at 1L so instances serialized earlier still read back after compatible changes such as
     * adding a field; changing a field's type would break that.
     */
    private static final long serialVersionUID = 1L;
    // 报价所需信息
    private String ccs;
    /**
     * Serializing this object also serializes the list, so both the List implementation and each
     * element must be serializable; OfferPriceInsInfo is. Null until set.
     */
    private List<OfferPriceInsInfo> CoverageList;
    private String cxcs;
    private String EngineNo;
    private String FirstRegisterDate;
    private String jqxbf;
    private String jqxbfhj;
    private String jqxdqrq;
    private String PlatBizApplyJsNo; // 平台询价号
    private String ppxh;
    private String stxdqrq;
    private String syxbf;
    /**
     * Nothing here derives total_amount from other fields or from the coverage list; it holds
     * whatever was set.
     */
    private String total_amount;
    private String vehicleFrameNo;
    private String VehicleLicenceCode;
    private String zkxs;
    
    public String getCcs() {
        return ccs;
    }
    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<OfferPriceInsInfo> getCoverageList() {
        return CoverageList;
    }
    public String getCxcs() {
        return cxcs;
    }
    public String getEngineNo() {
        return EngineNo;
    }
    public String getFirstRegisterDate() {
        return FirstRegisterDate;
    }
    public String getJqxbf() {
        return jqxbf;
    }
    public String getJqxbfhj() {
        return jqxbfhj;
    }
    public String getJqxdqrq() {
        return jqxdqrq;
    }
    
    public String getPlatBizApplyJsNo() {
        return PlatBizApplyJsNo;
    }
    public String getPpxh() {
        return ppxh;
    }
    public String getStxdqrq() {
        return stxdqrq;
    }
    public String getSyxbf() {
        return syxbf;
    }
    public String getTotal_amount() {
        return total_amount;
    }
    public String getVehicleFrameNo() {
        return vehicleFrameNo;
    }
    public String getVehicleLicenceCode() {
        return VehicleLicenceCode;
    }
    public String getZkxs() {
        return zkxs;
    }
    public void setCcs(String ccs) {
        this.ccs = ccs;
    }
    /**
     * Keeps the caller's list reference without copying, so later changes to that list are visible
     * here; the parameter differs from the field only in case, so no this. is needed.
     */
    public void setCoverageList(List<OfferPriceInsInfo> coverageList) {
        CoverageList = coverageList;
    }
    public void setCxcs(String cxcs) {
        this.cxcs = cxcs;
    }
    public void setEngineNo(String engineNo) {
        EngineNo = engineNo;
    }
    public void setFirstRegisterDate(String firstRegisterDate) {
        FirstRegisterDate = firstRegisterDate;
    }
    public void setJqxbf(String jqxbf) {
        this.jqxbf = jqxbf;
    }
    public void setJqxbfhj(String jqxbfhj) {
        this.jqxbfhj = jqxbfhj;
    }
    public void setJqxdqrq(String jqxdqrq) {
        this.jqxdqrq = jqxdqrq;
    }
    public void setPlatBizApplyJsNo(String platBizApplyJsNo) {
        PlatBizApplyJsNo = platBizApplyJsNo;
    }
    public void setPpxh(String ppxh) {
        this.ppxh = ppxh;
    }
    public void setStxdqrq(String stxdqrq) {
        this.stxdqrq = stxdqrq;
    }
    public void setSyxbf(String syxbf) {
        this.syxbf = syxbf;
    }
    public void setTotal_amount(String totalAmount) {
        total_amount = totalAmount;
    }
    public void setVehicleFrameNo(String vehicleFrameNo) {
        this.vehicleFrameNo = vehicleFrameNo;
    }
    public void setVehicleLicenceCode(String vehicleLicenceCode) {
        VehicleLicenceCode = vehicleLicenceCode;
    }
    public void setZkxs(String zkxs) {
        this.zkxs = zkxs;
    }
    

}
