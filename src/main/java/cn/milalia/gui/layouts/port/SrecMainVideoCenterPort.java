/*
 * Builds a portrait video list screen: a header with a title and a settings control, a divider and
 * a video list, with a dimmed overlay holding a sort menu stacked above them. Construction adds
 * nothing; setActivity builds the content and passes the activity on to the list. The overlay
 * starts GONE. The overlay, its spacer, the four order options, the cancel entry and the settings
 * control are all public fields, so they can be reached from outside.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.R;

public class SrecMainVideoCenterPort extends RelativeLayout implements FAUser {

	public SrecMainVideoCenterPort(Context context) {
		super(context);
	}

	public SrecMainVideoCenterPort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SrecMainVideoCenterPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * All of these are null until setActivity runs.
	 */
	public LinearLayout contentLayout;
	public GameVideoListPort videoList;
	public View settingButton;
	public LinearLayout dimLayer;
	public View spacer;
	public TextView orderNewestText;
	public TextView orderPlayMostText;
	public TextView orderLikeMostText;
	public TextView orderAllText;
	public TextView cancelText;

	/**
	 * Requires dimLayer to exist already. The spacer's weight of 1 takes all height the menu does
	 * not need, which pushes the scrollable menu to the bottom of the overlay.
	 */
	private void buildFilterMenu(Context context) {
		spacer = new View(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		params.weight = 1;
		dimLayer.addView(spacer, params);

		ScrollView scrollView = new ScrollView(context);
		dimLayer.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));

		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		menuLayout.setBackgroundColor(0xffe8e8e8);
		int px23 = ScreenUtils.dp(23);
		int px25 = ScreenUtils.dp(25);
		// Padding is 25dp at the sides and 23dp at the top and bottom. Each of the four order
		// options also has a 23dp bottom margin, so the gaps between entries match the vertical
		// padding.
		menuLayout.setPadding(px25, px23, px25, px23);
		scrollView.addView(menuLayout,
				new FrameLayout.LayoutParams(-1, -2));

		orderNewestText = new TextView(context);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
		textParams.bottomMargin = px23;
		orderNewestText.setBackgroundResource(R.getBitmapRes(context,
				"srec_report_back"));
		orderNewestText.setGravity(Gravity.CENTER);
		int px14 = ScreenUtils.dp(14);
		orderNewestText.setPadding(px14, px14, px14, px14);
		orderNewestText.setText(R.getStringRes(context, "srec_order_newest"));
		orderNewestText.setTextColor(0xff000000);
		int px18 = ScreenUtils.dp(18);
		orderNewestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		menuLayout.addView(orderNewestText, textParams);

		orderPlayMostText = new TextView(context);
		textParams = new LinearLayout.LayoutParams(-1, -2);
		textParams.bottomMargin = px23;
		orderPlayMostText.setBackgroundResource(R.getBitmapRes(context,
				"srec_report_back"));
		orderPlayMostText.setGravity(Gravity.CENTER);
		orderPlayMostText.setPadding(px14, px14, px14, px14);
		orderPlayMostText.setText(R.getStringRes(context, "srec_order_play_most"));
		orderPlayMostText.setTextColor(0xff000000);
		orderPlayMostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		menuLayout.addView(orderPlayMostText, textParams);

		orderLikeMostText = new TextView(context);
		textParams = new LinearLayout.LayoutParams(-1, -2);
		textParams.bottomMargin = px23;
		orderLikeMostText.setBackgroundResource(R.getBitmapRes(context,
				"srec_report_back"));
		orderLikeMostText.setGravity(Gravity.CENTER);
		orderLikeMostText.setPadding(px14, px14, px14, px14);
		orderLikeMostText.setText(R.getStringRes(context, "srec_order_like_most"));
		orderLikeMostText.setTextColor(0xff000000);
		orderLikeMostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		menuLayout.addView(orderLikeMostText, textParams);

		orderAllText = new TextView(context);
		textParams = new LinearLayout.LayoutParams(-1, -2);
		textParams.bottomMargin = px23;
		orderAllText.setBackgroundResource(R.getBitmapRes(context,
				"srec_report_back"));
		orderAllText.setGravity(Gravity.CENTER);
		orderAllText.setPadding(px14, px14, px14, px14);
		orderAllText.setText(R.getStringRes(context, "srec_order_all_condition"));
		orderAllText.setTextColor(0xff000000);
		orderAllText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		menuLayout.addView(orderAllText, textParams);

		// Cancel comes last and has no bottom margin, because the menu's bottom padding already
		// spaces it; it also uses its own background.
		cancelText = new TextView(context);
		textParams = new LinearLayout.LayoutParams(-1, -2);
		cancelText.setBackgroundResource(R.getBitmapRes(context,
				"srec_report_cancel_back"));
		cancelText.setGravity(Gravity.CENTER);
		cancelText.setPadding(px14, px14, px14, px14);
		cancelText.setText(R.getStringRes(context, "srec_cancel"));
		cancelText.setTextColor(0xff000000);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		menuLayout.addView(cancelText, textParams);
	}

	/**
	 * contentLayout must exist before buildHeader, which adds into it, and dimLayer must exist
	 * before buildFilterMenu. Adding dimLayer second puts it above contentLayout in drawing order,
	 * so when visible it covers the whole view.
	 */
	private void buildLayout(FakeActivity activity) {
		contentLayout = new LinearLayout(activity.getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout, new LayoutParams(-1, -1));
		buildHeader(activity);

	    dimLayer = new LinearLayout(activity.getContext());
	    dimLayer.setOrientation(LinearLayout.VERTICAL);
	    dimLayer.setBackgroundResource(R.getBitmapRes(activity.getContext(),
	    		"srec_report_dim"));
	    dimLayer.setVisibility(GONE);
		addView(dimLayer, new LayoutParams(-1, -1));
		buildFilterMenu(activity.getContext());
	}

	private void buildHeader(FakeActivity activity) {
		RelativeLayout rlHeader = new RelativeLayout(activity.getContext());
		int pt = ScreenUtils.dp(47, false);
		contentLayout.addView(rlHeader, new LinearLayout.LayoutParams(-1, pt));

		TextView title = new TextView(activity.getContext());
		title.setBackgroundColor(0xff3d4a4e);
		title.setGravity(Gravity.CENTER);
		title.setText(R.getStringRes(activity.getContext(), "srec_play"));
		title.setTextColor(0xffffffff);
		int px18 = ScreenUtils.dp(18, false);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		title.setTypeface(Typeface.DEFAULT_BOLD);
		rlHeader.addView(title, new LayoutParams(-1, -1));

		settingButton = new View(activity.getContext());
		int pxSetting = ScreenUtils.dp(22, false);
		RelativeLayout.LayoutParams settingParams =
				new RelativeLayout.LayoutParams(pxSetting, pxSetting);
		settingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Because ALIGN_PARENT_RIGHT is set, RelativeLayout keeps the button at the right edge,
		// and CENTER_IN_PARENT only centers it vertically.
		settingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The right margin reuses the title's 18-unit text-size value.
		settingParams.rightMargin = px18;
		int settingId = R.getBitmapRes(activity.getContext(), "srec_video_center_setting");
		settingButton.setBackgroundResource(settingId);
		rlHeader.addView(settingButton, settingParams);

		View line = new View(activity.getContext());
		line.setBackgroundColor(0xffbbbbbb);
		pt = ScreenUtils.dp(1);
		contentLayout.addView(line, new LinearLayout.LayoutParams(-1, pt));

		videoList = new GameVideoListPort(activity.getContext());
		// The list receives the activity before it is added, as the other activity-aware views
		// here do.
		videoList.setActivity(activity);
		LinearLayout.LayoutParams videoListParams = new LinearLayout.LayoutParams(-1, -2);
		// Weight 1 with wrap height lets the list take all the height left under the header and
		// the 1dp line.
		videoListParams.weight = 1;
		contentLayout.addView(videoList, videoListParams);
	}

	@Override
	public void setActivity(FakeActivity activity) {
		buildLayout(activity);
	}

}
