/*
 * Builds a landscape comment overlay on a semi-transparent black background. The top row has an
 * "add comment" text and a back image. A weighted ListView backed by CommentAdapter fills the
 * middle, and a hidden input row at the bottom holds the current user's avatar, an EditText and an
 * OK button. Clicks go to separate listener classes, each constructed with this view. The
 * package-private fields give same-package code access to the adapter, input row and edit box.
 * setVideoId must be called before submitComment, because that id is sent with each new comment
 * and also goes to the adapter.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.milalia.biz.BizCallback;
import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.gui.components.adapters.CommentAdapter;
import cn.milalia.recorder.Logger;
import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

import java.util.HashMap;

/**
 * 在线视频的评论展示布局
 */
public class SrecOnlineVideoCommentsLand extends LinearLayout {
	private TextView addCommentView;
	private View backButton;
	private ListView commentList;
	CommentAdapter commentAdapter;
	LinearLayout inputLayout;
	EditText commentInput;
	/**
	 * Time of the last accepted submit attempt, in epoch milliseconds. It starts at 0, so the
	 * first attempt always passes the 5-second check.
	 */
	private long lastCommentTime;
	private String videoId;

	public SrecOnlineVideoCommentsLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecOnlineVideoCommentsLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecOnlineVideoCommentsLand(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		int padding = ScreenUtils.dipToPx(16);
		setPadding(0, padding, 0, 0);
		setBackgroundColor(0xc1000000);
		setOrientation(VERTICAL);
		setOnClickListener(new RootClickListener(this));

		// 返回的布局和添加评论
		LinearLayout layout = new LinearLayout(context);
		addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 添加评论
		addCommentView = new TextView(context);
		addCommentView.setSingleLine();
		addCommentView.setGravity(Gravity.CENTER_VERTICAL);
		addCommentView.setText(R.getStringRes(context, "srec_add_comment"));
		addCommentView.setTextColor(0xff187deb);
		addCommentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils
				.dipToPx(17));
		LinearLayout.LayoutParams addCommentViewLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addCommentViewLp.rightMargin = padding;
		addCommentViewLp.leftMargin = padding;
		addCommentViewLp.weight = 1;
		layout.addView(addCommentView, addCommentViewLp);
		addCommentView.setOnClickListener(new AddCommentClickListener(this));

		// 返回
		backButton = new View(context);
		try {
			Bitmap backButtonBmp = BitmapHelper.scaleBitmapByHeight(context, R
					.getBitmapRes(context, "srec_comments_back_land"),
					ScreenUtils.dipToPx(29));

			LinearLayout.LayoutParams backButtonLp = new LinearLayout.LayoutParams(
					backButtonBmp.getWidth(), backButtonBmp.getHeight());
			backButtonLp.gravity = Gravity.CENTER_VERTICAL;
			backButtonLp.rightMargin = padding;

			backButton.setBackground(new BitmapDrawable(getResources(),
					backButtonBmp));
			layout.addView(backButton, backButtonLp);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}
		// The listener is set outside the try block, so it is attached even when the bitmap fails.
		// In that case, though, backButton was never added to the layout.
		backButton.setOnClickListener(new BackImageClickListener(this));

		commentList = new ListView(context);
		// An empty ColorDrawable as the selector removes the press highlight on rows. A cache
		// color hint of 0 avoids a solid background during scrolling over the translucent overlay.
		commentList.setSelector(new ColorDrawable());
		commentList.setCacheColorHint(0);
		commentList.setDividerHeight(ScreenUtils.dipToPx(1));
		commentList.setDivider(new ColorDrawable(0xff393939));
		LinearLayout.LayoutParams commentListLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the list take all the height left between the header row and the 47dp
		// input row.
		commentListLp.weight = 1F;
		addView(commentList, commentListLp);
		commentAdapter = new CommentAdapter(getContext());

		commentList.setAdapter(commentAdapter);

