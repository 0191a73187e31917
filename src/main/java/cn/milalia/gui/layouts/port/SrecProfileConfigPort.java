/*
 * Builds a portrait profile-editing screen entirely in code. It has a title bar with a back
 * control, a scrolling form (avatar, name field, save button, action rows) and two full-screen
 * overlay panels, one for choosing a picture source and one for choosing a video quality. init
 * runs the builders in a fixed order so the overlays are added after, and therefore drawn above,
 * the main form; both start GONE. No listeners are attached here: every interactive widget is a
 * public field, so a controlling class sets click handlers, fills in text and toggles the
 * overlays' visibility. Pixel sizes come from ScreenUtils conversions, and strings and drawables
 * are looked up by resource name through R.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

public class SrecProfileConfigPort extends RelativeLayout {

	/**
	 * Transparent container laid over the left end of the title bar, holding the back arrow (when
	 * its bitmap loads) and the back label.
	 */
	public LinearLayout titleBar;
	public AsyncImageView avatar;
	public EditText nameInput;
	public TextView saveButton;
	public TextView changePswButton;
	public TextView bindPhoneButton;
	public LinearLayout videoQualityRow;
	/**
	 * Right-hand value of the video-quality row; it starts with the same string as defaultButton.
	 */
	public TextView defaultValue;
	public TextView signOutButton;
	/**
	 * Dimmed overlay covering the whole view; GONE until other code shows it.
	 */
	public LinearLayout picSourceDialog;
	/**
	 * Weighted filler that takes all height above the button panel, pushing the panel to the
	 * bottom of the overlay.
	 */
	public View picDialogSpacer;
	public TextView takePhotoButton;
	public TextView pickAlbumButton;
	public TextView cancelPicButton;
	/**
	 * Second overlay, built like picSourceDialog but added later, so it is drawn above it.
	 */
	public LinearLayout qualityDialog;
	public View qualityDialogSpacer;
	public TextView hdButton;
	public TextView sdButton;
	public TextView fluentButton;
	public TextView defaultButton;
	public TextView cancelQualityButton;

	/**
	 * Every constructor passes its arguments only to the superclass; init builds the same tree
	 * regardless of attrs or defStyle.
	 */
	public SrecProfileConfigPort(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public SrecProfileConfigPort(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(ctx);
	}

	public SrecProfileConfigPort(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init(ctx);
	}

	/**
	 * Order matters: RelativeLayout draws later children on top, so the form must come first and
	 * the two overlays after it.
	 */
	private void init(Context ctx) {
		buildLayout(ctx);
		buildPicDialog(ctx);
		buildQualityDialog(ctx);
	}

	/**
	 * The title TextView fills the whole bar and centers its text, and titleBar is then layered
	 * over its left end at full height, so the back control and the centered title share one row
	 * without pushing each other.
	 */
	private void buildTitleBar(LinearLayout llMain, Context ctx) {
		RelativeLayout rlTitle = new RelativeLayout(ctx);
		int height = ScreenUtils.sizeToPx(47, false);
		llMain.addView(rlTitle, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));

		TextView tvTitle = new TextView(ctx);
		tvTitle.setBackgroundColor(0xff3d4a4e);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setText(R.getStringRes(ctx, "srec_edit_profile"));
		tvTitle.setTextColor(0xffffffff);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.sizeToPx(18, false));
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		rlTitle.addView(tvTitle, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		titleBar = new LinearLayout(ctx);
		rlTitle.addView(titleBar, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		View vBack = new View(ctx);
		// The 17-unit height is reused below as the back label's text size in pixels, so the arrow
		// and the text come out the same height.
		height = ScreenUtils.sizeToPx(17, false);
		// If the bitmap lookup or scaling throws, the warning is logged and the arrow is skipped;
		// the back label is still added after the catch.
		try {
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(ctx,
					R.getBitmapRes(ctx, "srec_back_arr_blue_base"), height);
			// Layout params take the scaled bitmap's own size, so the background drawable is shown
			// unstretched.
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.leftMargin = llp.rightMargin = ScreenUtils.sizeToPx(5, false);
			llp.gravity = Gravity.CENTER_VERTICAL;
			vBack.setLayoutParams(llp);
			vBack.setBackground(new BitmapDrawable(getResources(), bmp));
			titleBar.addView(vBack, llp);
		} catch(Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView tvBack = new TextView(ctx);
		// Same color as the title's background, so the label blends into the bar it covers.
		tvBack.setBackgroundColor(0xff3d4a4e);
		tvBack.setGravity(Gravity.CENTER);
		tvBack.setText(R.getStringRes(ctx, "srec_back"));
		tvBack.setTextColor(0xff187deb);
		tvBack.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
		tvBack.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams backlp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		backlp.gravity = Gravity.CENTER_VERTICAL;
		titleBar.addView(tvBack, backlp);
	}

	/**
	 * Vertical column filling this view: first the title bar at a fixed height, then the scrolling
	 * form below it.
	 */
	private void buildLayout(Context ctx) {
		LinearLayout llMain = new LinearLayout(ctx);
		llMain.setOrientation(LinearLayout.VERTICAL);
		addView(llMain, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		buildTitleBar(llMain, ctx);
		buildEditForm(llMain, ctx);
	}

	private void buildEditForm(LinearLayout llMain, Context ctx) {
		ScrollView scrollView = new ScrollView(ctx);
		// In a vertical LinearLayout, MATCH_PARENT here gets the height left after the 47-unit
		// title bar.
		llMain.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// A ScrollView holds a single direct child, so all form rows go into this one column.
		LinearLayout llContainer = new LinearLayout(ctx);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(llContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The white block holds only the avatar/name section and the change-password button. The
		// bind-phone, quality and sign-out rows go straight into llContainer on their own
		// backgrounds.
		LinearLayout llForm = new LinearLayout(ctx);
		llForm.setOrientation(LinearLayout.VERTICAL);
		llForm.setBackgroundColor(0xffffffff);
		llContainer.addView(llForm, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// ==========================================================
		// Avatar and nick name
		// ==========================================================

		LinearLayout llHead = new LinearLayout(ctx);
		llForm.addView(llHead, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// avatar
		avatar = new AsyncImageView(ctx);
		// 52dp serves both as the avatar's size and, below, as the name row's height, which keeps
		// the row level with the avatar. horMargin (14dp) is the common margin.
		int dp = ScreenUtils.dipToPx(52);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dp, dp);
		int horMargin = ScreenUtils.dipToPx(14);
		llp.topMargin = horMargin;
		llp.bottomMargin = horMargin;
		llp.leftMargin = horMargin;
		llHead.addView(avatar, llp);

		LinearLayout llRight = new LinearLayout(ctx);
		llRight.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 gives the right-hand column all width the avatar leaves.
		llp.weight = 1;
		llHead.addView(llRight, llp);

		LinearLayout llName = new LinearLayout(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp);
		llp.rightMargin = horMargin;
		llp.topMargin = horMargin;
		llRight.addView(llName, llp);

		nameInput = new EditText(ctx);
		// Weight 1 lets the input take the row's width minus the fixed-width save button beside
		// it.
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		// A colorless ColorDrawable replaces the EditText's default background, removing its
		// underline.
		nameInput.setBackground(new ColorDrawable());
		nameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		nameInput.setSingleLine();
		nameInput.setTextColor(0xff000000);
		// 18dp is reused as the text size for the full-width rows further down.
		int textSize = ScreenUtils.dipToPx(18);
		nameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llName.addView(nameInput, llp);

		saveButton = new TextView(ctx);
		// dp is reassigned twice: 69dp for the save button's width here, then 16dp for its text
		// size.
		dp = ScreenUtils.dipToPx(69);
		int saveButtonHeight = ScreenUtils.dipToPx(34);
		llp = new LinearLayout.LayoutParams(dp, saveButtonHeight);
		llp.leftMargin = horMargin;
		llp.gravity = Gravity.CENTER_VERTICAL;
		saveButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_signin_btn_back"));
		saveButton.setGravity(Gravity.CENTER);
		saveButton.setText(R.getStringRes(ctx, "srec_save"));
		saveButton.setTextColor(0xffffffff);
		dp = ScreenUtils.dipToPx(16);
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp);
		llName.addView(saveButton, llp);

		// Two 1-pixel lines in slightly different grays form a double divider under the name row.
		View vLine = new View(ctx);
		vLine.setBackgroundColor(0xffe7e7e7);
		llRight.addView(vLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

		vLine = new View(ctx);
		vLine.setBackgroundColor(0xffe3e3e3);
		llRight.addView(vLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));

		changePswButton = new TextView(ctx);
		int btnHeight = ScreenUtils.dipToPx(45);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHeight);
		llp.bottomMargin = horMargin;
		llp.rightMargin = horMargin;
		llp.leftMargin = horMargin;
		llp.topMargin = ScreenUtils.dipToPx(16);
		changePswButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_signin_btn_back"));
		changePswButton.setGravity(Gravity.CENTER);
		changePswButton.setSingleLine();
		changePswButton.setText(R.getStringRes(ctx, "srec_change_psw"));
		changePswButton.setTextColor(0xffffffff);
		changePswButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llForm.addView(changePswButton, llp);

		// With no side margins this row spans the full width, unlike the change-password button
		// above, which is inset by horMargin.
		bindPhoneButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHeight);
		llp.bottomMargin = horMargin;
		llp.topMargin = horMargin;
		bindPhoneButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_bine_phone"));
		bindPhoneButton.setGravity(Gravity.CENTER);
		bindPhoneButton.setSingleLine();
		bindPhoneButton.setText(R.getStringRes(ctx, "srec_bine_phone"));
		bindPhoneButton.setTextColor(0xff000000);
		bindPhoneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llContainer.addView(bindPhoneButton, llp);

		// Horizontal row: the weighted label below fills the space, pushing defaultValue to the
		// right edge.
		videoQualityRow = new LinearLayout(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHeight);
		llp.bottomMargin = horMargin;
		videoQualityRow.setBackgroundResource(R.getBitmapRes(ctx, "srec_bine_phone"));
		llContainer.addView(videoQualityRow, llp);

		TextView tv = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.rightMargin = horMargin;
		llp.leftMargin = horMargin;
		llp.weight = 1;
		tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setText(R.getStringRes(ctx, "srec_video_quality"));
		tv.setTextColor(0xff000000);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		videoQualityRow.addView(tv, llp);

		defaultValue = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.rightMargin = horMargin;
		defaultValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		defaultValue.setText(R.getStringRes(ctx, "srec_default"));
		defaultValue.setTextColor(0xff7f7f7f);
		defaultValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		videoQualityRow.addView(defaultValue, llp);

		signOutButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, btnHeight);
		llp.bottomMargin = horMargin;
		signOutButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_bine_phone"));
		signOutButton.setGravity(Gravity.CENTER);
		signOutButton.setText(R.getStringRes(ctx, "srec_signout"));
		signOutButton.setTextColor(0xff000000);
		signOutButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llContainer.addView(signOutButton, llp);
	}

	/**
	 * The overlay stacks a weighted spacer above a gray panel of three buttons, so the panel sits
	 * at the bottom over the dimmed background. GONE means it takes no space and gets no touches
	 * until shown.
	 */
	private void buildPicDialog(Context ctx) {
		picSourceDialog = new LinearLayout(ctx);
		picSourceDialog.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_dim"));
		picSourceDialog.setOrientation(LinearLayout.VERTICAL);
		picSourceDialog.setVisibility(View.GONE);
		addView(picSourceDialog, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		picDialogSpacer = new View(ctx);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.weight = 1;
		picSourceDialog.addView(picDialogSpacer, llp);

		LinearLayout llCenter = new LinearLayout(ctx);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		llCenter.setBackgroundColor(0xffe8e8e8);
		// 23dp is both the panel's vertical padding and the gap below each of the first two
		// buttons; the cancel button gets no bottom margin because the padding already closes the
		// panel.
		int padding = ScreenUtils.dipToPx(23);
		int hPadding = ScreenUtils.dipToPx(25);
		llCenter.setPadding(hPadding, padding, hPadding, padding);
		picSourceDialog.addView(llCenter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		takePhotoButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		takePhotoButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		takePhotoButton.setGravity(Gravity.CENTER);
		int btnPadding = ScreenUtils.dipToPx(14);
		takePhotoButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		takePhotoButton.setText(R.getStringRes(ctx, "srec_take_pic_from_cam"));
		takePhotoButton.setTextColor(0xff000000);
		int textSize = ScreenUtils.dipToPx(18);
		takePhotoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(takePhotoButton, llp);

		pickAlbumButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		pickAlbumButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		pickAlbumButton.setGravity(Gravity.CENTER);
		pickAlbumButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		pickAlbumButton.setText(R.getStringRes(ctx, "srec_take_pic_from_alb"));
		pickAlbumButton.setTextColor(0xff000000);
		pickAlbumButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(pickAlbumButton, llp);

		cancelPicButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cancelPicButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_cancel_back"));
		cancelPicButton.setGravity(Gravity.CENTER);
		cancelPicButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		cancelPicButton.setText(R.getStringRes(ctx, "srec_cancel"));
		cancelPicButton.setTextColor(0xff000000);
		cancelPicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(cancelPicButton, llp);
	}

	/**
	 * Same layout as buildPicDialog, but with five buttons, and the panel sits inside a ScrollView
	 * so it can scroll when it is taller than the space left below the spacer.
	 */
	private void buildQualityDialog(Context ctx) {
		qualityDialog = new LinearLayout(ctx);
		qualityDialog.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_dim"));
		qualityDialog.setOrientation(LinearLayout.VERTICAL);
		qualityDialog.setVisibility(View.GONE);
		addView(qualityDialog, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		qualityDialogSpacer = new View(ctx);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.weight = 1;
		qualityDialog.addView(qualityDialogSpacer, llp);


		// As a non-weighted WRAP_CONTENT child, the ScrollView is measured against the remaining
		// height, which caps it and lets its content scroll.
		ScrollView scrollView = new ScrollView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		qualityDialog.addView(scrollView, llp);

		LinearLayout llCenter = new LinearLayout(ctx);
		llCenter.setOrientation(LinearLayout.VERTICAL);
		llCenter.setBackgroundColor(0xffe8e8e8);
		int padding = ScreenUtils.dipToPx(23);
		int hPadding = ScreenUtils.dipToPx(25);
		llCenter.setPadding(hPadding, padding, hPadding, padding);
		scrollView.addView(llCenter, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		hdButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		hdButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		hdButton.setGravity(Gravity.CENTER);
		int btnPadding = ScreenUtils.dipToPx(14);
		hdButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		hdButton.setText(R.getStringRes(ctx, "srec_hd"));
		hdButton.setTextColor(0xff000000);
		int textSize = ScreenUtils.dipToPx(18);
		hdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(hdButton, llp);

		sdButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		sdButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		sdButton.setGravity(Gravity.CENTER);
		sdButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		sdButton.setText(R.getStringRes(ctx, "srec_sd"));
		sdButton.setTextColor(0xff000000);
		sdButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(sdButton, llp);

		fluentButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		fluentButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		fluentButton.setGravity(Gravity.CENTER);
		fluentButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		fluentButton.setText(R.getStringRes(ctx, "srec_fluent"));
		fluentButton.setTextColor(0xff000000);
		fluentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(fluentButton, llp);

		// Its text matches defaultValue's initial text in the video-quality row.
		defaultButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llp.bottomMargin = padding;
		defaultButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_back"));
		defaultButton.setGravity(Gravity.CENTER);
		defaultButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		defaultButton.setText(R.getStringRes(ctx, "srec_default"));
		defaultButton.setTextColor(0xff000000);
		defaultButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(defaultButton, llp);

		cancelQualityButton = new TextView(ctx);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		cancelQualityButton.setBackgroundResource(R.getBitmapRes(ctx, "srec_report_cancel_back"));
		cancelQualityButton.setGravity(Gravity.CENTER);
		cancelQualityButton.setPadding(btnPadding, btnPadding, btnPadding, btnPadding);
		cancelQualityButton.setText(R.getStringRes(ctx, "srec_cancel"));
		cancelQualityButton.setTextColor(0xff000000);
		cancelQualityButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		llCenter.addView(cancelQualityButton, llp);
	}

}
