/*
 * Checks runtime permissions against the activity given at construction and asks the system for
 * the ones a caller names.
 */
package com.Priverel.CardPlay.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 检查并申请运行时权限
 */
public class PermissionsChecker {
    private final Activity mActivity;

    public PermissionsChecker(Activity activity) {
        mActivity = activity;
    }

    /**
     * 是否缺少其中任一权限
     */
    public boolean lacksPermissions(String... permissions) {
        // Stops at the first permission not granted; an empty list returns false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public void checkPsOpen(Activity activity, String... permissions) {
        // Request code 0: the answer arrives in that activity's onRequestPermissionsResult with
        // this code. The activity passed here can differ from the one held for checks.
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }
}