		// 添加评论的编辑框
		inputLayout = new LinearLayout(context);
		inputLayout.setBackgroundColor(0xffffffff);
		int inputAreaHeight = ScreenUtils.dipToPx(47);
		LinearLayout.LayoutParams inputLayoutLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, inputAreaHeight);
		addView(inputLayout, inputLayoutLp);
		// The input row starts GONE, so at first the list extends to the bottom.
		inputLayout.setVisibility(View.GONE);

		// 用户头像
		AsyncImageView ivUserIcon = new AsyncImageView(context);
		int ivUserIconSize = ScreenUtils.dipToPx(37);
		LinearLayout.LayoutParams ivUserIconLp = new LinearLayout.LayoutParams(
				ivUserIconSize, ivUserIconSize);
		ivUserIconLp.gravity = Gravity.CENTER_VERTICAL;
		ivUserIconLp.leftMargin = padding;
		inputLayout.addView(ivUserIcon, ivUserIconLp);

		// The avatar URL is read once at build time from the user info in ConfigManager, so later
		// changes to that info do not reach this view.
		HashMap<String, Object> user = ConfigManager.getInstance(context).getUserInfo();
		// An 18dp radius is roughly half of the 37dp icon, which gives a circle.
		ivUserIcon.setRound(ScreenUtils.dipToPx(18));
		int userIconResId = R.getBitmapRes(context, "srec_default_user_icon");
		ivUserIcon.execute((String) user.get("avatar"), userIconResId);

		commentInput = new EditText(context);
		LinearLayout.LayoutParams commentInputLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		commentInputLp.weight = 1F;
		commentInputLp.leftMargin = commentInputLp.rightMargin = ScreenUtils
				.dipToPx(11);
		commentInput.setSingleLine();
		commentInput.setPadding(0, 0, 0, 0);
		// An empty background and zero padding make the text sit flush inside the white input row.
		commentInput.setBackground(new ColorDrawable());
		commentInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		commentInput.setTextColor(0xff666666);
		commentInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils
				.dipToPx(16));
		// NO_EXTRACT_UI keeps the keyboard from opening a full-screen editor in landscape, and
		// ACTION_DONE shows a Done key.
		commentInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI
				| EditorInfo.IME_ACTION_DONE);
		inputLayout.addView(commentInput, commentInputLp);

		// 提交评论按钮
		TextView addCommentButton = new TextView(context);
		addCommentButton.setSingleLine();
		addCommentButton.setGravity(Gravity.CENTER);
		addCommentButton
				.setBackgroundResource(R.getBitmapRes(context,
						"srec_add_comment_back_land"));
		addCommentButton.setText(R.getStringRes(context, "srec_ok"));
		addCommentButton.setTextColor(0xffffffff);
		addCommentButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils
				.dipToPx(17));
		int addCommentButtonH = ScreenUtils.dipToPx(23);
		addCommentButton.setPadding(addCommentButtonH, 0, addCommentButtonH, 0);
		LinearLayout.LayoutParams addCommentButtonLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		addCommentButtonLp.rightMargin = padding;
		// 8dp top and bottom margins inside the 47dp row leave the button 31dp tall.
		addCommentButtonLp.topMargin = addCommentButtonLp.bottomMargin = ScreenUtils
				.dipToPx(8);
		inputLayout.addView(addCommentButton, addCommentButtonLp);
		addCommentButton.setOnClickListener(new SubmitClickListener(this));
	}

	/**
	 * Checks the rate limit first, then checks for empty text, and only then sends the comment
	 * through TimeFormatter.addComment with a SubmitCallback.
	 */
	final void submitComment(String content) {
		long now = System.currentTimeMillis();
		// Example: an accepted attempt at 10000 ms followed by one at 13000 ms gives 3000 < 5000,
		// so the second is rejected and lastCommentTime stays at 10000.
		if (now - lastCommentTime < 5000L) {
			int resId = R.getStringRes(getContext(),
					"srec_min_comment_interval_is_5_sec");
			Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
			return;
		}
		// The time is recorded before the empty check, so an attempt rejected for blank or
		// whitespace-only text also starts a new 5-second wait.
		lastCommentTime = now;

		if (content == null || content.trim().length() <= 0) {
			int resId = R.getStringRes(getContext(),
					"srec_comment_can_not_be_empty");
			Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
			return;
		}

		BizCallback callback = new SubmitCallback(this, getContext());
		callback.setFailedMessage("srec_operation_failed");
		TimeFormatter.addComment(videoId, content, callback);
	}

	/**
	 * Sets the video id here and on the adapter, so both the submitted comments and the listed
	 * comments use the same video.
	 */
	public void setVideoId(String videoId) {
		this.videoId = videoId;
		this.commentAdapter.setVideoId(videoId);
	}
}
