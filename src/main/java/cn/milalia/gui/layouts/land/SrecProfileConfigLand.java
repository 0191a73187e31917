/*
 * Builds the landscape settings screen as one view tree: a title bar across the top, then a
 * content row split into a column of five tabs and a panel that shows the selected tab's page,
 * with a full-screen photo picker laid over everything and hidden. initLayout runs from every
 * constructor and calls the builders in a fixed order, because addPhotoPicker hands the picker to
 * infoView, which exists only after addContentArea has run addTabs. Each tab carries its page view
 * as its tag, and the tab column's tag starts as the first tab; every TabClickListener receives
 * both the column and the panel. setActivity passes the host activity to the last page only.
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
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.recorder.Logger;

import com.mob.tools.FakeActivity;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 用户中心横屏布局 */
public class SrecProfileConfigLand extends RelativeLayout implements FAUser {
	public LinearLayout titleBar;
	/**
	 * Five tabs, indexed to match tabNames; index 0 is the page shown at start.
	 */
	private RelativeLayout[] tabViews;
	private SrecProfileConfigInfoLand infoView;
	private SrecProfileConfigPhoneLand phoneView;
	private SrecProfileConfigQualityLand qualityView;
	private SrecProfileConfigPlatformsLand platformsView;
	private SrecProfileConfigOtherLand otherView;

	public SrecProfileConfigLand(Context context) {
		super(context);
		initLayout(context);
	}

