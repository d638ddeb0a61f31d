// Stand-in for the XXPermissions library (not served): the answer to a permission request.
package com.hjq.permissions;

import androidx.annotation.NonNull;

import java.util.List;

public interface OnPermissionCallback {
    /**
     * @param permissions the permissions granted
     * @param allGranted  whether every requested permission was granted
     */
    void onGranted(@NonNull List<String> permissions, boolean allGranted);

    /**
     * @param permissions   the permissions denied
     * @param doNotAskAgain true when at least one of them is denied for good (the system will no
     *                      longer ask), so only the settings page can grant it
     */
    default void onDenied(@NonNull List<String> permissions, boolean doNotAskAgain) {
    }
}
