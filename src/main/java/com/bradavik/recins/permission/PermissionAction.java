/*
 * Choices a permission prompt offers: open settings, ask again, cancel.
 */
package com.bradavik.recins.permission;

public interface PermissionAction {

    void openSettings();

    void requestAgain();

    void cancel();
}