	public SrecProfileConfigLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SrecProfileConfigLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout(context);
	}

	private void initLayout(Context context) {
		// Vertical root that fills this RelativeLayout; the title bar stacks above the content
		// area, while the photo picker is added to this view directly so it can cover both.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		addView(ll, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		addTitleBar(context, ll);
		addContentArea(context, ll);
		addPhotoPicker(context);
	}

	private void addTitleBar(Context context, LinearLayout ll) {
		// 标题栏
		titleBar = new LinearLayout(context);
		titleBar.setId(1);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The 28dp top margin also serves as the target height for the back icon below, so the
		// icon and the margin scale together.
		llp.topMargin = ScreenUtils.dpToPx(28);
		llp.leftMargin = ScreenUtils.dpToPx(43);
		ll.addView(titleBar, llp);
		{ // 左侧标志
			View backView = new View(context);

			// If the bitmap cannot be loaded or scaled, the icon is skipped and logged; the title
			// text is still added.
			try {
				Bitmap bm = BitmapHelper.scaleBitmapByHeight(context,
						R.getBitmapRes(context, "srec_title_back_base"),
						llp.topMargin);

				backView.setBackground(new BitmapDrawable(getResources(), bm));
				// llp is replaced rather than edited because ll already holds the old object as
				// the title bar's params; the icon is sized to the scaled bitmap's exact pixels.
				llp = new LinearLayout.LayoutParams(
						bm.getWidth(),
						bm.getHeight());
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.rightMargin = ScreenUtils.dpToPx(10);
				titleBar.addView(backView, llp);
			} catch (Throwable t) {
				Logger.getInstance().warn(t);
			}
		}

		// 标题
		TextView titlePrompt = new TextView(context);
		llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		titlePrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(28));
		titlePrompt.setTypeface(Typeface.DEFAULT_BOLD);
		titlePrompt.setText(R.getStringRes(context, "srec_settings"));
		titlePrompt.setTextColor(0xffffffff);
		titleBar.addView(titlePrompt, llp);
	}

	private void addTabs(Context context, LinearLayout ll
			, LinearLayout containerLly) {
		// 选项卡
		String[] tabNames = {"srec_info","srec_bine_phone","srec_video_quality"
				,"srec_binded_platforms","srec_other_setting"};
		tabViews = new RelativeLayout[tabNames.length];
		// One LayoutParams object is shared by every tab and all five page views, so changing it
		// changes all of them; with weight 1 and MATCH_PARENT each of the five tabs ends up with
		// an equal fifth of the column height.
		LinearLayout.LayoutParams llp
				= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT);
		// Each tab's label sits inside 23dp side margins and 11dp top and bottom margins; rlp is
		// likewise shared by all labels.
		int textPadding = ScreenUtils.dpToPx(23);
		rlp.leftMargin = rlp.rightMargin = textPadding;
		textPadding = ScreenUtils.dpToPx(11);
		rlp.topMargin = rlp.bottomMargin = textPadding;
		for (int i = 0; i < tabViews.length; i++) {
			tabViews[i] = new RelativeLayout(context);
			// Each tab gets its own listener instance, but all of them reference the same tab
			// column and content panel.
			TabClickListener listener = new TabClickListener(this, ll, containerLly);
			tabViews[i].setOnClickListener(listener);
			ll.addView(tabViews[i], llp);

			TextView textView = new TextView(context);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX
					, ScreenUtils.dpToPx(18));
			textView.setText(R.getStringRes(context, tabNames[i]));
			textView.setTextColor(0xffffffff);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine();
			tabViews[i].addView(textView, rlp);
		}

		// Pages are tied to tabs by position, so this order must follow tabNames; adding or
		// reordering a tab means changing both.
		infoView = new SrecProfileConfigInfoLand(context);
		infoView.setLayoutParams(llp);
		tabViews[0].setTag(infoView);

		phoneView = new SrecProfileConfigPhoneLand(context);
		phoneView.setLayoutParams(llp);
		tabViews[1].setTag(phoneView);

		qualityView = new SrecProfileConfigQualityLand(context);
		qualityView.setLayoutParams(llp);
		tabViews[2].setTag(qualityView);

		platformsView = new SrecProfileConfigPlatformsLand(context);
		platformsView.setLayoutParams(llp);
		tabViews[3].setTag(platformsView);

		otherView = new SrecProfileConfigOtherLand(context);
		otherView.setLayoutParams(llp);
		tabViews[4].setTag(otherView);

		// Initial state: the column's tag points at the first tab, the first tab's label gets a
		// background, and only infoView is placed in the panel, so the three agree at start.
		ll.setTag(tabViews[0]);
		View itemView = tabViews[0].getChildAt(0);
		itemView.setBackgroundResource(R.getBitmapRes(context, "srec_add_comment_back_land"));

		containerLly.addView(infoView);
	}

	private void addPhotoPicker(Context context) {
		// 拍照或者选择照片
		SrecPhotoPickerLand photoPicker
				= new SrecPhotoPickerLand(context);
		RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT
				, ViewGroup.LayoutParams.MATCH_PARENT);
		// Added last to this RelativeLayout, so it draws above the whole layout once it is made
		// visible.
		addView(photoPicker, llp);
		infoView.setPhotoPicker(photoPicker);
		photoPicker.setVisibility(View.GONE);
	}

	private void addContentArea(Context context, LinearLayout ll) {
		// 容器
		LinearLayout containerLly = new LinearLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.leftMargin = llp.rightMargin = ScreenUtils.dpToPx(28);
		llp.bottomMargin = ScreenUtils.dpToPx(11);
		// Weight 1 lets the content row take all the height left under the title bar.
		llp.weight = 1;
		ll.addView(containerLly, llp);
		{ // 左侧
			LinearLayout leftLl = new LinearLayout(context);
			leftLl.setOrientation(LinearLayout.VERTICAL);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// Both columns are MATCH_PARENT, so LinearLayout spreads the negative leftover by
			// weight and the larger weight gives the narrower column: with width W the tab column
			// gets about W - 0.7514/0.9981*(W+2dp), roughly a quarter, and the page panel roughly
			// three quarters.
			llp.weight = 0.7514F;
			containerLly.addView(leftLl, llp);

			// 分割线
			View dividerLine = new View(context);
			dividerLine.setBackgroundColor(0xff2378d5);
			llp = new LinearLayout.LayoutParams(
					ScreenUtils.dpToPx(2), LayoutParams.MATCH_PARENT);
			containerLly.addView(dividerLine, llp);

			// 右侧
			LinearLayout rightLl = new LinearLayout(context);
			llp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			llp.weight = 0.2467F;
			containerLly.addView(rightLl, llp);

			addTabs(context, leftLl, rightLl);
		}
	}

	@Override
	public void setActivity(FakeActivity activity) {
		otherView.setActivity(activity);
	}

}
