/*
 * Holds one coverage entry of a quote as twenty-seven text values with a getter and setter each,
 * and is Serializable so it can travel inside OfferPriceContentInfo's coverage list. No value is
 * parsed, validated or computed here: amounts, rates, dates, seats and the is_bjmp marker stay as
 * the strings that were set, and every field starts null.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

public class OfferPriceInsInfo implements  Serializable{

    /**
     * With an explicit value of 1L, adding fields keeps older serialized entries readable, but
     * changing a field's type or dropping the Serializable interface would make them fail to load.
     */
    private static final long serialVersionUID = 1L;

    // 险种费用信息
    private String addedValueTax;
    private String allAmount;
    private String allAmountDef;
    private String ariExpense;
    private String bx_bjmp_amount;
    private String bx_bxje_amount;
    private String bx_ccs_amount;
    /**
     * bx_start_date and bx_end_date are unchecked against each other; comparing them as strings
     * only orders correctly if both share one fixed-width format.
     */
    private String bx_end_date;
    private String bx_jzbf_amount;
    private String bx_sjbf_amount;
    private String bx_start_date;
    /**
     * bx_sum_amount is not computed from the other bx_ amount fields; it holds whatever was set,
     * so a caller summing them must parse each and may find the results differ.
     */
    private String bx_sum_amount;
    /**
     * bx_type and bx_type_short_name are set separately; nothing keeps the short name consistent
     * with the type.
     */
    private String bx_type;
    private String bx_type_short_name ;
    private String bx_zkxs_amount;
    private String coverageCode;
    private String coverageId;
    private String coverageName;
    private String deductible;
    /**
     * deductionRate is text; turning it into a number, for example with new BigDecimal, throws
     * NumberFormatException on non-numeric input and NullPointerException on null.
     */
    private String deductionRate;
    private String insuredAmount;
    /**
     * A String, not a boolean, so callers must compare its text; nothing here maps it to true or
     * false.
     */
    private String is_bjmp;
    private String seats;
    private String subsidiary;
    /**
     * The three total premium fields are independent strings; none is derived from another or from
     * allAmount.
     */
    private String totalActualPremium;
    private String totalNetPremium;
    private String totalStandardPremium;
     
    
    /**
     * Getters return the stored reference, null until the matching setter runs.
     */
    public String getAddedValueTax() {
        return addedValueTax;
    }
    public String getAllAmount() {
        return allAmount;
    }
    public String getAllAmountDef() {
        return allAmountDef;
    }
    public String getAriExpense() {
        return ariExpense;
    }
    public String getBx_bjmp_amount() {
        return bx_bjmp_amount;
    }
    public String getBx_bxje_amount() {
        return bx_bxje_amount;
    }
    public String getBx_ccs_amount() {
        return bx_ccs_amount;
    }
    public String getBx_end_date() {
        return bx_end_date;
    }
    public String getBx_jzbf_amount() {
        return bx_jzbf_amount;
    }
    public String getBx_sjbf_amount() {
        return bx_sjbf_amount;
    }
    public String getBx_start_date() {
        return bx_start_date;
    }
    public String getBx_sum_amount() {
        return bx_sum_amount;
    }
    public String getBx_type() {
        return bx_type;
    }
    public String getBx_type_short_name() {
        return bx_type_short_name;
    }
    public String getBx_zkxs_amount() {
        return bx_zkxs_amount;
    }
    public String getCoverageCode() {
        return coverageCode;
    }
    public String getCoverageId() {
        return coverageId;
    }
    public String getCoverageName() {
        return coverageName;
    }
    public String getDeductible() {
        return deductible;
    }
    public String getDeductionRate() {
        return deductionRate;
    }
    public String getInsuredAmount() {
        return insuredAmount;
    }
    public String getIs_bjmp() {
        return is_bjmp;
    }
    public String getSeats() {
        return seats;
    }
    public String getSubsidiary() {
        return subsidiary;
    }
    public String getTotalActualPremium() {
        return totalActualPremium;
    }
    public String getTotalNetPremium() {
        return totalNetPremium;
    }
    public String getTotalStandardPremium() {
        return totalStandardPremium;
    }
    public void setAddedValueTax(String addedValueTax) {
        this.addedValueTax = addedValueTax;
    }
    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }
    public void setAllAmountDef(String allAmountDef) {
        this.allAmountDef = allAmountDef;
    }
    public void setAriExpense(String ariExpense) {
        this.ariExpense = ariExpense;
    }
    /**
     * Setters for underscore fields take camel-case parameters and so assign without this.; a
     * rename that made the parameter match the field would silently assign the parameter to
     * itself.
     */
    public void setBx_bjmp_amount(String bxBjmpAmount) {
        bx_bjmp_amount = bxBjmpAmount;
    }
    public void setBx_bxje_amount(String bxBxjeAmount) {
        bx_bxje_amount = bxBxjeAmount;
    }
    public void setBx_ccs_amount(String bxCcsAmount) {
        bx_ccs_amount = bxCcsAmount;
    }
    public void setBx_end_date(String bxEndDate) {
        bx_end_date = bxEndDate;
    }
    public void setBx_jzbf_amount(String bxJzbfAmount) {
        bx_jzbf_amount = bxJzbfAmount;
    }
    public void setBx_sjbf_amount(String bxSjbfAmount) {
        bx_sjbf_amount = bxSjbfAmount;
    }
    public void setBx_start_date(String bxStartDate) {
        bx_start_date = bxStartDate;
    }
    public void setBx_sum_amount(String bxSumAmount) {
        bx_sum_amount = bxSumAmount;
    }
    public void setBx_type(String bxType) {
        bx_type = bxType;
    }
    public void setBx_type_short_name(String bxTypeShortName) {
        bx_type_short_name = bxTypeShortName;
    }
    public void setBx_zkxs_amount(String bxZkxsAmount) {
        bx_zkxs_amount = bxZkxsAmount;
    }
    public void setCoverageCode(String coverageCode) {
        this.coverageCode = coverageCode;
    }
    public void setCoverageId(String coverageId) {
        this.coverageId = coverageId;
    }
    public void setCoverageName(String coverageName) {
        this.coverageName = coverageName;
    }
    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }
    public void setDeductionRate(String deductionRate) {
        this.deductionRate = deductionRate;
    }
    public void setInsuredAmount(String insuredAmount) {
        this.insuredAmount = insuredAmount;
    }
    public void setIs_bjmp(String isBjmp) {
        is_bjmp = isBjmp;
    }
    public void setSeats(String seats) {
        this.seats = seats;
    }
    public void setSubsidiary(String subsidiary) {
        this.subsidiary = subsidiary;
    }
    public void setTotalActualPremium(String totalActualPremium) {
        this.totalActualPremium = totalActualPremium;
    }
    public void setTotalNetPremium(String totalNetPremium) {
        this.totalNetPremium = totalNetPremium;
    }
    public void setTotalStandardPremium(String totalStandardPremium) {
        this.totalStandardPremium = totalStandardPremium;
    }
    
}
