/*
 * Bottom bar for the AR camera screen with three image buttons, each of which shows one of three
 * overlay views passed in from outside. The host must call setActivity and the three setView
 * setters before any click, because onClick, selectView and removeAllView use those fields without
 * checks. A click first calls the activity's onReset. selectView then hides every overlay, resets
 * every icon to its normal drawable, and shows only the chosen overlay with its pressed icon. Two
 * of the buttons also make the activity reload a page.
 */
package com.Priverel.CardPlay.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.customview.arview.GuiteTopView;
import com.Priverel.CardPlay.customview.arview.HuDongView;
import com.Priverel.CardPlay.customview.arview.SaoMiaoTopView;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.Utils;

public class ArButtomLayout extends RelativeLayout implements View.OnClickListener{
    @BindView(R.id.ar_iv_hudong)
    ImageView arIvHudong;
    @BindView(R.id.ar_iv_saomiao)
    ImageView arIvSaomiao;
    @BindView(R.id.ar_iv_guite)
    ImageView arIvGuite;
    /**
     * Overlays supplied through the setters; this class only toggles their visibility and the scan
     * state.
     */
    private HuDongView hudongView;
    private SaoMiaoTopView saomiaoView;
    private GuiteTopView guiteView;
    private ARCamActivity activity;


    public ArButtomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate with this as root attaches the layout to this view and returns this, so binding
        // it fills the @BindView fields before initEvent uses them.
        View view = inflate(context, R.layout.layout_buttom_ar, this);
        ButterKnife.bind(view);
        initEvent();
    }

    /**
     * This view is the one listener for all three buttons; onClick tells them apart by view id.
     */
    private void initEvent() {
        arIvGuite.setOnClickListener(this);
        arIvSaomiao.setOnClickListener(this);
        arIvHudong.setOnClickListener(this);

    }

    /**
     * selectView calls this before setting one pressed icon, so at most one button looks pressed.
     */
    public void nomalAll() {
        arIvHudong.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_hudong_nomal));
        arIvSaomiao.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_saomiao_nomal));
        arIvGuite.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_guite_nomal));
    }

    @Override
    public void onClick(View v) {
        // The reset runs on every click, including a guide click that Utils.isOpen rejects, in
        // which case nothing else changes.
        activity.onReset();
        switch (v.getId()) {
            case R.id.ar_iv_hudong:
                selectView(0);
                break;
            case R.id.ar_iv_saomiao:
                selectView(1);
                App.currentWardPath="file://"+App.currentResDir+"/index.html";
                activity.reLoadUrl(App.currentWardPath);
                break;
            case R.id.ar_iv_guite:
                // Only when Utils.isOpen returns true does the guide tab switch overlay, show the
                // dialog and load the relative page; otherwise overlays and icons stay as they
                // were.
                if (Utils.isOpen(activity)){
                    selectView(2);
                    DialogUtils.showCustomDialogFragment(activity);
                    activity.reLoadUrl("CardPlay_LBS/index.html");
                }
                break;
            default:
                break;
        }
    }

    /**
     * viewid 0, 1 or 2 picks the interaction, scan or guide overlay; any other value leaves all
     * overlays hidden and all icons normal.
     */
    public void selectView(int viewid) {
        removeAllView();
        nomalAll();
        switch (viewid) {
            case 0:
                hudongView.setVisibility(VISIBLE);
                arIvHudong.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_hudong_press));
                break;
            case 1:
                // removeAllView just stopped the scan with hideSan, so the scan is restarted
                // before its overlay becomes visible.
                saomiaoView.showScan();
                saomiaoView.setVisibility(VISIBLE);
                arIvSaomiao.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_saomiao_press));
                break;
            case 2:
                guiteView.setVisibility(VISIBLE);
                arIvGuite.setImageDrawable(getResources().getDrawable(R.mipmap.ar_buttom_guite_press));
                break;
            default:
                break;

        }
    }

    public void setViewHudong(@NonNull HuDongView viewHudong) {
        hudongView = viewHudong;
    }

    public void setViewGuite(@NonNull GuiteTopView viewGuite) {
        guiteView = viewGuite;
    }

    public void setViewSaomiao(@NonNull SaoMiaoTopView viewSaomiao) {
        saomiaoView = viewSaomiao;
    }
    /**
     * Hides the interaction, location and scan overlays and stops the scan.
     */
    public void removeAllView(){
        hudongView.setVisibility(GONE);
        guiteView.setVisibility(GONE);
        saomiaoView.setVisibility(GONE);
        saomiaoView.hideSan();
    }

    public void setActivity(ARCamActivity activity) {
        this.activity = activity;
    }


}
