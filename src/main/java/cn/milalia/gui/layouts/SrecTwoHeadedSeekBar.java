/*
 * Implements a two-ended range selector over a millisecond timeline: a rounded bar, optionally
 * filled with thumbnails, with two handles marking startValue and endValue. On touch-down, hitZone
 * picks the left handle, the right handle or the span between them. onDrag turns horizontal pixel
 * movement into milliseconds and commits it through setTrim, which clamps to 0..max, keeps the
 * minimum span and notifies the listener. Drawing renders the thumbnail strip once into a cached
 * bitmap, then darkens the unselected parts and places both handles on every frame.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.core.gui.layouts.SrecSeekable;

import com.mob.tools.utils.R;

/** 两头拉动的SeekBar */
public class SrecTwoHeadedSeekBar extends View implements SrecSeekable {
	private int max;
	private int minSpan;
	private int startValue, endValue;
	private SrecOnTrimListener trimListener;
	/**
	 * Used up by the first draw: buildBar recycles each bitmap and clears this reference.
	 */
	private Bitmap[] segmentBitmaps;
	private Bitmap cachedBar;
	private Bitmap handleBitmap;
	/**
	 * Zone chosen at ACTION_DOWN: -1 for the left handle, 0 for the middle, 1 for the right
	 * handle.
	 */
	private int dragMode;
	/**
	 * X of the previous touch event, so each move converts only the distance travelled since then.
	 */
	private float lastTouchX;
	/**
	 * True from the first ACTION_MOVE until the following up or cancel.
	 */
	private boolean trimming;

	public SrecTwoHeadedSeekBar(Context context) {
		super(context);
	}

	public SrecTwoHeadedSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SrecTwoHeadedSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public int getMax() {
		return max;
	}

	/** 时长最大值(毫秒) */
	public synchronized void setMax(int max) {
		// Never drops below the current end, so the selection stays inside the range.
		if (max < endValue) {
			max = endValue;
		}
		if (max != this.max) {
			this.max = max;
			postInvalidate();
		}
	}

	/** 设置两头的值(毫秒) */
	public synchronized void setTrim(int startValue, int endValue) {
		if (startValue < 0) {
			startValue = 0;
		}
		if (endValue > max) {
			endValue = max;
		}

		// When the span is shorter than minSpan, the moving side pushes the side that did not
		// move; where that side would pass 0 or max it stops at the edge and the moving side is
		// held minSpan from it instead. If both sides changed, no adjustment is made.
		if (startValue + minSpan > endValue) {
			// 起始和结束不能太小
			if (startValue == this.startValue) {
				// Example with max 10000, minSpan 2000 and range 3000..8000: setTrim(3000, 4000)
				// leaves the start unchanged, so the start is pulled back to 4000 - 2000 = 2000.
				// When the end is below minSpan, the range becomes 0..minSpan instead.
				if (startValue == 0 || endValue < minSpan) {
					startValue = 0;
					endValue = startValue + minSpan;
				} else {
					startValue = endValue - minSpan;
				}
			} else if (endValue == this.endValue) {
				// From 3000..8000, setTrim(7000, 8000) moves only the start, so the end is pushed
				// to 7000 + 2000 = 9000. If that sum passed max, the range would pin to max -
				// minSpan..max.
				if (endValue == max || startValue + minSpan > max) {
					endValue = max;
					startValue = endValue - minSpan;
				} else {
					endValue = startValue + minSpan;
				}
			}
		}

		// The listener hears only real changes, including those caused by setMinSpan.
		if (startValue != this.startValue || endValue != this.endValue) {
			this.startValue = startValue;
			this.endValue = endValue;
			if (trimListener != null) {
				trimListener.onTrim(startValue, endValue);
			}
			postInvalidate();
		}
	}

	public void setTrimListener(SrecOnTrimListener trimListener) {
		this.trimListener = trimListener;
	}

	/** 时间轴上各段图片 */
	public void setSegmentBitmaps(Bitmap[] segmentBitmaps) {
		this.segmentBitmaps = segmentBitmaps;
	}

	/** 起始点(毫秒) */
	public int getStartValue() {
		return startValue;
	}

	/** 两头拉动的最小间隔时间(毫秒) */
	public synchronized void setMinSpan(int minSpan) {
		if (minSpan < 0) {
			minSpan = 0;
		}
		if (minSpan != this.minSpan) {
			this.minSpan = minSpan;
			// Re-applies the current range, so a larger minimum span widens it immediately.
			setTrim(startValue, endValue);
		}
	}

	public int getEndValue() {
		return endValue;
	}

