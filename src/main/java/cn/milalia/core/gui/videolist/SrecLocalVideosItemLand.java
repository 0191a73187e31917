/*
 * Builds one landscape grid cell for a local video as stacked layers: a thumbnail filling the
 * cell, a translucent info strip along the bottom, a blue tint over everything and a centred name
 * on top. Children draw in the order they are added, so the tint covers both the thumbnail and the
 * strip, while the name stays readable above it. The public fields give calling code the texts,
 * image, strip and tint.
 */
package cn.milalia.core.gui.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import static cn.milalia.core.gui.ScreenUtils.dp;

import com.mob.tools.utils.R;

public class SrecLocalVideosItemLand extends RelativeLayout {

	public ImageView thumbnail;
	public TextView dateText;
	public TextView nameText;
	public TextView durationText;
	public LinearLayout infoBar;
	public View shadow;

	public SrecLocalVideosItemLand(Context context) {
		super(context);
		init(context);
	}

	public SrecLocalVideosItemLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SrecLocalVideosItemLand(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setBackgroundColor(0x34ffffff);
		thumbnail = new ImageView(context);
		addView(thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		infoBar = new LinearLayout(context);
		infoBar.setBackgroundColor(0x7f000000);
		int padding = dp( 4);
		infoBar.setPadding(padding, 0, padding, 0);
		LayoutParams lp;
		// The 21dp strip is pinned to the cell's bottom edge, and its half-alpha black darkens the
		// thumbnail behind the texts.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, dp(21));
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(infoBar, lp);

		TextView textView = new TextView(context);
		textView.setSingleLine();
		textView.setTextColor(0xffffffff);
		// One pixel size from dp(12) is shared by all three strip texts and applied as PX, so font
		// scaling does not enlarge text inside the 21dp strip.
		int textSize = dp(12);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textView.setText(R.getStringRes(context, "srec_file_size"));
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp5.gravity = Gravity.CENTER_VERTICAL;
		infoBar.addView(textView, lp5);

		durationText = new TextView(context);
		durationText.setSingleLine();
		durationText.setTextColor(0xffffffff);
		durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp5.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the duration take all spare width, which pushes the date to the right end
		// of the strip.
		lp5.weight = 1;
		infoBar.addView(durationText, lp5);

		dateText = new TextView(context);
		dateText.setSingleLine();
		dateText.setTextColor(0xffffffff);
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		lp5 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp5.gravity = Gravity.CENTER_VERTICAL;
		infoBar.addView(dateText, lp5);

		shadow = new View(context);
		// The tint fills the whole cell.
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shadow.setBackgroundColor(0x992378d5);
		addView(shadow, lp);

		nameText = new TextView(context);
		nameText.setSingleLine();
		nameText.setTextColor(0xffffffff);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dp(16));
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name is added last, so it draws above the tint at the cell's centre.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		addView(nameText, lp);
	}

}
