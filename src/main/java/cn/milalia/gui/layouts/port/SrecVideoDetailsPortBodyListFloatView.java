/*
 * Builds the pinned header used by the body list: a white info row (icon, name, count, download
 * button) above a 44dp tab strip with three tabs and an indicator bar under each. The parent sets
 * the header's height to 133dp. The bottom strip is 44dp and the info row has a 7dp bottom margin,
 * so the weighted info row gets 133 - 44 - 7 = 82dp. The public fields expose the child views so
 * the owner can bind data and set click listeners.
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
import com.mob.tools.utils.R;

public class SrecVideoDetailsPortBodyListFloatView extends LinearLayout {
	/**
	 * Fields are public so the owning list can fill them and hang click listeners on them.
	 */
	public AsyncImageView iconView;
	public TextView nameText;
	public TextView countText;
	public TextView downloadButton;
	public TextView popularTab;
	public TextView infoTab;
	public TextView commentsTab;
	public View popularIndicator;
	public View infoIndicator;
	public View commentsIndicator;
	
	public SrecVideoDetailsPortBodyListFloatView(Context context) {
		super(context);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListFloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListFloatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// This grey background shows through the 7dp gap below the white info row.
		setBackgroundColor(0xffe9e9e9);
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(0xffffffff);
		int p1 = ScreenUtils.dipToPx(1);
		int p14 = ScreenUtils.dipToPx(14);
		ll.setPadding(p14, p1, p14, p1);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets this row take whatever height remains after the fixed-height tab strip.
		lp.weight = 1.0f;
		lp.bottomMargin = ScreenUtils.dipToPx(7);
		addView(ll, lp);
		{
			iconView = new AsyncImageView(context);
			int wh = ScreenUtils.dipToPx(55);
			lp = new LayoutParams(wh, wh);
			lp.gravity = Gravity.CENTER_VERTICAL;
			ll.addView(iconView, lp);
			
			LinearLayout llInfo = new LinearLayout(context);
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER_VERTICAL;
			// The info column's side margins are 13dp, reusing the p14 variable; it is reset to
			// 14dp before the button padding.
			p14 = ScreenUtils.dipToPx(13);
			lp.leftMargin = lp.rightMargin = p14;
			// Weight 1 stretches the name/count column so the download button is pushed to the
			// right edge.
			lp.weight = 1.0f;
			llInfo.setOrientation(LinearLayout.VERTICAL);
			ll.addView(llInfo, lp);
			{
				nameText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				nameText.setTextColor(0xff63b997);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(15));
				llInfo.addView(nameText, lp);
				
				countText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				countText.setTextColor(0xffbac0c3);
				countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(12));
				llInfo.addView(countText, lp);
			}
			
			downloadButton = new TextView(context);
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(36));
			lp.gravity = Gravity.CENTER_VERTICAL;
			downloadButton.setBackgroundResource(R.getBitmapRes(getContext(), "srec_local_video_upload_back_base"));
			downloadButton.setGravity(Gravity.CENTER);
			p14 = ScreenUtils.dipToPx(14);
			downloadButton.setPadding(p14, 0, p14, 0);
			downloadButton.setText(R.getStringRes(getContext(), "srec_download_game"));
			downloadButton.setTextColor(0xff326fb2);
			downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(14));
			ll.addView(downloadButton, lp);
		}
		
		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setOrientation(LinearLayout.VERTICAL);
		llBottom.setBackgroundColor(0xffffffff);
		// 44dp holds the 3dp indicator bar and the 1dp cutline, so the weighted tab row gets 40dp,
		// the height of each tab.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(44));
		addView(llBottom, lp);
		{
			LinearLayout llTabs = new LinearLayout(context);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.weight = 1.0f;
			llBottom.addView(llTabs, lp);
			
			LinearLayout llIndicators = new LinearLayout(context);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(3));
			llBottom.addView(llIndicators, lp);
			
			TextView[] tabs = new TextView[3];
			View[] indicators = new View[3];
			// Tab i and indicator i both use weight 1 in rows of the same width, so each indicator
			// sits under its tab.
			for (int i = 0; i < tabs.length; i++) {
				tabs[i] = new TextView(context);
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(40));
				lp.weight = 1;
				tabs[i].setGravity(Gravity.CENTER);
				tabs[i].setTextColor(0xff656565);
				tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(15));
				llTabs.addView(tabs[i], lp);
				
				indicators[i] = new View(context);
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				lp.weight = 1;
				llIndicators.addView(indicators[i], lp);
			}
			
			popularTab = tabs[0];
			popularTab.setText(R.getStringRes(getContext(), "srec_popular_video"));
			// Starts with the popular tab selected, using the same dark text and blue indicator
			// that onClick applies.
			popularTab.setTextColor(0xff343434);
			infoTab = tabs[1];
			infoTab.setText(R.getStringRes(getContext(), "srec_game_info"));
			commentsTab = tabs[2];
			commentsTab.setText(R.getStringRes(getContext(), "srec_player_comments"));
			
			popularIndicator = indicators[0];
			popularIndicator.setBackgroundColor(0xff1f7ad7);
			infoIndicator = indicators[1];
			commentsIndicator = indicators[2];
		}
		
		View cutline = new View(context);
		cutline.setBackgroundColor(0xffe9e9e9);
		// p1 is still 1dp here, so the cutline is a 1dp grey line at the bottom of the strip.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, p1);
		llBottom.addView(cutline, lp);
	}
}
