/*
 * Builds the change-password screen in code as one vertical column inside a ScrollView. From top
 * to bottom it holds a header bar with a centred title and a back control, a grey divider, a panel
 * of three password rows split by light dividers, and a full-width change button. Each row comes
 * from createPasswordRow, which puts the icon at child 0 and the EditText at child 1;
 * addPasswordFields pulls the inputs out by that position. The inputs, back layout and button are
 * public fields, and no listeners or checks are attached here.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;

/** 修改密码页 */
public class SrecChangePasswordPort extends ScrollView {
	public EditText oldPasswordInput; // 原密码输入框
	public EditText newPasswordInput;      // 新密码输入框
	public EditText confirmPasswordInput; // 确认新密码输入框
	public LinearLayout backLayout;      // 返回布局，包含左边箭头与文字
	public TextView changeButton;        // 修改密码按钮
	public View divider;

	// 创建密码输入组编辑框等
	private LinearLayout createPasswordRow(Context c, String iconName, String textName) {
		// 密码组
		LinearLayout ll = new LinearLayout(c);
		// Each row has a fixed height of 42dp and 17dp of padding on each side.
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(42)));
		int padding = ScreenUtils.dpToPx(17);
		ll.setPadding(padding, 0, padding, 0);
		// 创建钥匙标识
		View accountTip = new View(c);
		// The 17dp padding value also serves as the icon's width, height and right margin.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(padding, padding);
		lp.gravity = Gravity.CENTER_VERTICAL;
		lp.rightMargin = padding;
		accountTip.setBackgroundResource(R.getBitmapRes(c, iconName));
		ll.addView(accountTip, lp);
		// 创建密码输入框
		EditText passwordEdit = new EditText(c);
		// An empty ColorDrawable is transparent. It replaces the EditText's default background, so
		// only the panel's background shows behind the text.
		passwordEdit.setBackground(new ColorDrawable());
		passwordEdit.setGravity(Gravity.CENTER_VERTICAL);
		passwordEdit.setHint(R.getStringRes(c, textName));
		passwordEdit.setSingleLine();
		// The password variation only takes effect together with TYPE_CLASS_TEXT; combined, they
		// mask the typed characters.
		passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		passwordEdit.setTextColor(0xff000000);
		passwordEdit.setHintTextColor(0xffdddddd);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15));
		// WRAP_CONTENT width with weight 1 lets the field take all the width left after the icon.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.weight = 1f;
		ll.addView(passwordEdit, lp);
		return ll;
	}
	
	public SrecChangePasswordPort(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	
	public SrecChangePasswordPort(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	
	public SrecChangePasswordPort(Context context) {
		super(context);
		initViews(context);
	}
	
	private void initViews(Context context) {
		// A ScrollView holds only one direct child, so every part of the page goes into this
		// single vertical layout.
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		addView(mainLayout, new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		
		createHeader(mainLayout, context);
		
		//------分割线---------
		View view = new View(context);
		view.setBackgroundColor(0xffbbbbbb);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1)));
		
		mainLayout.addView(view);
		
		addPasswordFields(mainLayout, context);
		
		changeButton = new TextView(context);
		changeButton.setBackgroundResource(R.getBitmapRes(context, "srec_signin_btn_back"));
		changeButton.setGravity(Gravity.CENTER);
		changeButton.setText(R.getStringRes(context, "srec_change_psw"));
		changeButton.setTextColor(0xffffffff);
		changeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(16));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(47));
		int marginBottom = ScreenUtils.dpToPx(17);
		int marginLeftRight = ScreenUtils.dpToPx(10);
		// The 10dp side margins match the input panel's side margins, so the button lines up with
		// the panel; the 17dp below leaves space at the end of the scroll.
		lp.setMargins(marginLeftRight, 0, marginLeftRight, marginBottom);
		mainLayout.addView(changeButton, lp);
	}
	
	// 创建头布局
	private void createHeader(LinearLayout ll, Context c) {
		RelativeLayout headerLayout = new RelativeLayout(c);
		headerLayout.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(47, false)));
		ll.addView(headerLayout);
		//create a base layout
		TextView signinBase = new TextView(c);
		// This full-size TextView is both the header background and the centred title. backLayout
		// is added after it, so the back control is drawn on top at the left edge.
		signinBase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		signinBase.setBackgroundColor(0xff3d4a4e);
		signinBase.setGravity(Gravity.CENTER);
		signinBase.setText(R.getStringRes(c, "srec_change_psw"));
		signinBase.setTextColor(0xffffffff);
		signinBase.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18, false));
		signinBase.setTypeface(Typeface.DEFAULT_BOLD);
		
		headerLayout.addView(signinBase);
		
		//create a layout on base layout to get back button
		backLayout = new LinearLayout(c);
		headerLayout.addView(backLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		View backArrow = new View(c);
		// 17dp sets both the arrow's scaled height and the back text's size in pixels, which keeps
		// the two the same height.
		int arrSize = ScreenUtils.dpToPx(17, false);
		try {
			int backArrRes = R.getBitmapRes(c, "srec_back_arr_blue_base");
			Bitmap scaledBitmap = BitmapHelper.scaleBitmapByHeight(c, backArrRes, arrSize);
			// The width comes from the scaled bitmap, so the arrow keeps its aspect ratio.
			LinearLayout.LayoutParams arrParams = new LinearLayout.LayoutParams(scaledBitmap.getWidth(), scaledBitmap.getHeight());
			arrParams.leftMargin = arrParams.rightMargin = ScreenUtils.dpToPx(5, false);
			arrParams.gravity = Gravity.CENTER_VERTICAL;
			backArrow.setLayoutParams(arrParams);
			backArrow.setBackground(new BitmapDrawable(getResources(), scaledBitmap));
			backLayout.addView(backArrow, arrParams);
		} catch (Throwable t) {
			// If the arrow can't be loaded, the failure is logged and the back text appears alone.
			Logger.getInstance().warn(t);
		}
		TextView backText = new TextView(c);
		// The text uses the header's colour, so it blends with the bar behind it.
		backText.setBackgroundColor(0xff3d4a4e);
		backText.setGravity(Gravity.CENTER);
		backText.setText(R.getStringRes(c, "srec_back"));
		backText.setTextColor(0xff187deb);
		backText.setTextSize(TypedValue.COMPLEX_UNIT_PX, arrSize);
		backText.setTypeface(Typeface.DEFAULT_BOLD);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		backLayout.addView(backText, lp);
	}
	
	// 添加原密码、新密码和确认新密码
	private void addPasswordFields(LinearLayout mainLayout, Context context) {
		//---密码输入布局---
		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setBackgroundResource(R.getBitmapRes(context, "srec_signin_account_back"));
		inputLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// 30dp above and below separates the panel from the divider above and the button below.
		lp.topMargin = lp.bottomMargin = ScreenUtils.dpToPx(30);
		int marginLeftRight = ScreenUtils.dpToPx(10);
		lp.leftMargin = marginLeftRight;
		lp.rightMargin = marginLeftRight;
		mainLayout.addView(inputLayout, lp);
		// 原密码输入框
		LinearLayout oldPasswordLayout = createPasswordRow(context, "srec_login_input_password", "srec_old_psw");
		// Child 1 of the row is the EditText. Reordering the children in createPasswordRow would
		// break this cast and the two below it.
		oldPasswordInput = (EditText) oldPasswordLayout.getChildAt(1);
		inputLayout.addView(oldPasswordLayout);
		
		//------分割线---------
		divider = new View(context);
		divider.setBackgroundColor(0xffdddddd);
		divider.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1)));
		inputLayout.addView(divider);
		// 新密码输入框
		LinearLayout passwordLayout = createPasswordRow(context, "srec_login_input_password", "srec_new_psw");
		newPasswordInput = (EditText) passwordLayout.getChildAt(1);
		inputLayout.addView(passwordLayout);
		//------分割线---------
		View newPasswordDivider = new View(context);
		newPasswordDivider.setBackgroundColor(0xffdddddd);
		newPasswordDivider.setLayoutParams(new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(1)));
		inputLayout.addView(newPasswordDivider);
		// 确认新密码输入框
		LinearLayout confirmPassLayout = createPasswordRow(context, "srec_login_input_password", "srec_new_psw_conf");
		confirmPasswordInput = (EditText) confirmPassLayout.getChildAt(1);
		inputLayout.addView(confirmPassLayout);
	}
	
}
