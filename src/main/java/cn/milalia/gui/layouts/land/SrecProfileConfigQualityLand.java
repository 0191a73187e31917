/*
 * Builds a scrollable list of four video-quality choices and marks the one that matches the value
 * stored in ConfigManager. Construction lays out the rows with divider lines, draws a tick icon
 * and a plain circle icon, then reads the stored value once to mark the current choice. A tap
 * writes a new value through ConfigManager and then calls refreshSelection. That method reads the
 * store again instead of relying on the tapped view, so the icons follow whatever ConfigManager
 * returns.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;
import com.mob.tools.utils.R;

public class SrecProfileConfigQualityLand extends ScrollView implements OnClickListener {
	/**
	 * onClick identifies the tapped row by comparing the view against these references, so each
	 * must be the same instance that was given this listener.
	 */
	private TextView defaultOption;
	private TextView fluentOption;
	private TextView sdOption;
	private TextView hdOption;
	/**
	 * tickDrawable marks the selected row and circleDrawable marks the others. Both are built once
	 * in loadDrawables and shared by all four rows.
	 */
	private Drawable tickDrawable;
	private Drawable circleDrawable;

	public SrecProfileConfigQualityLand(Context context) {
		super(context);
		initViews(context);
	}

	public SrecProfileConfigQualityLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SrecProfileConfigQualityLand(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	@Override
	public void onClick(View v) {
		// Each branch writes a fixed quality value and then lets refreshSelection read it back. A
		// view that is not one of the four rows falls through and changes nothing.
		if (v.equals(hdOption)) {
			ConfigManager.getInstance(getContext()).setVideoQuality(1536 * 1024);
			refreshSelection();
		} else if (v.equals(sdOption)) {
			ConfigManager.getInstance(getContext()).setVideoQuality(960 * 640);
			refreshSelection();
		} else if (v.equals(fluentOption)) {
			ConfigManager.getInstance(getContext()).setVideoQuality(640 * 480);
			refreshSelection();
		} else if (v.equals(defaultOption)) {
			// The default row stores whatever ConfigManager reports as its default instead of a
			// fixed constant. If that default equals one of the three fixed values,
			// refreshSelection ticks the matching fixed row instead of this one.
			int maxLen = ConfigManager.getInstance(getContext()).getDefaultVideoQuality();
			ConfigManager.getInstance(getContext()).setVideoQuality(maxLen);
			refreshSelection();
		}
	}

	/** 更新当前选中的视频质量选项 */
	private void refreshSelection() {
		// Exact equality against the same products used in onClick decides which row is ticked.
		// Any other value, including zero or an unlisted default, falls to the last branch and
		// ticks the default row. Every branch sets all four rows, so the previous tick is cleared.
		int selectedQuality = ConfigManager.getInstance(getContext()).getVideoQuality();
		if (selectedQuality == 1536 * 1024) {
			defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			fluentOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			sdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			hdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, tickDrawable, null);
		} else if (selectedQuality == 960 * 640) {
			defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			fluentOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			sdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, tickDrawable, null);
			hdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
		} else if (selectedQuality == 640 * 480) {
			defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			fluentOption.setCompoundDrawablesWithIntrinsicBounds(null, null, tickDrawable, null);
			sdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			hdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
		} else {
			defaultOption.setCompoundDrawablesWithIntrinsicBounds(null, null, tickDrawable, null);
			fluentOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			sdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
			hdOption.setCompoundDrawablesWithIntrinsicBounds(null, null, circleDrawable, null);
		}
	}

	/** 初始化视频质量选项 */
	private void initViews(Context context) {
		// Left padding on the container, plus left and right padding on each row, means the
		// divider lines (children of the container) start indented by px23 and run to the right
		// edge.
		LinearLayout llContainer = new LinearLayout(context);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		int px23 = ScreenUtils.dp(23);
		llContainer.setPadding(px23, 0, 0, 0);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the list fills the width, and its height
		// grows with the rows so the ScrollView can scroll once they exceed the screen.
		addView(llContainer, new FrameLayout.LayoutParams(-1, -2));
		
		defaultOption = new TextView(context);
		defaultOption.setPadding(px23, 0, px23, 0);
		defaultOption.setTextColor(0xffffffff);
		int px18 = ScreenUtils.dp(18);
		// The unit is set to pixels because ScreenUtils.dp has already converted the size.
		defaultOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		defaultOption.setText(R.getStringRes(context, "srec_default"));
		defaultOption.setSingleLine();
		defaultOption.setGravity(Gravity.CENTER_VERTICAL);
		// This is the gap between the label and the right-hand icon that refreshSelection assigns.
		defaultOption.setCompoundDrawablePadding(px18);
		int px68 = ScreenUtils.dp(68);
		LinearLayout.LayoutParams lpOp = new LinearLayout.LayoutParams(-1, px68);
		llContainer.addView(defaultOption, lpOp);
		defaultOption.setOnClickListener(this);

		// A 1dp divider follows each option, including the last one.
		View line = new View(context);
		line.setBackgroundColor(0xff2378d5);
		int px1 = ScreenUtils.dp(1);
		llContainer.addView(line, new LinearLayout.LayoutParams(-1, px1));
		
		fluentOption = new TextView(context);
		fluentOption.setPadding(px23, 0, px23, 0);
		fluentOption.setTextColor(0xffffffff);
		fluentOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		fluentOption.setText(R.getStringRes(context, "srec_fluent"));
		fluentOption.setSingleLine();
		fluentOption.setGravity(Gravity.CENTER_VERTICAL);
		fluentOption.setCompoundDrawablePadding(px18);
		lpOp = new LinearLayout.LayoutParams(-1, px68);
		llContainer.addView(fluentOption, lpOp);
		fluentOption.setOnClickListener(this);
		
		line = new View(context);
		line.setBackgroundColor(0xff2378d5);
		llContainer.addView(line, new LinearLayout.LayoutParams(-1, px1));
		
		sdOption = new TextView(context);
		sdOption.setPadding(px23, 0, px23, 0);
		sdOption.setTextColor(0xffffffff);
		sdOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		sdOption.setText(R.getStringRes(context, "srec_sd"));
		sdOption.setSingleLine();
		sdOption.setGravity(Gravity.CENTER_VERTICAL);
		sdOption.setCompoundDrawablePadding(px18);
		lpOp = new LinearLayout.LayoutParams(-1, px68);
		llContainer.addView(sdOption, lpOp);
		sdOption.setOnClickListener(this);
		
		line = new View(context);
		line.setBackgroundColor(0xff2378d5);
		llContainer.addView(line, new LinearLayout.LayoutParams(-1, px1));
		
		hdOption = new TextView(context);
		hdOption.setPadding(px23, 0, px23, 0);
		hdOption.setTextColor(0xffffffff);
		hdOption.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		hdOption.setText(R.getStringRes(context, "srec_hd"));
		hdOption.setSingleLine();
		hdOption.setGravity(Gravity.CENTER_VERTICAL);
		hdOption.setCompoundDrawablePadding(px18);
		lpOp = new LinearLayout.LayoutParams(-1, px68);
		llContainer.addView(hdOption, lpOp);
		hdOption.setOnClickListener(this);
		
		line = new View(context);
		line.setBackgroundColor(0xff2378d5);
		llContainer.addView(line, new LinearLayout.LayoutParams(-1, px1));
		
		// The icons must exist before refreshSelection assigns them to the rows.
		loadDrawables(context);
		refreshSelection();
	}

	/** 加载勾选图标 */
	private void loadDrawables(Context context) {
		// Both icons are px32-square bitmaps, so the tick and the plain circle take the same space
		// and the label does not shift when the selection changes. The circle's centre and radius
		// of px32 / 2 fill the bitmap edge to edge.
		int px32 = ScreenUtils.dp(32);
		Bitmap iconMap = Bitmap.createBitmap(px32, px32, Config.ARGB_8888);
		Canvas canvas = new Canvas(iconMap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(0xff24b4bf);
		
		// 创建一个圆形的背景
		canvas.drawCircle(px32 / 2, px32 / 2, px32 / 2, p);
		
		// 创建对勾图标
		int id = R.getBitmapRes(context, "srec_tick");
		// The tick resource is decoded at its native size. src covers the whole image, so
		// drawBitmap scales it into dest.
		Bitmap i = BitmapFactory.decodeResource(getResources(), id);
		Rect src = new Rect(0, 0, i.getWidth(), i.getHeight());
		
		// 对勾缩放到20并居中绘制
		int px20 = ScreenUtils.dp(20);
		// Centring example: with px32 = 32 and px20 = 20, left and top are 6 and right and bottom
		// are 26, giving a 20-pixel box with a 6-pixel border on each side.
		int leftPx = (px32 - px20) / 2;
		int rightPx = (px20 + px32) / 2;
		Rect dest = new Rect(leftPx, leftPx, rightPx, rightPx);
		canvas.drawBitmap(i, src, dest, p);
		tickDrawable = new BitmapDrawable(getResources(), iconMap);
		
		// A second bitmap and canvas are needed because the first bitmap now backs tickDrawable.
		// The same anti-aliased Paint is reused with only its colour changed.
		iconMap = Bitmap.createBitmap(px32, px32, Config.ARGB_8888);
		canvas = new Canvas(iconMap);
		p.setColor(0xffffffff);
		
		// 创建一个圆形的背景
		canvas.drawCircle(px32 / 2, px32 / 2, px32 / 2, p);
		circleDrawable = new BitmapDrawable(getResources(), iconMap);
	}
	
}
