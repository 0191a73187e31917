/*
 * Builds one video row, 89dp tall: a 129x76dp cover with a centred play icon, then a column with a
 * title of at most two lines and a line of play-count and duration labels. A 1dp grey cutline sits
 * under the row. Fields are public so the adapter can set the cover image, title, count and
 * duration.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

public class SrecVideoDetailsPortBodyListItem2 extends LinearLayout {
	public AsyncImageView coverView;
	public TextView durationText;
	public TextView titleText;
	public TextView playCountText;
	
	public SrecVideoDetailsPortBodyListItem2(Context context) {
		super(context);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListItem2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListItem2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout ll = new LinearLayout(context);
		int padding14 = ScreenUtils.dipToPx(14);
		// The 14dp side padding also sets the gap between the cover and the text column.
		ll.setPadding(padding14, 0, padding14, 0);
		ll.setBackgroundColor(0xffffffff);
		int height89 = ScreenUtils.dipToPx(89);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, height89);
		// The row is 89dp tall. The 76dp cover is centred vertically, leaving 6.5dp above and
		// below it.
		addView(ll, lp);
		
		View cutline = new View(context);
		int cutlineHeight = ScreenUtils.dipToPx(1);
		cutline.setBackgroundColor(0xffe9e9e9);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, cutlineHeight);
		addView(cutline, lp);
		
		RelativeLayout rl = new RelativeLayout(context);
		// This gives the cover container a fixed view id.
		rl.setId(1);
		int width129 = ScreenUtils.dipToPx(129);
		int height76 = ScreenUtils.dipToPx(76);
		lp = new LayoutParams(width129, height76);
		lp.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(rl, lp);
		{
			coverView = new AsyncImageView(context);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width129, height76);
			rl.addView(coverView, rlp);
			
			View playIcon = new View(context);
			playIcon.setBackgroundResource(R.getBitmapRes(getContext(), "srec_play_video_icon_base"));
			// The play icon is a square half the cover's height (76 / 2 = 38dp), centred over the
			// cover.
			rlp = new RelativeLayout.LayoutParams(height76 / 2, height76 / 2);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(playIcon, rlp);
		}
		
		LinearLayout llInfo = new LinearLayout(context);
		llInfo.setOrientation(LinearLayout.VERTICAL);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = lp.rightMargin = padding14;
		// Weight 1 makes the text column fill the width to the right of the 129dp cover.
		lp.weight = 1.0f;
		lp.gravity = Gravity.CENTER_VERTICAL;
		ll.addView(llInfo, lp);
		{
			titleText = new TextView(context);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			titleText.setGravity(Gravity.CENTER_VERTICAL);
			titleText.setTextColor(0xff000000);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(16));
			// Titles longer than two lines are cut off at two lines.
			titleText.setMaxLines(2);
			llInfo.addView(titleText, lp);
			
			// The ll variable now points to the stats row; the outer row was already added and is
			// no longer referenced.
			ll = new LinearLayout(context);
			// No layout params are passed, so a vertical LinearLayout's defaults apply: full
			// width, wrapped height.
			llInfo.addView(ll);
			{
				TextView textView = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				textView.setText(R.getStringRes(getContext(), "srec_play_title"));
				textView.setTextColor(0xff919191);
				int size12 = ScreenUtils.dipToPx(12);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
				ll.addView(textView, lp);
				
				playCountText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				// The play count shows "0" until the adapter sets it.
				playCountText.setText("0");
				playCountText.setTextColor(0xff919191);
				playCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
				ll.addView(playCountText, lp);
				
				textView = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				// A 14dp gap separates the play-count pair from the duration pair on the same
				// line.
				lp.leftMargin = padding14;
				textView.setText(R.getStringRes(getContext(), "srec_duration_title"));
				textView.setTextColor(0xff919191);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
				ll.addView(textView, lp);
				
				durationText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.gravity = Gravity.CENTER_VERTICAL;
				// The duration shows "00:01" until the adapter sets it.
				durationText.setText("00:01");
				durationText.setTextColor(0xff919191);
				durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size12);
				ll.addView(durationText, lp);
			}
		}
	}
}
