/*
 * Dialog with a text message and up to three text buttons, set up by chained calls that each
 * return the dialog. Only the themed constructor sets the layout, and every other method looks up
 * views in that layout, so create the dialog with a theme before calling them.
 */
package com.Priverel.CardPlay.customview;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.Priverel.CardPlay.R;

public class CustomDialog extends Dialog {
    public static int DIALOG_BTN_ONE = 0;
    public static int DIALOG_BTN_TWO = 1;
    public static int DIALOG_BTN_THRESS = 2;


    public CustomDialog(@NonNull Context context) {
        super(context);
    }

    public CustomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.layout_custom01_dialog);
    }

    /**
     * Style 1 hides the middle button and its divider; style 0 also hides the first button; any
     * other value keeps all three. Both styles make the first button close the dialog.
     */
    public CustomDialog setStyleDialog(int style) {
        if (style == 1) {
            goneBtn02();
        }
        if (style == 0) {
            findViewById(R.id.cancel).setVisibility(View.GONE);
            goneBtn02();
        }
        return this;
    }

    private void goneBtn02() {
        findViewById(R.id.cancel_02).setVisibility(View.GONE);
        findViewById(R.id.view_02).setVisibility(View.GONE);
        TextView btn_cancel = (TextView) findViewById(R.id.cancel);
        // This replaces any listener set earlier through btnFirst, so call btnFirst after
        // setStyleDialog to keep a custom action on that button.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

    }

    public void close() {
        dismiss();
    }

    public CustomDialog setContent(String info) {
        TextView tv_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_content.setText(info);
        return this;
    }

    /**
     * resid must name a TextView in the dialog layout; a click runs only the given listener, so
     * the dialog stays open unless that listener closes it.
     */
    public void initButton(String btninfo, View.OnClickListener onClickListener, int resid) {
        TextView button = (TextView) findViewById(resid);
        button.setOnClickListener(onClickListener);
        button.setText(btninfo);
    }

    public CustomDialog btnFirst(String btninfo, View.OnClickListener onClickListener) {
        initButton(btninfo, onClickListener, R.id.cancel);
        return this;
    }

    public CustomDialog btnMiddle(String btninfo, View.OnClickListener onClickListener) {
        initButton(btninfo, onClickListener, R.id.cancel_02);
        return this;
    }

    public CustomDialog btnPositive(String btninfo, View.OnClickListener onClickListener) {
        initButton(btninfo, onClickListener, R.id.btn_ok);
        return this;

    }

}
