/*
 * Collects feedback: a message limited to 500 characters with a live counter, and a contact field
 * prefilled with the phone number passed by SettingActivity. Submitting requires both fields to be
 * non-blank. The form posts the user id, contact and message, and the screen closes only when the
 * server reports success.
 */
package com.Priverel.CardPlay.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 应用反馈
 * 
 */
public class SettingFeeBackActivity extends BaseActivity implements
		View.OnClickListener {

	private SettingFeeBackActivity mActivity;
	private EditText mEdtName, mEdtMesg;
	private TextView tvNum;
	private String phonenumber;
	private AQuery aq;
	/**
	 * This is the length limit the TextWatcher enforces. The counter text hardcodes "/500", so
	 * changing this value means changing that text too.
	 */
	int num = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_feeback);
		aq = new AQuery(this);
		mActivity = this;
		phonenumber = getIntent().getStringExtra("phonenumber");
		initUI();
	}

	private void initUI() {
		((TextView) findViewById(R.id.tv_tittle)).setText("意见反馈");
		findViewById(R.id.back_base_tittle).setOnClickListener(this);
		findViewById(R.id.btn_sure).setOnClickListener(this);

		tvNum = (TextView) findViewById(R.id.tv_num);
		mEdtMesg = (EditText) findViewById(R.id.editText_message);
		mEdtName = (EditText) findViewById(R.id.editText_name);
		// SettingActivity passes an empty string when no phone is bound, so the field then starts
		// empty.
		mEdtName.setText(""+phonenumber);

		mEdtMesg.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// temp keeps the whole current text so afterTextChanged can compare its length
				// against num.
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				int number = s.length();
				tvNum.setText(number + "/500");
				selectionStart = mEdtMesg.getSelectionStart();
				selectionEnd = mEdtMesg.getSelectionEnd();
				// Over the limit, the characters from one before the cursor to the selection end
				// are removed. For example, typing a 501st character at the end leaves the cursor
				// at 501, so [500, 501) is deleted and the length returns to 500.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mEdtMesg.setText(s);
					mEdtMesg.setSelection(tempSelection);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_base_tittle:
			finish();
			break;
		case R.id.btn_sure:
			// Both checks use trimmed text, so whitespace-only input counts as empty. The trimmed
			// values are what gets sent.
			if (!"".equals(mEdtMesg.getText().toString().trim())
					&& !"".equals(mEdtName.getText().toString().trim())) {
				feedBack(mEdtMesg.getText().toString().trim(), mEdtName
						.getText().toString().trim());
			} else {
				DialogUtils.showToast(this, "请填写完整信息");
			}
			break;
		}
	}

	private void feedBack(String message, String contacts) {
		DialogUtils.showProgress(mActivity, "提交反馈中");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("userId", myApp.getUserData("userId", ""));
		paramMap.put("contacts", contacts);
		paramMap.put("message", message);
		aq.ajax(Constants.SETTING_FEEDBACK, paramMap, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus statu) {
						try {
							DialogUtils.dismissProgress();
							// The server message is shown whether or not the call succeeded. The
							// activity finishes only when status is true. A null response just
							// closes the progress dialog and keeps the form open.
							if (object != null) {
								boolean status = object.getBoolean("status");
								String message;
								if (object.has("message")) {
									message = object.getString("message");
									DialogUtils.showToast(mActivity, message);
								}
								if (status) {
									finish();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
