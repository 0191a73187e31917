/*
 * A single screen serves registration, password reset, phone binding and phone rebinding, chosen
 * by the "registType" intent extra. The flow is: the user requests a code, and toYanZheng starts
 * verification on the phone number. Depending on the reported event, the number is either verified
 * at once or a code is sent. A sent code is checked by yanzhengma, then yanOK and toRegist.
 * toRegist then posts a registration or reset request, or returns the verified number to the
 * caller. The isYan, isYZM and yanPhone fields carry that progress between the callbacks and the
 * button clicks.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.ciaapp.sdk.CIAService;
import cn.ciaapp.sdk.VerificationListener;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册、重置密码、绑定手机号、换绑手机号共用的界面
 *
 */
public class LoginRegistActivity extends BaseActivity implements View.OnClickListener {
	private EditText editPhone;
	private EditText editMima;
	private EditText editYZM;
	private Button btnRegist;
	private Button btnYan;
	private View layoutYan;// 底部验证框布局
	private TextView tvYanInfo;// 底部验证说明文字部分
	private LoginRegistActivity mActivity;
	private AQuery aq;

	private boolean isYan = false;// 是否已经验证通过
	private boolean isYZM = false;// 是否已经获取到验证码
	private int registType; // 注册类型：1为注册，2为重置密码，3为绑定手机，4为换绑手机
	// 根据不同的类型，重置顶部文案 调用不同的网络请求地址，注册结束的返回不同

	private String phoneNum = "";// 输入的手机号码
	/**
	 * This is the number toRegist submits, not the current phone field, so editing the field after
	 * verification does not change what is sent.
	 */
	private String yanPhone = "";// 验证通过的手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_regist);
		mActivity = this;
		aq = new AQuery(this);

		findViewById(R.id.button_base_right).setVisibility(View.GONE);

		findViewById(R.id.back_base_tittle).setOnClickListener(this);

		TextView tvTittle = (TextView) findViewById(R.id.tv_tittle);

		btnRegist = (Button) findViewById(R.id.btn_regist);
		btnRegist.setOnClickListener(this);

		btnYan = (Button) findViewById(R.id.btn_yanzheng);
		btnYan.setOnClickListener(this);

		layoutYan = findViewById(R.id.relativeLayout_yanzheng);

		tvYanInfo = (TextView) findViewById(R.id.tv_yan_info);
		tvYanInfo.setVisibility(View.GONE);

		editPhone = (EditText) findViewById(R.id.edit_phone);

		editMima = (EditText) findViewById(R.id.edit_mima);

		editYZM = (EditText) findViewById(R.id.edit_yanzheng);

		// Defaults to 1 (registration) when the caller passes no extra; the value also decides the
		// branch taken later in toRegist.
		registType = getIntent().getIntExtra("registType", 1);

