/*
 * Shows a text as a toast at the top of the screen for 2000 milliseconds, built on the application
 * context from App.
 */
package com.Priverel.CardPlay.utils;

import android.view.View;

import com.Priverel.CardPlay.base.App;
import com.swifty.toptoastbar.TopToast;

public class TopSnackbarUtil {

    public static void showTopBar(View view, String msgText) {
        TopToast.make(App.getContext(), msgText, 2000L).show();
    }
}
