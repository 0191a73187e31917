/*
 * Shows the app's dialogs from static helpers and keeps at most one open. Every show path first
 * calls dismissProgress, which closes both the stored Dialog and the stored loading fragment, and
 * then records the new one. The CustomDialog variants with one, two or three buttons, the plain
 * AlertDialog and the animated CustomDialogFragment all share this slot. showSucView and
 * showFaileView act only on the fragment. onDestory performs the same dismissal when a screen goes
 * away.
 */
package com.Priverel.CardPlay.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.CustomDialog;
import com.Priverel.CardPlay.customview.CustomDialogFragment;

/**
 * 对话框工具。只保留一个当前对话框，dismissProgress 关闭它，无论它是哪一种。
 */
public class DialogUtils {
    /**
     * The current plain dialog: set by show and showNotitleDialog, cleared by dismissProgress.
     */
    private static Dialog mDialog;
    /**
     * The current loading fragment: only showCustomDialogFragment sets it.
     */
    private static CustomDialogFragment mDialogFragment;

    /**
     * Closes whatever is open before storing and showing the new dialog, then returns it so the
     * caller can attach buttons.
     */
    private static CustomDialog show(CustomDialog dialog) {
        dismissProgress();
        mDialog = dialog;
        dialog.show();
        return dialog;
    }

    private static CustomDialog customDialog(Context context, int style, String content) {
        return new CustomDialog(context, R.style.customDialog).setStyleDialog(style).setContent(content);
    }

    /**
     * 提示框（进行中），只有一个取消按钮
     */
    public static void CustomDialogTishi(Context context, String info) {
        // The single button closes through dismissProgress, which also clears the stored
        // reference.
        show(customDialog(context, CustomDialog.DIALOG_BTN_ONE, info)).btnPositive("取消", dismissListener());
    }

    public static void custonDialogTwo(Context context, String info, View.OnClickListener okListener) {
        CustomDialog dialog = show(customDialog(context, CustomDialog.DIALOG_BTN_TWO, info));
        // Cancel closes and clears the slot; confirm gets okListener as passed.
        dialog.btnFirst("取消", dismissListener());
        dialog.btnPositive("确定", okListener);
    }

    public static void custonDialogThree(Context context, String info, View.OnClickListener firstListener,
                                         View.OnClickListener middleListener, View.OnClickListener positiveListener) {
        // The three buttons carry the rating prompt's choices: feedback, later, and rate.
        CustomDialog dialog = show(customDialog(context, CustomDialog.DIALOG_BTN_THRESS, info));
        dialog.btnFirst("去吐槽", firstListener);
        dialog.btnMiddle("以后再说", middleListener);
        dialog.btnPositive("去评分", positiveListener);
    }

    public static void showNotitleDialog(Context context, String info, DialogInterface.OnClickListener okListener) {
        dismissProgress();
        // Cancel has no listener, so AlertDialog's default handling closes it. mDialog then points
        // at a dismissed dialog until the next dismissProgress, which skips it because isShowing
        // is false.
        mDialog = new AlertDialog.Builder(context).setMessage(info)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", okListener)
                .show();
    }

    /**
     * 加载中的动画对话框
     */
    public static void showCustomDialogFragment(FragmentActivity activity) {
        dismissProgress();
        mDialogFragment = CustomDialogFragment.newInstance(null);
        mDialogFragment.show(activity.getSupportFragmentManager(), "CustomDialogFragment");
    }

    public static void showSucView(String info) {
        // Does nothing unless the loading fragment is current, for instance after another dialog
        // has replaced it.
        if (mDialogFragment != null) {
            mDialogFragment.showSucView(info);
        }
    }

    public static void showFaileView(String info) {
        if (mDialogFragment != null) {
            mDialogFragment.showFaileView(info);
        }
    }

    public static void dismissProgress() {
        // The isShowing check skips a dialog that its own buttons have already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
        // getFragmentManager is null once the fragment is no longer attached, so dismissal is
        // skipped then. dismissAllowingStateLoss also works after the activity has saved its
        // state.
        if (mDialogFragment != null && mDialogFragment.getFragmentManager() != null) {
            mDialogFragment.dismissAllowingStateLoss();
        }
        mDialogFragment = null;
    }

    /**
     * Same as dismissProgress; used when a screen is torn down.
     */
    public static void onDestory() {
        dismissProgress();
    }

    /**
     * Shows the one-button cancel prompt, not the animated fragment.
     */
    public static void showProgress(Context context, String info) {
        CustomDialogTishi(context, info);
    }

    public static void showToast(Context context, String msg) {
        ToastUtils.showShort(context, msg);
    }

    /**
     * A new listener is made on each call. It closes whichever dialog is current at click time,
     * not necessarily the one it was attached to.
     */
    private static View.OnClickListener dismissListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissProgress();
            }
        };
    }
}
