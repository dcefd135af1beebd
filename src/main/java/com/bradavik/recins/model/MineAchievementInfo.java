/*
 * Holds one record of twenty-two text values as a plain bean, with a getter and a setter per field
 * and no other logic. Every value, including amounts, counts, dates and the validity marker, is
 * kept as a String exactly as set, so callers must parse before doing arithmetic or date
 * comparisons. Fields start null and nothing validates or links them; setting one never changes
 * another.
 */
package com.bradavik.recins.model;

public class MineAchievementInfo{

    private String bx_company_id;
    private String bx_company_name;
    /**
     * Kept as text, so a value like "12.50" must be parsed before summing; null until set.
     */
    private String bx_order_amount;
    /**
     * Dates are unparsed strings; ordering two of them with compareTo is only correct if both use
     * the same fixed-width format.
     */
    private String bx_order_datetime;
    private String bx_order_id;
    private String bx_order_memo;
    private String bx_order_pay_datetime;
    /**
     * bx_order_state and bx_order_state_name are set independently; nothing keeps the name in step
     * with the state value.
     */
    private String bx_order_state;
    private String bx_order_state_name;
    private String dept_name;
    private String end_date;
    private String free_integral;
    /**
     * Held as a String rather than a boolean, so callers compare its text; null when never set.
     */
    private String is_valid;
    /**
     * mine_amount, mine_amount1 and mine_amount2 are separate values; the class computes no total
     * or relation between them.
     */
    private String mine_amount;
    private String mine_amount1;
    private String mine_amount2;
    /**
     * Counts are strings, so numeric use needs Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String mine_count1;
    private String mine_count2;
    /**
     * Used as spelled; its getter and setter carry the same spelling, so renaming the field means
     * changing both accessors and every caller.
     */
    private String regeidt_date;
    /**
     * start_date and end_date are not checked against each other; an end before the start is
     * stored as given.
     */
    private String start_date;
    private String user_id;
    private String user_name_true;
    
    public String getBx_company_id() {
        return bx_company_id;
    }
    public String getBx_company_name() {
        return bx_company_name;
    }
    public String getBx_order_amount() {
        return bx_order_amount;
    }
    public String getBx_order_datetime() {
        return bx_order_datetime;
    }
    public String getBx_order_id() {
        return bx_order_id;
    }
    public String getBx_order_memo() {
        return bx_order_memo;
    }
    public String getBx_order_pay_datetime() {
        return bx_order_pay_datetime;
    }
    public String getBx_order_state() {
        return bx_order_state;
    }
    public String getBx_order_state_name() {
        return bx_order_state_name;
    }
    public String getDept_name() {
        return dept_name;
    }
    public String getEnd_date() {
        return end_date;
    }
    public String getFree_integral() {
        return free_integral;
    }
    public String getIs_valid() {
        return is_valid;
    }
    public String getMine_amount() {
        return mine_amount;
    }
    public String getMine_amount1() {
        return mine_amount1;
    }
    public String getMine_amount2() {
        return mine_amount2;
    }
    public String getMine_count1() {
        return mine_count1;
    }
    public String getMine_count2() {
        return mine_count2;
    }
    public String getRegeidt_date() {
        return regeidt_date;
    }
    public String getStart_date() {
        return start_date;
    }
    public String getUser_id() {
        return user_id;
    }
    public String getUser_name_true() {
        return user_name_true;
    }
    /**
     * Setters assign the reference directly with no trimming or null check, so passing null clears
     * the field.
     */
    public void setBx_company_id(String bx_company_id) {
        this.bx_company_id = bx_company_id;
    }
    public void setBx_company_name(String bx_company_name) {
        this.bx_company_name = bx_company_name;
    }
    public void setBx_order_amount(String bx_order_amount) {
        this.bx_order_amount = bx_order_amount;
    }
    public void setBx_order_datetime(String bx_order_datetime) {
        this.bx_order_datetime = bx_order_datetime;
    }
    public void setBx_order_id(String bx_order_id) {
        this.bx_order_id = bx_order_id;
    }
    public void setBx_order_memo(String bx_order_memo) {
        this.bx_order_memo = bx_order_memo;
    }
    public void setBx_order_pay_datetime(String bx_order_pay_datetime) {
        this.bx_order_pay_datetime = bx_order_pay_datetime;
    }
    public void setBx_order_state(String bx_order_state) {
        this.bx_order_state = bx_order_state;
    }
    public void setBx_order_state_name(String bx_order_state_name) {
        this.bx_order_state_name = bx_order_state_name;
    }
    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }
    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
    public void setFree_integral(String free_integral) {
        this.free_integral = free_integral;
    }
    public void setIs_valid(String is_valid) {
        this.is_valid = is_valid;
    }
    public void setMine_amount(String mine_amount) {
        this.mine_amount = mine_amount;
    }
    public void setMine_amount1(String mine_amount1) {
        this.mine_amount1 = mine_amount1;
    }
    public void setMine_amount2(String mine_amount2) {
        this.mine_amount2 = mine_amount2;
    }
    public void setMine_count1(String mine_count1) {
        this.mine_count1 = mine_count1;
    }
    public void setMine_count2(String mine_count2) {
        this.mine_count2 = mine_count2;
    }
    public void setRegeidt_date(String regeidt_date) {
        this.regeidt_date = regeidt_date;
    }
    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
    public void setUser_name_true(String user_name_true) {
        this.user_name_true = user_name_true;
    }
}
