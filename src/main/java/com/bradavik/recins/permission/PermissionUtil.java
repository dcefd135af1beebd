/*
 * Static checks around runtime permissions: whether every listed permission is already granted to
 * this process, whether any of them needs a rationale shown, and whether a request callback
 * granted everything.
 */
package com.bradavik.recins.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * 权限检查工具
 */
public class PermissionUtil {

    /**
     * Checks each permission against this process's pid and uid; an empty array returns true.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 任一权限需要说明理由即返回true（6.0以下没有运行时权限）
     */
    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * An empty results array returns false, unlike hasPermissions, which returns true for an empty
     * list.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }
}
