/*
 * Stand-in for Unity's exported AR player (com.Priverel.CardPlay.UnityPlayerNativeActivity), whose
 * engine and scenes can't be had here: a plain screen that says what would play.
 */
package com.Priverel.CardPlay;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UnityPlayerNativeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("AR 播放器（Unity 引擎不在此处）");
        setContentView(text);
    }
}
