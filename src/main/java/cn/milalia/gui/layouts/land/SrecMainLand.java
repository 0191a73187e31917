/*
 * Builds the landscape video-center panel entirely in code, with every size scaled from
 * design-pixel differences by ScreenUtils.scale. A title and back button sit on the top row. A
 * fixed-width left column holds three colored tiles above a thumbnail gallery, and a view pager
 * fills the space to its right. A "default" label beside the title anchors a sort menu of three
 * choices separated by dividers, with a full-screen overlay behind it. The views are public
 * fields, so callers can attach listeners and content. show and hide toggle the menu, which starts
 * hidden.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.layouts.SrecGallery;
import cn.milalia.recorder.Logger;

import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 横屏的和屏幕录制有关的主控制面板。 */
public class SrecMainLand extends RelativeLayout {
    /**
     * The three colored tiles; each gets a centered icon-and-text stack from its add method.
     */
    public RelativeLayout myVideoContainer;
    public RelativeLayout localVideoContainer;
    public RelativeLayout settingsContainer;
    public TextView backButton;
    public TextView defaultLabel;
    /**
     * Full-screen view added just before the sort buttons, so it covers the tiles and pager while
     * the menu is open.
     */
    public View overlay;
    public TextView hotButton;
    public TextView timeButton;
    public TextView likesButton;
    public MobViewPager viewPager;
    public SrecGallery gallery;
	private TextView titleText;
	private View divider1;
	private View divider2;




	public SrecMainLand(Context context) {
		super(context);
		initViews(context);
	}

