/*
 * Top overlay for the AR guide screen. The constructor inflates the guide layout into this
 * RelativeLayout, binds its views and wires three buttons: close, help and go. The host must call
 * setActivity before any close tap, help tap or setShowPoi call, because all three use activity;
 * it must also call setGoGuiteOnClick before the go button is tapped. setShowTop toggles the top
 * bar, setShowPoi slides the point panel, initPoiData fills that panel, routeModel forwards drag
 * values to a GLRenderer this view owns, and onDestory unbinds the views.
 */
package com.Priverel.CardPlay.customview.arview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.GuiteActivity;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.bean.PoiEntry;
import com.Priverel.CardPlay.utils.AnimationUtils;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DensityUtil;
import com.Priverel.CardPlay.utils.utils3D.GLRenderer;

public class GuiteTopView extends RelativeLayout implements View.OnClickListener {

    @BindView(R.id.activity_ar_guide)
    RelativeLayout activityArGuide;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    private final Unbinder bind;
    @BindView(R.id.iv_guite_close)
    ImageView ivGuiteClose;
    @BindView(R.id.et_guite_search)
    TextView etGuiteSearch;
    @BindView(R.id.iv_guite_help)
    ImageView ivGuiteHelp;
    @BindView(R.id.poiName)
    TextView poiName;
    @BindView(R.id.poiDesc)
    TextView poiDesc;
    @BindView(R.id.relayout_poi_bg)
    RelativeLayout relayoutPoiGo;
    @BindView(R.id.iv_guite_going)
    ImageView ivGuiteGoing;

    private GuiteActivity activity;
    private GoGuiteClick goGuiteClick;
    private AnimationUtils mAnimationUtils;
    private GLRenderer glRenderer = new GLRenderer();

    public GuiteTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root makes inflate attach the layout and return this view, so the bind
        // below fills the @BindView fields of this instance; initEvent must run after it or the
        // button fields would still be null.
        View view = View.inflate(context, R.layout.activity_ar_guide, this);
        bind = ButterKnife.bind(view);
        initEvent();
        mAnimationUtils = AnimationUtils.getInstance();
    }

    public void setActivity(GuiteActivity activity) {
        this.activity = activity;
    }

    private void initEvent() {
        ivGuiteClose.setOnClickListener(this);
        ivGuiteHelp.setOnClickListener(this);
        ivGuiteGoing.setOnClickListener(this);
    }

    public void routeModel(float downx, float dx, float downy) {
        glRenderer.rotate(downx, dx, downy);
    }

    public void close() {
        activity.onArViewPause();
        activity.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_guite_close :
                close();
                break;
            case R.id.iv_guite_help :
                WebActivity.launch(activity, "帮助", Config.help_url);
                break;
            case R.id.iv_guite_going :
                goGuiteClick.guiteClick();
                break;
        }
    }

    /**
     * Showing makes the panel visible and slides it from the pixel offset DensityUtil gives for 90
     * up to 0. Hiding slides it back down to that offset but leaves its visibility as it was.
     */
    public void setShowPoi(boolean show) {
        if(show){
            relayoutPoiGo.setVisibility(VISIBLE);
            mAnimationUtils.startTranY(relayoutPoiGo,DensityUtil.dip2px(activity,90),0);
        }else{
            mAnimationUtils.startTranY(relayoutPoiGo, 0,DensityUtil.dip2px(activity,90));
        }
    }

    public void setShowTop(boolean show) {
        if(show){
            rlTop.setVisibility(VISIBLE);
        }else{
            rlTop.setVisibility(GONE);
        }
    }

    public void initPoiData(PoiEntry poiEntry) {
        poiName.setText(poiEntry.getTitle());
        poiDesc.setText(poiEntry.getAddress());
    }

    public interface GoGuiteClick{
        void guiteClick();
    }

    public void setGoGuiteOnClick(GoGuiteClick click){
        this.goGuiteClick = click;
    }

    /**
     * Unbinding sets every bound field to null, so setShowTop, setShowPoi and initPoiData must not
     * be called afterwards; removeAllViews then detaches the inflated layout.
     */
    public void onDestory() {
        if(bind != null){
            bind.unbind();
            removeAllViews();
        }
    }

    /**
     * Returns the bound search view itself, so callers act on the live widget.
     */
    public TextView getSearch() {
        return etGuiteSearch;
    }
}
