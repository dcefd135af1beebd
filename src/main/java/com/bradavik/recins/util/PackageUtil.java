/*
 * Reads this app's own manifest data through PackageManager: a meta-data string, the version code
 * and the full PackageInfo.
 */
package com.bradavik.recins.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageUtil {

    /** 清单中 application 的 meta-data 字符串值，没有时为 null */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all; getString also
            // returns null for a missing key or a value that is not a string.
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        // Flags 0 in getPackageInfo request no extra sections, which is enough for the version
        // fields.
        return getPackageInfo(context).versionCode;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // 本应用的包总是存在
            throw new IllegalStateException(e);
        }
    }
}
