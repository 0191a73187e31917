/*
 * Builds, in code, one swipeable row of a portrait list of local videos. It is a horizontal
 * scroller whose single child is wider than the screen: a screen-wide content strip followed by a
 * red delete label. The strip holds a framed thumbnail with a centred play icon, a two-line title
 * that takes the leftover width, and a toolbar where the upload label, progress ring and dot share
 * one centre above a size label. Every constructor runs the same init, and the public fields hand
 * these views to the code that fills and wires the row.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static cn.milalia.core.gui.ScreenUtils.dp;
import cn.milalia.core.gui.layouts.SrecCircleProgressBar;

import com.mob.tools.utils.R;

public class SrecLocalVideoItemPort extends HorizontalScrollView {

	public ImageView thumbnail;
	public View progressDot;
	public TextView titleText;
	public TextView uploadButton;
	public TextView sizeText;
	public TextView deleteButton;
	public SrecCircleProgressBar progressBar;

	public SrecLocalVideoItemPort(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideoItemPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecLocalVideoItemPort(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		// The scroll bar and overscroll glow are turned off, so the row slides to reveal the
		// delete label without any visible scroll chrome.
		setHorizontalScrollBarEnabled(false);
		setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(0xc0ffffff);
		// The row width comes from the screen width, not from the parent, so the content strip
		// fills exactly one screen before the delete area starts.
		int screenWidth = R.getScreenWidth(context);
		int btWidth = dp(70);
		int itemHeight = dp(74);
		// wider than the screen, so scrolling sideways reveals the delete button
		addView(layout, new LayoutParams(screenWidth + btWidth, itemHeight));

		LinearLayout mainlay = new LinearLayout(context);
		// The strip gets a fixed screenWidth rather than a weight so the delete label stays off
		// screen until the row is scrolled. The 70dp of spare row width minus the 66dp label
		// leaves 4dp of the row's translucent background at the far end.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
		int padding = dp( 10);
		mainlay.setPadding(padding, 0, padding, 0);
		layout.addView(mainlay, lp);

		RelativeLayout video = new RelativeLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(dp(105), dp(62));
		lp2.gravity = Gravity.CENTER_VERTICAL;
		video.setBackgroundColor(0xffffffff);
		mainlay.addView(video, lp2);

		thumbnail = new ImageView(context);
		RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		video.addView(thumbnail, lp3);

		View playIcon = new View(context);
		int iconSize = dp(31);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(iconSize, iconSize);
		lp4.addRule(RelativeLayout.CENTER_IN_PARENT);
		playIcon.setBackgroundResource(R.getBitmapRes(context, "srec_play_video_icon_base"));
		video.addView(playIcon, lp4);

		titleText = new TextView(context);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.MATCH_PARENT);
		// Weight 1 with a wrap-content width lets the title absorb whatever width is left after
		// the fixed thumbnail box and the toolbar. Long titles wrap to at most two lines.
		lp6.weight = 1;
		titleText.setGravity(Gravity.CENTER_VERTICAL);
		titleText.setPadding(padding, 0, padding, 0);
		titleText.setMaxLines(2);
		titleText.setTextColor(0xff666666);
		// Sizes are passed as COMPLEX_UNIT_PX with a dp() value, so the system font-scale setting
		// is not applied on top.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(16));
		mainlay.addView(titleText, lp6);

		RelativeLayout toolbar = new RelativeLayout(context);
		LinearLayout.LayoutParams lp7 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mainlay.addView(toolbar, lp7);

		{
			uploadButton = new TextView(context);
			// Ids 1 to 4 exist so RelativeLayout rules inside the toolbar can point at siblings;
			// the size label's rules refer to this one.
			uploadButton.setId(1);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			uploadButton.setBackgroundResource(R.getBitmapRes(context, "srec_local_video_upload_back_base"));
			uploadButton.setGravity(Gravity.CENTER);
			uploadButton.setMinEms(4);
			int p = dp(6);
			uploadButton.setPadding(p, p, p, p);
			uploadButton.setText(R.getStringRes(context, "srec_upload"));
			uploadButton.setTextColor(0xff326fb2);
			uploadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(16));
			toolbar.addView(uploadButton, params);
		}
		{
			sizeText = new TextView(context);
			sizeText.setId(2);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Aligning the left and right edges to the upload label gives the size label the same
			// width, so its centred text sits directly under the upload label.
			params.addRule(RelativeLayout.ALIGN_LEFT, uploadButton.getId());
			params.addRule(RelativeLayout.ALIGN_RIGHT, uploadButton.getId());
			params.addRule(RelativeLayout.BELOW, uploadButton.getId());
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			sizeText.setGravity(Gravity.CENTER);
			sizeText.setText("1 KB");
			sizeText.setTextColor(0xff9f9f9f);
			sizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(13));
			toolbar.addView(sizeText, params);
		}
		{
			progressBar = new SrecCircleProgressBar(context);
			progressBar.setId(3);
			int size = dp(26);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			// The ring is centred like the upload label, so it takes the same spot and, being
			// added later, draws over it.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressBar.setMax(100);
			progressBar.setStrokeWidth(dp(4));
			toolbar.addView(progressBar, params);
		}
		{
			progressDot = new View(context);
			progressDot.setId(4);
			int size = dp(8);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
			// The dot is also centred and is added last, so the 8dp dot draws above both the ring
			// and the upload label.
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			progressDot.setBackgroundColor(0xff047cff);
			toolbar.addView(progressDot, params);
		}

		deleteButton = new TextView(context);
		// The delete label is 66dp wide and follows the screen-wide strip in the row, so it is
		// seen only once the scroller moves sideways.
		LinearLayout.LayoutParams lp9 = new LinearLayout.LayoutParams(dp(66), LayoutParams.MATCH_PARENT);
		deleteButton.setBackgroundColor(0xffff0000);
		deleteButton.setGravity(Gravity.CENTER);
		deleteButton.setSingleLine();
		deleteButton.setText(R.getStringRes(context, "srec_delete"));
		deleteButton.setTextColor(0xffffffff);
		deleteButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(18));
		layout.addView(deleteButton, lp9);
	}

}
