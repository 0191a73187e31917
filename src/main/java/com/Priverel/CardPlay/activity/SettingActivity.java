/*
 * Builds the settings screen. For a signed-in user it loads the phone, Weibo and WeChat binding
 * state from the server, shows it, and lets the user bind or unbind each one. The screen also
 * clears the image cache, opens the about and feedback screens, and logs out. A phone number comes
 * back from another activity through onActivityResult. A Weibo or WeChat id comes from UMShareAPI
 * authorization followed by a platform-info call. Both reach bindSure. After a successful bind or
 * unbind, getUserInfo runs again, refreshing the three id fields and the rows through updateUI.
 * Those fields decide in onClick whether a tap binds or unbinds.
 */
package com.Priverel.CardPlay.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.usermodule.AboutActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 设置界面
 * 
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private SettingActivity mActivity;
	private TextView tvPhone, tvSina, tvWeixin, tvPhoneNum, tvClean;
	private View layoutPhone, layoutSina, layoutWeixin;
	/**
	 * The three ids stay empty until getUserInfo succeeds. Empty means not bound, and onClick
	 * reads them to choose between binding and unbinding.
	 */
	String phonenumber = "";
	String weiboOpenId = "";
	String wechatOpenId = "";
	UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mActivity = this;
		mShareAPI = UMShareAPI.get(this);
		TextView mTittle = (TextView) findViewById(R.id.tv_tittle);
		TextView mRight = (TextView) findViewById(R.id.tv_right);
		mTittle.setText("设置");
		mRight.setText("退出登录");

		findViewById(R.id.back_base_tittle).setOnClickListener(this);
		View btnOut = findViewById(R.id.button_base_right);
		btnOut.setOnClickListener(this);
		findViewById(R.id.layout_setting_about).setOnClickListener(this);
		findViewById(R.id.layout_setting_clean).setOnClickListener(this);
		findViewById(R.id.layout_setting_feeback).setOnClickListener(this);
		findViewById(R.id.layout_setting_yingdao).setOnClickListener(this);

		/**
		 * 第三方绑定部分
		 */
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvPhoneNum = (TextView) findViewById(R.id.tv_phone_num);
		tvSina = (TextView) findViewById(R.id.tv_sina);
		tvWeixin = (TextView) findViewById(R.id.tv_weixin);
		tvClean = (TextView) findViewById(R.id.tv_setting_clean1);
		layoutPhone = findViewById(R.id.layout_setting_phone);
		layoutSina = findViewById(R.id.layout_setting_weibo);
		layoutWeixin = findViewById(R.id.layout_setting_weixin);
		layoutPhone.setOnClickListener(this);
		layoutSina.setOnClickListener(this);
		layoutWeixin.setOnClickListener(this);

		btnOut.setOnClickListener(this);

		// Only a signed-in user fetches binding info. Otherwise the ids stay empty, and every
		// binding row sends the user to LoginActivity.
		if (myApp.isSignin()) {
			btnOut.setVisibility(View.VISIBLE);
			// 登录状态下获取用户信息
			getUserInfo();
		} else {
			btnOut.setVisibility(View.GONE);
		}
		// The size shown is of this folder under external storage. Clearing the cache in onClick
		// blanks the label instead of measuring the folder again.
		String savePath = Environment.getExternalStorageDirectory()
				+ "/CardPlay/imageloader/Cache";
		String autoFileOrFilesSize = App.getCacheSize(new File(savePath));
		tvClean.setText("" + autoFileOrFilesSize);
	}

	// 获取用户绑定信息
	private void getUserInfo() {
		DialogUtils.showProgress(mActivity, "获取数据中");
		String url = Constants.USER_SHOW + "?id=" + myApp.getUserData("userId", "");
		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject object,
					AjaxStatus statu) {
				try {
					// The progress dialog is dismissed before anything else, so it also closes
					// when the request failed and object is null.
					DialogUtils.dismissProgress();
					// A null response leaves the rows unchanged without any message.
					if (object != null) {
						boolean status = object.getBoolean("status");
						if (status) {
							String message;
							if (object.has("message")) {
								message = object.getString("message");
								DialogUtils.showToast(mActivity, message);
							}
							// getString throws JSONException if any of the three keys is absent.
							// The catch below then skips updateUI, so the fields can be left
							// partly updated.
							JSONObject dataObject = object.getJSONObject("data");
							phonenumber = dataObject.getString("phonenumber");
							weiboOpenId = dataObject.getString("weiboOpenId");
							wechatOpenId = dataObject.getString("wechatOpenId");
							updateUI(phonenumber, weiboOpenId, wechatOpenId);
						} else {
							if (object.has("message")) {
								String message = object.getString("message");
								DialogUtils.showToast(mActivity, message);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each binding row follows the same path: not signed in goes to login, bound goes to the
		// unbind confirmation (or the rebind screen for the phone), and unbound goes to toBind.
		switch (v.getId()) {
		case R.id.back_base_tittle:
			finish();
			break;
		case R.id.button_base_right:
			new AlertDialog.Builder(mActivity)
					.setTitle(null)
					.setMessage("是否退出登录？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									myApp.loginOut();
									DialogUtils.showToast(mActivity, "退出成功");
									finish();
								}
							}).setNegativeButton("取消", null).show();
			break;

		case R.id.layout_setting_phone:
			if (!myApp.isSignin()) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				// A bound phone is not unbound here. The current number goes to LoginHBindActivity
				// under request 1006, and its result is handled in onActivityResult exactly like
				// request 1005.
				if (!"".equals(phonenumber) && phonenumber != null) {
					Intent bindIntent = new Intent(mActivity,
							LoginHBindActivity.class);
					bindIntent.putExtra("bphone", phonenumber);
					startActivityForResult(bindIntent, 1006);
				} else {
					toBind(0);
				}
			}
			break;
		case R.id.layout_setting_weibo:
			if (!myApp.isSignin()) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				if (!"".equals(weiboOpenId) && weiboOpenId != null) {
					sureBindDelete(1, weiboOpenId);
				} else {
					toBind(1);
				}
			}

			break;
		case R.id.layout_setting_weixin:
			if (!myApp.isSignin()) {
				startActivity(new Intent(mActivity, LoginActivity.class));
			} else {
				if (!"".equals(wechatOpenId) && wechatOpenId != null) {
					sureBindDelete(2, wechatOpenId);
				} else {
					toBind(2);
				}
			}

			break;
		case R.id.layout_setting_about:
			AboutActivity.launch(mActivity);
			break;
		case R.id.layout_setting_clean:
			// Both the memory and disk caches of the shared image loader are cleared.
			MyAppliction.imageLoader.clearMemoryCache();
			MyAppliction.imageLoader.clearDiscCache();
			tvClean.setText("");
			DialogUtils.showToast(this, "缓存已清空");
			break;
		case R.id.layout_setting_feeback:
			// The feedback screen puts this number in its contact field, so it is empty when no
			// phone is bound or the info was never loaded.
			Intent intent = new Intent(mActivity, SettingFeeBackActivity.class);
			intent.putExtra("phonenumber", phonenumber);
			startActivity(intent);
			break;
		}
	}

	// 更新第三方绑定的UI
	private void updateUI(String phonenumber, String weiboOpenId,
			String wechatOpenId) {
		// setSelected marks the row as bound. The visual effect depends on the layout's selector.
		if (!"".equals(phonenumber) && phonenumber != null) {
			tvPhone.setText("手机已绑定");
			layoutPhone.setSelected(true);
			tvPhoneNum.setVisibility(View.VISIBLE);
			// Masks the middle digits: "13812345678" becomes "138****5678". This needs at least 7
			// characters, or substring throws.
			String replace = phonenumber.substring(0, 3) + "****" + phonenumber.substring(7);
			tvPhoneNum.setText(replace);
		} else {
			tvPhone.setText("手机未绑定");
			layoutPhone.setSelected(false);
			tvPhoneNum.setVisibility(View.GONE);
		}

		if (!"".equals(weiboOpenId) && weiboOpenId != null) {
			tvSina.setText("微博已绑定");
			layoutSina.setSelected(true);
		} else {
			tvSina.setText("微博未绑定");
			layoutSina.setSelected(false);
		}
		if (!"".equals(wechatOpenId) && wechatOpenId != null) {
			tvWeixin.setText("微信已绑定");
			layoutWeixin.setSelected(true);
		} else {
			tvWeixin.setText("微信未绑定");
			layoutWeixin.setSelected(false);
		}
	}

	// 绑定手机或第三方平台
	private void toBind(int bindType) {
		if (bindType == 0) {
			Intent intent = new Intent(mActivity, LoginRegistActivity.class);
			intent.putExtra("registType", 3);
			// Request 1005 is answered in onActivityResult, which forwards the returned number to
			// bindSure(0, ...).
			startActivityForResult(intent, 1005);
		} else if (bindType == 1) {
			toOauthVer(SHARE_MEDIA.SINA);
		} else if (bindType == 2) {
			toOauthVer(SHARE_MEDIA.WEIXIN);
		}
	}

	/**
	 * Authorization is a two-step flow: doOauthVerify runs first, and only on completion
	 * getPlatformInfo runs with umAuthListener. The id to bind comes from that second call, not
	 * from the verify result map.
	 */
	private void toOauthVer(SHARE_MEDIA platform) {
		mShareAPI.doOauthVerify(SettingActivity.this, platform,
				new UMAuthListener() {
					@Override
					public void onCancel(SHARE_MEDIA platform, int action) {
						Toast.makeText(getApplicationContext(),
								"Authorize cancel", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int action,
							Map<String, String> data) {
						mShareAPI.getPlatformInfo(mActivity, platform,
								umAuthListener);
					}

					@Override
					public void onError(SHARE_MEDIA platform, int action,
							Throwable t) {
						Toast.makeText(getApplicationContext(),
								"Authorize fail", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * The bind id is read under a platform-specific key: "openid" for WeChat and "uid" for Weibo.
	 * It is then sent with type 2 or 1. Data for any other platform is ignored.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			Log.e("UMAuthListener", "" + data);
			if (data != null) {
				String openid;
				if (platform == SHARE_MEDIA.WEIXIN) {
					openid = data.get("openid").toString();
					bindSure(2, openid);
				} else if (platform == SHARE_MEDIA.SINA) {
					openid = data.get("uid").toString();
					bindSure(1, openid);
				}
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "Authorize fail",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "Authorize cancel",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Posts the user id plus exactly one field, whose name the type selects. A type other than 1
	 * or 2 is treated as a phone number.
	 */
	private void bindSure(int bindType, String opendid) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", myApp.getUserData("userId", ""));
		if (bindType == 2) {
			paramMap.put("wechatOpenId", opendid);
		} else if (bindType == 1) {
			paramMap.put("weiboOpenId", opendid);
		} else {
			paramMap.put("phonenumber", opendid);
		}
		AQuery aq = new AQuery(getApplicationContext());
		aq.ajax(Constants.SETTING_BIND_UPDATE, paramMap, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus statu) {
						// This closes the progress dialog that onActivityResult shows on the phone
						// path. The OAuth path shows none.
						DialogUtils.dismissProgress();

						String msg = "";
						try {
							// A null response, as when the request fails, closes the whole
							// settings screen.
							if (object == null) {
								finish();
								return;
							}
							if (object.has("message")) {
								msg = object.getString("message");
							}
							// A missing "status" throws here. The catch then still toasts the
							// message if one was read above.
							boolean status = object.getBoolean("status");
							if (status) {
								if (object.has("message")) {
									DialogUtils.showToast(mActivity, msg);
								}
								// A successful bind reloads the binding info so the rows and the
								// three id fields match the server.
								getUserInfo();// 重新获取用户信息
							} else {
								if (object.has("message")) {
									DialogUtils.showToast(mActivity, msg);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (object.has("message")) {
								DialogUtils.showToast(mActivity, msg);
							}
						}
					}
				});
	}

	// 是否解绑？
	private void sureBindDelete(final int bindType, final String opendid) {
		new AlertDialog.Builder(mActivity).setTitle(null)
				.setMessage("是否确定解除绑定？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toBindDelete(bindType, opendid);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends the same parameters as bindSure, but to the delete endpoint.
	 */
	private void toBindDelete(int bindType, final String opendid) {
		DialogUtils.showProgress(mActivity, "绑定");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("id", myApp.getUserData("userId", ""));
		if (bindType == 2) {
			paramMap.put("wechatOpenId", opendid);
		} else if (bindType == 1) {
			paramMap.put("weiboOpenId", opendid);
		} else {
			paramMap.put("phonenumber", opendid);
		}
		AQuery aq = new AQuery(getApplicationContext());
		aq.ajax(Constants.SETTING_BIND_DELETE, paramMap, JSONObject.class,
				new AjaxCallback<JSONObject>() {
					public void callback(String url, JSONObject object,
							AjaxStatus statu) {
						try {
							DialogUtils.dismissProgress();
							if (object == null) {
								finish();
								return;
							}
							boolean status = object.getBoolean("status");
							if (status) {
								// Success needs both "status" and "data" to be true. If status is
								// true but data is false or absent, nothing is shown and nothing
								// is refreshed.
								if (object.has("data")
										&& object.getBoolean("data")) {
									DialogUtils.showToast(mActivity, "解除绑定成功");
									getUserInfo();// 重新获取用户信息
								}
							} else {
								if (object.has("message")) {
									String message = object.getString("message");
									DialogUtils.showToast(mActivity, message);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any progress dialog is dismissed on every result, including results forwarded to
		// UMShareAPI.
		DialogUtils.dismissProgress();
		// Both phone requests count as success only with result code 2005 and a non-null intent.
		// The new number arrives under "bindNum". These two request codes are not passed to
		// UMShareAPI.
		if (requestCode == 1005 || requestCode == 1006) {
			if (resultCode == 2005) {
				if (data != null) {
					String bindNum = data.getStringExtra("bindNum");
					DialogUtils.showProgress(mActivity, "绑定手机中");
					bindSure(0, bindNum);
				}
			}
		} else {
			// Every other request code goes to UMShareAPI so the authorization started in
			// toOauthVer can deliver its callbacks.
			if (mShareAPI != null) {
				mShareAPI.onActivityResult(requestCode, resultCode, data);
			}
		}

	}
}
