/*
 * Builds a landscape "my videos" profile screen entirely in code, with no XML. A title row sits at
 * the top left, a fixed-width column runs down the left side, and a MobViewPager fills the space
 * to its right. The column holds the avatar and name, a divider, a cell with two overlapping
 * icon-and-label blocks, and an empty filler. Public fields expose the views so other code can
 * fill in text, images and pager pages. initView must build the column before the pager, because
 * the pager's RelativeLayout rules refer to the column's id.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.gui.MobViewPager;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/**
 * Landscape profile container; the ids 1, 4 and 5 given to children only need to be distinct among
 * this layout's direct children, so the RelativeLayout rules can refer to them.
 */
public class SrecMyProfileLand extends RelativeLayout {
	public LinearLayout titleLayout;
	public TextView titleView;
	public AsyncImageView avatarView;
	public TextView nameView, localVideosLabel, onlineLabel;
	public LinearLayout localVideosLayout, onlineLayout;
	public MobViewPager viewPager;
	public ImageView onlineIcon;

	public SrecMyProfileLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecMyProfileLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecMyProfileLand(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The order matters: createContentLayout assigns id 4 and adds the column, and the pager rules
	 * below read that id through contentLayout.getId().
	 */
	private void initView(Context context) {
		initTitleBar(context);

		LinearLayout contentLayout = createContentLayout(context);

		// 视频右侧展示控件
		viewPager = new MobViewPager(context);
		viewPager.setId(5);
		// The pager is declared WRAP_CONTENT, but its rules fix its size. ALIGN_TOP and
		// ALIGN_BOTTOM give it the column's height. RIGHT_OF together with ALIGN_PARENT_RIGHT
		// stretches its width from the column's right edge (plus 18dp) to the parent's right edge
		// (minus 28dp).
		LayoutParams videoViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		videoViewLp.addRule(ALIGN_TOP, contentLayout.getId());
		videoViewLp.addRule(RIGHT_OF, contentLayout.getId());
		videoViewLp.addRule(ALIGN_BOTTOM, contentLayout.getId());
		videoViewLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		videoViewLp.leftMargin = ScreenUtils.dipToPx(18);
		videoViewLp.rightMargin = ScreenUtils.dipToPx(28);
		addView(viewPager, videoViewLp);
	}

	private void initTitleBar(Context context) {
		titleLayout = new LinearLayout(context);
		titleLayout.setId(1);
		LayoutParams titleLayoutLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleLayoutLp.addRule(ALIGN_PARENT_LEFT);
		titleLayoutLp.addRule(ALIGN_PARENT_TOP);
		// A single 28dp value serves two purposes: the title row's top margin, and the target
		// height the back bitmap is scaled to.
		int titleHeight = ScreenUtils.dipToPx(28);
		titleLayoutLp.topMargin = titleHeight;
		titleLayoutLp.leftMargin = ScreenUtils.dipToPx(43);
		addView(titleLayout, titleLayoutLp);

		View backView = new View(context);
		// If loading or scaling the back bitmap throws, the error is only logged and backView is
		// never added. The title text is still added after it.
		try {
			Bitmap backBmp = BitmapHelper.scaleBitmapByHeight(context, R
					.getBitmapRes(context, "srec_title_back_base"), titleHeight);
			backView.setBackground(new BitmapDrawable(getResources(), backBmp));
			// The back view is sized to the scaled bitmap's own pixel width and height, so the
			// image keeps its aspect ratio at 28dp tall.
			LinearLayout.LayoutParams backViewLp = new LinearLayout.LayoutParams(
					backBmp.getWidth(), backBmp.getHeight());
			backViewLp.gravity = Gravity.CENTER_VERTICAL;
			backViewLp.rightMargin = ScreenUtils.dipToPx(10);
			titleLayout.addView(backView, backViewLp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		// 标题
		titleView = new TextView(context);
		LinearLayout.LayoutParams titleViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleViewLp.gravity = Gravity.CENTER_VERTICAL;
		// Text sizes here are given in raw pixels converted from dip, so they follow screen
		// density but not the user's font-scale setting.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(28));
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		titleView.setText(R.getStringRes(context, "srec_my_videos"));
		titleView.setTextColor(0xffffffff);
		titleLayout.addView(titleView, titleViewLp);
	}

	private LinearLayout createContentLayout(Context context) {
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setId(4);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// The column has a fixed 149dp width. Its height comes from the ALIGN_PARENT_TOP and
		// ALIGN_PARENT_BOTTOM rules: the parent height minus the 71dp top margin and 11dp bottom
		// margin.
		int contentWidth = ScreenUtils.dipToPx(149);
		LayoutParams contentLayoutLp = new LayoutParams(contentWidth,
				LayoutParams.WRAP_CONTENT);
		contentLayoutLp.addRule(ALIGN_PARENT_LEFT);
		contentLayoutLp.addRule(ALIGN_PARENT_TOP);
		contentLayoutLp.addRule(ALIGN_PARENT_BOTTOM);
		int topMargin = ScreenUtils.dipToPx(71);
		contentLayoutLp.topMargin = topMargin;
		contentLayoutLp.leftMargin = ScreenUtils.dipToPx(28);
		contentLayoutLp.bottomMargin = ScreenUtils.dipToPx(11);
		addView(contentLayout, contentLayoutLp);

		RelativeLayout avatarLayout = new RelativeLayout(context);
		LinearLayout.LayoutParams avatarLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// This and two later children (0.33634 and 0.35035) are MATCH_PARENT with weights. They
		// share the column height between them according to those weights, after the fixed 1dp
		// divider line is counted.
		avatarLayoutLp.weight = 0.31431F;
		contentLayout.addView(avatarLayout, avatarLayoutLp);

		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams vLayoutLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The avatar and name block is centered both ways inside its weighted cell, so it stays
		// centered whatever height the cell receives.
		vLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatarLayout.addView(vLayout, vLayoutLp);

		avatarView = new AsyncImageView(context);
		int avatarSize = ScreenUtils.dipToPx(56);
		LinearLayout.LayoutParams avatarViewLp = new LinearLayout.LayoutParams(
				avatarSize, avatarSize);
		avatarViewLp.bottomMargin = ScreenUtils.dipToPx(14);
		avatarViewLp.gravity = Gravity.CENTER_HORIZONTAL;
		vLayout.addView(avatarView, avatarViewLp);

		nameView = new TextView(context);
		LinearLayout.LayoutParams nameViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nameViewLp.gravity = Gravity.CENTER_HORIZONTAL;
		nameView.setGravity(Gravity.CENTER);
		nameView.setSingleLine();
		nameView.setTextColor(0xffffffff);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(16));
		vLayout.addView(nameView, nameViewLp);

		View lineView = new View(context);
		lineView.setBackgroundColor(0xff2370c4);
		LinearLayout.LayoutParams lineViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dipToPx(1));
		contentLayout.addView(lineView, lineViewLp);

		// One cell holds two vertical blocks, localVideosLayout and onlineLayout. Both are
		// centered, so they would overlap if both were visible.
		RelativeLayout localVideosLayoutContainer = new RelativeLayout(context);
		LinearLayout.LayoutParams lvLayoutContainerLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lvLayoutContainerLp.weight = 0.33634F;
		contentLayout.addView(localVideosLayoutContainer, lvLayoutContainerLp);

		localVideosLayout = new LinearLayout(context);
		localVideosLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams localVideosLayoutLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		localVideosLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		localVideosLayoutContainer.addView(localVideosLayout,
				localVideosLayoutLp);

		// 本地视频图标
		ImageView localVideosIcon = new ImageView(context);
		// As with the back image, a failure here is only logged. The icon is left out, but
		// localVideosLabel is still added below.
		try {
			Bitmap vBmp = BitmapHelper.scaleBitmapByHeight(context, R
					.getBitmapRes(context, "srec_localvideo_land"), ScreenUtils
					.dipToPx(25));
			LinearLayout.LayoutParams localVideosIconLp = new LinearLayout.LayoutParams(
					vBmp.getWidth(), vBmp.getHeight());
			localVideosIconLp.gravity = Gravity.CENTER_HORIZONTAL;
			localVideosIcon.setImageBitmap(vBmp);
			localVideosLayout.addView(localVideosIcon, localVideosIconLp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		localVideosLabel = new TextView(context);
		LinearLayout.LayoutParams localVideosLabelLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		localVideosLabelLp.gravity = Gravity.CENTER_HORIZONTAL;
		localVideosLabelLp.topMargin = ScreenUtils.dipToPx(8);
		localVideosLabel.setGravity(Gravity.CENTER);
		localVideosLabel.setSingleLine();
		localVideosLabel.setTextColor(0xffffffff);
		localVideosLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils
				.dipToPx(16));
		localVideosLayout.addView(localVideosLabel, localVideosLabelLp);

		onlineLayout = new LinearLayout(context);
		onlineLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams onlineLayoutLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		onlineLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		localVideosLayoutContainer.addView(onlineLayout, onlineLayoutLp);
		// onlineLayout starts GONE, so the local-videos block is what the cell shows until some
		// other code changes visibility.
		onlineLayout.setVisibility(View.GONE);

		onlineIcon = new ImageView(context);
		LinearLayout.LayoutParams onlineIconLp = new LinearLayout.LayoutParams(
				ScreenUtils.dipToPx(42), ScreenUtils.dipToPx(26));
		onlineIconLp.gravity = Gravity.CENTER_HORIZONTAL;
		onlineLayout.addView(onlineIcon, onlineIconLp);

		onlineLabel = new TextView(context);
		LinearLayout.LayoutParams onlineLabelLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		onlineLabelLp.gravity = Gravity.CENTER_HORIZONTAL;
		// The label copies the local label's 8dp top margin, so the text in the two blocks sits
		// the same distance from its icon.
		onlineLabelLp.topMargin = localVideosLabelLp.topMargin;
		onlineLabel.setTextColor(0xffffffff);
		onlineLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(16));
		onlineLayout.addView(onlineLabel, onlineLabelLp);

		// An empty view that exists only to take the last weighted share of the column height,
		// pushing the two filled cells upward.
		View lineView2 = new View(context);
		LinearLayout.LayoutParams lineView2Lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lineView2Lp.weight = 0.35035F;
		contentLayout.addView(lineView2, lineView2Lp);
		return contentLayout;
	}
}
