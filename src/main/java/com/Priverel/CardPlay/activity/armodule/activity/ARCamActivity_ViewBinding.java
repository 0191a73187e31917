/*
 * Fills six view fields of an ARCamActivity from a source view by id when it is built, and sets
 * them back to null on unbind. Each lookup goes through findRequiredViewAsType with a field
 * description for its error message. The binding keeps its target until unbind clears it, so
 * unbind can succeed only once.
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
import com.Priverel.CardPlay.customview.arview.SaoMiaoTopView;

public class ARCamActivity_ViewBinding<T extends ARCamActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ARCamActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception that names the field if the id is missing or the view has another
    // type.
    target.saomaioView = Utils.findRequiredViewAsType(source, R.id.saomaioView, "field 'saomaioView'", SaoMiaoTopView.class);
    target.tvClickCamera = Utils.findRequiredViewAsType(source, R.id.tv_click_camera, "field 'tvClickCamera'", TextView.class);
    target.llRequestCamera = Utils.findRequiredViewAsType(source, R.id.ll_request_camera, "field 'llRequestCamera'", RelativeLayout.class);
    target.arIvHudong = Utils.findRequiredViewAsType(source, R.id.ar_iv_hudong, "field 'arIvHudong'", ImageView.class);
    target.arIvGuite = Utils.findRequiredViewAsType(source, R.id.ar_iv_guite, "field 'arIvGuite'", ImageView.class);
    target.rlSwitchModel = Utils.findRequiredViewAsType(source, R.id.rl_switch_model, "field 'rlSwitchModel'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.saomaioView = null;
    target.tvClickCamera = null;
    target.llRequestCamera = null;
    target.arIvHudong = null;
    target.arIvGuite = null;
    target.rlSwitchModel = null;

    // Drops the reference to the activity, so the binding no longer holds it.
    this.target = null;
  }
}
