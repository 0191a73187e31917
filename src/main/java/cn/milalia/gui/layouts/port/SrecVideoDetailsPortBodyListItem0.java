/*
 * Builds one fixed list row with a rounded 55dp icon on the left, a name line and a description
 * line beside it, and a 7dp grey strip below as a spacer. Fields are public so the list adapter
 * can fill the views.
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

public class SrecVideoDetailsPortBodyListItem0 extends LinearLayout {
	public TextView descText;
	public TextView nameText;
	public AsyncImageView iconView;
	
	public SrecVideoDetailsPortBodyListItem0(Context context) {
		super(context);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListItem0(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecVideoDetailsPortBodyListItem0(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xffffffff);
		
		LinearLayout ll = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(ll, lp);
		{
			iconView = new AsyncImageView(context);
			int size = ScreenUtils.dipToPx(55);
			lp = new LayoutParams(size, size);
			// The icon is pinned to the top-left with 14dp margins on all sides, so the text
			// column gets no left margin of its own.
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			size = ScreenUtils.dipToPx(14);
			lp.topMargin = lp.bottomMargin = lp.leftMargin = lp.rightMargin = size;
			// The icon is created a second time; the one added below is the rounded instance.
			iconView = new AsyncImageView(context);
			iconView.setRound(ScreenUtils.dipToPx(7));
			ll.addView(iconView, lp);
			
			LinearLayout llInfo = new LinearLayout(context);
			llInfo.setOrientation(LinearLayout.VERTICAL);
			lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// size is now 14dp, so the text column gets 14dp margins on the top, bottom and right.
			lp.topMargin = lp.bottomMargin = lp.rightMargin = size;
			// Weight 1 lets the text column take the row width left over after the icon.
			lp.weight = 1.0f;
			ll.addView(llInfo, lp);
			{
				nameText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				nameText.setTextColor(0xff63b997);
				nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(15));
				llInfo.addView(nameText, lp);
				
				descText = new TextView(context);
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				descText.setTextColor(0xff99a3a8);
				// Description text uses the same 14dp value that sets the margins.
				descText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				llInfo.addView(descText, lp);
			}
		}
		
		View view = new View(context);
		view.setBackgroundColor(0xffe9e9e9);
		// A 7dp grey band separates this row from the next.
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(7));
		addView(view, lp);
	}
}
