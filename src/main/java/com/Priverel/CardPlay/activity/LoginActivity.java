/*
 * Signs the user in, either with a phone number and password or with a WEIXIN or SINA account
 * through UMShareAPI. The OAuth path verifies first; on success it fetches the platform profile
 * through umAuthListener, which extracts the account id. Both paths end in loginIn, which posts to
 * Constants.LOGIN_IN and stores the returned profile in the application's user data. It then
 * either returns a result to the caller or opens MainActivity. onActivityResult must pass results
 * to UMShareAPI, or the OAuth callbacks are not delivered.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.UserInfo;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Hides BaseActivity's field of the same name; both refer to this activity.
     */
    private LoginActivity mActivity;
    /**
     * A separate AQuery instance from the inherited aQuery; loginIn uses this one.
     */
    private AQuery aq;
    private EditText editPhone,editMima;
	UMShareAPI mShareAPI;
	/**
	 * Read from the "from" extra, 0 if absent; the value 5 makes a successful login return a
	 * result instead of opening MainActivity.
	 */
	int fromType;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_all);
        mActivity = this;
        aq = new AQuery(this);
        mShareAPI = UMShareAPI.get(this);
        // All clickable views share one listener and are told apart by id in onClick.
        findViewById(R.id.button_base_right).setOnClickListener(this);
        findViewById(R.id.back_base_tittle).setOnClickListener(this);
        findViewById(R.id.btn_login_in).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.layout_weixin).setOnClickListener(this);
        findViewById(R.id.layout_sina).setOnClickListener(this);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        editMima = (EditText) findViewById(R.id.edit_mima);
        fromType = getIntent().getIntExtra("from", 0);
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
		case R.id.back_base_tittle:
			finish();
			break;
		case R.id.button_base_right:
			// Both this case and tv_forget open LoginRegistActivity; only the registType extra
			// differs, 1 here and 2 for tv_forget.
			Intent intent = new Intent(mActivity, LoginRegistActivity.class);
			intent.putExtra("registType", 1);
			startActivity(intent);
			break;
		case R.id.tv_forget:
			Intent forgetIntent = new Intent(mActivity, LoginRegistActivity.class);
			forgetIntent.putExtra("registType", 2);
			startActivity(forgetIntent);
			break;
		case R.id.btn_login_in:
			// Both fields are checked after trimming, so a phone field holding only spaces counts
			// as empty and shows the toast.
			if ("".equals(editPhone.getText().toString().trim()) || "".equals(editMima.getText().toString().trim())) {
				DialogUtils.showToast(mActivity, "请填写完整信息");				
			} else {
				// loginType 0 selects the phone and password branch; token and uid are passed as
				// empty strings.
				loginIn(0, editPhone.getText().toString().trim(), editMima.getText().toString().trim(),"","");
			}
			break;
		case R.id.layout_weixin:
			toOauthVer(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.layout_sina:
			toOauthVer(SHARE_MEDIA.SINA);
			break;
		default:
			break;
		}
	}
    
    private void toOauthVer(SHARE_MEDIA platform) {
		// This is the first of two steps: after verification succeeds, onComplete fetches the
		// platform profile, which arrives in umAuthListener.
		mShareAPI.doOauthVerify(this, platform, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Uses mActivity because this refers to the listener inside the anonymous class.
                mShareAPI.getPlatformInfo(mActivity, platform, umAuthListener);
            }
            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
            }
            
            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
            }
		});
    }
    
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            if (data != null) {
            	String openid;
				// The account id comes from key "openid" for WEIXIN and "uid" for SINA; any other
				// platform does nothing.
				if (platform == SHARE_MEDIA.WEIXIN) {
					openid = data.get("openid").toString();
					// The login type numbers match loginIn's branches: 2 sends wechatOpenId and 1
					// sends weiboOpenId.
					loginIn(2, "", "", "", openid);
				} else if (platform == SHARE_MEDIA.SINA) {
					openid = data.get("uid").toString();	
					loginIn(1, "", "", "", openid);
				}
            }
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
        }
    };
    
    Handler mhandler = new Handler();
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Passes the result on so the SDK can finish authorization and call the listeners above.
    	mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 登录
     * @param loginType 0-手机号+密码 1-新浪微博 2-微信 
     * @param phonenumber 手机号码
     * @param password 密码
     */
    private void loginIn(int loginType, String phonenumber, String password, String token, String uid){
    	// Only one identity is sent: type 2 sends wechatOpenId, type 1 sends weiboOpenId, and any
    	// other type sends the phone number and the password run through
    	// XiaoQianUtils.get32MD5Str.
    	HashMap<String, String> paramMap = new HashMap<String, String>();
    	if (loginType == 2) {
    		paramMap.put("wechatOpenId", uid);
		}else if (loginType == 1) {
			paramMap.put("weiboOpenId", uid);
		} else {
			paramMap.put("phonenumber", phonenumber);
			paramMap.put("password", XiaoQianUtils.get32MD5Str(password));
		}
    	// Sent with every login type.
    	paramMap.put("systemType","0");
    	aq.ajax(Constants.LOGIN_IN, paramMap, JSONObject.class, new AjaxCallback<JSONObject>() {
    		@Override
    		public void callback(String url, JSONObject object, AjaxStatus statu) {
    			// A null object means the request or the JSON parse failed; nothing is shown in
    			// that case.
    			if (object != null) {
    				try {
    					boolean status = object.getBoolean("status");
    					if (status) {
    						JSONObject dataObject = object.getJSONObject("data");
    						// Each getString and getInt throws if its key is missing; the catch
    						// then only prints the error, so the user stays on this screen.
    						String avatarimagePath = dataObject.getString("avatarimagePath");
    						String createTime = dataObject.getString("createTime");
    						String email = dataObject.getString("email");
    						String weiboOpenId = dataObject.getString("weiboOpenId");
    						String username = dataObject.getString("username");
    						String wechatOpenId = dataObject.getString("wechatOpenId");
    						String phonenumber = dataObject.getString("phonenumber");
    						int userId = dataObject.getInt("id");
    						int sex = dataObject.getInt("sex");
    						
    						new UserInfo(avatarimagePath, createTime, email, userId, sex, weiboOpenId, wechatOpenId, phonenumber, username);
    						// 添加登录信息
    						myApp.setUserData("phonenumber", phonenumber);
    						// These keys go into the shared user data that other screens read, for
    						// example BaseActivity's upload reads userId. updateUserData is called
    						// once, after all the values are set.
    						myApp.setUserData("avatarimagePath", avatarimagePath);
    						myApp.setUserData("sex", sex);
    						myApp.setUserData("username", username);
    						myApp.setUserData("userId", userId);
    						myApp.setUserData("signin", 1);
    						myApp.updateUserData();
    						// A caller that passed from=5 receives result code 2007 with
    						// result=true. Any other caller leads to MainActivity with CLEAR_TOP,
    						// and this screen closes in both cases.
    						if (fromType == 5) {
    							Intent resultIntent = new Intent();
    							resultIntent.putExtra("result", true);
    							setResult(2007, resultIntent);
    							finish();
							} else {
								Intent intent = new Intent(LoginActivity.this, MainActivity.class);
				                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				                startActivity(intent);
				                finish();
							}
						} else if(object.has("message")){
							DialogUtils.showToast(mActivity, object.getString("message"));
						}
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
    			}
    		}
    	});
    }
}
