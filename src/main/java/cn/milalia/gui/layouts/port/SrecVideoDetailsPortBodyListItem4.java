/*
 * Builds a fixed row layout: a white top row with a 40dp rounded avatar and a text column,
 * followed by a 1dp grey divider. The text column stacks a name line, where titleView and a
 * single-line subtitleView sit side by side, above detailView. Nothing is bound here; callers fill
 * the public avatar and text views directly.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.AsyncImageView;

public class SrecVideoDetailsPortBodyListItem4 extends LinearLayout {

	public AsyncImageView avatar;
	public TextView titleView, subtitleView, detailView;

	public SrecVideoDetailsPortBodyListItem4(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem4(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SrecVideoDetailsPortBodyListItem4(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		
		LinearLayout llTop = new LinearLayout(context);
		llTop.setBackgroundColor(0xffffffff);
		// Top row padding is 4dp above and below and 14dp at the sides; dp2 is reused later as the
		// subtitle's left padding.
		int dp = ScreenUtils.dpToPx(4);
		int dp2 = ScreenUtils.dpToPx(14);
		llTop.setPadding(dp2, dp, dp2, dp);
		LayoutParams lp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(llTop, lp);
		
		View view = new View(context);
		int h = ScreenUtils.dpToPx(1);
		view.setBackgroundColor(0xffe9e9e9);
		lp = new LayoutParams(LayoutParams.FILL_PARENT, h);
		addView(view, lp);
		
		avatar = new AsyncImageView(context);
		h = ScreenUtils.dpToPx(40);
		lp = new LayoutParams(h, h);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// The avatar is 40dp, centred vertically, with a 7dp corner radius.
		h = ScreenUtils.dpToPx(7);
		avatar.setRound(h);
		llTop.addView(avatar, lp);
		
		LinearLayout llContent = new LinearLayout(context);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = lp.rightMargin = ScreenUtils.dpToPx(13);
		// Weight 1 lets the text column take all the width left after the avatar, less its 13dp
		// margin on each side.
		lp.weight = 1;
		llContent.setOrientation(VERTICAL);
		llTop.addView(llContent, lp);
		
		LinearLayout llName = new LinearLayout(context);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llContent.addView(llName, lp);
		
		titleView = new TextView(context);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleView.setTextColor(0xff63b997);
		int textSize = ScreenUtils.dpToPx(10);
		// Text sizes are set in pixels converted from dp, so the system font scale is not applied
		// to this text.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llName.addView(titleView, lp);
		
		subtitleView = new TextView(context);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		subtitleView.setPadding(dp2, 0, 0, 0);
		subtitleView.setSingleLine();
		subtitleView.setTextColor(0xffbac0c3);
		subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llName.addView(subtitleView, lp);
		
		detailView = new TextView(context);
		lp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		detailView.setTextColor(0xffbac0c3);
		// dp2 is reused for a 15dp detail text size, larger than the 10dp name line.
		dp2 = ScreenUtils.dpToPx(15);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp2);
		llContent.addView(detailView, lp);
	}

}
