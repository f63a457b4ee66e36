/*
 * Checks the permissions listed in PermissionManager, requests any that are missing, and reports
 * the outcome through PermissionManager's permissionListener, finishing on every path. Apps
 * targeting API 22 or lower are reported as granted immediately. A missing permission counts as
 * restricted when the system offers no rationale and PermissionStore already has it recorded. If
 * any permission is restricted, the listener gets the restricted list and no request is made.
 * onRequestPermissionsResult turns the system's answer into a granted or denied callback.
 */
package com.selviza.framework.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import framework.sdk.core.Resources;
import framework.sdk.core.SdkInitializer;

import com.selviza.framework.manager.ApplicationManager;
import com.selviza.framework.manager.PermissionManager;

import java.util.ArrayList;

public class GPPermissionActivity extends Activity {

    /**
     * Passed to requestPermissions. The result handler does not compare it against the returned
     * code.
     */
    public int REQ_CODE_PERMISSION_REQUEST = 10;

    private Context context;

    private void checkPermissions() {

        SdkInitializer.Log.i("targetSdkVersion : " + ApplicationManager.sharedManager(context).getApplicationInfo().targetSdkVersion);
        // Only targets above LOLLIPOP_MR1 (22) use runtime permissions. For lower targets, every
        // listed permission is treated as granted.
        if (ApplicationManager.sharedManager(context).getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean hasAllPermissions = true;

            // The first pass stops at the first missing permission; the second pass below examines
            // each missing one.
            for (String permission : PermissionManager.sharedManager().permissions) {

                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    SdkInitializer.Log.i("checkPermission : " + permission);
                    hasAllPermissions = false;
                    break;
                }
            }

            if (!hasAllPermissions) {
                boolean permissionRestricted = false;

                ArrayList<String> restrictedPermissions = new ArrayList<String>();

                for (String permission : PermissionManager.sharedManager().permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                        continue;
                    }
                    // A true rationale means the user denied earlier but can still be asked, so
                    // the permission is not recorded or marked restricted.
                    if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
                        SdkInitializer.Log.i("shouldShowRequestPermissionRationale :true");
                    } else {
                        SdkInitializer.Log.i("shouldShowRequestPermissionRationale :false");
                        // The first time no rationale is shown, the stored flag is false, so
                        // nothing is restricted and the flag is then set. The next time, the flag
                        // is true. Example: first launch records the permission and requests it;
                        // if the user then blocks further prompts, the next launch finds it stored
                        // and reports it restricted.
                        if (PermissionStore.sharedManager(context).get(permission, false)) {
                            restrictedPermissions.add(permission);
                            permissionRestricted = true;
                        }
                        PermissionStore.sharedManager(context).put(permission, true);
                    }
                }

                // One restricted permission skips the request for every permission.
                if (permissionRestricted) {
                    PermissionManager.sharedManager().permissionListener.onPermissionRestricted(restrictedPermissions);
                    finish();
                } else {
                    // Requests the whole list, including permissions already granted.
                    ActivityCompat.requestPermissions((Activity) context, PermissionManager.sharedManager().permissions, REQ_CODE_PERMISSION_REQUEST);
                }

            } else {
                PermissionManager.sharedManager().permissionListener.onPermissionGranted();
                finish();
            }

        } else {
            PermissionManager.sharedManager().permissionListener.onPermissionGranted();
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation, matching the zero transition set in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        overridePendingTransition(0, 0);
        // Must run before setContentView, which is why it precedes super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(Resources.gp_activity_permission);
        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        // Pairs each permission with its grant result by index. An empty permissions array leaves
        // the denied list empty and produces onPermissionGranted.
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermissions.add(permission);
            }
        }

        if (deniedPermissions.isEmpty()) {
            PermissionManager.sharedManager().permissionListener.onPermissionGranted();
        } else {
            PermissionManager.sharedManager().permissionListener.onPermissionDenied(deniedPermissions);
        }
        finish();
    }
}
