/*
 * Builds, in code, a scrollable landscape form for changing a password: a title row with a back
 * icon and heading, then three masked password rows, each with an icon, an input and a divider
 * line, and finally a submit button. Each constructor calls buildLayout once, which fills every
 * public view field. Callers read those fields to get the entered text and to attach listeners.
 * Sizes come from ScreenUtils.dp and are applied as pixels, text sizes included.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.R;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

public class SrecChangePasswordLand extends ScrollView {

	/**
	 * Views exposed for the caller; each is assigned only inside buildLayout, so each is non-null
	 * after construction.
	 */
	public LinearLayout titleLayout;
	public EditText oldPasswordInput;
	/**
	 * Only the first row's divider is kept as a field; the other two dividers are local views.
	 */
	public View oldPasswordDivider;
	public EditText newPasswordInput;
	public EditText confirmPasswordInput;
	public TextView submitButton;

	public SrecChangePasswordLand(Context context) {
		super(context);
		buildLayout(context);
	}

	public SrecChangePasswordLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildLayout(context);
	}

	public SrecChangePasswordLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		buildLayout(context);
	}

	private void buildLayout(Context context) {
		int padding1 = ScreenUtils.dp(1);
		int padding10 = ScreenUtils.dp(10);
		int padding16 = ScreenUtils.dp(16);
		int padding18 = ScreenUtils.dp(18);
		int padding19 = ScreenUtils.dp(19);
		int padding28 = ScreenUtils.dp(28);
		int padding36 = ScreenUtils.dp(36);
		int padding43 = ScreenUtils.dp(43);
		int padding55 = ScreenUtils.dp(55);
		int padding162 = ScreenUtils.dp(162);
		int padding352 = ScreenUtils.dp(352);

		// Single vertical column inside the ScrollView, holding the title row, the input block and
		// the button in that order.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// title
		titleLayout = new LinearLayout(context);
		// Fixed id 1 is set on the title row alone; no other view here gets an id.
		titleLayout.setId(1);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.topMargin = padding28;
		llp.leftMargin = padding43;
		layout.addView(titleLayout, llp);
		{
			View icon = new View(context);
			try {
				// The icon is scaled to the title's top margin (28dp), the same value later used
				// as the title's text size, so icon and text share a height; llp.topMargin is read
				// here before llp is replaced on the next line.
				Bitmap bmp = BitmapHelper.scaleBitmapByHeight(context,
						R.getBitmapRes(context, "srec_title_back_base"), llp.topMargin);
				icon.setBackground(new BitmapDrawable(getResources(), bmp));
				llp = new LinearLayout.LayoutParams(bmp.getWidth(), bmp.getHeight());
				llp.gravity = Gravity.CENTER_VERTICAL;
				llp.rightMargin = padding10;
				titleLayout.addView(icon, llp);
			} catch (Throwable t) {
				Logger.getInstance().w(t);
			}

			TextView title = new TextView(context);
			llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			llp.gravity = Gravity.CENTER_VERTICAL;
			// The size is passed as pixels because padding28 has already been converted from dp.
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding28);
			title.setTypeface(Typeface.DEFAULT_BOLD);
			title.setText(R.getStringRes(context, "srec_change_psw"));
			title.setTextColor(0xffffffff);
			titleLayout.addView(title, llp);
		}

		// 密码输入区
		LinearLayout account = new LinearLayout(context);
		account.setOrientation(LinearLayout.VERTICAL);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		layout.addView(account, llp);
		// 旧密码
		{
			// 输入框
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, padding55);
			LinearLayout back = new LinearLayout(context);
			account.addView(back, lp);
			{
				View icon = new View(context);
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context,
						"srec_login_input_password"));
				// Width is fixed at 19dp and height keeps the aspect ratio; multiplying before
				// dividing limits integer truncation. For example, a 40x60 bitmap at density 2
				// gives width 38px and height 38*60/40 = 57px.
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, padding19, padding19 * bmp.getHeight()
						/ bmp.getWidth(), true);
				// When the size is unchanged, createScaledBitmap can return the source bitmap
				// itself, so the source is recycled only when the widths differ; recycling it
				// otherwise would also destroy the bitmap shown by the icon.
				if (scaled.getWidth() != bmp.getWidth()) {
					bmp.recycle();
				}
				lp = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
				lp.gravity = Gravity.CENTER_VERTICAL;
				icon.setBackground(new BitmapDrawable(getResources(), scaled));
				back.addView(icon, lp);

				oldPasswordInput = new EditText(context);
				lp = new LinearLayout.LayoutParams(padding352, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.leftMargin = padding19;
				// An empty ColorDrawable makes the background transparent and drops the default
				// EditText underline; the divider view below draws the line instead.
				oldPasswordInput.setBackground(new ColorDrawable());
				oldPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
				oldPasswordInput.setHint(R.getStringRes(context, "srec_old_psw"));
				oldPasswordInput.setSingleLine();
				// The class and variation flags together make the field mask the typed characters.
				oldPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				oldPasswordInput.setTextColor(0xffffffff);
				oldPasswordInput.setHintTextColor(0xffdddddd);
				oldPasswordInput.setPadding(padding19, 0, padding19, 0);
				oldPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding18);
				// Stops the keyboard from switching to the full-screen extract editor, which would
				// otherwise cover this form in landscape.
				oldPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				back.addView(oldPasswordInput, lp);
			}

			oldPasswordDivider = new View(context);
			oldPasswordDivider.setBackgroundColor(0xff226fc3);
			// The divider is as wide as the input (352dp) and aligned right inside the 390dp
			// block, so it runs from 38dp to 390dp, under the input and not under the icon.
			lp = new LinearLayout.LayoutParams(padding352, padding1);
			lp.gravity = Gravity.RIGHT;
			account.addView(oldPasswordDivider, lp);
		}

		// 密码
		{
			// 输入框
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, padding55);
			LinearLayout back = new LinearLayout(context);
			account.addView(back, lp);
			{
				View icon = new View(context);
				// Same icon, scaling and recycle rule as the old-password row.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context,
						"srec_login_input_password"));
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, padding19, padding19 * bmp.getHeight()
						/ bmp.getWidth(), true);
				if (scaled.getWidth() != bmp.getWidth()) {
					bmp.recycle();
				}
				lp = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
				lp.gravity = Gravity.CENTER_VERTICAL;
				icon.setBackground(new BitmapDrawable(getResources(), scaled));
				back.addView(icon, lp);

				// Same styling as oldPasswordInput; only the hint differs.
				newPasswordInput = new EditText(context);
				lp = new LinearLayout.LayoutParams(padding352, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.leftMargin = padding19;
				newPasswordInput.setBackground(new ColorDrawable());
				newPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
				newPasswordInput.setHint(R.getStringRes(context, "srec_new_psw"));
				newPasswordInput.setSingleLine();
				newPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				newPasswordInput.setTextColor(0xffffffff);
				newPasswordInput.setHintTextColor(0xffdddddd);
				newPasswordInput.setPadding(padding19, 0, padding19, 0);
				newPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding18);
				newPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				back.addView(newPasswordInput, lp);
			}

			View divider = new View(context);
			divider.setBackgroundColor(0xff226fc3);
			lp = new LinearLayout.LayoutParams(padding352, padding1);
			lp.gravity = Gravity.RIGHT;
			account.addView(divider, lp);
		}

		// 重复密码
		{
			// 输入框
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, padding55);
			LinearLayout back = new LinearLayout(context);
			account.addView(back, lp);
			{
				View icon = new View(context);
				// Third row repeats the icon handling of the rows above.
				Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.getBitmapRes(context,
						"srec_login_input_password"));
				Bitmap scaled = Bitmap.createScaledBitmap(bmp, padding19, padding19 * bmp.getHeight()
						/ bmp.getWidth(), true);
				if (scaled.getWidth() != bmp.getWidth()) {
					bmp.recycle();
				}
				lp = new LinearLayout.LayoutParams(scaled.getWidth(), scaled.getHeight());
				lp.gravity = Gravity.CENTER_VERTICAL;
				icon.setBackground(new BitmapDrawable(getResources(), scaled));
				back.addView(icon, lp);

				// Confirmation field, styled like the two other inputs, with its own hint.
				confirmPasswordInput = new EditText(context);
				lp = new LinearLayout.LayoutParams(padding352, ViewGroup.LayoutParams.MATCH_PARENT);
				lp.leftMargin = padding19;
				confirmPasswordInput.setBackground(new ColorDrawable());
				confirmPasswordInput.setGravity(Gravity.CENTER_VERTICAL);
				confirmPasswordInput.setHint(R.getStringRes(context, "srec_new_psw_conf"));
				confirmPasswordInput.setSingleLine();
				confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
						| InputType.TYPE_CLASS_TEXT);
				confirmPasswordInput.setTextColor(0xffffffff);
				confirmPasswordInput.setHintTextColor(0xffdddddd);
				confirmPasswordInput.setPadding(padding19, 0, padding19, 0);
				confirmPasswordInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding18);
				confirmPasswordInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
				back.addView(confirmPasswordInput, lp);
			}

			View divider = new View(context);
			divider.setBackgroundColor(0xff226fc3);
			lp = new LinearLayout.LayoutParams(padding352, padding1);
			lp.gravity = Gravity.RIGHT;
			account.addView(divider, lp);
		}

		// 提交按钮
		submitButton = new TextView(context);
		// Fixed 162x36dp button, separated from the last divider by a 36dp top margin.
		llp = new LinearLayout.LayoutParams(padding162, padding36);
		llp.topMargin = padding36;
		llp.gravity = Gravity.CENTER_HORIZONTAL;
		// The background drawable's id is looked up by name with the same helper used for the
		// other bitmaps.
		submitButton.setBackgroundResource(R.getBitmapRes(context, "srec_signin_btn_back"));
		submitButton.setGravity(Gravity.CENTER);
		// Reuses the title's string, so the button label and the heading show the same text.
		submitButton.setText(R.getStringRes(context, "srec_change_psw"));
		submitButton.setTextColor(0xffffffff);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, padding16);
		layout.addView(submitButton, llp);
	}

}
