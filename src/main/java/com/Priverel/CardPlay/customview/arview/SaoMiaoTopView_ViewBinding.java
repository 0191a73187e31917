/*
 * Connects each view field of SaoMiaoTopView to its view in the inflated layout, then clears those
 * fields again. The constructor finds every id under the source view, checks its type and stores
 * it in the target's field. unbind nulls the same fields and drops the target, so a second unbind
 * throws instead of passing quietly.
 */
package com.Priverel.CardPlay.customview.arview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.Priverel.CardPlay.R;

public class SaoMiaoTopView_ViewBinding<T extends SaoMiaoTopView> implements Unbinder {
  /**
   * Holds the bound view until unbind and is null afterwards, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Runs on the UI thread. Every lookup is required, so a missing id or a view of the wrong type
   * fails here, and the error names the field.
   */
  @UiThread
  public SaoMiaoTopView_ViewBinding(T target, View source) {
    this.target = target;

    target.ivSaomiaoClose = Utils.findRequiredViewAsType(source, R.id.iv_saomiao_close, "field 'ivSaomiaoClose'", ImageView.class);
    target.ivSaomiaoHelp = Utils.findRequiredViewAsType(source, R.id.iv_saomiao_help, "field 'ivSaomiaoHelp'", ImageView.class);
    target.ivSaomiaoDeng = Utils.findRequiredViewAsType(source, R.id.iv_saomiao_deng, "field 'ivSaomiaoDeng'", ImageView.class);
    target.saomiaoIvSan = Utils.findRequiredViewAsType(source, R.id.saomiao_iv_san, "field 'saomiaoIvSan'", ImageView.class);
    target.relayoutScan = Utils.findRequiredViewAsType(source, R.id.relayout_scan, "field 'relayoutScan'", RelativeLayout.class);
    target.saomiaoReset = Utils.findRequiredViewAsType(source, R.id.saomiao_reset, "field 'saomiaoReset'", ImageView.class);
    target.tvSaoTishi = Utils.findRequiredViewAsType(source, R.id.tv_sao_tishi, "field 'tvSaoTishi'", TextView.class);
    target.ivCapture = Utils.findRequiredViewAsType(source, R.id.iv_capture, "field 'ivCapture'", ImageView.class);
    target.ivLuzhiCancel = Utils.findRequiredViewAsType(source, R.id.iv_luzhi_cancel, "field 'ivLuzhiCancel'", ImageView.class);
    target.ivLuzhiStop = Utils.findRequiredViewAsType(source, R.id.iv_luzhi_stop, "field 'ivLuzhiStop'", ImageView.class);
    target.ivScanLuping = Utils.findRequiredViewAsType(source, R.id.iv_scan_luping, "field 'ivScanLuping'", ImageView.class);
    target.relayoutstart = Utils.findRequiredViewAsType(source, R.id.relayoutstart, "field 'relayoutstart'", LinearLayout.class);
    target.relayoutstop = Utils.findRequiredViewAsType(source, R.id.relayoutstop, "field 'relayoutstop'", RelativeLayout.class);
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.timer = Utils.findRequiredViewAsType(source, R.id.timer, "field 'timer'", Chronometer.class);
    target.rlFloatShare = Utils.findRequiredViewAsType(source, R.id.rl_float_share, "field 'rlFloatShare'", RelativeLayout.class);
    target.ivScreentImg = Utils.findRequiredViewAsType(source, R.id.iv_screent_img, "field 'ivScreentImg'", ImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.llLoadUi = Utils.findRequiredViewAsType(source, R.id.ll_load_ui, "field 'llLoadUi'", LinearLayout.class);
    target.layoutArsaoMiao = Utils.findRequiredViewAsType(source, R.id.layout_arsao_miao, "field 'layoutArsaoMiao'", RelativeLayout.class);
    target.ivBlack = Utils.findRequiredViewAsType(source, R.id.iv_black, "field 'ivBlack'", ImageView.class);
  }

  /**
   * Call once. Each field goes back to null so the bound view no longer holds its views, and the
   * target reference is dropped last.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSaomiaoClose = null;
    target.ivSaomiaoHelp = null;
    target.ivSaomiaoDeng = null;
    target.saomiaoIvSan = null;
    target.relayoutScan = null;
    target.saomiaoReset = null;
    target.tvSaoTishi = null;
    target.ivCapture = null;
    target.ivLuzhiCancel = null;
    target.ivLuzhiStop = null;
    target.ivScanLuping = null;
    target.relayoutstart = null;
    target.relayoutstop = null;
    target.layoutTop = null;
    target.progressBar = null;
    target.timer = null;
    target.rlFloatShare = null;
    target.ivScreentImg = null;
    target.tvProgress = null;
    target.llLoadUi = null;
    target.layoutArsaoMiao = null;
    target.ivBlack = null;

    this.target = null;
  }
}
