/*
 * RelativeLayout that inflates its AR interaction layout into itself, binds it with ButterKnife
 * and keeps the host activity passed to setActivity.
 */
package com.Priverel.CardPlay.customview.arview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.Priverel.CardPlay.R;

public class HuDongView extends RelativeLayout {


    private Activity activity;

    public HuDongView(Context context,AttributeSet attrs) {
        super(context,attrs);
        View v = View.inflate(context, R.layout.activity_arhudong_activiyt, this);
        // Because root is this, inflate returns this view, so the bind targets this instance.
        ButterKnife.bind(v);
    }
    public void setActivity(Activity activity) {
        this.activity = activity;
    }




}
