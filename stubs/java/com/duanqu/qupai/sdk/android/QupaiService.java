/*
 * Stand-in for the Qupai video recording SDK (com.duanqu.qupai), which can't be had here. There is
 * no camera recording: the recording page (RecordPageActivity) returns the video and thumbnail
 * files the run names in the system properties cardplay.qupai.video and cardplay.qupai.thumbnail.
 */
package com.duanqu.qupai.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.callback.FailureCallback;

public class QupaiService {

    /** No music library: nothing to add. */
    public void hasMroeMusic(Class<?> musicActivity) {
    }

    /** Opens the recording page; its result comes back to the activity with the request code. */
    public void showRecordPage(Activity activity, int requestCode, boolean showGuide, FailureCallback callback) {
        activity.startActivityForResult(new Intent(activity, RecordPageActivity.class), requestCode);
    }

    /** The stand-in keeps no drafts. */
    public void deleteDraft(Context context, Intent data) {
    }
}