		switch (registType) {
		case 1:
			// 注册
			tvTittle.setText("注册");
			editMima.setHint("设置密码，至少6位");
			btnRegist.setText("注册");
			break;
		case 2:
			// 重置密码
			findViewById(R.id.tv_mima_reset).setVisibility(View.VISIBLE);
			tvTittle.setText("重置密码");
			editMima.setHint("重置密码，至少6位");
			btnRegist.setText("重置并登录");
			break;
		case 3:
			// 绑定手机
			tvTittle.setText("绑定手机号");

			editMima.setHint("设置密码，至少6位");
			btnRegist.setText("绑定手机号");

			break;
		case 4:
			// 换绑手机号
			tvTittle.setText("换绑手机号");
			editMima.setHint("设置密码，至少6位");

			btnRegist.setText("绑定");
			View hbindTop = findViewById(R.id.layout_hbind_top);
			hbindTop.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any verification still running when the screen goes away.
		CIAService.cancelVerification();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_base_tittle:
			finish();
			break;
		case R.id.btn_yanzheng:
			// 获取验证码
			phoneNum = editPhone.getText().toString().trim();
			if ("".equals(phoneNum) || phoneNum == null) {
				DialogUtils.showToast(this, "请输入手机号");
				return;
			}

			toYanZheng(phoneNum);
			break;
		case R.id.btn_regist:
			// Both fields must be non-empty even for binding types 3 and 4, where the password is
			// never sent.
			if ("".equals(editPhone.getText().toString().trim()) || "".equals(editMima.getText().toString().trim())) {
				DialogUtils.showToast(this, "请填写完整信息");
				return;
			}

			// Once a code has been sent (event 110), submit checks the code first; otherwise it
			// goes straight to toRegist, which refuses unless isYan is already set.
			if (isYZM) {
				// 进行验证码验证
				String yzcode = editYZM.getText().toString().trim();
				if ("".equals(yzcode) || yzcode == null) {
					DialogUtils.showToast(this, "请输入验证码");

					return;
				}
				yanzhengma(yzcode);

			} else {
				// 验证完成 进行注册或重置
				toRegist();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 验证通过，进行注册或重置密码
	 */
	private void toRegist() {
		if (isYan) {
			// 开始注册或重置密码
			if (registType == 1) {

				// 注册，开始弹窗菊花
				DialogUtils.showProgress(this, "正在注册");

				// The nickname and code arguments are passed empty; registIn does not put them in
				// the request.
				registIn(Constants.REGIST_IN, yanPhone, editMima.getText().toString().trim(), "", "");
			} else if (registType == 3 || registType == 4) {
				// 跳转回去 绑定手机号
				Intent data = new Intent();
				data.putExtra("bindNum", "" + yanPhone);
				// Result code 2005 carries the verified number under "bindNum"; binding types skip
				// any network call here.
				setResult(2005, data);
				finish();
			} else {
				// 重置密码 开始弹窗菊花
				DialogUtils.showProgress(this, "正在重置");
				// Every registType other than 1, 3 and 4 takes this reset path, including
				// unexpected values.
				reSetPass(Constants.RESTORE_PASS, yanPhone, editMima.getText().toString().trim(), "", "");
			}

		} else {
			DialogUtils.showToast(this, "请先获取验证码");
		}

	}

	/**
	 * 验证通过后后续的处理
	 */
	private void yanOK() {
		isYan = true;
		// Copies the number captured when the code was requested, so a later edit of the phone
		// field is ignored.
		yanPhone = phoneNum;
		layoutYan.setVisibility(View.GONE);
		tvYanInfo.setVisibility(View.GONE);

		// Continues straight into submission, so a correct code finishes the whole flow in one
		// press.
		toRegist();
	}

	/**
	 * 网络验证
	 */
	private void toYanZheng(String phoneNumber) {
		// 开始弹窗菊花
		DialogUtils.showProgress(this, "正在验证");

		// Progress is dismissed on every event; case 121 shows it again while the code is being
		// sent.
		CIAService.startVerification(phoneNumber, new VerificationListener() {

			/**
			 * 验证返回
			 */
			@Override
			public void onStateChange(int event, final String message, final String info) {

				DialogUtils.dismissProgress();

				switch (event) {
				case 100:
					// 验证成功
					DialogUtils.showToast(mActivity, "验证成功");

					// Unlike yanOK this does not submit; the user presses submit again, and if no
					// code was sent earlier isYZM is still false, so the press reaches toRegist
					// with isYan set.
					isYan = true;
					yanPhone = phoneNum;
					layoutYan.setVisibility(View.GONE);
					tvYanInfo.setVisibility(View.GONE);

					break;

				case 101:
					// 验证失败
					DialogUtils.showToast(mActivity, "验证失败：" + message);

					break;
				case 110:

					// 验证码已发送
					DialogUtils.dismissProgress();
					tvYanInfo.setVisibility(View.VISIBLE);

					// The hint tells the user the code is the last four digits of a missed call,
					// whose number comes from getSecurityCode.
					String yaninfo = "验证码已发送到您输入的手机号码上，隐藏在手机未接来电" + CIAService.getSecurityCode() + "的后四位，请查询并输入验证码";
					tvYanInfo.setText(yaninfo);
					// Setting this flag reroutes the next submit press into yanzhengma, and the
					// code field is made visible for input.
					isYZM = true;
					editYZM.setVisibility(View.VISIBLE);
					btnYan.setText("重新获取");

					break;
				case 131:
					DialogUtils.showToast(mActivity, "请求异常：" + message);

					break;

				case 121:
					// 验证码发送中
					DialogUtils.showProgress(mActivity, "验证码发送中");

					break;

				default:
					// 其他状态 Toast提示
					DialogUtils.showToast(mActivity, message);

					break;
				}
			}
		});
	}

	/**
	 * 输入验证码后的校验方法 入参为验证码
	 */
	private void yanzhengma(String code) {
		CIAService.verifySecurityCode(code, new VerificationListener() {

			@Override
			public void onStateChange(int event, String message, String field) {
				switch (event) {
				case 100:
					// 验证成功
					DialogUtils.showToast(mActivity, "验证成功,请设置密码");
					// Only event 100 moves the flow forward; the other cases just show a message
					// and leave the state unchanged.
					yanOK();

					break;
				case 111:
					// 验证失败
					DialogUtils.showToast(mActivity, "验证码错误");

					break;
				case 112:
					// 验证码失效
					DialogUtils.showToast(mActivity, "验证码失效，请重新验证");

					break;
				case 104:
					// 验证码试错达到上限
					DialogUtils.showToast(mActivity, "验证码输入错误超过3次，请重新验证");

					break;
				default:
					break;
				}

			}
		});
	}

	/**
	 * 跳转注册 注册完成后进行跳转，提示注册成功
	 */
	private void registIn(String postUrl, String phonenumber, String password, String nickname, String code) {

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phonenumber", phonenumber);
		// The password is hashed with XiaoQianUtils.get32MD5Str before it is sent, so the plain
		// text never leaves the device.
		paramMap.put("password", XiaoQianUtils.get32MD5Str(password));
		paramMap.put("systemType", "0");// 系统类型 0=安卓用户

		aq.ajax(postUrl, paramMap, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus statu) {
				try {
					DialogUtils.dismissProgress();

					if (object != null) {
						// getBoolean throws JSONException when "status" is missing; it is caught
						// below, and the screen stays open with the progress already dismissed.
						boolean status = object.getBoolean("status");
						if (status) {
							// 注册成功 返回程序
							DialogUtils.showToast(mActivity, "注册成功");

							// Registration success just closes the screen without setting a
							// result, unlike the binding path.
							finish();
						} else {
							if (object.has("message")) {
								DialogUtils.showToast(mActivity, object.getString("message"));
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * @param postUrl
	 * @param phonenumber 手机号码
	 * @param password    密码
	 */
	private void reSetPass(String postUrl, String phonenumber, String password, String nickname, String code) {

		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("phonenumber", phonenumber);
		// Unlike registIn, no "systemType" parameter is sent for a reset.
		paramMap.put("password", XiaoQianUtils.get32MD5Str(password));

		aq.ajax(postUrl, paramMap, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus statu) {
				try {
					DialogUtils.dismissProgress();
					// A null object, for example after a failed request, leaves the screen open
					// without any message.
					if (object != null) {
						boolean status = object.getBoolean("status");
						if (status) {
							// 重置成功 返回程序
							DialogUtils.showToast(mActivity, "重置成功");
							finish();
						} else {
							if (object.has("message")) {
								DialogUtils.showToast(mActivity, object.getString("message"));
							}

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

}