	/** 显示 */
	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Without thumbnails the plain white pill is redrawn on every frame; with thumbnails it is
		// rendered once into cachedBar.
		if (cachedBar == null) {
			if (segmentBitmaps != null) {
				buildBar(width, height, paint);
			} else {
				// 背景画全白
				paint.setColor(0xffffffff);
				// Pill shape: a half disc of diameter height at each end, joined by a rectangle.
				canvas.drawArc(new RectF(0, 0, height, height), 90, 180, true, paint);
				canvas.drawArc(new RectF(width - height, 0, width, height), -90, 180, true, paint);
				canvas.drawRect(height / 2, 0, width - height / 2, height, paint);
			}
		}
		if (cachedBar != null) {
			canvas.drawBitmap(cachedBar, 0, 0, paint);
		}

		// Skipped while max is 0, because the pixels-per-millisecond scale divides by max.
		if (max > 0) {
			drawSelection(canvas, width, height, paint);
		}

		// 边框
		Paint.Style style = paint.getStyle();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ScreenUtils.dipToPx(1));
		paint.setColor(0xff4a4a4a);
		canvas.drawArc(new RectF(0, 0, height, height), 90, 180, false, paint);
		canvas.drawArc(new RectF(width - height, 0, width, height), -90, 180, false, paint);
		canvas.drawLine(height / 2, 0, width - height / 2, 0, paint);
		canvas.drawLine(height / 2, height, width - height / 2, height, paint);
		paint.setStyle(style);
	}

	/** 点击或按住事件：MotionEvent.ACTION_DOWN，MotionEvent.ACTION_MOVE，MotionEvent.ACTION_UP */
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		// 按住
		case MotionEvent.ACTION_DOWN:
			lastTouchX = event.getX();
			dragMode = hitZone(lastTouchX);
			// Returning true on ACTION_DOWN makes this view receive the move and up events of the
			// same gesture.
			return true;
		// 拖动
		case MotionEvent.ACTION_MOVE:
			if (!trimming) {
				trimming = true;
			}
			onDrag(event.getX());
			if (trimListener != null) {
				// onStartTrim fires on every move event, not only the first one.
				trimListener.onStartTrim();
			}
			break;
		// 抬手或取消
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// onStopTrim fires once per gesture, and only if a move happened.
			if (trimming) {
				trimming = false;
				if (trimListener != null) {
					trimListener.onStopTrim();
				}
			}
			break;
		}

		return super.onTouchEvent(event);
	}

	/** 判断是在第一个图标、第二个图标、还是中间 (0表示中间，-1表示第一个图标，1表示第二个图标) */
	private int hitZone(float x) {
		// Example: width 600, height 100 and max 10000 give 0.05 px per ms. With range 2000..8000
		// the left zone ends at 2000 * 0.05 + 100 = 200, and the right zone starts past 8000 *
		// 0.05 - 50 = 350.
		float unitWidth = (getWidth() - getHeight()) / (float) max;
		float start = startValue * unitWidth + getHeight();
		float end = endValue * unitWidth - getHeight() / 2;
		if (x < start) {
			return -1;
		} else if (x > end) {
			return 1;
		}
		return 0;
	}

	/** 拖动 */
	private void onDrag(float x) {
		switch (dragMode) {
		case -1: // 左边拖动
			float deltaX = x - lastTouchX;
			float unitWidth = (getWidth() - getHeight());
			// unitWidth here is the track width in pixels, and deltaX * max / unitWidth converts
			// pixels to milliseconds. For example, 10 px on a 500 px track with max 10000 is 200
			// ms; adding .5f rounds before the int cast truncates.
			int newStart = (int) (startValue + deltaX * max / unitWidth + .5f);
			// The start may always move left. It moves right only while startValue + minSpan is
			// below the end rounded down to a whole second, so an end of 8500 counts as 8000.
			if (!(startValue + minSpan < (endValue / 1000 * 1000) || (deltaX < 0))) {
				break;
			}
			setTrim(newStart, endValue);
			break;
		case 0: // 中间拖动，两头一起移动
			deltaX = x - lastTouchX;
			unitWidth = (getWidth() - getHeight());
			float deltaTime = deltaX * max / unitWidth;
			newStart = (int) (startValue + deltaTime + .5f);
			int newEnd = (int) (endValue + deltaTime + .5f);
			// The whole move is dropped if either end would leave 0..max, so dragging the middle
			// never changes the span length.
			if (newStart < 0 || newEnd > max) {
				break;
			}
			setTrim(newStart, newEnd);
			break;
		case 1: // 右边拖动
			deltaX = x - lastTouchX;
			unitWidth = (getWidth() - getHeight());
			newEnd = (int) (endValue + deltaX * max / unitWidth + .5f);
			// Mirrors the left case: the end may always move right, and moves left only under the
			// same whole-second condition.
			if (!(startValue + minSpan < (endValue / 1000 * 1000) || (deltaX > 0))) {
				break;
			}
			setTrim(startValue, newEnd);
			break;
		}
		// Updated even when a move was dropped, so ignored distance is never applied later.
		lastTouchX = x;

	}

	private void buildBar(int width, int height, Paint paint) {
		// The white pill is drawn first so that the SRC_IN mode below keeps thumbnail pixels only
		// where the pill is opaque, which gives the strip rounded ends.
		cachedBar = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(cachedBar);
		// 背景画全白
		paint.setColor(0xffffffff);
		canvas.drawArc(new RectF(0, 0, height, height), 90, 180, true, paint);
		canvas.drawArc(new RectF(width - height, 0, width, height), -90, 180, true, paint);
		canvas.drawRect(height / 2, 0, width - height/ 2, height, paint);

		// 画每段的缩略图
		// 计算缩放比例
		if (segmentBitmaps != null && segmentBitmaps.length > 0) {
			float totalWidth = 0;
			for (Bitmap bmp : segmentBitmaps) {
				if (bmp != null && !bmp.isRecycled()) {
					totalWidth += bmp.getWidth();
				}
			}
			// Scales the thumbnails so their combined width fills the bar; for example, three 100
			// px images on a 600 px bar get a ratio of 2.
			float ratio = width / totalWidth;

			// 依次画各段
			float left = 0;
			Rect src = new Rect();
			RectF dest = new RectF();
			Xfermode saveXfermod = paint.getXfermode();
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			for (Bitmap bmp : segmentBitmaps) {
				if (bmp == null || bmp.isRecycled()) {
					continue;
				}

				src.left = 0;
				src.right = bmp.getWidth();
				src.top = 0;
				src.bottom = bmp.getHeight();

				dest.left = left;
				dest.top = (bmp.getHeight() * ratio - height) / 2;
				dest.top = (dest.top > 0 ? 0 : dest.top);
				dest.right = bmp.getWidth() * ratio + left;
				dest.bottom = (bmp.getHeight() * ratio + height) / 2;
				dest.bottom = (dest.bottom < height ? height : dest.bottom);

				canvas.drawBitmap(bmp, src, dest, paint);
				// Each thumbnail starts where the previous one ended, and null or recycled entries
				// are skipped without leaving a gap.
				left = dest.right;
				// Thumbnails are recycled once drawn, so callers must not use them after passing
				// them in.
				bmp.recycle();
			}

			paint.setXfermode(saveXfermod);
			segmentBitmaps = null;
		}
	}

	/** 画已选择区域 */
	private void drawSelection(Canvas canvas, int width, int height, Paint paint) {
		// Uses the same scale as hitZone; each value sits half a height in from the left edge plus
		// the value times the scale.
		float unitWidth = (width - height) / (float) max;
		float start = startValue * unitWidth + height / 2;
		float end = endValue * unitWidth + height / 2;

		// 覆盖已选择区域
		paint.setColor(0xaf4a4a4a);
		canvas.save();
		// Clipping to the left half circle darkens only the rounded end. The rectangles darken the
		// track outside start..end, and the right end mirrors this.
		canvas.clipRect(0, 0, height / 2, height);
		canvas.drawArc(new RectF(0, 0, height, height), 90, 180, true, paint);
		canvas.restore();
		canvas.drawRect(height / 2, 0, start, height, paint);
		canvas.drawRect(end, 0, width - height / 2, height, paint);
		RectF rightOval = new RectF(width - height, 0, width, height);
		canvas.save();
		canvas.clipRect(width - height / 2, 0, width, height);
		canvas.drawArc(rightOval, -90, 180, true, paint);
		canvas.restore();

		// 图标
		if (handleBitmap == null) {
			// The handle image is decoded on first need and then kept.
			int resId = R.getBitmapRes(getContext(), "srec_commentate_bound");
			handleBitmap = BitmapFactory.decodeResource(getResources(), resId);
		}
		// The handle is scaled to the bar height with its aspect kept. For example, a 40 by 80
		// image on a 100 px bar becomes 50 px wide and extends 25 px either side of its value.
		float scale = (float) height / handleBitmap.getHeight();

		Rect src = new Rect(0, 0, handleBitmap.getWidth(), handleBitmap.getHeight());
		RectF dest = new RectF();
		dest.left = start - handleBitmap.getWidth() * scale/ 2;
		dest.top = 0;
		dest.right = start + handleBitmap.getWidth() * scale/ 2;
		dest.bottom = height;
		canvas.drawBitmap(handleBitmap, src, dest, paint);

		dest.left = end - handleBitmap.getWidth() * scale/ 2;
		dest.top = 0;
		dest.right = end + handleBitmap.getWidth() * scale/ 2;
		dest.bottom = height;
		canvas.drawBitmap(handleBitmap, src, dest, paint);
	}

}
