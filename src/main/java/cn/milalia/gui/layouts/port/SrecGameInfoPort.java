/*
 * Lays out a game info header: a 220dp dark panel with the game icon near the top, a download
 * button pinned to the bottom and the game title between them. The views are public fields for
 * callers to fill, and the download button starts out invisible.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

/** 游戏资料条目 */
public class SrecGameInfoPort extends LinearLayout {
	public AsyncImageView gameIcon;
	public TextView gameTitle, // 游戏名称
			subtitleText;  // 副标题
	public View downloadButton;
	
	public SrecGameInfoPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public SrecGameInfoPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecGameInfoPort(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		RelativeLayout rl = new RelativeLayout(context);
		rl.setBackgroundColor(0xff3d4a4e);
		addView(rl, new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(220)));
		
		gameIcon = new AsyncImageView(context);
		// Ids 1 and 2 let the title's ABOVE and BELOW rules refer to the icon and the button. They
		// only need to be distinct within this RelativeLayout.
		gameIcon.setId(1);
		int iconSize = ScreenUtils.dpToPx(80);
		RelativeLayout.LayoutParams gameLogoParms = new RelativeLayout.LayoutParams(iconSize, iconSize);
		gameLogoParms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		gameLogoParms.topMargin = ScreenUtils.dpToPx(20);
		gameIcon.setBackgroundColor(0xff3d4a4e);
		rl.addView(gameIcon, gameLogoParms);
		
		TextView down = new TextView(context);
		// The TextView is exposed only as a View, so its text and styling are set here through the
		// local variable down.
		downloadButton = down;
		downloadButton.setId(2);
		RelativeLayout.LayoutParams downloadButtonParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		downloadButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		downloadButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		downloadButtonParams.bottomMargin = ScreenUtils.dpToPx(30);
		down.setBackgroundResource(R.getBitmapRes(context, "srec_edit_profile_back"));
		down.setGravity(Gravity.CENTER);
		down.setMinHeight(ScreenUtils.dpToPx(31));
		down.setMinWidth(ScreenUtils.dpToPx(140));
		down.setText(R.getStringRes(context, "srec_download_game"));
		down.setTextColor(0xff539dcb);
		down.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(14));
		// INVISIBLE, unlike GONE, keeps the button's space in the layout, so the title's ABOVE
		// rule still places the title above the button's spot.
		downloadButton.setVisibility(View.INVISIBLE);
		rl.addView(downloadButton, downloadButtonParams);
		
		gameTitle = new TextView(context);
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Bounded by the icon above and the button below, the title sits in the gap between them,
		// centred horizontally and kept to one line.
		titleParams.addRule(RelativeLayout.ABOVE, downloadButton.getId());
		titleParams.addRule(RelativeLayout.BELOW, gameIcon.getId());
		titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		gameTitle.setGravity(Gravity.CENTER);
		gameTitle.setSingleLine();
		gameTitle.setTextColor(0xffffffff);
		gameTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(16));
		rl.addView(gameTitle, titleParams);
	}
	
}
