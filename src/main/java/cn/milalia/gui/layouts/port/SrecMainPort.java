/*
 * Builds a portrait screen that stacks a video center and a profile view above a fixed-height
 * bottom bar holding play, info and close controls. The constructors build nothing; the content
 * exists only after setActivity is called. setActivity passes the activity on to both child views
 * so they build their own content, then fills the bar. The public fields point at the children and
 * bar controls, and they stay null until then.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.R;

public class SrecMainPort extends LinearLayout implements FAUser {

	public SrecMainPort(Context context) {
		super(context);
	}

	public SrecMainPort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SrecMainPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Children and bar controls exposed for access from outside; each is assigned during
	 * setActivity and is null before it.
	 */
	public SrecMainVideoCenterPort videoCenter;
	public SrecMyProfileViewPort myProfile;
	public FrameLayout playPanel;
	public FrameLayout infoPanel;
	public ImageView closeButton;

	/**
	 * Fills the horizontal bar in this order: play panel, a divider gap, info panel, a second gap
	 * and the close button. Both panels are MATCH_PARENT wide with weight 1, so once the two gaps
	 * and the 41dp close button are measured, they split the remaining width equally.
	 */
	private void addBottomBar(LinearLayout layout, Context context) {
		// Play
		playPanel = new FrameLayout(context);
		LayoutParams playPanelParams = new LayoutParams(-1, -1);
		playPanelParams.weight = 1;
		playPanel.setBackgroundResource(R.getBitmapRes(context,
				"srec_sb_item_back"));
		layout.addView(playPanel, playPanelParams);

		LinearLayout playLayout = new LinearLayout(context);
		playLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams playLayoutParams =
				new FrameLayout.LayoutParams(-2, -2);
		playLayoutParams.gravity = Gravity.CENTER;
		playPanel.addView(playLayout, playLayoutParams);

		ImageView playIcon = new ImageView(context);
		int playId = R.getBitmapRes(context, "srec_sb_play");
		// The bitmap is decoded only to read its size; the icon itself is drawn from the resource
		// as a background.
		Bitmap playBmp = BitmapFactory.decodeResource(getResources(), playId);
		int height = ScreenUtils.dp(22);
		// Width keeps the bitmap's aspect ratio at the fixed height, and multiplying before the
		// integer division keeps precision. For a 40x30 bitmap and a 60 px height, width is
		// 60*40/30 = 80.
		int width = height * playBmp.getWidth() / playBmp.getHeight();
		LayoutParams playIconParams = new LayoutParams(width, height);
		playIconParams.gravity = Gravity.CENTER_HORIZONTAL;
		int iconMargin = ScreenUtils.dp(5);
		playIconParams.bottomMargin = iconMargin;
		playIcon.setBackgroundResource(playId);
		playLayout.addView(playIcon, playIconParams);

		TextView playText = new TextView(context);
		LayoutParams playTextParams = new LayoutParams(-2, -2);
		playTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		playText.setText(R.getStringRes(context, "srec_play"));
		playText.setTextColor(0xffffffff);
		playText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
		playLayout.addView(playText, playTextParams);

		// Divider 1
		View view = new View(context);
		// Dividers get no background, so each is a 2dp gap through which the bar's translucent
		// black shows.
		int divSize = ScreenUtils.dp(2);
		layout.addView(view, new LayoutParams(divSize, -1));

		// Info
		infoPanel = new FrameLayout(context);
		LayoutParams infoPanelParams = new LayoutParams(-1, -1);
		infoPanelParams.weight = 1;
		infoPanel.setBackgroundResource(R.getBitmapRes(context,
				"srec_sb_item_back"));
		layout.addView(infoPanel, infoPanelParams);

		LinearLayout infoLayout = new LinearLayout(context);
		infoLayout.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams infoLayoutParams =
				new FrameLayout.LayoutParams(-2, -2);
		infoLayoutParams.gravity = Gravity.CENTER;
		infoPanel.addView(infoLayout, infoLayoutParams);

		ImageView infoIcon = new ImageView(context);
		int infoId = R.getBitmapRes(context, "srec_sb_info");
		Bitmap infoBmp = BitmapFactory.decodeResource(getResources(), infoId);
		// The info icon reuses the play icon's height so the two icons line up; only its width
		// follows its own bitmap.
		int height1 = height;
		int width1 = height1 * infoBmp.getWidth() / infoBmp.getHeight();
		LayoutParams infoIconParams = new LayoutParams(width1, height1);
		infoIconParams.gravity = Gravity.CENTER_HORIZONTAL;
		infoIconParams.bottomMargin = iconMargin;
		infoIcon.setBackgroundResource(infoId);
		infoLayout.addView(infoIcon, infoIconParams);

		TextView infoText = new TextView(context);
		LayoutParams infoTextParams = new LayoutParams(-2, -2);
		infoTextParams.gravity = Gravity.CENTER_HORIZONTAL;
		infoText.setText(R.getStringRes(context, "srec_info"));
		infoText.setTextColor(0xffffffff);
		infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
		infoLayout.addView(infoText, infoTextParams);

		// Divider 2
		view = new View(context);
		layout.addView(view, new LayoutParams(divSize, -1));

		// Close
		closeButton = new ImageView(context);
		LayoutParams closeParams =
				new LayoutParams(ScreenUtils.dp(41), -1);
		closeButton.setBackgroundResource(R.getBitmapRes(context,
				"srec_sb_item_back"));
		closeButton.setScaleType(ScaleType.CENTER_INSIDE);
		Bitmap closeBmp = BitmapFactory.decodeResource(getResources(),
				R.getBitmapRes(context, "srec_sb_close_base"));
		height1 = ScreenUtils.dp(15);
		width1 = height1 * closeBmp.getWidth() / closeBmp.getHeight();
		// Unlike the panel icons, the close icon is scaled into a new 15dp-high bitmap and set as
		// the image. CENTER_INSIDE then centers it in the 41dp-wide button rather than stretching
		// it to the view's bounds the way a background would.
		Bitmap copy = Bitmap.createScaledBitmap(closeBmp, width1, height1, true);
		closeButton.setImageBitmap(copy);
		layout.addView(closeButton, closeParams);
	}

	private void buildLayout(FakeActivity activity) {
		// Both content views get weight 1 with wrap height. Because the profile view starts GONE
		// it takes no space, so the video center fills everything above the 56dp bar.
		setOrientation(VERTICAL);

		videoCenter = new SrecMainVideoCenterPort(activity.getContext());
		// Each child builds its own content inside setActivity, so without this call the view
		// would be empty.
		videoCenter.setActivity(activity);
		LayoutParams params = new LayoutParams(-1, -2);
		params.weight = 1;
		addView(videoCenter, params);

		myProfile = new SrecMyProfileViewPort(activity.getContext());
		myProfile.setActivity(activity);
		myProfile.setVisibility(GONE);
		params = new LayoutParams(-1, -2);
		params.weight = 1;
		addView(myProfile, params);

		LinearLayout llBottomBar = new LinearLayout(activity.getContext());
		params = new LayoutParams(-1, ScreenUtils.dp(56));
		// An alpha of 0xc0 makes the bar roughly 75 percent opaque black.
		llBottomBar.setBackgroundColor(0xc0000000);
		addView(llBottomBar, params);
		// The bar is added first and then filled; addBottomBar is what assigns playPanel,
		// infoPanel and closeButton.
		addBottomBar(llBottomBar, activity.getContext());
	}

	@Override
	public void setActivity(FakeActivity activity) {
		buildLayout(activity);
	}

}