	public SrecMainLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SrecMainLand(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		// Ids let RelativeLayout rules refer to siblings. This counter gives title 1, column 2,
		// pager 3, label 4 and back button 5, and addOrderItems starts at 10 so the two ranges
		// cannot collide.
		int id = 1;

		titleText = new TextView(context);
		titleText.setId(id++);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// One scaled 28 is reused as the title's top margin, the column's left margin and the
		// right margin of the pager and back button, so the edges line up.
		int top = ScreenUtils.scale(28);
		rlp.topMargin = top;
		// Written as a design-coordinate difference, here 337 − 294 = 43 before scaling.
		int left = ScreenUtils.scale(337 - 294);
		rlp.leftMargin = left;
		int textSize = ScreenUtils.scale(28);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setText(R.getStringRes(context, "srec_video_center"));
		titleText.setTextColor(0xffffffff);
		addView(titleText, rlp);

		// 视频列表的容器
		LinearLayout taskContainer = new LinearLayout(context);
		taskContainer.setId(id++);
		taskContainer.setOrientation(LinearLayout.VERTICAL);
		int taskWidth = ScreenUtils.scale(635 - 486);
		rlp = new RelativeLayout.LayoutParams(taskWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// Pinned to top and bottom, the column stretches to the panel's height less its 71 and 11
		// (scaled) margins.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.topMargin = ScreenUtils.scale(118 - 47);
		rlp.leftMargin = top;
		rlp.bottomMargin = ScreenUtils.scale(343 - 332);
		addView(taskContainer, rlp);

		// 我的视频
		myVideoContainer = new RelativeLayout(context);
		myVideoContainer.setBackgroundColor(0xff227ade);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		int viewMargin = ScreenUtils.scale(4);
		// This 4 plus the lower row's top margin of 4 give a scaled 8 gap between rows, matching
		// the 4 + 4 gap between the two lower tiles.
		llp.bottomMargin = viewMargin;
		taskContainer.addView(myVideoContainer, llp);
		addMyVideoItem(context);

		// 分两列放置剩下的
		LinearLayout lowerContainer = new LinearLayout(context);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		llp.topMargin = viewMargin;
		taskContainer.addView(lowerContainer, llp);

		// 本地视频
		localVideoContainer = new RelativeLayout(context);
		localVideoContainer.setBackgroundColor(0xffe22663);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		llp.rightMargin = ScreenUtils.scale(631 - 627);
		lowerContainer.addView(localVideoContainer, llp);
		addLocalVideoItem(context);

		// 设置
		settingsContainer = new RelativeLayout(context);
		settingsContainer.setBackgroundColor(0xffdf9d2c);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		llp.leftMargin = viewMargin;
		lowerContainer.addView(settingsContainer, llp);
		addSettingsItem(context);

		// 缩略图列表
		gallery = new SrecGallery(context);
		gallery.setVisibility(View.VISIBLE);
		gallery.setBackgroundColor(0xcc000000);
		int galleryHeight = ScreenUtils.scale(84);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, galleryHeight);
		int galleryTop = ScreenUtils.scale(9 - 1);
		llp.topMargin = galleryTop;
		taskContainer.addView(gallery, llp);

		// 当前选中的任务
		viewPager = new MobViewPager(context);
		viewPager.setId(id++);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_TOP, taskContainer.getId());
		// RIGHT_OF the column together with ALIGN_PARENT_RIGHT stretches the pager across the
		// remaining width despite WRAP_CONTENT, and the top and bottom rules give it the column's
		// height.
		rlp.addRule(RelativeLayout.RIGHT_OF, taskContainer.getId());
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, taskContainer.getId());
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The variable is reassigned, so the pager's left margin and the default label's height
		// below both use scale(18), not the title's 43.
		left = ScreenUtils.scale(684 - 666);
		rlp.leftMargin = left;
		rlp.rightMargin = top;
		addView(viewPager, rlp);

		// 默认
		defaultLabel = new TextView(context);
		defaultLabel.setId(id++);
		defaultLabel.setGravity(Gravity.CENTER);
		defaultLabel.setBackgroundColor(0x7f000000);
		int defaultLabelHeight = left;
		int defaultLabelWidth = ScreenUtils.scale(393 - 343);
		RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(defaultLabelWidth, defaultLabelHeight);
		dlp.addRule(RelativeLayout.RIGHT_OF, titleText.getId());
		// Baseline alignment places the label's text on the title's text line, even though the
		// label is only scale(18) tall.
		dlp.addRule(RelativeLayout.ALIGN_BASELINE, titleText.getId());
		// Reuses the gallery's scale(8) top margin as the gap between title and label.
		dlp.leftMargin = galleryTop;
		int defaultLabelTextSize = ScreenUtils.scale(34 - 20);
		defaultLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultLabelTextSize);
		defaultLabel.setText(R.getStringRes(context, "srec_default"));
		defaultLabel.setTextColor(0xffffffff);

		addView(defaultLabel, dlp);

		// 排序选项
		addOrderItems(context);
		hide();

		// 返回按钮
		backButton = new TextView(context);
		backButton.setId(id++);
		backButton.setGravity(Gravity.CENTER_VERTICAL);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int rightMargin = top;
		rlp.rightMargin = rightMargin;
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligning to the title's top and bottom, with vertical centering, puts the back text on
		// the title's row. It is added after the overlay, so it draws above it.
		rlp.addRule(RelativeLayout.ALIGN_TOP, titleText.getId());
		rlp.addRule(RelativeLayout.ALIGN_BOTTOM, titleText.getId());
		int backTextSize = ScreenUtils.scale(18);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, backTextSize);
		backButton.setText(R.getStringRes(context, "srec_back"));
		backButton.setTextColor(0xffffffff);

		addView(backButton, rlp);

	}

	/**
	 * The icon is optional: any failure while loading or scaling the bitmap is logged and the tile
	 * shows only its text.
	 */
	private void addMyVideoItem(Context context) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		myVideoContainer.addView(itemLayout, rlp);

		try {
			// 图标
			View icon = new View(context);
			int iconHeight = ScreenUtils.scale(47 - 10);
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, R.getBitmapRes(context, "srec_myvideo_land"), iconHeight);
			icon.setBackground(new BitmapDrawable(getResources(), bm));
			// The width comes from the scaled bitmap, so the icon keeps its aspect ratio at the
			// fixed height.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bm.getWidth(), iconHeight);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			itemLayout.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		// 文字
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = ScreenUtils.scale(18 - 10);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(23 - 8));
		text.setText(R.getStringRes(context, "srec_my_videos"));
		text.setTextColor(0xffd9ffff);
		itemLayout.addView(text, llp);
	}

	private void addLocalVideoItem(Context context) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		localVideoContainer.addView(itemLayout, rlp);

		try {
			// 图标
			View icon = new View(context);
			// This icon is scale(35) tall, while the other two tiles use scale(37).
			int iconHeight = ScreenUtils.scale(35);
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, R.getBitmapRes(context, "srec_localvideo_land"), iconHeight);
			icon.setBackground(new BitmapDrawable(getResources(), bm));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bm.getWidth(), iconHeight);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			itemLayout.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		// 文字
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = ScreenUtils.scale(18 - 10);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(23 - 8));
		text.setText(R.getStringRes(context, "srec_local_video"));
		text.setTextColor(0xffffe0f9);
		itemLayout.addView(text, llp);
	}

	private void addSettingsItem(Context context) {
		LinearLayout itemLayout = new LinearLayout(context);
		itemLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		settingsContainer.addView(itemLayout, rlp);

		try {
			// 图标
			View icon = new View(context);
			int iconHeight = ScreenUtils.scale(47 - 10);
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, R.getBitmapRes(context, "srec_settings_land"), iconHeight);
			icon.setBackground(new BitmapDrawable(getResources(), bm));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bm.getWidth(), iconHeight);
			llp.gravity = Gravity.CENTER_HORIZONTAL;
			itemLayout.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		// 文字
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.topMargin = ScreenUtils.scale(18 - 10);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.scale(23 - 8));
		text.setText(R.getStringRes(context, "srec_settings"));
		text.setTextColor(0xfffff7d2);
		itemLayout.addView(text, llp);
	}

	private void addOrderItems(Context context) {
		// Starts at 10, giving hot 10, divider1 11, time 12, divider2 13 and likes 14, above the
		// 1–5 used by initViews.
		int id = 10;
		overlay = new View(context);
		addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// “热点”按钮
		hotButton = new TextView(context);
		hotButton.setId(id++);
		hotButton.setGravity(Gravity.CENTER);
		hotButton.setBackgroundColor(0x7f000000);
		// The hot button's fixed size, 100 by 36 before scaling, sets the menu's size. The other
		// rows copy its width through ALIGN_LEFT and ALIGN_RIGHT and reuse buttonHeight.
		int width = ScreenUtils.scale(278 - 178);
		int buttonHeight = ScreenUtils.scale(114 - 78);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, buttonHeight);
		// The menu drops below the title, starting at the default label's left edge.
		rlp.addRule(RelativeLayout.BELOW, titleText.getId());
		rlp.addRule(RelativeLayout.ALIGN_LEFT, defaultLabel.getId());
		int textSize = ScreenUtils.scale(30 - 6);
		hotButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		hotButton.setText(R.getStringRes(context, "srec_hot"));
		hotButton.setTextColor(0xffffffff);
		addView(hotButton, rlp);

		// 分割线1
		divider1 = new View(context);
		divider1.setId(id++);
		divider1.setBackgroundColor(0x43ffffff);
		// 79 − 78 makes each divider one design pixel tall before scaling.
		int dividerHeight = ScreenUtils.scale(79 - 78);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dividerHeight);
		rlp.addRule(RelativeLayout.BELOW, hotButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_LEFT, hotButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, hotButton.getId());
		addView(divider1, rlp);

		// “时间”
		timeButton = new TextView(context);
		timeButton.setId(id++);
		timeButton.setGravity(Gravity.CENTER);
		timeButton.setBackgroundColor(0x7f000000);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
		rlp.addRule(RelativeLayout.BELOW, divider1.getId());
		rlp.addRule(RelativeLayout.ALIGN_LEFT, hotButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, hotButton.getId());
		timeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		timeButton.setText(R.getStringRes(context, "srec_order_by_time"));
		timeButton.setTextColor(0xffffffff);
		addView(timeButton, rlp);

		// 分割线2
		divider2 = new View(context);
		divider2.setId(id++);
		divider2.setBackgroundColor(0x43ffffff);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dividerHeight);
		rlp.addRule(RelativeLayout.BELOW, timeButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_LEFT, hotButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, hotButton.getId());
		addView(divider2, rlp);

		// 点赞数
		likesButton = new TextView(context);
		likesButton.setId(id++);
		likesButton.setGravity(Gravity.CENTER);
		likesButton.setBackgroundColor(0x7f000000);
		rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, buttonHeight);
		rlp.addRule(RelativeLayout.BELOW, divider2.getId());
		rlp.addRule(RelativeLayout.ALIGN_LEFT, hotButton.getId());
		rlp.addRule(RelativeLayout.ALIGN_RIGHT, hotButton.getId());
		likesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		likesButton.setText(R.getStringRes(context, "srec_order_by_likes"));
		likesButton.setTextColor(0xffffffff);
		addView(likesButton, rlp);

	}

	/**
	 * Shows the overlay, the three sort buttons and both dividers. The default label stays visible
	 * whichever method ran last.
	 */
	public void show() {
		overlay.setVisibility(View.VISIBLE);
		hotButton.setVisibility(View.VISIBLE);
		timeButton.setVisibility(View.VISIBLE);
		likesButton.setVisibility(View.VISIBLE);
		divider1.setVisibility(View.VISIBLE);
		divider2.setVisibility(View.VISIBLE);
	}

	/**
	 * GONE rather than INVISIBLE takes these views out of layout, so the hidden menu takes no
	 * space and the overlay cannot catch touches.
	 */
	public void hide() {
		overlay.setVisibility(View.GONE);
		hotButton.setVisibility(View.GONE);
		timeButton.setVisibility(View.GONE);
		likesButton.setVisibility(View.GONE);
		divider1.setVisibility(View.GONE);
		divider2.setVisibility(View.GONE);
	}

}
