/*
 * Fills GuiteTopView's view fields. The constructor looks up each id in the source view and
 * assigns the result to the matching field of target, and unbind sets all nine fields and its own
 * target reference to null.
 */
package com.Priverel.CardPlay.customview.arview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class GuiteTopView_ViewBinding<T extends GuiteTopView> implements Unbinder {
  protected T target;

  @UiThread
  public GuiteTopView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class, and the quoted field name goes into that error message.
    target.ivGuiteClose = Utils.findRequiredViewAsType(source, R.id.iv_guite_close, "field 'ivGuiteClose'", ImageView.class);
    target.etGuiteSearch = Utils.findRequiredViewAsType(source, R.id.et_guite_search, "field 'etGuiteSearch'", TextView.class);
    target.ivGuiteHelp = Utils.findRequiredViewAsType(source, R.id.iv_guite_help, "field 'ivGuiteHelp'", ImageView.class);
    target.poiName = Utils.findRequiredViewAsType(source, R.id.poiName, "field 'poiName'", TextView.class);
    target.poiDesc = Utils.findRequiredViewAsType(source, R.id.poiDesc, "field 'poiDesc'", TextView.class);
    target.relayoutPoiGo = Utils.findRequiredViewAsType(source, R.id.relayout_poi_bg, "field 'relayoutPoiGo'", RelativeLayout.class);
    target.ivGuiteGoing = Utils.findRequiredViewAsType(source, R.id.iv_guite_going, "field 'ivGuiteGoing'", ImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.activityArGuide = Utils.findRequiredViewAsType(source, R.id.activity_ar_guide, "field 'activityArGuide'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null once unbind has run, so each binding can be unbound only once; a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivGuiteClose = null;
    target.etGuiteSearch = null;
    target.ivGuiteHelp = null;
    target.poiName = null;
    target.poiDesc = null;
    target.relayoutPoiGo = null;
    target.ivGuiteGoing = null;
    target.rlTop = null;
    target.activityArGuide = null;

    // Clearing the reference is what the null check above relies on to detect a repeated unbind.
    this.target = null;
  }
}
