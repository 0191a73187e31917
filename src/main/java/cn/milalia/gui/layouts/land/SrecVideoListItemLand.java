/*
 * Builds a landscape video list cell entirely in code. A cover image fills the cell, and a 21dp
 * translucent black strip is pinned to its bottom edge. The strip is a horizontal row of three
 * icon and count pairs, followed by a title that takes whatever width remains. Every constructor
 * runs initViews once, and the resulting views are public fields; this class sets no content of
 * its own, so callers fill in the image and the texts.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 视频列表项 */
public class SrecVideoListItemLand extends RelativeLayout {
	/**
	 * Set to crop-center and sized MATCH_PARENT in both directions, so the cover spans the whole
	 * cell and sits behind the bottom strip added after it.
	 */
	public AsyncImageView coverImage;
	public TextView viewCount;    // 播放数量
	public TextView commentCount; // 评论数量
	public TextView likeCount;    // 点赞数量
	public TextView titleText;    // 右对齐的文字
	
	public SrecVideoListItemLand(Context context) {
		super(context);
		initViews(context);
	}
	
	public SrecVideoListItemLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecVideoListItemLand(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	private void initViews(Context context) {
		setBackgroundColor(0x34ffffff);
		
		coverImage = new AsyncImageView(context);
		coverImage.setScaleToCropCenter(true);
		addView(coverImage, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		LinearLayout ll = new LinearLayout(context);
		ll.setBackgroundColor(0x7f000000);
		// The same 4dp value pads the strip's sides and is reused below as the right margin after
		// each count, which spaces each count from the next icon.
		int padding = ScreenUtils.dpToPx(4);
		ll.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(21));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(ll, lp);
		
		View v = new View(context);
		// 12dp is both the icon height and the text size in pixels, so the icons and numbers share
		// one height inside the 21dp strip.
		int size = ScreenUtils.dpToPx(12);
		try {
			int resId = R.getBitmapRes(context, "srec_video_item_views_land");
			// The bitmap is scaled to the 12dp height, and its resulting width becomes the view's
			// width, which keeps the icon's aspect ratio.
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resId, size);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					bmp.getWidth(), size);
			llp.gravity = Gravity.CENTER_VERTICAL;
			v.setBackground(new BitmapDrawable(getResources(), bmp));
			ll.addView(v, llp);
		} catch (Throwable t) {
			// If the icon resource can't be found or scaled, the failure is only logged and the
			// icon is left out. The count text after it is still added, so the row just loses that
			// icon.
			Logger.getInstance().warn(t);
		}
		
		viewCount = new TextView(context);
		viewCount.setSingleLine();
		viewCount.setTextColor(0xffffffff);
		viewCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		int margin = ScreenUtils.dpToPx(2);
		llp.leftMargin = margin;
		llp.rightMargin = padding;
		ll.addView(viewCount, llp);
		
		// A fresh View is created for each icon because a view can have only one parent; adding
		// the earlier instance again would throw.
		v = new View(context);
		try {
			int resId = R.getBitmapRes(context, "srec_video_item_comms_land");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resId, size);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					bmp.getWidth(), size);
			llp2.gravity = Gravity.CENTER_VERTICAL;
			v.setBackground(new BitmapDrawable(getResources(), bmp));
			ll.addView(v, llp2);
		} catch (Throwable t) {
			Logger.getInstance().warn(t);
		}
		
		commentCount = new TextView(context);
		commentCount.setSingleLine();
		commentCount.setTextColor(0xffffffff);
		commentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = margin;
		llp.rightMargin = padding;
		ll.addView(commentCount, llp);
		
		v = new View(context);
		try {
			int resId = R.getBitmapRes(context, "srec_video_item_likes_land");
			Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context, resId, size);
			LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
					bmp.getWidth(), size);
			llp2.gravity = Gravity.CENTER_VERTICAL;
			v.setBackground(new BitmapDrawable(getResources(), bmp));
			ll.addView(v, llp2);
		} catch (Throwable t) {
			Logger.getInstance().warn(t);
		}
		
		likeCount = new TextView(context);
		likeCount.setSingleLine();
		likeCount.setTextColor(0xffffffff);
		likeCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		llp = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.leftMargin = margin;
		llp.rightMargin = padding;
		ll.addView(likeCount, llp);
		
		titleText = new TextView(context);
		titleText.setSingleLine();
		titleText.setTextColor(0xffffffff);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		titleText.setGravity(Gravity.RIGHT);
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// With WRAP_CONTENT width and weight 1, the title absorbs all space left after the counts.
		// Its RIGHT gravity pushes the text against the strip's right edge.
		llp.weight = 1f;
		ll.addView(titleText, llp);
	}
	
}
