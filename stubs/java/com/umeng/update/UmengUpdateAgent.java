/*
 * Stand-in for Umeng's auto-update SDK (com.umeng.update), a discontinued service that can't be had
 * here. There is never an update: the automatic check has nothing to show, and a forced check
 * reports "no update" (status 1) to the listener, after the caller's current UI task.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static final int NO_UPDATE = 1;
    private static UmengUpdateListener listener;

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
        final UmengUpdateListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    current.onUpdateReturned(NO_UPDATE, null);
                }
            });
        }
    }

    /** Only called with an update, which never comes. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
    }
}
