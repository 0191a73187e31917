/*
 * Binds the three button ImageViews of ArButtomLayout by id and clears them again. The constructor
 * assigns each package-private field from the inflated source view, and findRequiredViewAsType
 * throws when an id is missing or the view has another type. unbind nulls the same fields and the
 * stored target.
 */
package com.Priverel.CardPlay.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class ArButtomLayout_ViewBinding<T extends ArButtomLayout> implements Unbinder {
  protected T target;

  @UiThread
  public ArButtomLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.arIvHudong = Utils.findRequiredViewAsType(source, R.id.ar_iv_hudong, "field 'arIvHudong'", ImageView.class);
    target.arIvSaomiao = Utils.findRequiredViewAsType(source, R.id.ar_iv_saomiao, "field 'arIvSaomiao'", ImageView.class);
    target.arIvGuite = Utils.findRequiredViewAsType(source, R.id.ar_iv_guite, "field 'arIvGuite'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.arIvHudong = null;
    target.arIvSaomiao = null;
    target.arIvGuite = null;

    this.target = null;
  }
}
