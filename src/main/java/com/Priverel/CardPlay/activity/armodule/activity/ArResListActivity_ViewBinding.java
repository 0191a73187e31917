/*
 * Binds the offline list screen's top bar and list view from the given root view into the
 * activity's fields, and clears them on unbind. Unbinding may happen once; a second call throws
 * IllegalStateException.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class ArResListActivity_ViewBinding<T extends ArResListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ArResListActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", NewTopLayout.class);
    target.resListView = Utils.findRequiredViewAsType(source, R.id.resListView, "field 'resListView'", ListView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so this check stops a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toplayout = null;
    target.resListView = null;

    this.target = null;
  }
}
