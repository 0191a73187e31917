/*
 * Builds the header of a pull-to-refresh list entirely in code: an arrow or a spinner beside a
 * title and a last-refresh time, with a 1 dp divider underneath. The owning list calls
 * setPullProgress while the user pulls, showRefreshing once loading begins, and reset when it
 * ends. reset records the current time, and later pulls show that time through TimeFormatter. Text
 * comes from string resources looked up by name through R.getStringRes.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.utils.R;

/** 下拉刷新列表的头部 */
public class SrecPullToRefreshHeader extends LinearLayout {
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView titleText;
	private TextView timeText;
	/**
	 * Milliseconds since the epoch of the latest reset, or of construction if reset has not been
	 * called yet.
	 */
	private long lastRefreshTime;

	public SrecPullToRefreshHeader(Context context) {
		super(context);
		initLayout(context);
	}

	public SrecPullToRefreshHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SrecPullToRefreshHeader(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	/** 进入刷新状态 */
	public void showRefreshing() {
		// The arrow and the spinner occupy the same 40 dp slot, and these methods keep only one of
		// them visible at a time.
		arrowImage.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		titleText.setText(R.getStringRes(getContext(), "srec_refreshing"));
	}

	/** 下拉过程中 */
	public void setPullProgress(int progress) {
		// Up to 50 the arrow stays upright. From 51 to 100 it turns using integer arithmetic: 75
		// gives (75 - 50) * 360 / 100 = 90 degrees, and 100 gives 180. Above 100 it stays at 180
		// and the title switches to the release prompt. Negative values fall into the first
		// branch.
		if (progress <= 50) {
			arrowImage.setRotation(0);
			titleText.setText(R.getStringRes(getContext(), "srec_pull_to_refresh"));
			timeText.setText(TimeFormatter.formatTime(lastRefreshTime));
		} else if (progress <= 100) {
			arrowImage.setRotation((progress - 50) * 360 / 100);
			titleText.setText(R.getStringRes(getContext(), "srec_pull_to_refresh"));
			timeText.setText(TimeFormatter.formatTime(lastRefreshTime));
		} else {
			arrowImage.setRotation(180);
			titleText.setText(R.getStringRes(getContext(), "srec_release_to_refresh"));
			timeText.setText(TimeFormatter.formatTime(lastRefreshTime));
		}
	}

	/** 结束刷新过程 */
	public void reset() {
		// The title text is not changed here; the next setPullProgress call sets it again.
		arrowImage.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		lastRefreshTime = System.currentTimeMillis();
	}

	private void initLayout(Context context) {
		lastRefreshTime = System.currentTimeMillis();

		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(R.getBitmapRes(getContext(), "srec_prt_header_back"));

		// 内容
		LinearLayout inLayout = new LinearLayout(context);
		// The content row is 67 dp tall and centred horizontally, and its width wraps the icon
		// slot plus the text column.
		LayoutParams llpIn = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(67));
		llpIn.gravity = Gravity.CENTER_HORIZONTAL;
		addView(inLayout, llpIn);

		// 分割线
		View shadowView = new View(context);
		shadowView.setBackgroundColor(0xffeeeeee);
		addView(shadowView, new LayoutParams(
				LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(1)));

		// 箭头
		arrowImage = new ImageView(context);
		arrowImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		arrowImage.setImageResource(R.getBitmapRes(context, "srec_pull_to_refresh"));
		int iconSize = ScreenUtils.dipToPx(40);
		int iconMargin = ScreenUtils.dipToPx(10);
		LayoutParams llpArrow = new LayoutParams(iconSize, iconSize);
		llpArrow.gravity = Gravity.CENTER_VERTICAL;
		llpArrow.leftMargin = iconMargin;
		llpArrow.rightMargin = iconMargin;
		inLayout.addView(arrowImage, llpArrow);

		// 小圈
		progressBar = new ProgressBar(context);
		// Starts hidden, so the arrow alone shows until showRefreshing.
		progressBar.setVisibility(View.GONE);
		LayoutParams llpRing = new LayoutParams(iconSize, iconSize);
		llpRing.gravity = Gravity.CENTER_VERTICAL;
		llpRing.leftMargin = iconMargin;
		llpRing.rightMargin = iconMargin;
		inLayout.addView(progressBar, llpRing);

		// 文字
		LinearLayout textLayout = new LinearLayout(context);
		textLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams llpTexts = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTexts.gravity = Gravity.CENTER_VERTICAL;
		inLayout.addView(textLayout, llpTexts);

		// 标题
		titleText = new TextView(context);
		titleText.setSingleLine();
		titleText.setTextColor(0xffbac0c3);
		// The size is converted to pixels and set with a pixel unit, so it follows screen density
		// but not the user's font scale.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(14));
		titleText.setText(R.getStringRes(getContext(), "srec_pull_to_refresh"));
		LayoutParams llpTitle = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTitle.gravity = Gravity.CENTER_HORIZONTAL;
		textLayout.addView(titleText, llpTitle);

		// 时间
		timeText = new TextView(context);
		timeText.setSingleLine();
		timeText.setTextColor(0xffbac0c3);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(12));
		// Shows the construction time until the first reset.
		timeText.setText(TimeFormatter.formatTime(lastRefreshTime));
		LayoutParams llpTime = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llpTime.gravity = Gravity.CENTER_HORIZONTAL;
		textLayout.addView(timeText, llpTime);
	}

}
