/*
 * Carries one insurance order's id, payment time, paid amount and state as plain strings that are
 * set and read through accessors, with no validation and no derived values.
 */
package com.bradavik.recins.model;

public class BxOrderInfo {
    
    private String bx_order_id; //保险订单号
    private String bx_order_pay_datetime;// 保险订单支付时间
    /**
     * The paid amount is text, so any comparison with a requested total needs parsing by the
     * caller.
     */
    private String bx_order_amount; //保险订单实际支付金额
    private String bx_order_state; //保险订单状态
	public String getBx_order_amount() {
		return bx_order_amount;
	}
	public String getBx_order_id() {
		return bx_order_id;
	}
	public String getBx_order_pay_datetime() {
		return bx_order_pay_datetime;
	}
	public String getBx_order_state() {
		return bx_order_state;
	}
	public void setBx_order_amount(String bx_order_amount) {
		this.bx_order_amount = bx_order_amount;
	}
	public void setBx_order_id(String bx_order_id) {
		this.bx_order_id = bx_order_id;
	}
	public void setBx_order_pay_datetime(String bx_order_pay_datetime) {
		this.bx_order_pay_datetime = bx_order_pay_datetime;
	} 
	public void setBx_order_state(String bx_order_state) {
		this.bx_order_state = bx_order_state;
	}
    
}
