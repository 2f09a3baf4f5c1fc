/*
 * Gates JournalActivity.ApplySuccess behind the coarse location runtime permission.
 * ApplySuccessWithCheck runs it at once if the permission is held, otherwise it asks the system or
 * first hands the activity a rationale. The activity has to forward its permission result to
 * onRequestPermissionsResult, which turns the outcome into ApplySuccess, onMapDenied or
 * onMapNeverAskAgain. The rationale path gets an ApplySuccessPermissionRequest whose proceed and
 * cancel lead back into that same request or into the denied callback.
 */
package com.example.thecloudmanagement.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class JournalActivityPermissionsDispatcher {
  /**
   * The result handler only reacts to this code, so every request for this permission is sent with
   * it.
   */
  private static final int REQUEST_APPLYSUCCESS = 0;

  private static final String[] PERMISSION_APPLYSUCCESS = new String[]{"android.permission.ACCESS_COARSE_LOCATION"};

  private JournalActivityPermissionsDispatcher() {
  }

  static void ApplySuccessWithCheck(JournalActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_APPLYSUCCESS)) {
      target.ApplySuccess();
    } else {
      // True when the user has denied once before; the activity then shows its rationale and
      // decides through proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_APPLYSUCCESS)) {
        target.showRationaleForMap(new ApplySuccessPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_APPLYSUCCESS, REQUEST_APPLYSUCCESS);
      }
    }
  }

  static void onRequestPermissionsResult(JournalActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_APPLYSUCCESS:
        // For apps targeting below API 23 the grant array is not relied on; the current permission
        // state decides, and a missing permission is reported as a denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_APPLYSUCCESS)) {
          target.onMapDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.ApplySuccess();
        } else {
          // A denial with no rationale to show means the user chose never to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_APPLYSUCCESS)) {
            target.onMapNeverAskAgain();
          } else {
            target.onMapDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  private static final class ApplySuccessPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the activity alive; if it has been
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<JournalActivity> weakTarget;

    private ApplySuccessPermissionRequest(JournalActivity target) {
      this.weakTarget = new WeakReference<JournalActivity>(target);
    }

    @Override
    public void proceed() {
      JournalActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_APPLYSUCCESS, REQUEST_APPLYSUCCESS);
    }

    @Override
    public void cancel() {
      JournalActivity target = weakTarget.get();
      if (target == null) return;
      target.onMapDenied();
    }
  }
}
