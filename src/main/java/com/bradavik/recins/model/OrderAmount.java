/*
 * Holds four text values for an order with plain accessors; total_amount is stored as given, not
 * computed from the others.
 */
package com.bradavik.recins.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape and any change to
 * fields or methods makes earlier serialized forms unreadable.
 */
public class OrderAmount implements Serializable {
    
    private String  cost_item;
    private String integral_use_minus;
    private String pmt_goods;
    private String total_amount;
    
    public String getCost_item() {
        return cost_item;
    }
    public String getIntegral_use_minus() {
        return integral_use_minus;
    }
    public String getPmt_goods() {
        return pmt_goods;
    }
    public String getTotal_amount() {
        return total_amount;
    }
    public void setCost_item(String cost_item) {
        this.cost_item = cost_item;
    }
    public void setIntegral_use_minus(String integral_use_minus) {
        this.integral_use_minus = integral_use_minus;
    }
    public void setPmt_goods(String pmt_goods) {
        this.pmt_goods = pmt_goods;
    }
    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
