/*
 * Builds the overlay for online video playback: a 99dp start/pause view centered in a
 * RelativeLayout. The view is public so other code can attach listeners to it or change its image.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.milalia.core.gui.ScreenUtils;
import com.mob.tools.utils.R;

public class SrecOnlineVideoControllerLand extends RelativeLayout {
	public View pauseButton;

	public SrecOnlineVideoControllerLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecOnlineVideoControllerLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecOnlineVideoControllerLand(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// 开始/暂停
		pauseButton = new View(context);
		int pauseButtonSize = ScreenUtils.dipToPx(99);
		RelativeLayout.LayoutParams pauseButtonLp = new RelativeLayout.LayoutParams(
				pauseButtonSize, pauseButtonSize);
		pauseButtonLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The image is set as a background resource, so it stretches to fill the 99dp square
		// instead of being scaled to keep its aspect ratio.
		pauseButton.setBackgroundResource(R.getBitmapRes(context,
				"srec_pause_video_icon_base"));
		addView(pauseButton, pauseButtonLp);
	}
}
