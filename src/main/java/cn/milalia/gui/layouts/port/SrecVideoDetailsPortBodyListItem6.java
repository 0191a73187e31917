/*
 * Lays out a news card: a bold, single-line blue title above a row holding a framed thumbnail on
 * the left and a grey description on the right, closed by a 1dp divider. bind copies "title",
 * "thumb" and "description" from the data map into these views and makes the whole card clickable
 * through a CardClickListener that holds the map.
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
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

import java.util.HashMap;

public class SrecVideoDetailsPortBodyListItem6 extends LinearLayout {

	public TextView titleView;
	public AsyncImageView thumbView;
	public TextView descriptionView;

	public SrecVideoDetailsPortBodyListItem6(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem6(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem6(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setBackgroundColor(0xFFFFFFFF);

		titleView = new TextView(context);
		titleView.setSingleLine();
		titleView.setTextColor(0xFF139EFE);
		int dp = ScreenUtils.dpToPx(18);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int margin = ScreenUtils.dpToPx(10);
		// Title margins are 10dp on the left, top and right with none below, so the title sits
		// directly on the thumbnail row, which has a 10dp bottom margin.
		lp.setMargins(margin, margin, margin, 0);
		addView(titleView, lp);

		LinearLayout ll = new LinearLayout(context);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lp.bottomMargin = margin;
		addView(ll, lp);

		FrameLayout frame = new FrameLayout(context);
		final int resId = R.getBitmapRes(context, "srec_game_news_thumb_back");
		frame.setBackgroundResource(resId);
		// The frame is 126x86dp and the thumbnail 120x80dp centred inside it, leaving a 3dp border
		// of frame background on every side.
		lp = new LayoutParams(ScreenUtils.dpToPx(126), ScreenUtils.dpToPx(86));
		lp.rightMargin = lp.leftMargin = margin;
		ll.addView(frame, lp);

		thumbView = new AsyncImageView(context);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				ScreenUtils.dpToPx(120), ScreenUtils.dpToPx(80));
		flp.gravity = Gravity.CENTER;
		frame.addView(thumbView, flp);

		descriptionView = new TextView(context);
		descriptionView.setTextColor(0xFF979797);
		descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.rightMargin = margin;
		ll.addView(descriptionView, lp);

		View divider = new View(context);
		int divideHeight = ScreenUtils.dpToPx(1);
		divider.setBackgroundColor(0xFFE9E9E9);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, divideHeight);
		addView(divider, lp);
	}

	public void bind(HashMap<String, Object> data) {
		// 设置标题
		titleView.setText((String) data.get("title"));
		thumbView.execute((String) data.get("thumb"), 0);
		descriptionView.setText((String) data.get("description"));
		// Each bind installs a new listener, so a click acts on the map from the latest bind.
		setOnClickListener(new CardClickListener(this, data));
	}

}
