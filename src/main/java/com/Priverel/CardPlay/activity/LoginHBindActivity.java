/*
 * Has the user confirm the phone number currently bound before rebinding it. The screen shows the
 * number from the "bphone" extra with four digits masked and asks the user to type it in full. On
 * a match it posts an unbind request to Constants.SETTING_BIND_DELETE; if the reply's data is
 * true, it opens LoginRegistActivity with registType 4 for request 1006. A 2005 result from that
 * screen is passed back to this screen's caller with its bindNum.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.os.Bundle;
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

public class LoginHBindActivity extends BaseActivity implements View.OnClickListener {

    private EditText editPhone;
    private LoginHBindActivity mActivity;
    /**
     * The full bound number; typed input must equal it exactly after trimming.
     */
    private String bphone;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_hbind);
        ((TextView)findViewById(R.id.tv_tittle)).setText("换绑手机号");
        mActivity = this;
        findViewById(R.id.button_base_right).setVisibility(View.GONE);
        findViewById(R.id.back_base_tittle).setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        bphone = getIntent().getStringExtra("bphone");
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        // The mask keeps characters 0 to 2 and everything from index 7 on; for example
        // "12345678901" is shown as "123****8901".
        if (bphone.length() > 0) {
        	// 隐藏第4到第7位
        	String replace = bphone.substring(0, 3) + "****" + bphone.substring(7);
        	tvPhone.setText(""+replace);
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
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_next:
			String edtPhone = editPhone.getText().toString().trim();
			// Only an exact match with the bound number starts the request, using bindType 0
			// (phone).
			if (edtPhone.equals(bphone)) {
				toBindDelete(0,bphone);
			} else {
				DialogUtils.showToast(mActivity, "手机号输入有误");
			}
			break;
		case R.id.back_base_tittle:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * bindType chooses the form field: 2 sends wechatOpenId, 1 sends weiboOpenId, and anything
	 * else sends phonenumber; the user id is always sent as "id".
	 */
	private void toBindDelete(int bindType,String opendid) {
		/*
		 * 解绑账号
		 * post 参数列表： id weiboOpenId(解绑微博账号) wechatOpenId(解绑微信账号) phonenumber(解绑手机号)
		 */
		DialogUtils.showProgress(mActivity, "绑定");
		HashMap<String, String> paramMap = new HashMap<String, String>();
		// Falls back to an empty id when no userId is stored.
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
					@Override
					public void callback(String url, JSONObject object,
							AjaxStatus statu) {
						try {
							// The progress dialog is dismissed first so it closes on every path; a
							// null reply closes this screen.
							DialogUtils.dismissProgress();
							if (object == null) {
								finish();
								return;
							}
							boolean status = object.getBoolean("status");
							// The server's message is shown whatever the status.
							if (object.has("message")) {
								String msg = object.getString("message");
								DialogUtils.showToast(mActivity, msg);
							}
							if (status) {
								if (object.has("data")) {
									// Only a true data value moves on to LoginRegistActivity;
									// false or a missing data key leaves the user on this screen.
									boolean hasBind = object.getBoolean("data");
									if (hasBind) {
										Intent registIntent = new Intent(
												mActivity,
												LoginRegistActivity.class);
										registIntent.putExtra("registType", 4);
										startActivityForResult(registIntent,
												1006);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DialogUtils.dismissProgress();
		// Only request 1006 with result 2005 is handled; if that result has no Intent, the screen
		// stays open.
		if (requestCode == 1006 && resultCode == 2005) {
			if (data == null) {
				return;
			}
			String bindNum = data.getStringExtra("bindNum");
			Intent resultIntent = new Intent();
			// Returns the new number to the caller under the same result code, 2005, then closes.
			resultIntent.putExtra("bindNum", ""+bindNum);
			setResult(2005, resultIntent);
			finish();
		}
	}
}
