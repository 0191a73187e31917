/*
 * Assigns SuggestDialog's two input fields and two button labels from the dialog's view, and
 * clears them on unbind. Each lookup throws if the id is missing or the view is not the expected
 * type, so dialog_suggest must provide all four.
 */
package com.Priverel.CardPlay.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class SuggestDialog_ViewBinding<T extends SuggestDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SuggestDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtSuggest = Utils.findRequiredViewAsType(source, R.id.et_suggest, "field 'mEtSuggest'", EditText.class);
    target.mEtTell = Utils.findRequiredViewAsType(source, R.id.et_tell, "field 'mEtTell'", EditText.class);
    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    target.mBtnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mBtnSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Once unbound, target is null and any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSuggest = null;
    target.mEtTell = null;
    target.mBtnCancel = null;
    target.mBtnSubmit = null;

    this.target = null;
  }
}
