/*
 * Shows the phone-binding page: a scrollable single row with the bound phone number, or a prompt
 * when none is stored, followed by a divider. Tapping the row calls bindPhone through
 * BindPhoneClickListener, which starts an SmsVerifier flow whose result and event handlers are
 * given this view.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.milalia.biz.SmsVerifier;
import cn.milalia.core.biz.ConfigManager;
import cn.milalia.core.gui.ScreenUtils;
import cn.milalia.recorder.Logger;

import com.mob.tools.utils.R;

public class SrecProfileConfigPhoneLand extends ScrollView {
	/**
	 * Its text is set from stored user info only while initView runs.
	 */
	TextView phoneText;

	public SrecProfileConfigPhoneLand(Context context) {
		super(context);
		initView(context);
	}

	public SrecProfileConfigPhoneLand(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SrecProfileConfigPhoneLand(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	// 绑定手机号
	final void bindPhone() {
		// Catching Throwable covers linkage errors as well as exceptions; any failure is logged
		// and the user sees a short toast instead of a crash.
		try {
			SmsVerifier.Builder builder = new SmsVerifier.Builder();
			builder.setResultHandler(new SmsResultHandler(this));
			builder.setEventHandler(new SmsEventHandler(this));
			builder.start(getContext());
		} catch (Throwable t) {
			Logger.getInstance().warn(t);
			int resId = R.getStringRes(getContext(),
					"srec_can_not_find_smssdk");
			Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
		}
	}

	private void initView(Context context) {
		// A ScrollView takes a single direct child, so all content goes into this vertical
		// LinearLayout.
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		int paddingLeft = ScreenUtils.dpToPx(23);
		ll.setPadding(paddingLeft, 0, 0, 0);
		addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		phoneText = new TextView(context);
		int h = ScreenUtils.dpToPx(68);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, h);
		llp.rightMargin = paddingLeft;
		llp.leftMargin = paddingLeft;
		phoneText.setGravity(Gravity.CENTER_VERTICAL);
		phoneText.setSingleLine();
		phoneText.setTextColor(0xffffffff);
		phoneText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(18));
		ll.addView(phoneText, llp);

		// An empty or missing phone value shows the plain prompt; otherwise the number fills the
		// srec_bine_phone_x format.
		String str = (String) ConfigManager.getInstance(context).getUserInfo().get("phone");
		if (TextUtils.isEmpty(str)) {
			phoneText.setText(R.getStringRes(context, "srec_bine_phone"));
		} else {
			String bindStr = context.getString(R.getStringRes(context, "srec_bine_phone_x"), str);
			phoneText.setText(bindStr);
		}
		phoneText.setOnClickListener(new BindPhoneClickListener(this));

		// 分割线
		View dividerLine = new View(context);
		dividerLine.setBackgroundColor(0xff2378d5);
		llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ScreenUtils.dpToPx(1));
		ll.addView(dividerLine, llp);
	}

}
