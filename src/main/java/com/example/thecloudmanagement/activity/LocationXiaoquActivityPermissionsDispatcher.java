/*
 * Runs the activity's ApplySuccess only once coarse location permission is held.
 * ApplySuccessWithCheck calls it at once if the permission is already granted. Otherwise it hands
 * the activity's rationale method a request object, or asks the system directly under request code
 * 2. The activity must pass its permission results to onRequestPermissionsResult, which turns them
 * into ApplySuccess, onMapDenied or onMapNeverAskAgain.
 */
package com.example.thecloudmanagement.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LocationXiaoquActivityPermissionsDispatcher {
    /**
     * Results under any other request code fall to the default branch and are ignored.
     */
    private static final int REQUEST_APPLYSUCCESS = 2;

    private static final String[] PERMISSION_APPLYSUCCESS = new String[] {"android.permission.ACCESS_COARSE_LOCATION"};

    private LocationXiaoquActivityPermissionsDispatcher() {
    }

    static void ApplySuccessWithCheck(LocationXiaoquActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_APPLYSUCCESS)) {
            target.ApplySuccess();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_APPLYSUCCESS)) {
            target.showRationaleForMap(new LocationXiaoquActivityPermissionsDispatcher.ApplySuccessPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_APPLYSUCCESS, REQUEST_APPLYSUCCESS);
        }
    }

    static void onRequestPermissionsResult(LocationXiaoquActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_APPLYSUCCESS:
                // Below target SDK 23 grantResults are not checked; the permission held at that
                // moment decides the outcome instead.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_APPLYSUCCESS)) {
                    target.onMapDenied();
                } else if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.ApplySuccess();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_APPLYSUCCESS)) {
                    target.onMapNeverAskAgain();
                } else {
                    target.onMapDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class ApplySuccessPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<LocationXiaoquActivity> weakTarget;

        private ApplySuccessPermissionRequest(LocationXiaoquActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LocationXiaoquActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, LocationXiaoquActivityPermissionsDispatcher.PERMISSION_APPLYSUCCESS, REQUEST_APPLYSUCCESS);
            }

        }

        @Override
        public void cancel() {
            LocationXiaoquActivity target = this.weakTarget.get();
            if (target != null) {
                target.onMapDenied();
            }

        }
    }
}
