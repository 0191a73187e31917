/*
 * Draws a segmented loading bar. The view width is split into equal cells, each filled with a gray
 * image, and a colored copy of the cells is drawn clipped to progress / maxProgress of the width.
 * The setters clamp their input, store it under the object lock and call postInvalidate only when
 * a value actually changes. onDraw builds the scaled cell bitmaps lazily on first use or after the
 * segment count changes, then paints both layers.
 */
package cn.milalia.gui.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.mob.tools.utils.R;

/** 开始页面的加载进度条 */
public class SrecStartProgressBar extends View {
	private Bitmap grayBitmap;
	private Bitmap colorBitmap;
	private int segmentCount;
	private int maxProgress;
	private int progress;
	/**
	 * Set when the segment count changes, so the next draw rescales both bitmaps to the new cell
	 * width.
	 */
	private boolean needsRebuild;

	public SrecStartProgressBar(Context context) {
		super(context);
		initBar(context);
	}

	public SrecStartProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBar(context);
	}

	public SrecStartProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBar(context);
	}

	/** 进度值：0~最大值 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		if (progress != this.progress) {
			this.progress = progress;
			// postInvalidate lets progress be updated from a thread other than the UI thread.
			postInvalidate();
		}
	}

	/** 进度最大值：默认100 */
	public synchronized void setMaxProgress(int maxProgress) {
		if (maxProgress < 0) {
			maxProgress = 0;
		}
		if (maxProgress != this.maxProgress) {
			this.maxProgress = maxProgress;
			// Pulls the current progress down into the new range.
			if (progress > maxProgress) {
				progress = maxProgress;
			}
			postInvalidate();
		}
	}

	/** 设置总共有多少段格子：默认5 */
	public synchronized void setSegmentCount(int segmentCount) {
		if (segmentCount < 0) {
			segmentCount = 0;
		}
		if (segmentCount != this.segmentCount) {
			this.segmentCount = segmentCount;
			needsRebuild = true;
			postInvalidate();
		}
	}

	protected void onDraw(Canvas canvas) {
		int width = getWidth(), height = getHeight();
		// The division is done on integers, so cell widths are whole pixels: 503 px over 5
		// segments gives 100 px cells.
		float segmentWidth = width / segmentCount;

		if (needsRebuild) {
			// 重新生成一次位图
			buildBitmaps(width, height, segmentWidth);
			needsRebuild = false;
		} else if (colorBitmap == null) {
			buildBitmaps(width, height, segmentWidth);
		}

		drawGray(width, height, segmentWidth, canvas);
		drawProgress(width, height, segmentWidth, canvas);
	}

	private void buildBitmaps(int width, int height, float segmentWidth) {
		int resId = R.getBitmapRes(getContext(), "srec_start_gray");
		Bitmap src = BitmapFactory.decodeResource(getResources(), resId);
		// Both images are stretched without filtering to one cell wide and the full view height.
		grayBitmap = Bitmap.createScaledBitmap(src, (int) segmentWidth, height, false);

		resId = R.getBitmapRes(getContext(), "srec_start");
		src = BitmapFactory.decodeResource(getResources(), resId);
		colorBitmap = Bitmap.createScaledBitmap(src, (int) segmentWidth, height, false);
	}

	private void drawGray(int width, int height, float segmentWidth, Canvas canvas) {
		float left = 0;
		for (int i = 0; i < segmentCount; i++) {
			canvas.drawBitmap(grayBitmap, left, 0, null);
			left += segmentWidth;
		}
	}

	private void drawProgress(int width, int height, float segmentWidth, Canvas canvas) {
		Rect clip = canvas.getClipBounds();
		// For example, progress 40 of 100 on a 500 px bar clips at 200 px, so two colored cells
		// cover the gray ones.
		canvas.clipRect(0, 0, progress * width / maxProgress, height);
		float left = 0;
		for (int i = 0; i < segmentCount; i++) {
			canvas.drawBitmap(colorBitmap, left, 0, null);
			left += segmentWidth;
		}
		canvas.clipRect(clip);
	}

	private void initBar(Context context) {
		segmentCount = 5;
		maxProgress = 100;
	}

}
