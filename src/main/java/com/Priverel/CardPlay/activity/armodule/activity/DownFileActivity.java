/*
 * Download list screen that sets its title and close action on the top bar in onCreate. The list
 * view and the start-all and pause-all buttons are bound to fields but given no behavior here.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class DownFileActivity extends BaseActivity {


    @BindView(R.id.TopLayout)
    NewTopLayout TopLayout;
    @BindView(R.id.downListView)
    ListView downListView;
    @BindView(R.id.btn_all_start)
    Button btnAllStart;
    @BindView(R.id.btn_all_pause)
    Button btnAllPause;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs TopLayout already bound by the time super.onCreate returns.
        initTopLayout();
    }

    private void initTopLayout() {
        TopLayout.setTv_title("下载列表");
        TopLayout.close(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_down_file;
    }

    /**
     * Starts the screen from the given activity with no extras.
     */
    public static void launch(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, DownFileActivity.class));
    }

}
