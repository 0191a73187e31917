/*
 * Stand-in for the TopToastBar library (com.swifty.toptoastbar), which can't be had here: it shows
 * the message as a toast for about the time asked.
 */
package com.swifty.toptoastbar;

import android.content.Context;
import android.widget.Toast;

public class TopToast {
    private final Toast toast;

    private TopToast(Toast toast) {
        this.toast = toast;
    }

    public static TopToast make(Context context, String message, long durationMillis) {
        return new TopToast(Toast.makeText(context, message, durationMillis > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT));
    }

    public void show() {
        toast.show();
    }
}
