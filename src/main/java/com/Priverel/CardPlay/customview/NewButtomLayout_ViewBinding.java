/*
 * Fills the seven bound fields of NewButtomLayout from the inflated layout and clears them on
 * unbind. findRequiredViewAsType looks up each id in source and throws if the view is absent or is
 * not of the expected class. The layout must therefore keep every id with a matching view type.
 * After unbind the fields are null, and the getters on NewButtomLayout return null from then on.
 */
package com.Priverel.CardPlay.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class NewButtomLayout_ViewBinding<T extends NewButtomLayout> implements Unbinder {
  protected T target;

  @UiThread
  public NewButtomLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.etCommint = Utils.findRequiredViewAsType(source, R.id.et_commint, "field 'etCommint'", EditText.class);
    target.tvCommintCount = Utils.findRequiredViewAsType(source, R.id.tv_commint_count, "field 'tvCommintCount'", TextView.class);
    target.tvEnjoyCount = Utils.findRequiredViewAsType(source, R.id.tv_enjoy_count, "field 'tvEnjoyCount'", TextView.class);
    target.ivNewsbody = Utils.findRequiredViewAsType(source, R.id.iv_newsbody, "field 'ivNewsbody'", ImageView.class);
    target.ivEnjoy = Utils.findRequiredViewAsType(source, R.id.iv_enjoy, "field 'ivEnjoy'", ImageView.class);
    target.reComment = Utils.findRequiredViewAsType(source, R.id.re_comment, "field 'reComment'", LinearLayout.class);
    target.realEnjoy = Utils.findRequiredViewAsType(source, R.id.real_enjoy, "field 'realEnjoy'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etCommint = null;
    target.tvCommintCount = null;
    target.tvEnjoyCount = null;
    target.ivNewsbody = null;
    target.ivEnjoy = null;
    target.reComment = null;
    target.realEnjoy = null;

    this.target = null;
  }
}
