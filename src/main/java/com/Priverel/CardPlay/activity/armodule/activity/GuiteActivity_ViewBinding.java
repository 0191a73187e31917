/*
 * Binds the views of GuiteActivity by resource id and clears them again. The constructor looks up
 * each of the eighteen annotated fields in the source view and assigns it straight to the target,
 * so those fields must be visible within this package. unbind nulls the same fields and then the
 * target, which makes any later call fail.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.arview.GuiteTopView;

public class GuiteActivity_ViewBinding<T extends GuiteActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which marks the binding
   * as cleared.
   */
  protected T target;

  @UiThread
  public GuiteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or the view has a different type, and
    // names the field in its message, so a layout mismatch shows up at bind time.
    target.guiteView = Utils.findRequiredViewAsType(source, R.id.guiteView, "field 'guiteView'", GuiteTopView.class);
    target.arIvHudong = Utils.findRequiredViewAsType(source, R.id.ar_iv_hudong, "field 'arIvHudong'", ImageView.class);
    target.arIvSaomiao = Utils.findRequiredViewAsType(source, R.id.ar_iv_saomiao, "field 'arIvSaomiao'", ImageView.class);
    target.arIvGuite = Utils.findRequiredViewAsType(source, R.id.ar_iv_guite, "field 'arIvGuite'", ImageView.class);
    target.tvClickCamera = Utils.findRequiredViewAsType(source, R.id.tv_click_camera, "field 'tvClickCamera'", TextView.class);
    target.llRequestCamera = Utils.findRequiredViewAsType(source, R.id.ll_request_camera, "field 'llRequestCamera'", RelativeLayout.class);
    target.rlSwitchModel = Utils.findRequiredViewAsType(source, R.id.rl_switch_model, "field 'rlSwitchModel'", LinearLayout.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mRlNavBar = Utils.findRequiredViewAsType(source, R.id.rl_nav_bar, "field 'mRlNavBar'", RelativeLayout.class);
    target.mTvNavEndName = Utils.findRequiredViewAsType(source, R.id.tv_nav_endName, "field 'mTvNavEndName'", TextView.class);
    target.mIvDiretion = Utils.findRequiredViewAsType(source, R.id.iv_diretion, "field 'mIvDiretion'", ImageView.class);
    target.mIvNaviClose = Utils.findRequiredViewAsType(source, R.id.iv_navi_close, "field 'mIvNaviClose'", ImageView.class);
    target.mIvXiala = Utils.findRequiredViewAsType(source, R.id.iv_xiala, "field 'mIvXiala'", ImageView.class);
    target.mTvTotalDistance = Utils.findRequiredViewAsType(source, R.id.tv_total_distance, "field 'mTvTotalDistance'", TextView.class);
    target.mIvEndTishi = Utils.findRequiredViewAsType(source, R.id.iv_end_tishi, "field 'mIvEndTishi'", ImageView.class);
    target.mTvNavInfo = Utils.findRequiredViewAsType(source, R.id.tv_nav_info, "field 'mTvNavInfo'", TextView.class);
    target.mIvYuyinState = Utils.findRequiredViewAsType(source, R.id.iv_yuyin_state, "field 'mIvYuyinState'", ImageView.class);
    target.mTvSuggest = Utils.findRequiredViewAsType(source, R.id.tv_suggest, "field 'mTvSuggest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the references to the views, and any later use of them fails at
    // once.
    target.guiteView = null;
    target.arIvHudong = null;
    target.arIvSaomiao = null;
    target.arIvGuite = null;
    target.tvClickCamera = null;
    target.llRequestCamera = null;
    target.rlSwitchModel = null;
    target.mTvDistance = null;
    target.mRlNavBar = null;
    target.mTvNavEndName = null;
    target.mIvDiretion = null;
    target.mIvNaviClose = null;
    target.mIvXiala = null;
    target.mTvTotalDistance = null;
    target.mIvEndTishi = null;
    target.mTvNavInfo = null;
    target.mIvYuyinState = null;
    target.mTvSuggest = null;

    this.target = null;
  }
}
