/*
 * Lays out a game details block: a banner gallery, a stats row with a rating bar, download count
 * and file size, a description, and a strategy guides header. bind stores the map and then reads
 * "banners", "item" and "description" through the three helpers in that order, followed by
 * "titles". The helpers use views that init creates, and every constructor runs init first.
 * titlesLayout holds only its header and divider here, and bind only shows or hides it.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.layouts.SrecGallery;
import cn.milalia.gui.layouts.SrecStartProgressBar;

import com.mob.tools.utils.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SrecVideoDetailsPortBodyListItem5 extends LinearLayout {

	public TextView downloadCountView;
	public TextView sizeView;
	public TextView descriptionView;
	public LinearLayout titlesLayout;
	public SrecStartProgressBar progressBar;
	public SrecGallery gallery;
	private HashMap<String, Object> data;

	public SrecVideoDetailsPortBodyListItem5(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem5(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem5(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Hides the gallery when there are no banners. A single banner is doubled in place, so the
	 * list inside data ends up with two references to the same map; ArrayList.addAll copies its
	 * argument to an array first, so adding a list to itself is well defined. Each item takes its
	 * size from the gallery's layout params set in init.
	 */
	private void bindBanners() {
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> banners = (ArrayList<HashMap<String, Object>>) data.get("banners");
		if (banners == null || banners.size() <= 0) {
			gallery.setVisibility(GONE);
			return;
		}

		if (banners.size() == 1) {
			banners.addAll(banners);
		}

		// 设置Gallery组件
		gallery.setVisibility(VISIBLE);
		gallery.setFlipInterval(3000);
		FrameLayout.LayoutParams lpItem = new FrameLayout.LayoutParams(gallery.getLayoutParams().width, gallery.getLayoutParams().height);
		gallery.setAdapter(new BannerAdapter(this, gallery, banners, lpItem));
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);

		gallery = new SrecGallery(context);
		// Portrait (the default case): width is the screen width less 10dp and height is width *
		// 160 / 636, so 1070 px gives 171200 / 636 = 269 px. Landscape: width is the full screen
		// width and height is width * 160 / 375, so 1920 px gives 819 px. Integer division rounds
		// down.
		int orientation = context.getResources().getConfiguration().orientation;
		int width = R.getScreenWidth(context) - ScreenUtils.dpToPx(10);
		int height;
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE: {
			width = R.getScreenWidth(context);
			height = width * 160 / 375;
		} break;
		default: height = width * 160 / 636;
		}
		LayoutParams lp = new LayoutParams(width, height);
		lp.bottomMargin = lp.topMargin = ScreenUtils.dpToPx(5);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(gallery, lp);

		LinearLayout llStat = new LinearLayout(context);
		lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = lp.topMargin = ScreenUtils.dpToPx(5);
		addView(llStat, lp);

		TextView tvStart = new TextView(context);
		tvStart.setText(R.getStringRes(context, "srec_game_starrs"));
		tvStart.setTextColor(0xff9e9e9e);
		int dp = ScreenUtils.dpToPx(14);
		tvStart.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = ScreenUtils.dpToPx(10);
		llStat.addView(tvStart, lp);

		// Five segments over a maximum of 50; bindItemStats sets the progress to recommend * 10.
		int segmentCount = 5;
		progressBar = new SrecStartProgressBar(context);
		progressBar.setSegmentCount(segmentCount);
		progressBar.setMaxProgress(50);
		lp = new LayoutParams(
				ScreenUtils.dpToPx(70), ScreenUtils.dpToPx(14));
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.topMargin = ScreenUtils.dpToPx(1);
		lp.rightMargin = ScreenUtils.dpToPx(10);
		llStat.addView(progressBar, lp);

		TextView tvDownloads = new TextView(context);
		tvDownloads.setText(R.getStringRes(context, "srec_downloads"));
		tvDownloads.setTextColor(0xff9e9e9e);
		tvDownloads.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		llStat.addView(tvDownloads, lp);

		downloadCountView = new TextView(context);
		downloadCountView.setTextColor(0xff9e9e9e);
		downloadCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 takes the spare width, pushing sizeView to the right end of the row.
		lp.weight = 1;
		llStat.addView(downloadCountView, lp);

		sizeView = new TextView(context);
		sizeView.setTextColor(0xff9e9e9e);
		sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = lp.leftMargin = ScreenUtils.dpToPx(10);
		llStat.addView(sizeView, lp);

		descriptionView = new TextView(context);
		descriptionView.setTextColor(0xff2f2f2f);
		dp = ScreenUtils.dpToPx(16);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		dp = ScreenUtils.dpToPx(5);
		lp.setMargins(dp, dp, dp, dp);
		addView(descriptionView, lp);

		titlesLayout = new LinearLayout(context);
		titlesLayout.setOrientation(VERTICAL);
		lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.topMargin = ScreenUtils.dpToPx(5);
		addView(titlesLayout, lp);

		TextView txtStrategyGuides = new TextView(context);
		txtStrategyGuides.setText(R.getStringRes(context, "srec_strategy_guides"));
		txtStrategyGuides.setTextColor(0xff666666);
		txtStrategyGuides.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
		txtStrategyGuides.setTypeface(Typeface.DEFAULT_BOLD);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = lp.leftMargin = ScreenUtils.dpToPx(10);
		titlesLayout.addView(txtStrategyGuides, lp);

		View divider = new View(context);
		divider.setBackgroundColor(0xffcccccc);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, ScreenUtils.dpToPx(1));
		titlesLayout.addView(divider, lp);
	}

	/**
	 * Reads the "item" map, which must be present. downloads must be an Integer or the cast
	 * throws. recommend and size are parsed from their string form, so either numbers or numeric
	 * strings work, and anything else throws NumberFormatException.
	 */
	private void bindItemStats() {
		@SuppressWarnings("unchecked")
		HashMap<String, Object> item = (HashMap<String, Object>) data.get("item");
		int downloads = (Integer) item.get("downloads");
		double recommend = Double.parseDouble(String.valueOf(item.get("recommend")));
		long size = Long.parseLong(String.valueOf(item.get("size")));

		// A recommend of 4.5 becomes 45 out of the bar's 50; the cast truncates, so 4.56 also
		// gives 45.
		progressBar.setProgress((int) (recommend * 10));
		downloadCountView.setText(String.valueOf(downloads));
		// Size is taken as kilobytes, so 1023 shows as "1023 KB". 2100 shows as "2.0 MB" because
		// 2100 % 1024 = 52 and 52 * 10 / 1024 = 0.
		if (size < 1024) {
			sizeView.setText(size + " KB");
		} else {
			// Megabytes with one decimal, rounded down, so 1536 shows as "1.5 MB".
			sizeView.setText((size / 1024) + "." + (size % 1024 * 10 / 1024) + " MB");
		}
	}

	/**
	 * Clears any line limit, drawables and click listener that an earlier bind left on
	 * descriptionView, then sets the new text. DescriptionRunnable is posted, so it runs only
	 * after this bind call has returned.
	 */
	private void bindDescription() {
		descriptionView.setMaxLines(Integer.MAX_VALUE);
		descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		descriptionView.setOnClickListener(null);
		String description = (String) data.get("description");
		descriptionView.setText(description);
		descriptionView.post(new DescriptionRunnable(this));
	}

	public void bind(HashMap<String, Object> data) {
		this.data = data;
		bindBanners();
		bindItemStats();
		bindDescription();
		@SuppressWarnings("unchecked")
		ArrayList<HashMap<String, Object>> titles = (ArrayList<HashMap<String, Object>>) data.get("titles");
		// titlesLayout keeps its header either way; only its visibility depends on whether
		// "titles" has entries.
		titlesLayout.setVisibility(titles == null || titles.size() <= 0 ? GONE : VISIBLE);
	}

}
