/*
 * A dialog with the customDialog style and the dialog_go layout, built on an activity.
 */
package com.Priverel.CardPlay.utils;

import android.app.Activity;
import android.app.Dialog;

import com.Priverel.CardPlay.R;

/**
 * 步行路线规划中的等待框
 */
public class GoDialog extends Dialog {

    public GoDialog(Activity activity) {
        super(activity, R.style.customDialog);
        setContentView(R.layout.dialog_go);
    }
}
