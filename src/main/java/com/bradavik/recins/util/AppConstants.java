/*
 * Shared configuration and app-wide state: server page URLs derived from one base URL, Intent keys
 * for the address screens, a mutable order-changed flag, and the SQL text for reading the local
 * region tables.
 */
package com.bradavik.recins.util;

public class AppConstants {
    /** 服务器地址，可用系统属性 recins.baseUrl 指向别处 */
    public static String baseUrl = System.getProperty("recins.baseUrl", "http://127.0.0.1:8090/");
    /** 服务协议、车险查询、理赔查询页面 */
    public static final String agreementUrl = baseUrl + "agreement.html";
    /**
     * These derived URLs are fixed when the class loads, so assigning baseUrl afterwards does not
     * change them; the system property must be set before the class is first used.
     */
    public static final String bxSearchUrl = baseUrl + "bxSearch.html";
    public static final String lpSearchUrl = baseUrl + "lpSearch.html";
    /** 积分分期页面，可用系统属性 recins.instalmentUrl 指向别处 */
    public static final String instalmentUrl = System.getProperty("recins.instalmentUrl",
            "http://127.0.0.1:8888/insurance/index.html?device=m");

    public static final String yuanSymbol = "¥";
    /**
     * Alias of yuanSymbol; both name the same string.
     */
    public static final String MONEY_SYMBOL = yuanSymbol;

    /** 订单有变动（取消、支付）时置为 true，订单列表页回到前台时据此刷新并复位 */
    public static boolean enableFlag = false;

    /** 收货地址页之间传递的 Intent 键 */
    public static final String KEY_ADDRESS_INFO = "key_address_info";
    public static final String KEY_ADDRESS_TYPE = "key_address_type";
    public static final String KEY_CURRENT_ADDRESS = "key_current_address";
    public static final String KEY_NO_ADDRESS = "key_no_address";
    public static final String KEY_SELECTED_ADDRESS = "key_selected_address";

    /**
     * 查询一张地区表（T_PROVINCE、T_CITY、T_DISTRICT）的五列：省份按级别 REGION_GRADE（"1"）查，市、区县按上级编号 P_REGION_ID 查。
     */
    public static String buildRegionQuery(String tableName) {
        // Example: "T_CITY" gives "... from T_CITY where P_REGION_ID = ?", so the caller binds the
        // parent province id; for T_PROVINCE the bound value is the grade instead. The table name
        // is concatenated into the text, not bound as a parameter.
        String column = "T_PROVINCE".equals(tableName) ? "REGION_GRADE" : "P_REGION_ID";
        return "select REGION_ID, LOCAL_NAME, P_REGION_ID, CAR, REGION_GRADE from " + tableName + " where "
                + column + " = ?";
    }
}
