/*
 * Attaches the reset screen's three views to a LoseNextActivity's fields by id and clears them
 * again on unbind. The constructor fails through findRequiredViewAsType if a view is missing or
 * has another type. unbind can run once; a second call finds target null and throws
 * IllegalStateException.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class LoseNextActivity_ViewBinding<T extends LoseNextActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LoseNextActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", NewTopLayout.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'etNewPass'", ClearEditText.class);
    target.etRePass = Utils.findRequiredViewAsType(source, R.id.et_re_pass, "field 'etRePass'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLayout = null;
    target.etNewPass = null;
    target.etRePass = null;

    this.target = null;
  }
}
