/*
 * Builds an automatically flipping image pager from a BaseAdapter subclass that also receives
 * click and page-change callbacks. setAdapter rebuilds every child from the adapter, shows the
 * view and starts flipping. Touches go through a GestureDetector: a horizontal fling pauses
 * flipping and slides one page back or forward with its own animation pair. When that swipe
 * animation ends, onAnimationEnd restarts flipping if autoFlip is still set and restores the
 * forward animations. Page changes made through showNext are reported to the adapter only while
 * autoFlip is set.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ViewFlipper;

/** 图片浏览展示翻页控件 */
public class SrecGallery extends ViewFlipper implements GestureDetector.OnGestureListener, Animation.AnimationListener {
	private GalleryAdapter adapter;
	private GestureDetector gestureDetector;
	private Animation inNextAnimation, outNextAnimation;
	/**
	 * The outPrev and outLoop animations carry this view as listener, so finishing a swipe
	 * restarts auto flipping unless stopAutoFlip turned it off.
	 */
	private Animation inPrevAnimation, outPrevAnimation;
	private Animation inLoopAnimation, outLoopAnimation;
	/**
	 * Set by setAdapter and startAutoFlip and cleared by stopAutoFlip; it decides both whether
	 * flipping restarts after a swipe and whether onPageChanged is called.
	 */
	private boolean autoFlip;

	public SrecGallery(Context context) {
		super(context);
		initFlipper(context);
	}

	public SrecGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFlipper(context);
	}

	/** 开启自动切换 */
	public void startAutoFlip() {
		autoFlip = true;
		startFlipping();
	}

	/** 停止自动切换 */
	public void stopAutoFlip() {
		autoFlip = false;
		stopFlipping();
	}

	/** 设置图片浏览适配器 */
	public void setAdapter(GalleryAdapter adapter) {
		this.adapter = adapter;
		// Each call starts from an empty flipper; the pages are then created through the adapter
		// and appended in index order.
		removeAllViews();
		if (adapter != null) {
			setVisibility(View.VISIBLE);
			setInAnimation(inNextAnimation);
			setOutAnimation(outNextAnimation);
			for (int i = 0, count = adapter.getCount(); i < count; i++) {
				if (getChildCount() > i) {
					adapter.getView(i, getChildAt(i), this);
				} else {
					addView(adapter.getView(i, null, this));
				}
			}
			// Setting an adapter always turns auto flipping back on, even after an earlier
			// stopAutoFlip.
			autoFlip = true;
			startFlipping();
			// Reports the first page as shown.
			notifyViewShown();
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result is ignored, and true is always returned so the view keeps
		// receiving the rest of a gesture after ACTION_DOWN.
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	/** 单击，命中时触发onItemClick */
	public boolean onSingleTapUp(MotionEvent e) {
		if (adapter != null) {
			adapter.onItemClick(getCurrentView());
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only horizontal travel above 120 px counts as a swipe. For example, a 200 px drag to the
		// right shows the previous page, a drag to the left shows the next page, and shorter
		// flings return false.
		if (e2.getX() - e1.getX() > 120) {
			setInAnimation(inPrevAnimation);
			setOutAnimation(outPrevAnimation);
			// showPrevious is not overridden here, so a backward swipe does not reach
			// notifyViewShown.
			showPrevious();
			// Flipping stays paused until the swipe animation's end listener decides whether to
			// restart it.
			stopFlipping();
			return true;
		} else if (e2.getX() - e1.getX() < -120) {
			setInAnimation(inLoopAnimation);
			setOutAnimation(outLoopAnimation);
			showNext();
			stopFlipping();
			return true;
		}
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/** 动画开始之前触发（空方法） */
	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	/** 动画播放完成时触发  */
	public void onAnimationEnd(Animation animation) {
		setInAnimation(null);
		setOutAnimation(null);
		if (autoFlip) {
			startFlipping();
		}
		// After a swipe, the forward slide pair is set again so later automatic flips animate from
		// right to left.
		setInAnimation(inNextAnimation);
		setOutAnimation(outNextAnimation);
	}

	/** 页面切换时触发onPageChanged */
	public void showNext() {
		// ViewFlipper's own timer advances through showNext, so automatic flips and left swipes
		// both reach notifyViewShown.
		super.showNext();
		notifyViewShown();
	}

	private void initFlipper(Context context) {
		// Hidden until setAdapter receives a non-null adapter.
		setVisibility(View.GONE);

		gestureDetector = new GestureDetector(context, this);

		// Each animation moves a page one full view width over 500 ms. The next and loop pairs
		// enter from the right and leave to the left, and the prev pair does the reverse.
		inNextAnimation = new TranslateAnimation(
	             Animation.RELATIVE_TO_SELF, 1.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f);
   		inNextAnimation.setDuration(500);
   		outNextAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
   		outNextAnimation.setDuration(500);

   		inPrevAnimation = new TranslateAnimation(
	             Animation.RELATIVE_TO_SELF, -1.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f);
   		inPrevAnimation.setDuration(500);
   		outPrevAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
   		outPrevAnimation.setDuration(500);
   		outPrevAnimation.setAnimationListener(this);

   		inLoopAnimation = new TranslateAnimation(
	             Animation.RELATIVE_TO_SELF, 1.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f,
	             Animation.RELATIVE_TO_SELF, 0.0f);
   		inLoopAnimation.setDuration(500);
   		outLoopAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
   		outLoopAnimation.setDuration(500);
   		outLoopAnimation.setAnimationListener(this);
	}

	private void notifyViewShown() {
		// Nothing is reported while auto flipping is off or while no adapter is set.
		if (autoFlip && adapter != null) {
			adapter.onPageChanged(getCurrentView());
		}
	}

	/** 图片浏览适配器 */
	public static abstract class GalleryAdapter extends BaseAdapter {
		private SrecGallery gallery;

		public GalleryAdapter(SrecGallery gallery) {
			// This must be the gallery the adapter is set on, because notifyDataSetChanged
			// rebuilds that gallery.
			this.gallery = gallery;
		}

		/** 点击某页时触发 */
		public void onItemClick(View view) {
		}

		/** 页面切换时触发 */
		public void onPageChanged(View view) {
		}

		public void notifyDataSetChanged() {
			// Rebuilds every page by passing this adapter back to setAdapter, which also restarts
			// auto flipping.
			gallery.setAdapter(this);
		}
	}

}
