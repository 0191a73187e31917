/*
 * Scrollable landscape profile editor with an avatar row and a single-line nickname field, both
 * filled from ConfigManager. When no avatar URL is stored, a network fetch starts behind a
 * progress dialog, while the avatar view loads the stored URL with a default icon. saveNickname
 * checks the edited nickname against the stored one and the length limits before sending it
 * through TimeFormatter. setPhotoPicker connects a SrecPhotoPickerLand, and handleUploadResult
 * uploads the picked image or reports a failure. Results are handled by separate callback and
 * listener classes that are given this view.
 */
package cn.milalia.gui.layouts.land;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.milalia.biz.BizCallback;
import cn.milalia.biz.TimeFormatter;
import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.R;

import java.util.HashMap;

/**
 * 横屏用户资料配置界面
 */
public class SrecProfileConfigInfoLand extends ScrollView {

	AsyncImageView avatarView;
	SrecPhotoPickerLand photoPicker;
	private EditText nicknameInput;

	public SrecProfileConfigInfoLand(Context context) {
		super(context);
		buildLayout(context);
	}

	public SrecProfileConfigInfoLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public SrecProfileConfigInfoLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout(context);
	}

	/**
	 * Nothing is sent unless the trimmed text is non-empty, differs from the stored nickname and
	 * has a length from 3 to 14 inclusive.
	 */
	final void saveNickname() {
		// 保存昵称前进行校验
		HashMap<String, Object> userInfo = ConfigManager.getInstance(getContext()).getUserInfo();
		// With no stored user info oldNickname stays null, so any non-empty input counts as a
		// change.
		String oldNickname = null;
		if (userInfo != null) {
			oldNickname = (String) userInfo.get("nickname");
		}
		final String nickname = nicknameInput.getText().toString().trim();
		// Empty input restores the stored nickname when there is one; otherwise the field stays
		// blank and nothing is saved.
		if (TextUtils.isEmpty(nickname)) {
			// 昵称为空时，恢复原昵称
			if (!TextUtils.isEmpty(oldNickname)) {
				nicknameInput.setText(oldNickname);
			}
		} else if (!nickname.equals(oldNickname)) {
			// 有改变昵称时，保存之
			int wordCount = R.getTextLengthInWord(nickname);
			if (wordCount < 3) {
				int rid = R.getStringRes(getContext(), "srec_len_of_nick_must_longer_than_2_char_or_3_word");
				Toast.makeText(getContext(), rid, Toast.LENGTH_SHORT).show();
			} else if (wordCount > 14) {
				int rid = R.getStringRes(getContext(), "srec_len_of_nick_must_less_than_7_char_or_14_word");
				Toast.makeText(getContext(), rid, Toast.LENGTH_SHORT).show();
			} else {
				final Dialog dialog = ScreenUtils.createProgressDialog(getContext());
				dialog.show();
				BizCallback bc = new NicknameSaveCallback(this, getContext());
				// The dialog is handed to the callback and is not dismissed in this method.
				bc.setDialog(dialog);
				TimeFormatter.updateNickname(nickname, bc);
			}
		}
	}

	private void buildLayout(Context context) {
		// 布局
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(layout, lp);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = ScreenUtils.dp(23);
		// Only left padding is set here; the rows add their own margins, so the header row is
		// indented 23 + 23 dp.
		layout.setPadding(padding, 0, 0, 0);

		// 头像部分
		LinearLayout headerLayout = new LinearLayout(context);
		int panelLeftMargin = padding;
		int panelRightMargin = padding;
		int horizontalDividerWidth = LayoutParams.MATCH_PARENT;
		int rowHeight = ScreenUtils.dp(68);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(horizontalDividerWidth,
				rowHeight);
		llp.rightMargin = panelRightMargin;
		llp.leftMargin = panelLeftMargin;
		layout.addView(headerLayout, llp);
		avatarView = new AsyncImageView(context);
		int avatarRound = padding;
		int avatarWidth = ScreenUtils.dp(46);
		int avatarHeight = avatarWidth;
		avatarView.setRound(avatarRound);
		llp = new LinearLayout.LayoutParams(avatarWidth, avatarHeight);
		llp.gravity = Gravity.CENTER;
		headerLayout.addView(avatarView, llp);
		// 载入头像，如果尚未有头像，则从网络获取用户信息
		ConfigManager configManager = ConfigManager.getInstance(context);
		// An empty or absent URL starts a fetch, yet the avatar view still runs with that URL and
		// the default icon in the meantime.
		String avatarUrl = (String) configManager.getUserInfo().get("avatar");
		if (TextUtils.isEmpty(avatarUrl)) {
			// 从网络获取用户信息
			Dialog progress = ScreenUtils.createProgressDialog(context);
			progress.show();
			BizCallback bc = new AvatarFetchCallback(this, context, context);
			bc.setDialog(progress);
			// The progress dialog is passed to the callback along with the request.
			TimeFormatter.fetchAvatar(null, bc);
		}
		String defBitmap = "srec_default_user_icon";
		int defaultIcon = R.getBitmapRes(context, defBitmap);
		avatarView.execute(avatarUrl, defaultIcon);

		// 编辑头像文本
		TextView editText = new TextView(context);
		editText.setTextColor(0xffffffff);
		int editFontSize = ScreenUtils.dp(18);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, editFontSize);
		int rid = R.getStringRes(context, "srec_edit_avatar");
		editText.setText(rid);
		// With weight 1 the label fills the row width left after the avatar and sits at its right
		// end.
		editText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		llp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		headerLayout.addView(editText, llp);
		// 编辑头像的单击事件
		editText.setOnClickListener(new AvatarEditClickListener(this));

		// 分隔线
		View horizontalDivider = new View(context);
		// Unlike the header row, the divider has no margins, so it spans the full width inside the
		// left padding.
		horizontalDivider.setBackgroundColor(0xff2378d5);
		horizontalDividerWidth = LayoutParams.MATCH_PARENT;
		int horizontalDividerHeight = ScreenUtils.dp(1);
		llp = new LinearLayout.LayoutParams(horizontalDividerWidth, horizontalDividerHeight);
		layout.addView(horizontalDivider, llp);

		// 昵称部分
		nicknameInput = new EditText(context);
		// A transparent colour replaces the EditText's default background, so no box or underline
		// is drawn.
		nicknameInput.setBackgroundColor(0x00000000);
		nicknameInput.setPadding(padding, 0, padding, 0);
		nicknameInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		int strColor = 0xffffffff;
		nicknameInput.setTextColor(strColor);
		int fontSize = ScreenUtils.dp(18);
		nicknameInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		nicknameInput.setFocusable(true);
		nicknameInput.setSingleLine();
		// Shows a Done key and keeps the landscape keyboard from switching to its full-screen
		// extract editor.
		nicknameInput.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight);
		layout.addView(nicknameInput, llp);
		nicknameInput.setOnEditorActionListener(new NicknameEditorActionListener(this));
		// Filled from getNickname, while saveNickname compares against the nickname entry of the
		// user info map.
		nicknameInput.setText(configManager.getNickname());

		// 分隔线
		horizontalDivider = new View(context);
		horizontalDivider.setBackgroundColor(0xff2378d5);
		horizontalDividerWidth = LayoutParams.MATCH_PARENT;
		llp = new LinearLayout.LayoutParams(horizontalDividerWidth, horizontalDividerHeight);
		layout.addView(horizontalDivider, llp);
	}

	/**
	 * 处理取图结果，成功时上传头像
	 * 
	 * @param msg
	 *            取图结果
	 * @return 是否拦截
	 */
	private boolean handleUploadResult(Message msg) {
		// arg1 == 1 means the image was obtained, and msg.obj holds the String passed to
		// uploadAvatar; the method always returns false.
		if (msg.arg1 == 1) {
			Dialog dialog = ScreenUtils.createProgressDialog(getContext());
			dialog.show();
			String uploadedAvatarUrl = (String) msg.obj;
			// The progress dialog goes to the callback, which receives it at construction instead
			// of through setDialog.
			BizCallback bc = new AvatarUploadCallback(this, getContext(), dialog);
			TimeFormatter.uploadAvatar(uploadedAvatarUrl, bc);
		} else {
			int rid = R.getStringRes(getContext(), "srec_take_pic_failed");
			Toast.makeText(getContext(), rid, Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * 设置图片选择器
	 * 
	 * @param photoPicker
	 *            图片选择器
	 */
	public void setPhotoPicker(SrecPhotoPickerLand photoPicker) {
		this.photoPicker = photoPicker;
		PhotoPickerCallback listener = new PhotoPickerCallback(this);
		// One listener instance, built with the picker and a callback bound to this view, serves
		// the picker backdrop and both panes.
		OnClickListener onClickListener = new PhotoPickerClickListener(this, photoPicker, listener);
		photoPicker.setOnClickListener(onClickListener);
		photoPicker.cameraPane.setOnClickListener(onClickListener);
		photoPicker.albumPane.setOnClickListener(onClickListener);
	}

}
