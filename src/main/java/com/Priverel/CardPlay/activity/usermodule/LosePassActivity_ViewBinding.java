/*
 * Looks up the five views of the recovery screen in source by id, checks each one's type, and
 * writes them into the matching fields of a LosePassActivity. unbind sets those fields and the
 * stored target to null, so the binding no longer holds the views or the activity. Calling unbind
 * again after the target has been cleared throws IllegalStateException.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class LosePassActivity_ViewBinding<T extends LosePassActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LosePassActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.etLosePhone = Utils.findRequiredViewAsType(source, R.id.et_lose_phone, "field 'etLosePhone'", EditText.class);
    target.etLoseYanzhen = Utils.findRequiredViewAsType(source, R.id.et_lose_yanzhen, "field 'etLoseYanzhen'", EditText.class);
    target.tvGainYanzheng = Utils.findRequiredViewAsType(source, R.id.tv_gain_yanzheng, "field 'tvGainYanzheng'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
    target.TopLayout = Utils.findRequiredViewAsType(source, R.id.TopLayout, "field 'TopLayout'", NewTopLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The stored target is null only after an earlier unbind, so this check stops a second unbind
    // from running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etLosePhone = null;
    target.etLoseYanzhen = null;
    target.tvGainYanzheng = null;
    target.btnNext = null;
    target.TopLayout = null;

    this.target = null;
  }
}
