/*
 * Copies device, screen, system and app version details into the MobileInfo the caller passes in.
 */
package com.bradavik.recins.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.bradavik.recins.model.MobileInfo;

public class MobileInfoUtil {

    /**
     * 填入系统、屏幕、设备与应用版本信息并返回同一对象；imsi（需电话权限，清单未申请）与 cpuFeatures 不填。
     */
    public static MobileInfo fillMobileInfo(Context context, MobileInfo info) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.width = dm.widthPixels;
        info.height = dm.heightPixels;
        info.density = dm.density;
        // Takes the first and most preferred ABI; SUPPORTED_ABIS exists from API 21.
        info.CPU_ABI = Build.SUPPORTED_ABIS[0];
        info.cpuArch = System.getProperty("os.arch");
        info.SDK_VERSION = Build.VERSION.RELEASE;
        info.SDK_INT = Build.VERSION.SDK_INT;
        info.model = Build.MODEL;
        info.mobileBrand = Build.BRAND;
        info.sdcardState = Environment.getExternalStorageState();
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An absent Android id becomes an empty string, so uniqueID is never null.
        info.uniqueID = androidId == null ? "" : androidId;
        // getPackageInfo throws IllegalStateException instead of returning null, so these reads
        // need no null check.
        PackageInfo packageInfo = PackageUtil.getPackageInfo(context);
        info.apkVersion = packageInfo.versionName;
        info.apkVersionCode = packageInfo.versionCode;
        return info;
    }
}
