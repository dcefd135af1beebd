/*
 * Receives each outcome of a permission request made by PermissionActivity.
 */
package com.bradavik.recins.permission;

public interface PermissionListener {

    void onGranted();

    void showRationale(PermissionAction action);

    void onDenied();

    void onNeverAskAgain(PermissionAction action);
}
