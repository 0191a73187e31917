/*
 * Builds a sign-in screen in code and can swap its content for a sign-up form. rootLayout is the
 * ScrollView's single child. showSigninForm and showSignupForm each empty it, construct a fresh
 * set of views, and reassign the public fields that point to them. The constructor builds the
 * sign-up form first and then replaces it with the sign-in form, so both sets of fields are
 * non-null afterwards, but only the sign-in views are attached. No listeners are attached here,
 * and each switch creates new view instances, so anything set on the public views must be set
 * again after every switch.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 账号登录与注册界面 */
public class SrecSigninLand extends ScrollView {
	/**
	 * These fields are public so the owning screen can read the input and attach handlers.
	 * titleLayout holds the back arrow and title of whichever form was built last.
	 */
	public LinearLayout rootLayout, titleLayout;
	public TextView signupLink;
	public EditText nickInput, passwordInput;
	public TextView signinButton, createAccountButton;
	/**
	 * buildSignupForm assigns these fields. After showSigninForm runs they still point at the
	 * detached sign-up views, which are no longer on screen.
	 */
	public EditText signupNickInput, signupPasswordInput, signupConfirmInput;

	public SrecSigninLand(Context context) {
		super(context);
		initLayout(context);
	}

	public SrecSigninLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout(context);
	}

	public SrecSigninLand(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initLayout(context);
	}

	/** 初始化布局 */
	private void initLayout(Context context) {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		// -1 for both dimensions is MATCH_PARENT, so the form area fills the ScrollView.
		addView(rootLayout, new FrameLayout.LayoutParams(-1, -1));
		
		// Order matters here. The sign-up build runs only to populate the signup* fields;
		// showSigninForm then clears rootLayout, so the sign-in form is what appears.
		showSignupForm();
		
		showSigninForm();
	}

	/** 构建登录视图 */
	private void buildSigninForm(Context context) {
		// llTitle is a horizontal row holding the arrow-and-title group, a weighted spacer and the
		// sign-up link.
		LinearLayout llTitle = new LinearLayout(context);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(-1, -2);
		int px28 = ScreenUtils.dp(28);
		lpTitle.topMargin = px28;
		rootLayout.addView(llTitle, lpTitle);

		titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpTl = new LinearLayout.LayoutParams(-2, -2);
		int px43 = ScreenUtils.dp(43);
		lpTl.leftMargin = px43;
		llTitle.addView(titleLayout, lpTl);

		View backTip = new View(context);
		// The back arrow is optional. Any Throwable from loading or scaling it is logged as a
		// warning, and the title is shown without it. When loading succeeds, the arrow's view
		// takes the exact size of the bitmap that scaleBitmapByHeight returns.
		try {
			int resId = R.getBitmapRes(context, "srec_title_back_base");
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, resId, px28);
			backTip.setBackground(new BitmapDrawable(getResources(), bm));

			LinearLayout.LayoutParams lpBt = new LinearLayout.LayoutParams
					(bm.getWidth(), bm.getHeight());
			lpBt.gravity = Gravity.CENTER_VERTICAL;
			int px10 = ScreenUtils.dp(10);
			lpBt.rightMargin = px10;
			titleLayout.addView(backTip, lpBt);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}
		
		TextView tvTitle = new TextView(context);
		LinearLayout.LayoutParams lpTt = new LinearLayout.LayoutParams(-2, -2);
		lpTt.gravity = Gravity.CENTER_VERTICAL;
		int titleTextSize = ScreenUtils.dp(28);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		tvTitle.setText(R.getStringRes(context, "srec_signin"));
		tvTitle.setTextColor(0xffffffff);
		titleLayout.addView(tvTitle, lpTt);
		
		// Weight 1 gives the spacer all leftover width, which pushes signupLink to the right edge,
		// where px28 of margin keeps it off the border.
		View space = new View(context);
		LinearLayout.LayoutParams lpSp = new LinearLayout.LayoutParams(-2, -1);
		lpSp.weight = 1;
		llTitle.addView(space, lpSp);
		
		signupLink = new TextView(context);
		// The link fills the title row's height and centres its text vertically, so its touch area
		// spans the whole row.
		LinearLayout.LayoutParams lpSl = new LinearLayout.LayoutParams(-2, -1);
		lpSl.rightMargin = px28;
		signupLink.setGravity(Gravity.CENTER_VERTICAL);
		int px18 = ScreenUtils.dp(18);
		signupLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		signupLink.setText(R.getStringRes(context, "srec_go_signup"));
		signupLink.setTextColor(0xffffffff);
		llTitle.addView(signupLink, lpSl);
		
		LinearLayout llForm = new LinearLayout(context);
		llForm.setOrientation(LinearLayout.VERTICAL);
		// The form column wraps its content and is centred horizontally, so the fixed-width inputs
		// determine its width.
		LinearLayout.LayoutParams lpFi = new LinearLayout.LayoutParams(-2, -2);
		lpFi.topMargin = px28;
		lpFi.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(llForm, lpFi);
		
		LinearLayout llNick = new LinearLayout(context);
		int px55 = ScreenUtils.dp(55);
		llForm.addView(llNick, new LinearLayout.LayoutParams(-2, px55));
		
		View nickIcon = new View(context);
		int px19 = ScreenUtils.dp(19);
		LinearLayout.LayoutParams lpNi;
		Bitmap bmNickIcon, bmNi;
		int id = R.getBitmapRes(context, "srec_login_input_nick");
		bmNickIcon = BitmapFactory.decodeResource(getResources(), id);
		// The icon is scaled to px19 wide with the height kept in proportion by integer division.
		// For example, a 38x50 source with px19 = 19 becomes 19x25. This code is outside any try
		// block, so a failed decode, or a zero-width image that divides by zero, throws out of the
		// constructor.
		bmNi = Bitmap.createScaledBitmap(bmNickIcon, px19,
				bmNickIcon.getHeight() * px19 / bmNickIcon.getWidth(), true);
		// createScaledBitmap may hand back the source itself when no resize is needed, and
		// recycling it then would destroy the bitmap about to be shown. The original is therefore
		// freed only when the width changed.
		if (bmNi.getWidth() != bmNickIcon.getWidth()) {
			bmNickIcon.recycle();
		}
		lpNi = new LinearLayout.LayoutParams(bmNi.getWidth(), bmNi.getHeight());
		lpNi.gravity = Gravity.CENTER_VERTICAL;
		nickIcon.setBackground(new BitmapDrawable(getResources(), bmNi));
		llNick.addView(nickIcon, lpNi);
		
		nickInput = new EditText(context);
		int px352 = ScreenUtils.dp(352);
		LinearLayout.LayoutParams lpNm = new LinearLayout.LayoutParams(px352, -1);
		lpNm.leftMargin = px19;
		// A ColorDrawable with no colour set is transparent, which removes the EditText's own
		// underline. The separate 1dp line view below draws one instead.
		nickInput.setBackground(new ColorDrawable());
		nickInput.setGravity(Gravity.CENTER_VERTICAL);
		int text = R.getStringRes(context, "srec_signin_nick_hint");
		nickInput.setHint(text);
		nickInput.setSingleLine();
		nickInput.setTextColor(0xffffffff);
		nickInput.setHintTextColor(0xffdddddd);
		nickInput.setPadding(px19, 0, px19, 0);
		int textSize = ScreenUtils.dp(18);
		nickInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		// This keeps editing inline instead of letting the input method switch to its full-screen
		// extract editor, which it tends to do in landscape.
		nickInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llNick.addView(nickInput, lpNm);
		
		View nickLine = new View(context);
		nickLine.setBackgroundColor(0xff226fc3);
		int px1 = ScreenUtils.dp(1);
		LinearLayout.LayoutParams lpNl = new LinearLayout.LayoutParams(px352, px1);
		// The line is as wide as the input and right-aligned in the row, so it underlines the
		// input and not the icon beside it.
		lpNl.gravity = Gravity.RIGHT;
		llForm.addView(nickLine, lpNl);
		
		LinearLayout llPassword = new LinearLayout(context);
		llForm.addView(llPassword, new LinearLayout.LayoutParams(-2, px55));
		
		View passwordIcon = new View(context);
		LinearLayout.LayoutParams lpPi;
		// The variables named for the nick icon are reused for the password icon, with the same
		// scale-and-recycle rule.
		id = R.getBitmapRes(context, "srec_login_input_password");
		bmNickIcon = BitmapFactory.decodeResource(getResources(), id);
		bmNi = Bitmap.createScaledBitmap(bmNickIcon, px19,
				bmNickIcon.getHeight() * px19 / bmNickIcon.getWidth(), true);
		if (bmNi.getWidth() != bmNickIcon.getWidth()) {
			bmNickIcon.recycle();
		}
		lpPi = new LinearLayout.LayoutParams(bmNi.getWidth(), bmNi.getHeight());
		lpPi.gravity = Gravity.CENTER_VERTICAL;
		passwordIcon.setBackground(new BitmapDrawable(getResources(), bmNi));
		llPassword.addView(passwordIcon, lpPi);

		passwordInput = new EditText(context);
		LinearLayout.LayoutParams lpPm = new LinearLayout.LayoutParams(px352, -1);
		lpPm.leftMargin = px19;
		passwordInput.setBackground(new ColorDrawable());
		passwordInput.setGravity(Gravity.CENTER_VERTICAL);
		text = R.getStringRes(context, "srec_signin_psw_hint");
		passwordInput.setHint(text);
		passwordInput.setSingleLine();
		// TYPE_CLASS_TEXT combined with TYPE_TEXT_VARIATION_PASSWORD masks the typed characters.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setTextColor(0xffffffff);
		passwordInput.setHintTextColor(0xffdddddd);
		passwordInput.setPadding(px19, 0, px19, 0);
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18));
		passwordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llPassword.addView(passwordInput, lpPm);
		
		View passwordLine = new View(context);
		passwordLine.setBackgroundColor(0xff226fc3);
		lpNl = new LinearLayout.LayoutParams(px352, px1);
		lpNl.gravity = Gravity.RIGHT;
		llForm.addView(passwordLine, lpNl);
		
		// A TextView with a bitmap background acts as the button. It gets no click listener here.
		signinButton = new TextView(context);
		LinearLayout.LayoutParams lpSb = new LinearLayout.LayoutParams
				(ScreenUtils.dp(162), ScreenUtils.dp(36));
		lpSb.topMargin = ScreenUtils.dp(36);
		lpSb.gravity = Gravity.CENTER_HORIZONTAL;
		id = R.getBitmapRes(context, "srec_signin_btn_back");
		signinButton.setBackgroundResource(id);
		signinButton.setGravity(Gravity.CENTER);
		text = R.getStringRes(context, "srec_signin");
		signinButton.setText(text);
		signinButton.setTextColor(0xffffffff);
		signinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
		llForm.addView(signinButton, lpSb);
	}
	
	/** 构建注册视图 */
	private void buildSignupForm(Context context) {
		LinearLayout llTitle = new LinearLayout(context);
		LinearLayout.LayoutParams lpTitle = new LinearLayout.LayoutParams(-1, -2);
		rootLayout.addView(llTitle, lpTitle);
		
		// Unlike the sign-in title, the top margin sits on titleLayout instead of on the row. This
		// row has no spacer and no link.
		titleLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lpTl = new LinearLayout.LayoutParams(-2, -2);
		int px28 = ScreenUtils.dp(28);
		lpTl.topMargin = px28;
		int px43 = ScreenUtils.dp(43);
		lpTl.leftMargin = px43;
		llTitle.addView(titleLayout, lpTl);

		View backTip = new View(context);
		int id;
		try {
			id = R.getBitmapRes(context, "srec_title_back_base");
			Bitmap bm = BitmapHelper.scaleBitmapByHeight(context, id, px28);
			backTip.setBackground(new BitmapDrawable(getResources(), bm));

			LinearLayout.LayoutParams lpBt = new LinearLayout.LayoutParams(bm.getWidth(),
					bm.getHeight());
			lpBt.gravity = Gravity.CENTER_VERTICAL;
			int px10 = ScreenUtils.dp(10);
			lpBt.rightMargin = px10;
			titleLayout.addView(backTip, lpBt);
		} catch (Throwable t) {
			Logger.getInstance().w(t);
		}

		TextView tvTitle = new TextView(context);
		tvTitle.setId(1);
		LinearLayout.LayoutParams lpTt = new LinearLayout.LayoutParams(-2, -2);
		lpTt.gravity = Gravity.CENTER_VERTICAL;
		int titleTextSize = ScreenUtils.dp(28);
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
		tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
		int text = R.getStringRes(context, "srec_signup");
		tvTitle.setText(text);
		tvTitle.setTextColor(0xffffffff);
		titleLayout.addView(tvTitle, lpTt);
		
		LinearLayout llForm = new LinearLayout(context);
		llForm.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lpFi = new LinearLayout.LayoutParams(-2, -2);
		lpFi.topMargin = px28;
		lpFi.gravity = Gravity.CENTER_HORIZONTAL;
		rootLayout.addView(llForm, lpFi);
		
		LinearLayout llNick = new LinearLayout(context);
		int px55 = ScreenUtils.dp(55);
		llForm.addView(llNick, new LinearLayout.LayoutParams(-2, px55));

		View nickIcon = new View(context);
		int px19 = ScreenUtils.dp(19);
		LinearLayout.LayoutParams lpNi;
		Bitmap bmNickIcon, bmNi;
		id = R.getBitmapRes(context, "srec_login_input_nick");
		bmNickIcon = BitmapFactory.decodeResource(getResources(), id);
		bmNi = Bitmap.createScaledBitmap(bmNickIcon, px19,
				bmNickIcon.getHeight() * px19 / bmNickIcon.getWidth(), true);
		if (bmNi.getWidth() != bmNickIcon.getWidth()) {
			bmNickIcon.recycle();
		}
		lpNi = new LinearLayout.LayoutParams(bmNi.getWidth(),
				bmNi.getHeight());
		lpNi.gravity = Gravity.CENTER_VERTICAL;
		nickIcon.setBackground(new BitmapDrawable(getResources(), bmNi));
		llNick.addView(nickIcon, lpNi);

		signupNickInput = new EditText(context);
		int px352 = ScreenUtils.dp(352);
		LinearLayout.LayoutParams lpNm = new LinearLayout.LayoutParams(px352, -1);
		lpNm.leftMargin = px19;
		signupNickInput.setBackground(new ColorDrawable());
		signupNickInput.setGravity(Gravity.CENTER_VERTICAL);
		// The sign-up nickname field reuses the sign-in hint string.
		text = R.getStringRes(context, "srec_signin_nick_hint");
		signupNickInput.setHint(text);
		signupNickInput.setSingleLine();
		signupNickInput.setTextColor(0xffffffff);
		signupNickInput.setHintTextColor(0xffdddddd);
		signupNickInput.setPadding(px19, 0, px19, 0);
		int px18 = ScreenUtils.dp(18);
		signupNickInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, px18);
		signupNickInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llNick.addView(signupNickInput, lpNm);

		View nickLine = new View(context);
		nickLine.setBackgroundColor(0xff226fc3);
		int px1 = ScreenUtils.dp(1);
		LinearLayout.LayoutParams lpNl = new LinearLayout.LayoutParams(px352, px1);
		lpNl.gravity = Gravity.RIGHT;
		llForm.addView(nickLine, lpNl);
		
		LinearLayout llPassword = new LinearLayout(context);
		llForm.addView(llPassword, new LinearLayout.LayoutParams(-2, px55));

		View passwordIcon = new View(context);
		LinearLayout.LayoutParams lpPi;
		id = R.getBitmapRes(context, "srec_login_input_password");
		bmNickIcon = BitmapFactory.decodeResource(getResources(), id);
		bmNi = Bitmap.createScaledBitmap(bmNickIcon, px19,
				bmNickIcon.getHeight() * px19 / bmNickIcon.getWidth(), true);
		if (bmNi.getWidth() != bmNickIcon.getWidth()) {
			bmNickIcon.recycle();
		}
		lpPi = new LinearLayout.LayoutParams(bmNi.getWidth(),
				bmNi.getHeight());
		lpPi.gravity = Gravity.CENTER_VERTICAL;
		passwordIcon.setBackground(new BitmapDrawable(getResources(), bmNi));
		llPassword.addView(passwordIcon, lpPi);

		signupPasswordInput = new EditText(context);
		LinearLayout.LayoutParams lpPm = new LinearLayout.LayoutParams(px352, -1);
		lpPm.leftMargin = px19;
		signupPasswordInput.setBackground(new ColorDrawable());
		signupPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
		text = R.getStringRes(context, "srec_signin_psw_hint");
		signupPasswordInput.setHint(text);
		signupPasswordInput.setSingleLine();
		signupPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		signupPasswordInput.setTextColor(0xffffffff);
		signupPasswordInput.setHintTextColor(0xffdddddd);
		signupPasswordInput.setPadding(px19, 0, px19, 0);
		signupPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18));
		signupPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llPassword.addView(signupPasswordInput, lpPm);
		
		View passwordLine = new View(context);
		passwordLine.setBackgroundColor(0xff226fc3);
		lpNl = new LinearLayout.LayoutParams(px352, px1);
		lpNl.gravity = Gravity.RIGHT;
		llForm.addView(passwordLine, lpNl);

		LinearLayout llConfirm = new LinearLayout(context);
		llForm.addView(llConfirm, new LinearLayout.LayoutParams(-2, px55));

		View confirmIcon = new View(context);
		LinearLayout.LayoutParams lpCi;
		// The confirm row reuses the password icon resource and decodes and scales it a third
		// time.
		id = R.getBitmapRes(context, "srec_login_input_password");
		bmNickIcon = BitmapFactory.decodeResource(getResources(), id);
		bmNi = Bitmap.createScaledBitmap(bmNickIcon, px19,
				bmNickIcon.getHeight() * px19 / bmNickIcon.getWidth(), true);
		if (bmNi.getWidth() != bmNickIcon.getWidth()) {
			bmNickIcon.recycle();
		}
		lpCi = new LinearLayout.LayoutParams(bmNi.getWidth(),
				bmNi.getHeight());
		lpCi.gravity = Gravity.CENTER_VERTICAL;
		confirmIcon.setBackground(new BitmapDrawable(getResources(), bmNi));
		llConfirm.addView(confirmIcon, lpCi);

		signupConfirmInput = new EditText(context);
		LinearLayout.LayoutParams lpCm = new LinearLayout.LayoutParams(px352, -1);
		lpCm.leftMargin = px19;
		signupConfirmInput.setBackground(new ColorDrawable());
		signupConfirmInput.setGravity(Gravity.CENTER_VERTICAL);
		// Only the confirm field has its own hint; the password field above reuses the sign-in
		// hint.
		text = R.getStringRes(context, "srec_signin_psw_conf_hint");
		signupConfirmInput.setHint(text);
		signupConfirmInput.setSingleLine();
		// Uses the same masked-password input type as the password field.
		signupConfirmInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		signupConfirmInput.setTextColor(0xffffffff);
		signupConfirmInput.setHintTextColor(0xffdddddd);
		signupConfirmInput.setPadding(px19, 0, px19, 0);
		signupConfirmInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(18));
		signupConfirmInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		llConfirm.addView(signupConfirmInput, lpCm);

		View confirmLine = new View(context);
		confirmLine.setBackgroundColor(0xff226fc3);
		lpNl = new LinearLayout.LayoutParams(px352, px1);
		lpNl.gravity = Gravity.RIGHT;
		llForm.addView(confirmLine, lpNl);

		// This button has the same size, margin and background as signinButton; only the label
		// differs.
		createAccountButton = new TextView(context);
		LinearLayout.LayoutParams lpSb = new LinearLayout.LayoutParams
				(ScreenUtils.dp(162), ScreenUtils.dp(36));
		lpSb.topMargin = ScreenUtils.dp(36);
		lpSb.gravity = Gravity.CENTER_HORIZONTAL;
		id = R.getBitmapRes(context, "srec_signin_btn_back");
		createAccountButton.setBackgroundResource(id);
		createAccountButton.setGravity(Gravity.CENTER);
		text = R.getStringRes(context, "srec_create_account");
		createAccountButton.setText(text);
		createAccountButton.setTextColor(0xffffffff);
		createAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dp(16));
		llForm.addView(createAccountButton, lpSb);
	}
	
	public void showSigninForm() {
		// removeAllViews detaches the current form, and its views are not reused. buildSigninForm
		// creates new ones and overwrites nickInput, passwordInput, signinButton, signupLink and
		// titleLayout, which drops any text or listeners held by the old instances. The icons are
		// decoded and scaled again on every call.
		rootLayout.removeAllViews();
		buildSigninForm(getContext());
	}
	
	public void showSignupForm() {
		// This replaces signupNickInput, signupPasswordInput, signupConfirmInput,
		// createAccountButton and titleLayout with new instances, while the sign-in fields keep
		// pointing at views that are no longer attached.
		rootLayout.removeAllViews();
		buildSignupForm(getContext());
	}

}
