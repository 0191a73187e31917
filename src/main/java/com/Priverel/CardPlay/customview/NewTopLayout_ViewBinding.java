/*
 * Assigns NewTopLayout's five bound views from the inflated layout and clears them on unbind. The
 * divider is looked up with findRequiredView because its field is a plain View. The other four are
 * also checked against their class and throw if an id is missing or the type differs.
 */
package com.Priverel.CardPlay.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class NewTopLayout_ViewBinding<T extends NewTopLayout> implements Unbinder {
  protected T target;

  @UiThread
  public NewTopLayout_ViewBinding(T target, View source) {
    this.target = target;

    target.topClose = Utils.findRequiredViewAsType(source, R.id.top_close, "field 'topClose'", ImageView.class);
    target.newTopTitle = Utils.findRequiredViewAsType(source, R.id.new_top_title, "field 'newTopTitle'", TextView.class);
    target.topShare = Utils.findRequiredViewAsType(source, R.id.top_share, "field 'topShare'", ImageView.class);
    target.rlLayout = Utils.findRequiredViewAsType(source, R.id.rlLayout, "field 'rlLayout'", RelativeLayout.class);
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topClose = null;
    target.newTopTitle = null;
    target.topShare = null;
    target.rlLayout = null;
    target.view = null;

    this.target = null;
  }
}
