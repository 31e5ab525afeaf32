/*
 * Supplies the message and permission items for a request and receives the granted-or-denied
 * result.
 */
package app.permission.callback;

import app.permission.entity.PermissionItem;

public interface PermissionCallback {

    void onResult(boolean isGranted);

    String getMessage();

    PermissionItem[] getPermissionItems();
}
