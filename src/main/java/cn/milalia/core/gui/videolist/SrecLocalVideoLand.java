/*
 * Lays out the landscape local-video screen as one relative layout. A title group with a back icon
 * and a bold heading sits at the top left, a pause-all label is pinned to the right and vertically
 * matched to that title, and a pager fills the space below. init builds the title first because
 * the label's placement rules read the title's id, and the public fields expose the three parts to
 * calling code.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static cn.milalia.core.gui.ScreenUtils.dp;
import cn.milalia.recorder.Logger;

import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

public class SrecLocalVideoLand extends RelativeLayout {

	public LinearLayout titleLayout;
	public TextView pauseAllButton;
	public MobViewPager viewPager;

	public SrecLocalVideoLand(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideoLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecLocalVideoLand(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// This call must come first, because the pause-all rules below read titleLayout.getId()
		// and would fail on a null field.
		initTitle(context);

		pauseAllButton = new TextView(context);
		pauseAllButton.setId(2);
		pauseAllButton.setGravity(Gravity.CENTER);
		LayoutParams lp7 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp7.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Aligning the label's top and bottom to the title gives it the title's height, and its
		// centre gravity then lines its text up with the heading.
		lp7.addRule(RelativeLayout.ALIGN_TOP, titleLayout.getId());
		lp7.addRule(RelativeLayout.ALIGN_BOTTOM, titleLayout.getId());
		lp7.rightMargin = dp( 43);
		pauseAllButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(18));
		pauseAllButton.setText(R.getStringRes(context, "srec_pause_all"));
		pauseAllButton.setTextColor(0xffffffff);

		addView(pauseAllButton, lp7);

		viewPager = new MobViewPager(context);
		viewPager.setId(3);
		LayoutParams lp8 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp8.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp8.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp8.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The 71dp top margin leaves room for the title, which starts 28dp down. With both top and
		// bottom aligned to the parent, the pager's height is the parent height minus 71dp and
		// 11dp.
		lp8.topMargin = dp(71);
		lp8.leftMargin = dp(28);
		lp8.rightMargin = dp(40);
		lp8.bottomMargin = dp(11);

		addView(viewPager, lp8);
	}

	private void initTitle(Context context) {
		titleLayout = new LinearLayout(context);
		titleLayout.setId(1);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.topMargin = dp( 28);
		lp.leftMargin = dp(43);

		addView(titleLayout, lp);

		View backIcon = new View(context);
		try {
			int resId = R.getBitmapRes(context, "srec_title_back_base");
			// The back bitmap is scaled to the title's top margin, dp(28), which is also the
			// heading's text size, so icon and heading match in height. The icon's layout size is
			// then taken from the scaled bitmap.
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, resId, lp.topMargin);
			backIcon.setBackground(new BitmapDrawable(getResources(), bm));
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(bm.getWidth(), bm.getHeight());
			lp2.gravity = Gravity.CENTER_VERTICAL;
			lp2.rightMargin = dp( 10);
			titleLayout.addView(backIcon, lp2);
		} catch (Throwable t) {
			// A failure while loading or scaling the icon is logged and skipped, so the heading
			// still appears without a back icon.
			Logger.getInstance().w(t);
		}

		TextView titleText = new TextView(context);
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp3.gravity = Gravity.CENTER_VERTICAL;
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(28));
		titleText.setTypeface(Typeface.DEFAULT_BOLD);
		titleText.setText(R.getStringRes(context, "srec_local_video"));
		titleText.setTextColor(0xffffffff);
		titleLayout.addView(titleText, lp3);
	}

}
