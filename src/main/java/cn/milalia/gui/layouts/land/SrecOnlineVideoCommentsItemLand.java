/*
 * Lays out one comment row: a round avatar on the left, the nickname beside it at avatar height,
 * the time at the top right, and the comment text below the nickname. bindData fills all four
 * views from one HashMap.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.biz.TimeFormatter;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

import java.util.HashMap;

public class SrecOnlineVideoCommentsItemLand extends RelativeLayout {
	private AsyncImageView avatarView;
	private TextView nicknameView;
	private TextView timeView;
	private TextView contentView;

	public SrecOnlineVideoCommentsItemLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecOnlineVideoCommentsItemLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecOnlineVideoCommentsItemLand(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// The 16dp value is used both as padding on every side and as the nickname text size.
		int p = ScreenUtils.dipToPx(16);
		setPadding(p, p, p, p);
		// 头像
		avatarView = new AsyncImageView(context);
		avatarView.setId(1);
		// A 21dp corner radius is half of the 42dp avatar size, which makes the image a circle.
		avatarView.setRound(ScreenUtils.dipToPx(21));
		int avatarSize = ScreenUtils.dipToPx(42);
		RelativeLayout.LayoutParams avatarViewLp = new RelativeLayout.LayoutParams(
				avatarSize, avatarSize);
		avatarViewLp.addRule(ALIGN_PARENT_LEFT);
		avatarViewLp.addRule(ALIGN_PARENT_TOP);
		addView(avatarView, avatarViewLp);

		// 昵称
		nicknameView = new TextView(context);
		nicknameView.setId(2);
		nicknameView.setTextColor(0xffc1c1c1);
		nicknameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, p);
		nicknameView.setGravity(Gravity.CENTER);
		// Making the nickname exactly as tall as the avatar, with CENTER gravity, centers its text
		// vertically against the avatar.
		RelativeLayout.LayoutParams nicknameViewLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, avatarSize);
		nicknameViewLp.addRule(ALIGN_PARENT_TOP);
		nicknameViewLp.addRule(RIGHT_OF, avatarView.getId());
		nicknameViewLp.leftMargin = ScreenUtils.dipToPx(10);
		addView(nicknameView, nicknameViewLp);

		// 时间
		timeView = new TextView(context);
		timeView.setId(3);
		timeView.setTextColor(0xffc1c1c1);
		int timeSize = ScreenUtils.dipToPx(14);
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
		timeView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams timeViewLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		timeViewLp.addRule(ALIGN_PARENT_TOP);
		timeViewLp.addRule(ALIGN_PARENT_RIGHT);
		// ALIGN_BASELINE puts the time text on the same baseline as the nickname text, even though
		// the two use different text sizes.
		timeViewLp.addRule(ALIGN_BASELINE, nicknameView.getId());
		addView(timeView, timeViewLp);

		// 内容
		contentView = new TextView(context);
		contentView.setId(4);
		contentView.setTextColor(0xffc1c1c1);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize);
		RelativeLayout.LayoutParams contentViewLp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		contentViewLp.addRule(ALIGN_PARENT_TOP);
		contentViewLp.addRule(RIGHT_OF, avatarView.getId());
		// The 36dp top margin is measured from the padded top edge. This places the content 6dp
		// above the bottom of the 42dp avatar and nickname box, indented 10dp from the avatar.
		contentViewLp.topMargin = ScreenUtils.dipToPx(36);
		contentViewLp.leftMargin = ScreenUtils.dipToPx(10);
		addView(contentView, contentViewLp);
	}

	/** 显示数据{nickname avatar content createat} */
	public void bindData(HashMap<String, Object> data) {
		int avatarResId = R.getBitmapRes(getContext(), "srec_default_user_icon");
		// The default user icon resource id is passed to execute together with the avatar URL.
		avatarView.execute((String) data.get("avatar"), avatarResId);
		nicknameView.setText((String) data.get("nickname"));

		long createat = (Long) data.get("createat");
		timeView.setText(TimeFormatter.formatTime(createat));
		contentView.setText((String) data.get("content"));
	}
}
