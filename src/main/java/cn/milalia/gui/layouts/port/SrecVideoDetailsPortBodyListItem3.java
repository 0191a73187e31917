/*
 * Shows a paged row of users beside a like icon, five avatars per page, and lets the user swipe
 * between pages and tap an avatar to open a user info dialog. Only two avatar rows exist, and they
 * are the two children of a ViewFlipper. Even pages use the first row and odd pages the second, so
 * each page change refills the row that is off screen. pageIndex is changed before the flip
 * starts, so the out-animation's start and end callbacks act on the incoming row: start hides its
 * five avatars and end fills them from userList. setUsers resets to page 0 and fills it directly
 * by calling the same two callbacks.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.activities.FAUser;
import cn.milalia.gui.activities.UserInfoDialog;
import cn.milalia.gui.activities.pages.DetailsActivity;
import cn.milalia.recorder.Logger;

import com.mob.tools.FakeActivity;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SrecVideoDetailsPortBodyListItem3 extends LinearLayout implements
		GestureDetector.OnGestureListener, Animation.AnimationListener, FAUser {

	/**
	 * Host set through setActivity; onSingleTapUp casts it to DetailsActivity to read the video
	 * id, so it must be set before an avatar can be tapped.
	 */
	private FakeActivity activity;
	GestureDetector gestureDetector;
	public ViewFlipper userFlipper;
	public View likeView;
	/**
	 * Each lasts 500 ms. Only the two out-animations report to this listener, so every flip
	 * produces exactly one start/end callback pair.
	 */
	private Animation slideInFromLeft, slideOutToRight, slideInFromRight,
			slideOutToLeft;
	private ArrayList<HashMap<String, Object>> userList;
	/**
	 * evenAvatars is flipper child 0 and shows pages 0, 2, 4 and so on; oddAvatars is child 1 and
	 * shows pages 1, 3, 5 and so on.
	 */
	private AsyncImageView[] evenAvatars, oddAvatars;
	private Bitmap defaultAvatar;
	/**
	 * pageCount is the number of five-user pages, rounded up; pageIndex is the page on screen,
	 * from 0 to pageCount - 1 once users are set.
	 */
	private int pageIndex, pageCount;

	public SrecVideoDetailsPortBodyListItem3(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecVideoDetailsPortBodyListItem3(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public SrecVideoDetailsPortBodyListItem3(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Only the horizontal position is tested, against the strict left and right edges of each
	 * visible avatar in the current page's row. Slots hidden by onAnimationStart or left empty on
	 * a short last page are skipped, and a tap in the gap between two avatars returns null.
	 */
	private View findAvatarAt(float x, float y) {
		AsyncImageView[] avatars;
		if (pageIndex % 2 == 0) {
			avatars = evenAvatars;
		} else {
			avatars = oddAvatars;
		}
		for (AsyncImageView aiv : avatars) {
			if (aiv.getVisibility() == VISIBLE
					&& aiv.getLeft() < x && aiv.getRight() > x) {
				return aiv;
			}
		}
		return null;
	}

	/**
	 * RELATIVE_TO_SELF values are fractions of the flipper's own width, so -1f means one full
	 * width to the left and 1f one full width to the right; y never changes.
	 */
	private void initAnimations() {
		slideInFromLeft = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		slideInFromLeft.setDuration(500);

		slideOutToRight = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		slideOutToRight.setDuration(500);
		slideOutToRight.setAnimationListener(this);

		slideInFromRight = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		slideInFromRight.setDuration(500);

		slideOutToLeft = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0f, 
				TranslateAnimation.RELATIVE_TO_SELF, 0f);
		slideOutToLeft.setDuration(500);
		slideOutToLeft.setAnimationListener(this);
	}

	private void init(Context context) {
		setBackgroundColor(0xffffffff);
		int dp = ScreenUtils.dpToPx(14);
		setPadding(dp, 0, dp, 0);
		
		gestureDetector = new GestureDetector(context, this);

		int resId = R.getBitmapRes(context, "srec_default_user_icon");
		defaultAvatar = BitmapFactory.decodeResource(getResources(), resId);
		int size = ScreenUtils.dpToPx(40);
		// If rounding throws, the warning is logged and the unrounded decoded bitmap stays as the
		// placeholder.
		try {
			defaultAvatar = BitmapHelper.roundBitmap(defaultAvatar, size, size, 0, 0, 0, 0);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		likeView = new View(context);
		resId = R.getBitmapRes(context, "srec_video_detail_like");
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), resId);
		int h = ScreenUtils.dpToPx(30);
		// Keeps the icon's aspect ratio at a fixed 30dp height; for example, a 96x64 bitmap with h
		// = 90 px gives w = 90 * 96 / 64 = 135 px.
		int w = h * bmp.getWidth() / bmp.getHeight();
		LayoutParams lp = new LayoutParams(w, h);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.leftMargin = ScreenUtils.dpToPx(5);
		lp.rightMargin = ScreenUtils.dpToPx(18);
		likeView.setBackgroundResource(resId);
		addView(likeView, lp);

		userFlipper = new ViewFlipper(context);
		userFlipper.setOnTouchListener(new FlipTouchListener(this));

		h = ScreenUtils.dpToPx(55);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, h);
		// Weight 1 lets the flipper take the width left over after the padding and the like icon.
		lp.weight = 1;
		initAnimations();
		initAvatarRows(context);
		// pageIndex is still 0 here, so this hides the even row until setUsers fills it.
		onAnimationStart(null);
		addView(userFlipper, lp);
	}

	/**
	 * Builds two identical rows of five 40dp avatars, each rounded with a 20dp radius. Weighted
	 * spacers spread the avatars evenly across each row. Row 0 is added first, so it becomes
	 * flipper child 0, which is the child page 0 uses.
	 */
	private void initAvatarRows(Context context) {
		int size = ScreenUtils.dpToPx(40);
		int round = ScreenUtils.dpToPx(20);
		AsyncImageView[][] avatars = new AsyncImageView[2][5];
		for (int i = 0; i < avatars.length; i++) {
			LinearLayout llProfile = new LinearLayout(context);

			for (int j = 0; j < avatars[i].length; j++) {
				avatars[i][j] = new AsyncImageView(context);
				LayoutParams lp = new LayoutParams(size, size);
				lp.rightMargin = ScreenUtils.dpToPx(13);
				lp.gravity = Gravity.CENTER_VERTICAL;
				avatars[i][j].setLayoutParams(lp);
				avatars[i][j].setRound(round);
				llProfile.addView(avatars[i][j]);

				// Spacers go only between avatars, so five avatars get four gaps and none follows
				// the last one.
				if (j < 4) {
					View space = new View(context);
					lp = new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					lp.weight = 1;
					llProfile.addView(space, lp);
				}
			}

			LayoutParams lp = new LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			userFlipper.addView(llProfile, lp);
		}

		evenAvatars = avatars[0];
		oddAvatars = avatars[1];
	}

	public void setUsers(ArrayList<HashMap<String, Object>> userList) {
		// A null or empty list hides both the icon and the flipper.
		likeView.setVisibility(userList == null || userList.size() <= 0 ? GONE : VISIBLE);
		userFlipper.setVisibility(userList == null || userList.size() <= 0 ? GONE : VISIBLE);
		
		this.userList = userList;
		if (this.userList == null) {
			this.userList = new ArrayList<HashMap<String,Object>>();
		}
		// Ceiling division: 12 users give 12 / 5 = 2 full pages plus one for the remainder of 2,
		// so 3 pages. 10 users give exactly 2 pages, and 0 users give 0.
		pageCount = this.userList.size() / 5;
		if (this.userList.size() % 5 > 0) { 
			pageCount++;
		}
		pageIndex = 0;
		// Page 0 is shown in the first flipper child, so a flipper left on an odd page goes back
		// to it, without a slide.
		userFlipper.setInAnimation(null);
		userFlipper.setOutAnimation(null);
		userFlipper.setDisplayedChild(0);
		// Called directly to hide the old avatars and fill page 0 without any animation; a null
		// list has already been replaced by an empty one.
		onAnimationStart(null);
		onAnimationEnd(null);
	}

	/**
	 * Slot j shows user pageIndex * 5 + j: it loads that user's "avatar" URL with defaultAvatar as
	 * the placeholder and stores "userid" as the tag that onSingleTapUp reads. On the last page of
	 * 12 users (pageIndex 2), only indices 10 and 11 exist, so slots 2 to 4 stay hidden by
	 * onAnimationStart.
	 */
	public void onAnimationEnd(Animation animation) {
		AsyncImageView[] avatars;
		if (pageIndex % 2 == 0) {
			avatars = evenAvatars;
		} else {
			avatars = oddAvatars;
		}
		for (int j = 0; j < 5; j++) {
			int k = pageIndex * 5 + j;
			if (k < userList.size()) {
				HashMap<String, Object> user = userList.get(k);
				String url = (String) user.get("avatar");
				avatars[j].execute(url, defaultAvatar);
				avatars[j].setTag(user.get("userid"));
				avatars[j].setVisibility(VISIBLE);
			}
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/**
	 * Hides all five avatars of the current page's row, so the incoming row slides in empty
	 * instead of showing the users of the page it last held.
	 */
	public void onAnimationStart(Animation animation) {
		AsyncImageView[] avatars;
		if (pageIndex % 2 == 0) {
			avatars = evenAvatars;
		} else {
			avatars = oddAvatars;
		}
		for (AsyncImageView aiv : avatars) {
			aiv.setVisibility(INVISIBLE);
		}
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * A swipe to the right (end x greater than start x) goes to the previous page, and a swipe to
	 * the left goes to the next page. At the first or last page nothing moves, but the fling is
	 * still reported as handled. Only a fling with no horizontal change returns false.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = true;
		if (e2.getX() > e1.getX()) {
			if (pageIndex > 0) {
				pageIndex--;
				userFlipper.setInAnimation(slideInFromLeft);
				userFlipper.setOutAnimation(slideOutToRight);
				userFlipper.showPrevious();
			}
		} else if (e2.getX() < e1.getX()) {
			// With no users, pageCount - 1 is -1, so a left swipe never advances.
			if (pageIndex < pageCount - 1) {
				pageIndex++;
				userFlipper.setInAnimation(slideInFromRight);
				userFlipper.setOutAnimation(slideOutToLeft);
				userFlipper.showNext();
			}
		} else {
			result = false;
		}
		return result;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * Opens the info dialog for the tapped avatar's user, with the video id taken from the host.
	 * Taps that miss every avatar, hit an avatar with no tag, or hit the signed-in user's own
	 * avatar do nothing. The tap is reported as consumed in every case.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		View view = findAvatarAt(e.getX(), e.getY());
		if (view != null) {
			String userId = (String) view.getTag();
			String myId = ConfigManager.getInstance(view.getContext()).getUserId();
			if (userId != null && !userId.equals(myId)) {				
				DetailsActivity d = (DetailsActivity) activity;
				UserInfoDialog dialog = new UserInfoDialog();
				dialog.setVideoId(d.getVideoId());
				dialog.setUserId(userId);
				dialog.show(view.getContext(), null);
			}
		}
		return true;
	}

	public void setActivity(FakeActivity activity) {
		this.activity = activity;
	}

}
