/*
 * Butter Knife view binding for VideoDeleteActivity. The constructor looks up five views in source
 * by id and assigns them to the activity's package-private fields, failing when a view is missing
 * or has the wrong type. unbind nulls those fields and the stored target.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class VideoDeleteActivity_ViewBinding<T extends VideoDeleteActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoDeleteActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is used in the exception message when the view is missing or has the
    // wrong type.
    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", NewTopLayout.class);
    target.lvVideo = Utils.findRequiredViewAsType(source, R.id.lv_video, "field 'lvVideo'", ListView.class);
    target.tvVideoDeleteAll = Utils.findRequiredViewAsType(source, R.id.tv_video_delete_all, "field 'tvVideoDeleteAll'", TextView.class);
    target.tvVideoDelete = Utils.findRequiredViewAsType(source, R.id.tv_video_delete, "field 'tvVideoDelete'", TextView.class);
    target.tvDeleteNum = Utils.findRequiredViewAsType(source, R.id.tv_delete_num, "field 'tvDeleteNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toplayout = null;
    target.lvVideo = null;
    target.tvVideoDeleteAll = null;
    target.tvVideoDelete = null;
    target.tvDeleteNum = null;

    this.target = null;
  }
}
