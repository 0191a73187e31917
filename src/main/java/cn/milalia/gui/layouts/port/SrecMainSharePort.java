/*
 * Builds, during construction, a portrait screen for sharing a video. It has a title bar with a
 * back control and avatar, then a scrollable column holding a thumbnail with a duration label and
 * description box, an upload progress strip and a share button. Every constructor calls
 * buildContent, so all public fields are set as soon as the view exists. Each build helper fills
 * one container and stores the controls that outside code reads or updates. The texts set here are
 * only initial values.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

public class SrecMainSharePort extends LinearLayout {

	public SrecMainSharePort(Context context) {
		super(context);
		buildContent(context);
	}

	public SrecMainSharePort(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildContent(context);
	}

	public SrecMainSharePort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildContent(context);
	}

	/**
	 * Controls exposed for outside code to read or update; all are assigned during construction.
	 */
	public TextView shareButton;
	public LinearLayout backContainer;
	public TextView durationText;
	public EditText descriptionEdit;
	public ImageView thumbnailView;
	public View progressView;
	public TextView sizeText;
	public TextView uploadText;
	public AsyncImageView avatarView;

	private void buildContent(Context context) {
		// pt is reused for several unrelated pixel sizes, so read its value at each assignment.
		int pt;

		setOrientation(VERTICAL);

		RelativeLayout titlePanel = new RelativeLayout(context);
		pt = ScreenUtils.dp(47, false);
		addView(titlePanel, new LayoutParams(-1, pt));
		// buildTitleBar also appends a 1dp divider line to this outer layout. It must therefore
		// run after the title panel is added and before the ScrollView, which places the line
		// between them.
		buildTitleBar(titlePanel, context);

		ScrollView sv = new ScrollView(context);
		// Wrap-content height with no weight: the scroll view grows only to fit its content and
		// scrolls once that exceeds the space below the title.
		addView(sv, new LayoutParams(-1, -2));

		LinearLayout llContent = new LinearLayout(context);
		llContent.setOrientation(VERTICAL);
		sv.addView(llContent, new FrameLayout.LayoutParams(-1, -2));

		RelativeLayout rlThumb = new RelativeLayout(context);
		// The 245dp thumbnail block is exactly the 168dp image plus the 77dp description box laid
		// out in buildThumbnail.
		pt = ScreenUtils.dp(245);
		LayoutParams thumbParams = new LayoutParams(-1, pt);
		pt = ScreenUtils.dp(8);
		int px17 = ScreenUtils.dp(17);
		thumbParams.topMargin = pt;
		thumbParams.rightMargin = px17;
		thumbParams.leftMargin = px17;
		llContent.addView(rlThumb, thumbParams);
		buildThumbnail(rlThumb, context);

		RelativeLayout rlProgress = new RelativeLayout(context);
		int px50 = ScreenUtils.dp(50);
		LayoutParams progressParams = new LayoutParams(-1, px50);
		int px9 = ScreenUtils.dp(9);
		progressParams.rightMargin = px17;
		progressParams.leftMargin = px17;
		progressParams.bottomMargin = px9;
		progressParams.topMargin = px9;
		// The progress strip and share button use the same background, 17dp side margins and 9dp
		// gaps between blocks.
		rlProgress.setBackgroundResource(R.getBitmapRes(context, "srec_signin_btn_back"));
		llContent.addView(rlProgress, progressParams);
		buildUploadProgress(rlProgress, context);

		shareButton = new TextView(context);
		LayoutParams shareParams = new LayoutParams(-1, px50);
		shareParams.rightMargin = px17;
		shareParams.leftMargin = px17;
		shareParams.bottomMargin = px9;
		shareButton.setBackgroundResource(R.getBitmapRes(context, "srec_signin_btn_back"));
		shareButton.setGravity(Gravity.CENTER);
		shareButton.setText(R.getStringRes(context, "srec_share_to_friends"));
		shareButton.setTextColor(0xffffffff);
		shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18));
		llContent.addView(shareButton, shareParams);
	}

	private void buildTitleBar(RelativeLayout layout, Context context) {
		TextView title = new TextView(context);
		title.setLayoutParams(new LayoutParams(-1, -1));
		title.setBackgroundColor(0xff3d4a4e);
		title.setGravity(Gravity.CENTER);
		title.setText(R.getStringRes(context, "srec_share_video"));
		title.setTextColor(0xffffffff);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18, false));
		title.setTypeface(Typeface.DEFAULT_BOLD);
		layout.addView(title);

		// Added with no RelativeLayout rules, so it sits at the top-left over the title and spans
		// the header's height; its children are centered vertically.
		backContainer = new LinearLayout(context);
		backContainer.setLayoutParams(new LayoutParams(-2, -1));
		layout.addView(backContainer);

		View backIcon = new View(context);
		// The arrow height is also used as the back text size below, so the icon and label match.
		int backHeight = ScreenUtils.dp(17, false);
		// If scaling or placing the arrow throws anything, the error is logged as a warning and
		// the container keeps only the back text.
		try {
			Bitmap back = BitmapHelper.scaleBitmapByHeight(context,
					R.getBitmapRes(context, "srec_back_arr_blue_base"), backHeight);
			LayoutParams params = new LayoutParams(back.getWidth(), back.getHeight());
			params.leftMargin = params.rightMargin = ScreenUtils.dp(5, false);
			params.gravity = Gravity.CENTER_VERTICAL;
			backIcon.setLayoutParams(params);
			BitmapDrawable drArr = new BitmapDrawable(getResources(), back);
			backIcon.setBackground(drArr);
			backContainer.addView(backIcon, params);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView backText = new TextView(context);
		backText.setBackgroundColor(0xff3d4a4e);
		backText.setGravity(Gravity.CENTER);
		backText.setText(R.getStringRes(context, "srec_back"));
		backText.setTextColor(0xff187deb);
		backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, backHeight);
		backText.setTypeface(Typeface.DEFAULT_BOLD);
		LayoutParams backParams = new LayoutParams(-2, -2);
		backParams.gravity = Gravity.CENTER_VERTICAL;
		backContainer.addView(backText, backParams);

		avatarView = new AsyncImageView(context);
		int avatarSize = ScreenUtils.dp(36, false);
		RelativeLayout.LayoutParams imageParams =
				new RelativeLayout.LayoutParams(avatarSize, avatarSize);
		imageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageParams.rightMargin = ScreenUtils.dp(7, false);
		avatarView.setBackgroundColor(0xff3d4a4e);
		// The rounding value is half of the 36-unit avatar side.
		avatarView.setRound(ScreenUtils.dp(18, false));
		layout.addView(avatarView, imageParams);

		View line = new View(context);
		line.setBackgroundColor(0xffbbbbbb);
		line.setLayoutParams(new LayoutParams(-1, ScreenUtils.dp(1)));
		// Added to this outer layout rather than the title panel, so it becomes the next row in
		// the vertical stack.
		addView(line);
	}

	private void buildThumbnail(RelativeLayout layout, Context context) {
		thumbnailView = new ImageView(context);
		thumbnailView.setBackgroundResource(R.getBitmapRes(context,
				"srec_share_thumb_back_port"));
		int pt = ScreenUtils.dp(168);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(-1, pt);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layout.addView(thumbnailView, params);

		View view = new View(context);
		pt = ScreenUtils.dp(70);
		params = new RelativeLayout.LayoutParams(pt, pt);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		// A 49dp top margin plus half of the 70dp icon puts its center at 84dp, the middle of the
		// 168dp thumbnail.
		params.topMargin = ScreenUtils.dp(49);
		int playId = R.getBitmapRes(context, "srec_play_video_icon_base");
		view.setBackgroundResource(playId);
		layout.addView(view, params);

		durationText = new TextView(context);
		params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// A bottom margin of 86 puts the label's bottom edge at 245-86 = 159dp from the top, 9dp
		// above the thumbnail's lower edge at 168dp.
		params.bottomMargin = ScreenUtils.dp(86);
		durationText.setBackgroundColor(0xff2b7aca);
		durationText.setGravity(Gravity.CENTER);
		int px7 = ScreenUtils.dp(7);
		int px5 = ScreenUtils.dp(5);
		durationText.setPadding(px7, px5, px7, px5);
		durationText.setText("00:00");
		durationText.setTextColor(0xffffffff);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(12));
		layout.addView(durationText, params);

		descriptionEdit = new EditText(context);
		pt = ScreenUtils.dp(77);
		// At 77dp tall and aligned to the bottom, the description box fills 168 to 245dp, directly
		// under the thumbnail.
		params = new RelativeLayout.LayoutParams(-1, pt);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		int descBg = R.getBitmapRes(context, "srec_profile_conf_bg_land");
		descriptionEdit.setBackgroundResource(descBg);
		descriptionEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		descriptionEdit.setPadding(px7, px7, px7, px7);
		descriptionEdit.setTextColor(0xff676662);
		descriptionEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(14));
		layout.addView(descriptionEdit, params);
	}

	private void buildUploadProgress(RelativeLayout layout, Context context) {
		progressView = new View(context);
		// Starts at zero width, so no progress fill shows until its width is changed. It is added
		// first so the texts added after it draw on top.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, -1);
		progressView.setBackgroundResource(R.getBitmapRes(context,
				"srec_main_share_progress"));
		layout.addView(progressView, params);

		uploadText = new TextView(context);
		params = new RelativeLayout.LayoutParams(-1, -1);
		uploadText.setGravity(Gravity.CENTER);
		uploadText.setText(R.getStringRes(context, "srec_upload_video"));
		uploadText.setTextColor(0xffffffff);
		uploadText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18));
		layout.addView(uploadText, params);

		sizeText = new TextView(context);
		// Only sizeText is aligned to the bottom; uploadText fills the whole strip and centers its
		// label in the full 50dp height.
		params = new RelativeLayout.LayoutParams(-1, -2);
		params.bottomMargin = ScreenUtils.dp(2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		sizeText.setGravity(Gravity.CENTER);
		sizeText.setText("1 KB");
		sizeText.setTextColor(0xffffffff);
		sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(10));
		layout.addView(sizeText, params);
	}

}
