/*
 * Screen that shows the app name followed by " V" and getVersion(), with the top bar wired to
 * close it; launch opens it from any activity.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.customview.NewTopLayout;

/**
 * 关于：应用名与版本
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls that follow assume the content view is already set, since no
        // setContentView call appears in this class.
        super.onCreate(savedInstanceState);
        ((NewTopLayout) findViewById(R.id.topLayout)).close(this);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.app_name) + " V" + getVersion());
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_about;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
