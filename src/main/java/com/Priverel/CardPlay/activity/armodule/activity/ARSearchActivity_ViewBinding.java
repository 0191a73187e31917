/*
 * Binds ARSearchActivity's view fields to its layout. The constructor finds each of the thirteen
 * views by id under the given root and casts it to the field's type, and unbind sets them all back
 * to null so the activity stops holding the views.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.customview.ClearEditText;

public class ARSearchActivity_ViewBinding<T extends ARSearchActivity> implements Unbinder {
  /**
   * The activity being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public ARSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the id is missing under
    // source or the view has another type, so the layout and the field types must stay in step.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.clearEditText = Utils.findRequiredViewAsType(source, R.id.clearEditText, "field 'clearEditText'", ClearEditText.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
    target.lvHistory = Utils.findRequiredViewAsType(source, R.id.lv_history, "field 'lvHistory'", ListView.class);
    target.tvSrFood = Utils.findRequiredViewAsType(source, R.id.tv_sr_food, "field 'tvSrFood'", TextView.class);
    target.tvSrZhu = Utils.findRequiredViewAsType(source, R.id.tv_sr_zhu, "field 'tvSrZhu'", TextView.class);
    target.tvSrBian = Utils.findRequiredViewAsType(source, R.id.tv_sr_bian, "field 'tvSrBian'", TextView.class);
    target.tvSrLavatory = Utils.findRequiredViewAsType(source, R.id.tv_sr_lavatory, "field 'tvSrLavatory'", TextView.class);
    target.tvSrJing = Utils.findRequiredViewAsType(source, R.id.tv_sr_jing, "field 'tvSrJing'", TextView.class);
    target.mLlShow = Utils.findRequiredViewAsType(source, R.id.ll_show, "field 'mLlShow'", LinearLayout.class);
    target.mLvResult = Utils.findRequiredViewAsType(source, R.id.lv_result, "field 'mLvResult'", ListView.class);
    target.mLlSeachResult = Utils.findRequiredViewAsType(source, R.id.ll_seachResult, "field 'mLlSeachResult'", LinearLayout.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.clearEditText = null;
    target.tvSearch = null;
    target.lvHistory = null;
    target.tvSrFood = null;
    target.tvSrZhu = null;
    target.tvSrBian = null;
    target.tvSrLavatory = null;
    target.tvSrJing = null;
    target.mLlShow = null;
    target.mLvResult = null;
    target.mLlSeachResult = null;
    target.mLlEmpty = null;

    // The target reference is dropped as well, so a binder that is kept around no longer holds on
    // to the activity.
    this.target = null;
  }
}
