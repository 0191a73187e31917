/*
 * Builds a portrait video player overlay entirely in code, with no layout resource. The outer
 * RelativeLayout holds four things: a control bar along the bottom, a full-size body layout
 * carrying the top bar and a hidden quality menu, a centred loading spinner with a hidden label,
 * and a top-left close button. initView fixes the order: the shared static bitmaps load first,
 * then the control bar, which uses them. Next comes bodyLayout, then the top bar and menu that are
 * added into it. All views are left in public fields for outside code to wire up and show or hide.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import com.mob.tools.utils.R;

public class SrecVideoPlayerControllerPort extends RelativeLayout {

	/**
	 * Each view is public so outside code can attach listeners, swap images and change visibility;
	 * this class sets no listeners itself.
	 */
	public RelativeLayout bodyLayout;
	public ProgressBar loadingProgress;
	public TextView sdLabel;
	public ImageView closeButton;
	public LinearLayout controlBar;
	public LinearLayout playContainer;
	public ImageView playButton;
	public TextView currentTimeText;
	public TextView durationText;
	public ImageView fullscreenButton;
	public SeekBar progressSeekBar;
	public ImageView backButton;
	public View leftDivider;
	public View rightEdge;
	public TextView fluentText;
	public View middleDivider;
	public TextView titleText;
	public LinearLayout qualityMenu;
	public LinearLayout fluentItem;
	public LinearLayout hdItem;
	public LinearLayout sdItem;
	public TextView originalQualityText;

	/**
	 * Shared by every instance and scaled to 20dp height in loadBitmaps. A later instance reuses
	 * them, and decodes again only a bitmap that is null or has been recycled.
	 */
	public static Bitmap stopBitmap;
	public static Bitmap playBitmap;
	public static Bitmap fullscreenBitmap;
	public static Bitmap toViewBitmap;

	/**
	 * Every constructor, including the two used when inflating from XML, builds the whole child
	 * tree through initView.
	 */
	public SrecVideoPlayerControllerPort(Context context) {
		super(context);
		initView(context);
	}

	public SrecVideoPlayerControllerPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecVideoPlayerControllerPort(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * loadBitmaps must run first because initControlBar hands stopBitmap and fullscreenBitmap to
	 * image views. bodyLayout must be assigned before initTopBar, which adds its children into it.
	 */
	private void initView(Context context) {
		loadBitmaps(context);

		// 底部的控制条
		controlBar = new LinearLayout(context);
		// A 41dp strip pinned to the bottom; the colour is ARGB with alpha 0xe6 (230 of 255), so
		// the white background is slightly translucent.
		final int controlBarHeight = ScreenUtils.dipToPx(41);
		LayoutParams barLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				controlBarHeight);
		barLp.addRule(ALIGN_PARENT_BOTTOM);
		controlBar.setBackgroundColor(0xe6ffffff);
		addView(controlBar, barLp);

		initControlBar(context);

		// bodyLayout
		bodyLayout = new RelativeLayout(context);
		// Fills the whole parent and is added after controlBar, so it draws over it. The spinner,
		// sdLabel and closeButton are added later still and draw over bodyLayout.
		LayoutParams bodyLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(bodyLayout, bodyLayoutLp);

		initTopBar(context);

		// 加载进度
		loadingProgress = new ProgressBar(context);
		LayoutParams progressLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressLp.addRule(CENTER_IN_PARENT);
		// 10dp padding on each side enlarges the spinner's box around the indicator.
		int p = ScreenUtils.dipToPx(10);
		loadingProgress.setPadding(p, p, p, p);
		addView(loadingProgress, progressLp);

		// “标清”字样
		sdLabel = new TextView(context);
		LayoutParams sdLabelLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sdLabelLp.addRule(CENTER_IN_PARENT);
		sdLabel.setText(R.getStringRes(context, "srec_sd"));
		sdLabel.setTextColor(0xffbababa);
		sdLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(18));
		// INVISIBLE keeps the label measured and centred but hidden until outside code shows it.
		sdLabel.setVisibility(View.INVISIBLE);
		addView(sdLabel, sdLabelLp);

		// 关闭按钮
		closeButton = new ImageView(context);
		// Same size and top-left position as backButton inside bodyLayout. This button belongs to
		// the outer layout and is added last, so it draws on top of backButton.
		int w = ScreenUtils.dipToPx(39);
		int h = ScreenUtils.dipToPx(45);
		LayoutParams closeButtonLp = new LayoutParams(w, h);
		closeButtonLp.addRule(ALIGN_PARENT_LEFT);
		closeButtonLp.addRule(ALIGN_PARENT_TOP);
		int right = ScreenUtils.dipToPx(12);
		int left = ScreenUtils.dipToPx(13);
		int top = ScreenUtils.dipToPx(15);
		int bottom = ScreenUtils.dipToPx(16);
		// FIT_XY stretches the icon into the area inside the padding: 39-13-12 = 14dp wide and
		// 45-15-16 = 14dp high, a square.
		closeButton.setPadding(left, top, right, bottom);
		closeButton.setScaleType(ScaleType.FIT_XY);
		closeButton.setImageResource(R.getBitmapRes(context, "srec_sb_close_base"));
		addView(closeButton, closeButtonLp);
	}

	/**
	 * Each icon is scaled to height h, with width = originalWidth * h / originalHeight to keep the
	 * aspect ratio. For example, a 48x32 image with h = 40px becomes 60x40. Integer division
	 * truncates, so 50x30 gives 2000/30 = 66px.
	 */
	private void loadBitmaps(Context context) {
		int h = ScreenUtils.dipToPx(20);
		// Each bitmap is checked on its own, so a single recycled bitmap is rebuilt without
		// touching the others.
		if (stopBitmap == null || stopBitmap.isRecycled()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_stop_base"));
			stopBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
					* h / bitmap.getHeight(), h, true);
		}
		if (playBitmap == null || playBitmap.isRecycled()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_play_base"));
			playBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
					* h / bitmap.getHeight(), h, true);
		}
		if (fullscreenBitmap == null || fullscreenBitmap.isRecycled()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_bar_fullscr"));
			fullscreenBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
					* h / bitmap.getHeight(), h, true);
		}
		if (toViewBitmap == null || toViewBitmap.isRecycled()) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_bar_toview"));
			toViewBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()
					* h / bitmap.getHeight(), h, true);
		}
	}
	
	/**
	 * 初始化控制条
	 */
	private void initControlBar(Context context) {
		// 播放与暂停按钮
		playContainer = new LinearLayout(context);
		// The bar is a horizontal LinearLayout whose children run left to right: playContainer
		// (play button plus current time), the seek bar, the duration label and the fullscreen
		// button.
		LinearLayout.LayoutParams playContainerLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		playContainerLp.gravity = Gravity.CENTER_VERTICAL;
		// This 6dp value is reused as horizontal padding for the container, the play button's
		// right side and both time labels.
		int p = ScreenUtils.dipToPx(6);
		playContainer.setPadding(p, 0, p, 0);
		controlBar.addView(playContainer, playContainerLp);
		
		playButton = new ImageView(context);
		int w = ScreenUtils.dipToPx(36);
		LinearLayout.LayoutParams playButtonLp = new LinearLayout.LayoutParams(w, LayoutParams.WRAP_CONTENT);
		playButtonLp.gravity = Gravity.CENTER_VERTICAL;
		int left = ScreenUtils.dipToPx(5);
		// The 36dp width minus 5dp left and 6dp right padding leaves 25dp for the icon.
		// CENTER_INSIDE only shrinks an image that is larger, so the 20dp-high bitmaps keep their
		// size. The button starts out showing stopBitmap.
		playButton.setPadding(left, 0, p, 0);
		playButton.setScaleType(ScaleType.CENTER_INSIDE);
		playButton.setImageBitmap(stopBitmap);
		playContainer.addView(playButton, playButtonLp);

		// 视频播放当前时间
		currentTimeText = new TextView(context);
		LinearLayout.LayoutParams currentTimeTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		currentTimeTextLp.gravity = Gravity.CENTER_VERTICAL;
		// A minimum width of two ems stops the label collapsing around short strings like "0:00".
		currentTimeText.setMinEms(2);
		currentTimeText.setPadding(p, 0, 0, 0);
		currentTimeText.setText("0:00");
		currentTimeText.setTextColor(0xff949494);
		// The size is given in pixels converted from dp, so text follows screen density but not
		// the user's font-scale setting.
		currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(18));
		playContainer.addView(currentTimeText, currentTimeTextLp);

		// Called between adding the current-time and duration views so the seek bar sits between
		// them.
		initSeekBar(context);

		// 视频时长
		durationText = new TextView(context);
		LinearLayout.LayoutParams durationTextLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,  LayoutParams.WRAP_CONTENT);
		durationTextLp.gravity = Gravity.CENTER_VERTICAL;
		durationText.setMinEms(2);
		durationText.setPadding(p, 0, p, 0);
		durationText.setText("0:00");
		durationText.setTextColor(0xff949494);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(18));
		controlBar.addView(durationText, durationTextLp);
		
		// 全屏按钮
		fullscreenButton = new ImageView(context);
		w = ScreenUtils.dipToPx(35);
		// MATCH_PARENT makes the button as tall as the 41dp bar; the 11dp right padding shifts the
		// centred icon away from the right edge.
		LinearLayout.LayoutParams fullscreenButtonLp = new LinearLayout.LayoutParams(w, LayoutParams.MATCH_PARENT);
		int right = ScreenUtils.dipToPx(11);
		fullscreenButton.setPadding(0, 0, right, 0);
		fullscreenButton.setScaleType(ScaleType.CENTER_INSIDE);
		fullscreenButton.setImageBitmap(fullscreenBitmap);
		controlBar.addView(fullscreenButton, fullscreenButtonLp);
	}

	private void initSeekBar(Context context) {
		// The progress drawable is a two-layer list: a nine-patch track underneath and a clipped
		// nine-patch fill on top. Each is built from the bitmap's nine-patch chunk with zero
		// padding.
		Bitmap bg = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_sb_bg"));
		byte[] bgChunk = bg.getNinePatchChunk();
		NinePatchDrawable bgd = new NinePatchDrawable(getResources(), bg, bgChunk, new Rect(), null);
		Bitmap progress = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_sb_bg_progress"));
		byte[] progressChunk = progress.getNinePatchChunk();
		NinePatchDrawable progressd = new NinePatchDrawable(getResources(), progress, progressChunk, new Rect(), null);
		// The clip reveals the fill from the left in proportion to its level, which SeekBar sets
		// from progress on a 0 to 10000 scale. For example, progress 25 of max 100 gives level
		// 2500, so the left quarter shows.
		ClipDrawable clip = new ClipDrawable(progressd, Gravity.LEFT | Gravity.CENTER_VERTICAL, ClipDrawable.HORIZONTAL);
		LayerDrawable ld = new LayerDrawable(new Drawable[] { bgd, clip });
		// These ids let the SeekBar locate the track and fill layers inside the LayerDrawable.
		ld.setId(0, android.R.id.background);
		ld.setId(1, android.R.id.progress);
		
		Bitmap thumbBitmap = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context, "srec_vp_sb_thumb"));
		int h = ScreenUtils.dipToPx(15);
		// The thumb is scaled to 15dp high with the same aspect-ratio formula as loadBitmaps.
		Bitmap toDrawable = Bitmap.createScaledBitmap(thumbBitmap, thumbBitmap.getWidth()
				* h / thumbBitmap.getHeight(), h, true);
		BitmapDrawable bd = new BitmapDrawable(getResources(), toDrawable);

		progressSeekBar = new SeekBar(context);
		h = ScreenUtils.dipToPx(17);
		// Weight 1 makes the bar take whatever width is left after the other children; its height
		// is fixed at 17dp.
		LinearLayout.LayoutParams progressSeekBarLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, h);
		progressSeekBarLp.gravity = Gravity.CENTER_VERTICAL;
		progressSeekBarLp.weight = 1;
		progressSeekBar.setProgressDrawable(ld);
		progressSeekBar.setThumb(bd);
		controlBar.addView(progressSeekBar, progressSeekBarLp);
	}

	private void initTopBar(Context context) {
		backButton = new ImageView(context);
		// Ids 1 to 6 only need to be distinct among bodyLayout's children. addRule stores the
		// value of getId() at the time of the call, so each view's id must be set before any rule
		// names it.
		backButton.setId(1);
		int w = ScreenUtils.dipToPx(39);
		int h = ScreenUtils.dipToPx(45);
		LayoutParams backButtonLp = new LayoutParams(w, h);
		backButtonLp.addRule(ALIGN_PARENT_LEFT);
		backButtonLp.addRule(ALIGN_PARENT_TOP);
		backButton.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back_nor"));
		int right = ScreenUtils.dipToPx(12);
		int left = ScreenUtils.dipToPx(13);
		int top = ScreenUtils.dipToPx(15);
		int bottom = ScreenUtils.dipToPx(16);
		backButton.setPadding(left, top, right, bottom);
		backButton.setScaleType(ScaleType.FIT_XY);
		bodyLayout.addView(backButton, backButtonLp);
		
		leftDivider = new View(context);
		leftDivider.setId(2);
		// One raw pixel wide. ALIGN_TOP and ALIGN_BOTTOM override MATCH_PARENT to the back
		// button's 45dp span, and the 13dp and 14dp margins leave an 18dp line.
		LayoutParams leftDividerLp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		leftDividerLp.addRule(ALIGN_BOTTOM, backButton.getId());
		leftDividerLp.addRule(ALIGN_TOP, backButton.getId());
		int topMargin = ScreenUtils.dipToPx(13);
		int bottomMargin = ScreenUtils.dipToPx(14);
		leftDividerLp.topMargin = topMargin;
		leftDividerLp.bottomMargin = bottomMargin;
		leftDividerLp.addRule(RIGHT_OF, backButton.getId());
		leftDivider.setBackgroundColor(0xff3d3d3d);
		bodyLayout.addView(leftDivider, leftDividerLp);
		
		// rightEdge is a 10dp strip pinned to the right edge. The quality label is placed to its
		// left, and its width (edgeWidth) is reused below as the menu's top margin.
		rightEdge = new View(context);
		rightEdge.setId(3);
		int edgeWidth = ScreenUtils.dipToPx(10);
		LayoutParams rightEdgeLp = new LayoutParams(edgeWidth,
				LayoutParams.MATCH_PARENT);
		rightEdgeLp.addRule(ALIGN_BOTTOM, backButton.getId());
		rightEdgeLp.addRule(ALIGN_TOP, backButton.getId());
		rightEdgeLp.addRule(ALIGN_PARENT_RIGHT);
		rightEdge.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back_nor"));
		bodyLayout.addView(rightEdge, rightEdgeLp);

		fluentText = new TextView(context);
		fluentText.setId(4);
		// Wraps its text and padding; only LEFT_OF places it horizontally.
		LayoutParams fluentTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		// Aligned top and bottom to the back button, so the label shares the 45dp row;
		// MATCH_PARENT height is overridden.
		fluentTextLp.addRule(ALIGN_BOTTOM, backButton.getId());
		fluentTextLp.addRule(ALIGN_TOP, backButton.getId());
		fluentTextLp.addRule(LEFT_OF, rightEdge.getId());
		fluentText.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back"));
		fluentText.setGravity(Gravity.CENTER_VERTICAL);
		left = ScreenUtils.dipToPx(17);
		right = ScreenUtils.dipToPx(19);
		fluentText.setPadding(left, 0, right, 0);
		fluentText.setText(R.getStringRes(context, "srec_fluent"));
		fluentText.setTextColor(0xffbababa);
		int ts = ScreenUtils.dipToPx(17);
		fluentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		// INVISIBLE, unlike GONE, still takes up space, so the title's width and the menu's
		// alignment stay the same whether or not the label is shown.
		fluentText.setVisibility(INVISIBLE);
		bodyLayout.addView(fluentText, fluentTextLp);

		middleDivider = new View(context);
		middleDivider.setId(5);
		LayoutParams middleDividerLp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
		middleDividerLp.addRule(ALIGN_BOTTOM, backButton.getId());
		middleDividerLp.addRule(ALIGN_TOP, backButton.getId());
		middleDividerLp.topMargin = topMargin;
		middleDividerLp.bottomMargin = bottomMargin;
		// Sits just left of the label with the same 13dp and 14dp insets as leftDivider, and
		// starts hidden along with the label.
		middleDividerLp.addRule(LEFT_OF, fluentText.getId());
		middleDivider.setBackgroundColor(0xff3d3d3d);
		middleDivider.setVisibility(INVISIBLE);
		bodyLayout.addView(middleDivider, middleDividerLp);
		
		titleText = new TextView(context);
		titleText.setId(6);
		// RIGHT_OF the back button and LEFT_OF the label stretch the title across the space
		// between them. setSingleLine keeps long titles from growing past the 45dp row.
		LayoutParams titleTextLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleTextLp.addRule(ALIGN_BOTTOM, backButton.getId());
		titleTextLp.addRule(ALIGN_TOP, fluentText.getId());
		titleTextLp.addRule(LEFT_OF, fluentText.getId());
		titleTextLp.addRule(RIGHT_OF, backButton.getId());
		titleText.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back_nor"));
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		int p = ScreenUtils.dipToPx(11);
		titleText.setPadding(p, 0, p, 0);
		titleText.setSingleLine();
		titleText.setText("Video Player");
		titleText.setTextColor(0xffbababa);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		bodyLayout.addView(titleText, titleTextLp);
		
		// 清晰度菜单
		qualityMenu = new LinearLayout(context);
		LayoutParams qualityMenuLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_LEFT and ALIGN_RIGHT override WRAP_CONTENT so the menu is exactly as wide as the
		// label. It hangs below the label with a 10dp gap.
		qualityMenuLp.addRule(ALIGN_LEFT, fluentText.getId());
		qualityMenuLp.addRule(ALIGN_RIGHT, fluentText.getId());
		qualityMenuLp.addRule(BELOW, fluentText.getId());
		qualityMenuLp.topMargin = edgeWidth;
		qualityMenu.setBackgroundResource(R.getBitmapRes(context, "srec_fluency_back"));
		qualityMenu.setOrientation(LinearLayout.VERTICAL);
		qualityMenu.setVisibility(INVISIBLE);
		bodyLayout.addView(qualityMenu, qualityMenuLp);

		initQualityMenu(context);
	}
	
	private void initQualityMenu(Context context) {
		// The rows stack top to bottom as fluent, SD, HD and original quality. The first three are
		// vertical containers holding a text row and a 1px divider; the last is a bare TextView
		// with no divider under it.
		fluentItem = new LinearLayout(context);
		LinearLayout.LayoutParams fluentItemLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		fluentItem.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back"));
		fluentItem.setOrientation(LinearLayout.VERTICAL);
		qualityMenu.addView(fluentItem, fluentItemLp);
		
		TextView fluentItemText = new TextView(context);
		// The 32dp row height and 18dp text size are shared by all four rows.
		int h = ScreenUtils.dipToPx(32);
		LinearLayout.LayoutParams fluentItemTextLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		fluentItemText.setGravity(Gravity.CENTER);
		int ts = ScreenUtils.dipToPx(18);
		fluentItemText.setText(R.getStringRes(context, "srec_fluent"));
		fluentItemText.setTextColor(0xffbababa);
		fluentItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		fluentItem.addView(fluentItemText, fluentItemTextLp);
		
		View fluentItemDivider = new View(context);
		LinearLayout.LayoutParams fluentItemDividerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		fluentItemDivider.setBackgroundColor(0xff3d3d3d);
		fluentItem.addView(fluentItemDivider, fluentItemDividerLp);
		
		sdItem = new LinearLayout(context);
		LinearLayout.LayoutParams sdItemLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		sdItem.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back"));
		sdItem.setOrientation(LinearLayout.VERTICAL);
		qualityMenu.addView(sdItem, sdItemLp);
		
		TextView sdItemText = new TextView(context);
		LinearLayout.LayoutParams sdItemTextLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		sdItemText.setGravity(Gravity.CENTER);
		sdItemText.setText(R.getStringRes(context, "srec_sd"));
		sdItemText.setTextColor(0xffbababa);
		sdItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		sdItem.addView(sdItemText, sdItemTextLp);
		
		View sdItemDivider = new View(context);
		LinearLayout.LayoutParams sdItemDividerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		sdItemDivider.setBackgroundColor(0xff3d3d3d);
		sdItem.addView(sdItemDivider, sdItemDividerLp);
		
		hdItem = new LinearLayout(context);
		LinearLayout.LayoutParams hdItemLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		hdItem.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back"));
		hdItem.setOrientation(LinearLayout.VERTICAL);
		qualityMenu.addView(hdItem, hdItemLp);
		
		TextView hdItemText = new TextView(context);
		LinearLayout.LayoutParams hdItemTextLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		hdItemText.setGravity(Gravity.CENTER);
		hdItemText.setText(R.getStringRes(context, "srec_hd"));
		hdItemText.setTextColor(0xffbababa);
		hdItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		hdItem.addView(hdItemText, hdItemTextLp);
		
		View hdItemDivider = new View(context);
		LinearLayout.LayoutParams hdItemDividerLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		hdItemDivider.setBackgroundColor(0xff3d3d3d);
		hdItem.addView(hdItemDivider, hdItemDividerLp);

		originalQualityText = new TextView(context);
		LinearLayout.LayoutParams originalQualityTextLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h);
		originalQualityText.setBackgroundResource(R.getBitmapRes(context, "srec_crop_sb_item_back"));
		originalQualityText.setGravity(Gravity.CENTER);
		originalQualityText.setText(R.getStringRes(context, "srec_original_quality"));
		originalQualityText.setTextColor(0xffbababa);
		originalQualityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
		qualityMenu.addView(originalQualityText, originalQualityTextLp);
	}
}
