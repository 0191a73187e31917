/*
 * Connects SetActivity's annotated view fields to the views of a layout and later releases them.
 * The constructor looks up each of fifteen IDs in source, checks each view's type and assigns it
 * directly to the matching field of target. unbind sets those same fields to null and then drops
 * its own target reference. The binding must exist before the activity uses any bound view, and
 * unbind may run only once.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class SetActivity_ViewBinding<T extends SetActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  protected T target;

  @UiThread
  public SetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the ID is absent from
    // source or the view has another class, so a layout mismatch shows up at binding time.
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.topLayout, "field 'topLayout'", NewTopLayout.class);
    target.btnTuichu = Utils.findRequiredViewAsType(source, R.id.btn_tuichu, "field 'btnTuichu'", Button.class);
    target.itemAbout = Utils.findRequiredViewAsType(source, R.id.item_about, "field 'itemAbout'", RelativeLayout.class);
    target.itemHuancun = Utils.findRequiredViewAsType(source, R.id.item_huancun, "field 'itemHuancun'", RelativeLayout.class);
    target.itemUpdate = Utils.findRequiredViewAsType(source, R.id.item_update, "field 'itemUpdate'", RelativeLayout.class);
    target.tvChaceSize = Utils.findRequiredViewAsType(source, R.id.tv_chace_size, "field 'tvChaceSize'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSina = Utils.findRequiredViewAsType(source, R.id.tv_sina, "field 'tvSina'", TextView.class);
    target.tvWeixin = Utils.findRequiredViewAsType(source, R.id.tv_weixin, "field 'tvWeixin'", TextView.class);
    target.tvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tvQq'", TextView.class);
    // The phone row is a LinearLayout while the other three account rows are RelativeLayouts, and
    // the class passed here has to match each field's declared type.
    target.layoutSettingPhone = Utils.findRequiredViewAsType(source, R.id.layout_setting_phone, "field 'layoutSettingPhone'", LinearLayout.class);
    target.layoutSettingWeibo = Utils.findRequiredViewAsType(source, R.id.layout_setting_weibo, "field 'layoutSettingWeibo'", RelativeLayout.class);
    target.layoutSettingWeixin = Utils.findRequiredViewAsType(source, R.id.layout_setting_weixin, "field 'layoutSettingWeixin'", RelativeLayout.class);
    target.layoutSettingQq = Utils.findRequiredViewAsType(source, R.id.layout_setting_qq, "field 'layoutSettingQq'", RelativeLayout.class);
    target.tvSetVersion = Utils.findRequiredViewAsType(source, R.id.tv_set_version, "field 'tvSetVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails loudly instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topLayout = null;
    target.btnTuichu = null;
    target.itemAbout = null;
    target.itemHuancun = null;
    target.itemUpdate = null;
    target.tvChaceSize = null;
    target.tvPhone = null;
    target.tvSina = null;
    target.tvWeixin = null;
    target.tvQq = null;
    target.layoutSettingPhone = null;
    target.layoutSettingWeibo = null;
    target.layoutSettingWeixin = null;
    target.layoutSettingQq = null;
    target.tvSetVersion = null;

    // target is cleared last, so the check above catches any later call.
    this.target = null;
  }
}
