/*
 * Builds, in code, the portrait header of a user's own profile: a dark vertical column with a
 * 184dp area holding a centered avatar, a hidden top-right badge and the name beneath. Below it is
 * a centered row with an icon, a label and a trailing arrow, which starts GONE. No listeners or
 * content are set here beyond fixed styling; the public fields let other code load the avatar,
 * fill the texts, set the icon and reveal the badge or row.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

import cn.milalia.core.gui.ScreenUtils;

public class SrecProfileMyPort extends LinearLayout {

	public AsyncImageView avatar;
	public View configBadge;
	public TextView nameText;
	public TextView infoText;
	public LinearLayout localVideoRow;
	public ImageView localVideoIcon;
	public TextView localVideoLabel;

	public SrecProfileMyPort(Context ctx) {
		super(ctx);
		init(ctx);
	}

	public SrecProfileMyPort(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		init(ctx);
	}

	public SrecProfileMyPort(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
		init(ctx);
	}

	private void init(Context ctx) {
		setOrientation(VERTICAL);
		setBackgroundColor(0xff3d4a4e);

		RelativeLayout rlBack = new RelativeLayout(ctx);
		int dp = ScreenUtils.dipToPx(184);
		addView(rlBack, new LayoutParams(LayoutParams.MATCH_PARENT, dp));

		avatar = new AsyncImageView(ctx);
		// The BELOW rule for nameText needs an id other than NO_ID to refer to; no other child of
		// rlBack sets one.
		avatar.setId(1);
		dp = ScreenUtils.dipToPx(80);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dp, dp);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		avatar.setBackgroundColor(0xff3d4a4e);
		rlBack.addView(avatar, rlp);

		configBadge = new View(ctx);
		dp = ScreenUtils.dipToPx(25);
		rlp = new RelativeLayout.LayoutParams(dp, dp);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.topMargin = ScreenUtils.dipToPx(15);
		rlp.rightMargin = ScreenUtils.dipToPx(25);
		configBadge.setBackgroundResource(R.getBitmapRes(ctx, "srec_profile_conf_port"));
		// INVISIBLE hides the badge but, unlike GONE, still lays it out in its corner.
		configBadge.setVisibility(View.INVISIBLE);
		rlBack.addView(configBadge, rlp);

		nameText = new TextView(ctx);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_PARENT_BOTTOM together with BELOW stretches the text between the avatar's bottom
		// and the area's bottom edge, and Gravity.CENTER then centers the name in that band.
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.BELOW, avatar.getId());
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		nameText.setGravity(Gravity.CENTER);
		nameText.setSingleLine();
		nameText.setTextColor(0xffffffff);
		nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(16));
		rlBack.addView(nameText, rlp);

		localVideoRow = new LinearLayout(ctx);
		LayoutParams llp = new LayoutParams(LayoutParams.WRAP_CONTENT, ScreenUtils.dipToPx(36));
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		llp.bottomMargin = ScreenUtils.dipToPx(16);
		localVideoRow.setBackgroundResource(R.getBitmapRes(ctx, "srec_profile_local_video_back"));
		int paddingHor = ScreenUtils.dipToPx(11);
		localVideoRow.setPadding(paddingHor, 0, paddingHor, 0);
		addView(localVideoRow, llp);
		// GONE keeps the row out of the layout, so the column ends at the header until the row is
		// made visible.
		localVideoRow.setVisibility(GONE);

		localVideoIcon = new ImageView(ctx);
		llp = new LayoutParams(ScreenUtils.dipToPx(34), ScreenUtils.dipToPx(24));
		llp.gravity = Gravity.CENTER_VERTICAL;
		localVideoRow.addView(localVideoIcon, llp);

		localVideoLabel = new TextView(ctx);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		llp.rightMargin = llp.leftMargin = paddingHor;
		localVideoLabel.setTextColor(0xff282a29);
		localVideoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(14));
		localVideoRow.addView(localVideoLabel, llp);

		TextView tvArrow = new TextView(ctx);
		llp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_VERTICAL;
		// A CJK right angle bracket character, drawn bold as the row's trailing arrow.
		tvArrow.setText(String.valueOf('\u3009'));
		tvArrow.setTextColor(0xff282a29);
		tvArrow.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dipToPx(14));
		tvArrow.setTypeface(Typeface.DEFAULT_BOLD);
		localVideoRow.addView(tvArrow, llp);
	}

}
