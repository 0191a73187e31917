/*
 * Builds, entirely in code, the landscape control layer drawn over a local video. It contains a
 * centered pause icon, a back title bar at the top left, a time bar with a two-headed seek bar
 * beside it, and a row with cover, title and description under them. A bottom strip holds share,
 * commentary and more buttons, with pop-up menus for platforms and more actions. Every constructor
 * runs init, which builds the pieces in a fixed order because RelativeLayout rules refer to ids of
 * views made earlier. Clicks and title edits go to helper listener classes that receive this
 * controller, and status updates are repackaged and posted to UIHandler.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.biz.LocalVideo;
import cn.milalia.biz.LocalVideoManager.LocalVideoItem;
import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.layouts.SrecTwoHeadedSeekBar;
import cn.milalia.recorder.Logger;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;
import com.mob.tools.utils.UIHandler;

public class SrecLocalVideoControllerLand extends RelativeLayout implements VideoInfoBase.OnUpdateListener {
	/**
	 * Source of ids for views that other views anchor to in RelativeLayout rules. It is static, so
	 * every controller instance draws from the same counter and ids keep rising from 1000 across
	 * all of them.
	 */
	private static int nextViewId = 1000;
	public View pauseIcon;
	public View overlay;
	public LinearLayout titleBar;
	public TextView positionTime;
	public TextView trimStartTime;
	public TextView totalTime;
	public TextView trimEndTime;
	public SrecTwoHeadedSeekBar seekBar;
	public LinearLayout shareButton;
	public ScrollView platformMenu;
	public TextView[] platformItems;
	/**
	 * Extra label inside moreButton, built empty and INVISIBLE by initMoreButton.
	 */
	TextView moreBadge;
	public LinearLayout moreButton;
	public ScrollView moreMenu;
	public TextView[] moreMenuItems;
	LocalVideoItem[] platforms;
	public LinearLayout commentButton;
	public LinearLayout videoCommentButton;
	/**
	 * Read only at the moment a menu is built, since each item copies the current value. Both
	 * listeners must therefore be set before initPlatformMenu or initMoreMenu runs, or those items
	 * get a null listener.
	 */
	View.OnClickListener platformClickListener;
	View.OnClickListener moreClickListener;
	/**
	 * Loaded once in initShareButton through Resources.getText, so any styling in the
	 * srec_uploading string is kept.
	 */
	CharSequence uploadingText;
	private LinearLayout bottomBar;
	public EditText titleEdit;
	public AsyncImageView coverImage;
	public TextView descriptionText;
	public LinearLayout shareTitleLayout;

	private void init(Context context) {
		pauseIcon = new View(context);
		// The pause icon is a 99dp square centered in the controller, drawn under every view added
		// after it.
		int width = ScreenUtils.dpToPx(99);
		LayoutParams lp = new LayoutParams(width, width);
		lp.addRule(CENTER_IN_PARENT);
		int res = R.getBitmapRes(context, "srec_pause_video_icon_base");
		pauseIcon.setBackgroundResource(res);
		addView(pauseIcon, lp);

		// 顶部栏
		initTitleBar(context);

		// 时间条
		initTimeBar(context);

		// This also creates the commentary and more buttons, which are all anchored to the strip
		// it builds.
		initShareButton(context);

		// The bar is placed BELOW titleBar by id, so initTitleBar must already have run.
		initBottomBar(context);

		// The overlay is added last, so it is the topmost child and covers every control. It
		// starts INVISIBLE so the controls beneath stay reachable; when it is shown, clicking it
		// goes to DismissClickListener with this controller.
		overlay = new View(context);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(overlay, lp);
		overlay.setOnClickListener(new DismissClickListener(this));
		overlay.setVisibility(View.INVISIBLE);
	}

	/**
	 * Puts commentButton at the left end of the bottom strip with a 28dp left margin. ALIGN_TOP
	 * and ALIGN_BOTTOM on buttonRef make it exactly as tall as the strip.
	 */
	private void initCommentButton(Context context, View buttonRef) {
		commentButton = new LinearLayout(context);
		commentButton.setId(nextViewId++);
		int padding = ScreenUtils.dpToPx(14);
		commentButton.setPadding(padding, 0, padding, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, buttonRef.getId());
		lp.addRule(ALIGN_BOTTOM, buttonRef.getId());
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.leftMargin = ScreenUtils.dpToPx(28);
		addView(commentButton, lp);

		View icon = new View(context);
		try {
			int resid = R.getBitmapRes(context, "srec_audio_commentate");
			// The icon view is sized to the returned bitmap's own pixel width and height, so it is
			// not stretched. If loading throws, the error is only logged and the button keeps just
			// its label.
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, ScreenUtils.dpToPx(26));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			commentButton.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(8);
		int size = ScreenUtils.dpToPx(20);
		// Sizes are set in px from dpToPx, so text scales with screen density but ignores the
		// user's font scale setting.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setText(R.getStringRes(context, "srec_audio_commentate"));
		text.setTextColor(0xffffffff);
		commentButton.addView(text, llp);
	}

	/**
	 * Builds the platform pop-up above shareButton, so shareButton must exist first. It makes one
	 * centered single-line item per entry in platforms, each tagged with its LocalVideoItem so the
	 * click listener can read the target from the clicked view. An empty array gives an empty
	 * menu.
	 */
	private void initPlatformMenu(Context context, LocalVideoItem[] platforms) {
		platformMenu = new ScrollView(context);
		int res = R.getBitmapRes(context, "srec_share_video_platforms_back");
		platformMenu.setBackgroundResource(res);
		// Because both ALIGN_LEFT and ALIGN_RIGHT point at shareButton, RelativeLayout takes the
		// width from the button's edges less the 21dp side margins rather than the 90dp given
		// here.
		LayoutParams lp = new LayoutParams(ScreenUtils.dpToPx(90), LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_LEFT, shareButton.getId());
		lp.addRule(ALIGN_RIGHT, shareButton.getId());
		lp.addRule(ABOVE, shareButton.getId());
		lp.topMargin = lp.bottomMargin = ScreenUtils.dpToPx(10);
		lp.leftMargin = lp.rightMargin = ScreenUtils.dpToPx(21);
		addView(platformMenu, lp);

		LinearLayout llContainer = new LinearLayout(context);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		ScrollView.LayoutParams slp = new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		platformMenu.addView(llContainer, slp);

		platformItems = new TextView[platforms.length];
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(36));
		for (int i = 0; i < platforms.length; i++) {
			platformItems[i] = new TextView(context);
			platformItems[i].setTag(platforms[i]);
			platformItems[i].setSingleLine();
			platformItems[i].setTextColor(0xffffffff);
			int fontSize = ScreenUtils.dpToPx(16);
			platformItems[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			platformItems[i].setGravity(Gravity.CENTER);
			try {
				String name = platforms[i].getName();
				// The label resource name is "ssdk_" plus the lowercased platform name; for
				// example, a name "Foo" looks up "ssdk_foo". Any throw in this lookup is logged,
				// and the item is still added and clickable, only without text.
				name = name.toLowerCase();
				int posName = R.getStringRes(context, "ssdk_" + name);
				platformItems[i].setText(posName);
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}
			platformItems[i].setOnClickListener(platformClickListener);
			llContainer.addView(platformItems[i], llp);
		}
	}

	/**
	 * Pins the back bar to the top left corner on a translucent black background with alpha 0x82,
	 * about 51 percent. The arrow icon is loaded inside try, so a failed load leaves only the
	 * label.
	 */
	private void initTitleBar(Context context) {
		titleBar = new LinearLayout(context);
		titleBar.setId(nextViewId++);
		titleBar.setBackgroundColor(0x82000000);
		int paddingTop = ScreenUtils.dpToPx(17);
		int padding = ScreenUtils.dpToPx(23);
		titleBar.setPadding(padding, paddingTop, padding, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_TOP);
		addView(titleBar, lp);

		View icon = new View(context);
		int iconHeight = ScreenUtils.dpToPx(21);
		try {
			int resid = R.getBitmapRes(context, "srec_title_back_base");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, iconHeight);
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			llp.rightMargin = ScreenUtils.dpToPx(8);
			titleBar.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// The label's text size equals the 21dp icon height so the arrow and the word line up in
		// size.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconHeight);
		text.setText(R.getStringRes(context, "srec_back"));
		text.setTextColor(0xffffffff);
		titleBar.addView(text, llp);
	}

	/**
	 * Places videoCommentButton RIGHT_OF commentButton, so initCommentButton must run first. It
	 * uses the same strip-height alignment with no margin and a 21dp-high icon.
	 */
	private void initVideoCommentButton(Context context, View buttonRef) {
		videoCommentButton = new LinearLayout(context);
		videoCommentButton.setId(nextViewId++);
		int padding = ScreenUtils.dpToPx(14);
		videoCommentButton.setPadding(padding, 0, padding, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, buttonRef.getId());
		lp.addRule(ALIGN_BOTTOM, buttonRef.getId());
		lp.addRule(RIGHT_OF, commentButton.getId());
		addView(videoCommentButton, lp);

		View icon = new View(context);
		try {
			int resid = R.getBitmapRes(context, "srec_video_commentate");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, ScreenUtils.dpToPx(21));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			videoCommentButton.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(8);
		int size = ScreenUtils.dpToPx(20);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setText(R.getStringRes(context, "srec_video_commentate"));
		text.setTextColor(0xffffffff);
		videoCommentButton.addView(text, llp);
	}

	/**
	 * The time bar shares the title bar's row: ALIGN_TOP and ALIGN_BOTTOM on titleBar give the
	 * same height, while RIGHT_OF titleBar together with ALIGN_PARENT_RIGHT stretches it to the
	 * right edge. All four time labels start as "00:00".
	 */
	private void initTimeBar(Context context) {
		LinearLayout timeBar = new LinearLayout(context);
		timeBar.setId(nextViewId++);
		timeBar.setBackgroundColor(0x82000000);
		int padding = ScreenUtils.dpToPx(21);
		timeBar.setPadding(0, ScreenUtils.dpToPx(15), padding, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, titleBar.getId());
		lp.addRule(ALIGN_BOTTOM, titleBar.getId());
		lp.addRule(RIGHT_OF, titleBar.getId());
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(timeBar, lp);

		LinearLayout llContainer = new LinearLayout(context);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		timeBar.addView(llContainer, llp);

		// Left column: position on top, trim start below. BOTTOM and TOP gravity pull the two
		// labels toward each other.
		positionTime = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		// This 12dp size is reused for all four time labels.
		int size = ScreenUtils.dpToPx(12);
		positionTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		positionTime.setText("00:00");
		positionTime.setTextColor(0xffffffff);
		positionTime.setGravity(Gravity.BOTTOM);
		llContainer.addView(positionTime, llp);

		trimStartTime = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		trimStartTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		trimStartTime.setText("00:00");
		trimStartTime.setTextColor(0xffffffff);
		trimStartTime.setGravity(Gravity.TOP);
		llContainer.addView(trimStartTime, llp);

		// With WRAP_CONTENT width and weight 1, the seek bar takes all the width left after the
		// two label columns, at a fixed 21dp height with 8dp on each side.
		seekBar = new SrecTwoHeadedSeekBar(context);
		LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				ScreenUtils.dpToPx(21));
		sllp.gravity = Gravity.CENTER_VERTICAL;
		sllp.weight = 1;
		sllp.leftMargin = sllp.rightMargin = ScreenUtils.dpToPx(8);
		timeBar.addView(seekBar, sllp);

		llContainer = new LinearLayout(context);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		timeBar.addView(llContainer, llp);

		// Right column mirrors the left: total time on top, trim end below.
		totalTime = new TextView(context);
		LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lllp.gravity = Gravity.CENTER_HORIZONTAL;
		totalTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		totalTime.setText("00:00");
		totalTime.setTextColor(0xffffffff);
		totalTime.setGravity(Gravity.BOTTOM);
		llContainer.addView(totalTime, lllp);

		trimEndTime = new TextView(context);
		lllp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lllp.gravity = Gravity.CENTER_HORIZONTAL;
		trimEndTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		trimEndTime.setText("00:00");
		trimEndTime.setTextColor(0xffffffff);
		trimEndTime.setGravity(Gravity.TOP);
		llContainer.addView(trimEndTime, lllp);
	}

	/**
	 * Places moreButton RIGHT_OF videoCommentButton, so both earlier buttons must exist first,
	 * with a 28dp right margin. MoreButtonLayout is given this controller.
	 */
	private void initMoreButton(Context context, View buttonRef) {
		moreButton = new MoreButtonLayout(this, context);
		moreButton.setId(nextViewId++);
		int padding = ScreenUtils.dpToPx(14);
		moreButton.setPadding(padding, 0, padding, 0);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, buttonRef.getId());
		lp.addRule(ALIGN_BOTTOM, buttonRef.getId());
		lp.addRule(RIGHT_OF, videoCommentButton.getId());
		lp.rightMargin = ScreenUtils.dpToPx(28);
		addView(moreButton, lp);

		View icon = new View(context);
		try {
			// The icon is scaled to a 6dp height.
			int resid = R.getBitmapRes(context, "srec_raw_video_more");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, ScreenUtils.dpToPx(6));
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			moreButton.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(8);
		int size = ScreenUtils.dpToPx(20);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		text.setText(R.getStringRes(context, "srec_more"));
		text.setTextColor(0xffffffff);
		moreButton.addView(text, llp);

		// The badge uses INVISIBLE rather than GONE, so it stays in the layout. It has no text
		// yet.
		moreBadge = new TextView(context);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(15);
		moreBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		moreBadge.setText("");
		moreBadge.setTextColor(0xffffffff);
		moreBadge.setVisibility(View.INVISIBLE);
		moreButton.addView(moreBadge, llp);
	}

	/**
	 * Makes a 56dp translucent strip along the bottom; the left and right parent rules make it
	 * span the full width despite its WRAP_CONTENT width. shareButton sits at the right end,
	 * aligned to the strip's top and bottom, with a blue label and a 25dp-high icon.
	 */
	private void initShareButton(Context context) {
		View shareContainer = new View(context);
		shareContainer.setId(nextViewId++);
		shareContainer.setBackgroundColor(0x82000000);
		int stripHeight = ScreenUtils.dpToPx(56);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, stripHeight);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(shareContainer, lp);

		shareButton = new ShareButtonLayout(this, context);
		shareButton.setId(nextViewId++);
		int padding = ScreenUtils.dpToPx(42);
		shareButton.setPadding(padding, 0, padding, 0);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_TOP, shareContainer.getId());
		lp.addRule(ALIGN_BOTTOM, shareContainer.getId());
		lp.addRule(ALIGN_PARENT_RIGHT);
		addView(shareButton, lp);

		View icon = new View(context);
		int iconSize = ScreenUtils.dpToPx(25);
		try {
			int resid = R.getBitmapRes(context, "srec_share_video");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, iconSize);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			llp.gravity = Gravity.CENTER_VERTICAL;
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			shareButton.addView(icon, llp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(8);
		int fontSize = ScreenUtils.dpToPx(20);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		text.setText(R.getStringRes(context, "srec_share"));
		text.setTextColor(0xff4c78af);
		shareButton.addView(text, llp);

		// The order of these three calls is required: each later button is anchored RIGHT_OF the
		// one made before it.
		initCommentButton(context, shareContainer);
		initVideoCommentButton(context, shareContainer);
		initMoreButton(context, shareContainer);

		// Both commentary buttons start GONE, so they take no space in the strip.
		commentButton.setVisibility(View.GONE);
		videoCommentButton.setVisibility(View.GONE);
		Resources res = this.getContext().getResources();
		uploadingText = res.getText(R.getStringRes(context, "srec_uploading"));

	}

	/**
	 * Builds a full-width row under titleBar. It holds a rounded 36dp cover, a weighted column
	 * with the editable title and the description, a 1dp divider, and a column with the edit-share
	 * icon and label.
	 */
	private void initBottomBar(Context context) {
		bottomBar = new LinearLayout(context);
		bottomBar.setId(nextViewId++);
		bottomBar.setBackgroundColor(0x82000000);
		int paddingLeft = ScreenUtils.dpToPx(42);
		int paddingTop = ScreenUtils.dpToPx(14);
		int paddingBottom = ScreenUtils.dpToPx(8);
		bottomBar.setPadding(paddingLeft, paddingTop, paddingLeft, paddingBottom);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(ALIGN_PARENT_RIGHT);
		lp.addRule(BELOW, titleBar.getId());
		addView(bottomBar, lp);

		coverImage = new AsyncImageView(context);
		coverImage.setRound(ScreenUtils.dpToPx(6));
		int iconSize = ScreenUtils.dpToPx(36);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(iconSize, iconSize);
		llp.gravity = Gravity.LEFT | Gravity.TOP;
		bottomBar.addView(coverImage, llp);

		LinearLayout vLayout = new LinearLayout(context);
		vLayout.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the title and description column take the width left after the cover,
		// divider and share-title column.
		llp.weight = 1;
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = ScreenUtils.dpToPx(7);
		bottomBar.addView(vLayout, llp);

		titleEdit = new EditText(context);
		titleEdit.setBackgroundColor(Color.TRANSPARENT);
		titleEdit.setPadding(0, 0, 0, 0);
		titleEdit.setGravity(Gravity.LEFT | Gravity.TOP);
		titleEdit.setTextColor(0xffffffff);
		titleEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(16));
		titleEdit.setFocusable(true);
		// TYPE_NULL stops the soft keyboard from treating the field as text input, so focusing it
		// alone does not start typing. IME_FLAG_NO_EXTRACT_UI asks the keyboard not to open its
		// full-screen editor in landscape, and IME_ACTION_DONE sets the Done action passed to
		// TitleEditorActionListener.
		titleEdit.setInputType(InputType.TYPE_NULL);
		titleEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		vLayout.addView(titleEdit, llp);
		titleEdit.setOnEditorActionListener(new TitleEditorActionListener(this));

		descriptionText = new TextView(context);
		descriptionText.setTextColor(0xffdfdfdf);
		descriptionText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		vLayout.addView(descriptionText, llp);

		View segment = new View(context);
		segment.setBackgroundColor(0xff676767);
		// The divider is 1dp wide and MATCH_PARENT tall, with 11dp top and bottom margins that
		// keep it shorter than the bar.
		llp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.topMargin = llp.bottomMargin = ScreenUtils.dpToPx(11);
		llp.leftMargin = llp.rightMargin = ScreenUtils.dpToPx(7);
		bottomBar.addView(segment, llp);

		shareTitleLayout = new LinearLayout(context);
		shareTitleLayout.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		bottomBar.addView(shareTitleLayout, llp);

		View icon = new View(context);
		int iconHeight = ScreenUtils.dpToPx(13);
		try {
			int resid = R.getBitmapRes(context, "srec_edit_share_content_base");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resid, iconHeight);
			LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
			sllp.gravity = Gravity.CENTER_HORIZONTAL;
			Drawable d = new BitmapDrawable(getResources(), bmp);
			icon.setBackground(d);
			shareTitleLayout.addView(icon, sllp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView text = new TextView(context);
		text.setTextColor(0xffffffff);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
		text.setText(R.getStringRes(context, "srec_edit_share_title"));
		LinearLayout.LayoutParams sllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		sllp.gravity = Gravity.CENTER_HORIZONTAL;
		shareTitleLayout.addView(text, sllp);
	}

	/**
	 * Not run by init, so moreButton must already exist and moreClickListener must be set before
	 * this is called. Each call adds another ScrollView and replaces moreMenu and moreMenuItems.
	 */
	final void initMoreMenu(Context context) {
		moreMenu = new ScrollView(context);
		int res = R.getBitmapRes(context, "srec_share_video_platforms_back");
		moreMenu.setBackgroundResource(res);
		// As with the platform menu, aligning both edges to moreButton sets the width from the
		// button's edges less the 10dp side margins.
		LayoutParams lp = new LayoutParams(ScreenUtils.dpToPx(90), LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_LEFT, moreButton.getId());
		lp.addRule(ALIGN_RIGHT, moreButton.getId());
		lp.addRule(ABOVE, moreButton.getId());
		lp.topMargin = lp.bottomMargin = ScreenUtils.dpToPx(10);
		lp.leftMargin = lp.rightMargin = ScreenUtils.dpToPx(10);
		addView(moreMenu, lp);

		LinearLayout llContainer = new LinearLayout(context);
		llContainer.setOrientation(LinearLayout.VERTICAL);
		ScrollView.LayoutParams slp = new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreMenu.addView(llContainer, slp);

		// Each item is tagged with its resource name string, so the click listener can tell trim
		// from delete by tag. The items are listed in this order: trim, then delete.
		String[] items = { "srec_trim", "srec_delete" };
		moreMenuItems = new TextView[items.length];
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(36));
		for (int i = 0; i < moreMenuItems.length; i++) {
			moreMenuItems[i] = new TextView(context);
			moreMenuItems[i].setTag(items[i]);
			moreMenuItems[i].setSingleLine();
			moreMenuItems[i].setTextColor(0xffffffff);
			int fontSize = ScreenUtils.dpToPx(16);
			moreMenuItems[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
			moreMenuItems[i].setGravity(Gravity.CENTER);
			try {
				int resId = R.getStringRes(context, items[i]);
				moreMenuItems[i].setText(resId);
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}
			moreMenuItems[i].setOnClickListener(moreClickListener);
			llContainer.addView(moreMenuItems[i], llp);
		}
	}

	/**
	 * Every constructor builds the whole view tree through init; the attributes and style only
	 * reach the RelativeLayout superclass.
	 */
	public SrecLocalVideoControllerLand(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideoControllerLand(Context context, AttributeSet attr) {
		super(context, attr);
		init(context);
	}

	public SrecLocalVideoControllerLand(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(context);
	}

	/**
	 * Removal of the video is ignored by this controller.
	 */
	@Override
	public void onRemove(VideoInfoBase vib) {
		// empty
	}

	/**
	 * Reuses the status value as the progress and casts to LocalVideo, which throws
	 * ClassCastException for any other VideoInfoBase. Instead of changing views here, it posts
	 * message 1 to UIHandler with an UpdateMessage holding this controller, the uploading flag and
	 * that progress.
	 */
	@Override
	public void onUpdate(VideoInfoBase vib) {
		int progress = vib.getStatus();
		LocalVideo lv = (LocalVideo) vib;
		boolean uploading = lv.isUploading();
		UpdateMessage msg = new UpdateMessage(this, uploading, progress);
		UIHandler.sendEmptyMessage(1, msg);
	}
}
