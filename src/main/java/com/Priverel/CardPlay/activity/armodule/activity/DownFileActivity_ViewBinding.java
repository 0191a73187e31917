/*
 * Binds the download screen's top bar, list view and start-all and pause-all buttons from the
 * given root view into the activity's fields. unbind sets all four fields and the target to null,
 * and may run only once.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class DownFileActivity_ViewBinding<T extends DownFileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DownFileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.TopLayout = Utils.findRequiredViewAsType(source, R.id.TopLayout, "field 'TopLayout'", NewTopLayout.class);
    target.downListView = Utils.findRequiredViewAsType(source, R.id.downListView, "field 'downListView'", ListView.class);
    target.btnAllStart = Utils.findRequiredViewAsType(source, R.id.btn_all_start, "field 'btnAllStart'", Button.class);
    target.btnAllPause = Utils.findRequiredViewAsType(source, R.id.btn_all_pause, "field 'btnAllPause'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.TopLayout = null;
    target.downListView = null;
    target.btnAllStart = null;
    target.btnAllPause = null;

    this.target = null;
  }
}
