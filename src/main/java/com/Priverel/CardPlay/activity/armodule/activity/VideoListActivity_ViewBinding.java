/*
 * Binds four views of a VideoListActivity layout to the activity's fields, and later clears them.
 * The constructor looks up each view by id in the source view and casts it to the field's type,
 * failing when a required view is missing. unbind nulls the same four fields and drops the target.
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

public class VideoListActivity_ViewBinding<T extends VideoListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VideoListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toplayout = Utils.findRequiredViewAsType(source, R.id.toplayout, "field 'toplayout'", NewTopLayout.class);
    target.tvAllDown = Utils.findRequiredViewAsType(source, R.id.tv_down_all, "field 'tvAllDown'", TextView.class);
    target.videoListView = Utils.findRequiredViewAsType(source, R.id.videoListView, "field 'videoListView'", ListView.class);
    target.tvVideoNum = Utils.findRequiredViewAsType(source, R.id.tv_video_num, "field 'tvVideoNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toplayout = null;
    target.tvAllDown = null;
    target.videoListView = null;
    target.tvVideoNum = null;

    this.target = null;
  }
}
