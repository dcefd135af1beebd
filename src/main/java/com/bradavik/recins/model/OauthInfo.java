/*
 * Keeps request parameters as mutable static strings shared process-wide; deviceType is built once
 * at class load, so "android" plus release "9" gives "android9".
 */
package com.bradavik.recins.model;

public class OauthInfo {
    // api版本号，1.0
    public static String oauth_version = "1.0";
    // 登录终端
    public static String oauth_type = "android";
    // 签名方式
    public static String oauth_signature_method = "MD5";
    // 随机数
    public static String oauth_nonce = "874436";
    // 密钥
    public static String oauth_api_key = "YOUR_API_KEY";
    
    public static String deviceType = oauth_type + android.os.Build.VERSION.RELEASE;
    
    public static String getDeviceType() {
        return deviceType;
    }

    /**
     * Though an instance method, it overwrites the static value every getDeviceType caller sees.
     */
    public void setDeviceType(String deviceType) {
        OauthInfo.deviceType = deviceType;
    }

}
