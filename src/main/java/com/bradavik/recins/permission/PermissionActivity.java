/*
 * Base activity that asks for the camera and external-storage write permissions and reports the
 * outcome to a PermissionListener. requestPermissionsIfNeeded either reports granted at once,
 * hands the listener a rationale action, or starts the system request with code 0.
 * onRequestPermissionsResult then reports granted, never-ask-again or rationale. The listener
 * receives PermissionDialogAction objects, which it can pass to showPermissionDialog; the dialog's
 * buttons call openSettings, requestAgain or cancel on them. setPermissionListener must be called
 * before requesting, or each outcome is dropped.
 */
package com.bradavik.recins.permission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;

import com.bradavik.recins.R;
import com.bradavik.recins.model.MessageInfo;
import com.bradavik.recins.views.EventBusActivity;
import com.bradavik.recins.widget.PopupDialog;
import com.bradavik.recins.widget.PopupDialog.DialogActionListener;

import java.lang.ref.WeakReference;

public class PermissionActivity extends EventBusActivity{

    /**
     * Every check, rationale test and request in this class uses this pair, always under request
     * code 0.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[] {
        android.Manifest.permission.CAMERA,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    protected boolean promptEnabled = true;
    private PermissionListener listener;
    /**
     * Keeps the most recently shown prompt so dismissDialogIfGranted can close it.
     */
    private PopupDialog.Builder dialog;


    /**
     * On API 9 and later, this opens this app's details page using a package URI. Older versions
     * target InstalledAppDetails with the package name as an extra.
     */
    private Intent buildAppSettingsIntent(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }

        return intent;
    }

    /**
     * Re-request prompt with a 拒绝 ("refuse") button that calls cancel.
     */
    protected void showPermissionDialog(@StringRes int message_resource, PermissionAction action){
        showPermissionDialog(message_resource, false, true, action);
    }

    /**
     * Without a cancel button the dialog is also made non-cancelable, leaving the positive button
     * as the only choice.
     */
    protected void showPermissionDialog(@StringRes int message_resource, boolean toSetting, PermissionAction action){
        showPermissionDialog(message_resource, toSetting, false, action);
    }

    /**
     * The positive label is 去允许 ("go allow") for a re-request or 去打开 ("go open") for settings.
     */
    protected void showPermissionDialog(@StringRes int message_resource, final boolean toSetting, boolean showCancel, final PermissionAction action){
        String positive = "去允许";
        if(toSetting) positive = "去打开";
        dialog = new PopupDialog.Builder<>(this, false);
        dialog.setListener(new DialogActionListener() {
            @Override
            public void onPositive(Dialog dialog, View v) {
                // In settings mode the dialog stays open, so dismissDialogIfGranted can close it
                // once both permissions are held.
                if (toSetting) action.openSettings();
                else {
                    action.requestAgain();
                    dialog.dismiss();
                }
            }

            @Override
            public void onNegative(Dialog dialog, View v) {
                action.cancel();
                dialog.dismiss();
            }
        });
        // Appending "" turns the resource's CharSequence into a plain String.
        dialog.setMessage(getText(message_resource) + "");
        dialog.setPositiveText(positive)
                .setPositiveBg(R.color.app_theme);

        if (showCancel) dialog.setNegativeText("拒绝");
        else dialog.setCancelable(false);

        dialog.setGravity(Gravity.CENTER);
        dialog.create().show();
    }

    protected void setPermissionListener(PermissionListener listener){
        this.listener = listener;
    }

    /**
     * The order matters: permissions already held come first, then the rationale, and only then
     * the system dialog. On a first launch neither check passes, so the system dialog is shown.
     */
    protected void requestPermissionsIfNeeded(){
        if(PermissionUtil.hasPermissions(this, REQUIRED_PERMISSIONS)){
            if(listener!=null) listener.onGranted();
            return;
        }

        if(PermissionUtil.shouldShowRationale(this, REQUIRED_PERMISSIONS)){
            if(listener!=null) listener.showRationale(new PermissionDialogAction(this, 0));
            return;
        }

        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, 0);
    }

    /**
     * Returns true only when both permissions are held, closing the stored prompt if there is one.
     */
    protected boolean dismissDialogIfGranted() {
        if(PermissionUtil.hasPermissions(this, REQUIRED_PERMISSIONS)){
            if(dialog != null) dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Empty: this activity ignores bus events.
     */
    @Override
    protected void onEventMainThread(MessageInfo messageInfo) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        if(requestCode==0){
            if (PermissionUtil.allGranted(grantResults)) {
                //请求的两个权限都同意了
                if(listener!=null) listener.onGranted();
            } else if (!PermissionUtil.shouldShowRationale(this, REQUIRED_PERMISSIONS)) {
                if(listener!=null) listener.onNeverAskAgain(new PermissionDialogAction(this, 0));
            } else {
                if(listener!=null) listener.showRationale(new PermissionDialogAction(this, 0));
            }
        }

    }

    /**
     * Holds the activity weakly, so a listener that keeps this action does not keep the activity
     * alive through requestAgain or cancel.
     */
    private final class PermissionDialogAction implements PermissionAction {

        private final WeakReference<PermissionActivity> activityRef;
        /**
         * Each method acts only when this is 0.
         */
        private int requestCode;

        private PermissionDialogAction(PermissionActivity activity, int requestCode) {
            this.activityRef = new WeakReference<>(activity);
            this.requestCode = requestCode;
        }

        @Override
        public void openSettings() {
            if(requestCode==0){
                final Intent intent = buildAppSettingsIntent(PermissionActivity.this);
                startActivity(intent);
            }
        }

        @Override
        public void requestAgain() {
            PermissionActivity activity = activityRef.get();
            // Does nothing once the activity has been collected.
            if(activity==null) return;

            if(requestCode==0) ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, 0);
        }

        @Override
        public void cancel() {
            PermissionActivity activity = activityRef.get();
            if(activity==null) return;

            // Only code 0 reports onDenied, and only when a listener is set.
            if(requestCode==0 && activity.listener!=null) activity.listener.onDenied();
        }
    }
}
