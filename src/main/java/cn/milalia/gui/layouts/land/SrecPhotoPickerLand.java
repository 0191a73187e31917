/*
 * Landscape photo-source picker: a translucent full-screen backdrop with a centred 287×200 dp
 * panel holding a camera pane and an album pane side by side, then a thin divider and a cancel
 * label. Each pane centres a bitmap icon scaled to 44 dp high above a label. The panes are public
 * fields so the owner can attach click handlers to them and to the picker itself.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/**
 * 横屏图片来源选择界面（相机或相册）
 */
public class SrecPhotoPickerLand extends RelativeLayout {

	/**
	 * Exposed so the owner can attach its own click listener.
	 */
	public RelativeLayout cameraPane;
	public RelativeLayout albumPane;

	public SrecPhotoPickerLand(Context context) {
		super(context);
		buildLayout(context);
	}

	public SrecPhotoPickerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public SrecPhotoPickerLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		// Translucent black backdrop that dims whatever lies behind the centred panel.
		setBackgroundColor(0x4d000000);

		LinearLayout outerPanel = new LinearLayout(context);
		outerPanel.setOrientation(LinearLayout.VERTICAL);
		String resName = "srec_photo_picker_bg_land";
		int rid = R.getBitmapRes(context, resName);
		outerPanel.setBackgroundResource(rid);
		int width = ScreenUtils.dp(287);
		int height = ScreenUtils.dp(200);
		LayoutParams lp = new LayoutParams(width, height);
		lp.addRule(CENTER_IN_PARENT);
		addView(outerPanel, lp);

		LinearLayout sectionPanel = new LinearLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// With weight 1 the pane row takes the panel height left after the 1 dp divider and the 45
		// dp cancel row.
		llp.weight = 1;
		outerPanel.addView(sectionPanel, llp);

		int color = 0x7fffffff;
		int lineSize = ScreenUtils.dp(1);
		View divider = new View(context);
		divider.setBackgroundColor(color);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, lineSize);
		outerPanel.addView(divider, llp);

		color = 0xffffffff;
		TextView txvCancel = new TextView(context);
		rid = R.getStringRes(context, "srec_cancel");
		txvCancel.setText(rid);
		txvCancel.setTextColor(color);
		// The size is already converted to pixels, so it is set with COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		int fontSize = ScreenUtils.dp(18);
		txvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		txvCancel.setGravity(Gravity.CENTER);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp(45));
		outerPanel.addView(txvCancel, llp);

		width = LayoutParams.MATCH_PARENT;
		height = LayoutParams.MATCH_PARENT;
		cameraPane = new RelativeLayout(context);
		llp = new LinearLayout.LayoutParams(width, height);
		// Both panes have weight 1, so they share the row width, with the 1 dp vertical divider
		// between them.
		llp.weight = 1;
		sectionPanel.addView(cameraPane, llp);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		cameraPane.addView(panel, lp);

		View icon = new View(context);
		// Starts at 44 dp; the bitmap is scaled to that height and its own width and height then
		// size the icon.
		width = height = ScreenUtils.dp(44);
		try {
			int rId = R.getBitmapRes(context, "srec_photo_picker_cam_land");
			Bitmap bitmap = BitmapHelper.scaleBitmapByHeight(context, rId, height);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			llp = new LinearLayout.LayoutParams(width, height);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			icon.setBackground(new BitmapDrawable(getResources(), bitmap));
			panel.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView txvPromot = new TextView(context);
		rid = R.getStringRes(context, "srec_take_pic_from_cam");
		txvPromot.setText(rid);
		// Uses white, reassigned for the cancel label, not the translucent divider colour.
		txvPromot.setTextColor(color);
		txvPromot.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = ScreenUtils.dp(9);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		panel.addView(txvPromot, llp);

		View v = new View(context);
		v.setBackgroundColor(0x7fffffff);
		// Vertical 1 dp line between the camera and album panes.
		llp = new LinearLayout.LayoutParams(lineSize, LayoutParams.MATCH_PARENT);
		sectionPanel.addView(v, llp);

		width = LayoutParams.MATCH_PARENT;
		height = LayoutParams.MATCH_PARENT;
		albumPane = new RelativeLayout(context);
		llp = new LinearLayout.LayoutParams(width, height);
		llp.weight = 1;
		sectionPanel.addView(albumPane, llp);

		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(CENTER_IN_PARENT);
		albumPane.addView(panel, lp);

		icon = new View(context);
		// Reset to 44 dp because width and height were set to MATCH_PARENT for the album pane just
		// above.
		width = height = ScreenUtils.dp(44);
		try {
			int rId = R.getBitmapRes(context, "srec_photo_picker_alb_land");
			Bitmap bitmap = BitmapHelper.scaleBitmapByHeight(context, rId, height);
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			llp = new LinearLayout.LayoutParams(width, height);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			icon.setBackground(new BitmapDrawable(getResources(), bitmap));
			panel.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		txvPromot = new TextView(context);
		// Same construction as the camera pane, with the album icon and label resources.
		rid = R.getStringRes(context, "srec_take_pic_from_alb");
		txvPromot.setText(rid);
		txvPromot.setTextColor(color);
		txvPromot.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.topMargin = ScreenUtils.dp(9);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		panel.addView(txvPromot, llp);
	}

}
