/*
 * Groups device and app properties in public fields with no logic; uniqueID through mobileBrand
 * start empty, the others null or zero until assigned.
 */
package com.bradavik.recins.model;

public class MobileInfo {

    public String CPU_ABI;
    public String SDK_VERSION;
    public int SDK_INT;
    public int width;
    public int height;
    public float density;
    public String[] cpuFeatures;
    public String cpuArch;

    public String uniqueID = "";
    public String model = "";
    public String sdcardState = "";
    public String imsi = "";
    public String mobileBrand = "";

    public String apkVersion;
    public int apkVersionCode;
}
