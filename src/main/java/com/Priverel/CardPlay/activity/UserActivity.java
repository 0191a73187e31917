/*
 * Drives the user-centre screen. onCreate builds the round-avatar image options, wires the click
 * listeners, shows the app version and asks the server once for the user's made and collected
 * video counts. Each onResume re-reads the stored name, avatar and sex, so edits made on other
 * screens appear on return. Clicks go to settings, help, profile editing or the video lists, and
 * signed-out users are sent to login for the entries that need an account. A manual update check
 * registers a listener on the static update agent, and onDestroy clears it.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.othermodule.WebActivity;
import com.Priverel.CardPlay.activity.usermodule.UpdateUserInfo;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.BitMapUtils;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.XiaoQianUtils;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 用户中心   
 */
public class UserActivity extends BaseActivity implements OnClickListener {
	/**
	 * Holds this instance so anonymous callbacks can pass the activity as a context.
	 */
	private UserActivity mActivity;
	private TextView mUserName,tvVesion,tvMake,tvCollect;
	private ImageView imUser;
	private ImageView imSex;
	 
	/**
	 * Built in onCreate, which runs before the first onResume, so updateUser always has options
	 * when it loads the avatar.
	 */
	DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user);	
		mActivity=this;
		// Empty or failed avatar URIs fall back to the default logo. Images are decoded as RGB_565
		// and cached on disc.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_user_logo) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.ic_user_logo) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(300))// 设置成圆角图片
				.build();
		initUI();
		// The counts are fetched once per creation, unlike the profile fields, which refresh on
		// every resume.
		getUserInfo();
	}
	private void initUI(){
		findViewById(R.id.user_center_layout1).setOnClickListener(this);
		findViewById(R.id.user_center_layout2).setOnClickListener(this);
		findViewById(R.id.user_center_layout3).setOnClickListener(this);
		findViewById(R.id.user_center_layout4).setOnClickListener(this);
		findViewById(R.id.user_center_layout5).setOnClickListener(this);
		findViewById(R.id.back_base_tittle).setOnClickListener(this);
		findViewById(R.id.layout_account).setOnClickListener(this);
		findViewById(R.id.layout_user_info).setOnClickListener(this);		
		mUserName=(TextView)findViewById(R.id.tv_userName);
		imUser=(ImageView)findViewById(R.id.im_my_user);
		imSex = (ImageView)findViewById(R.id.im_user_sex);
		tvVesion=(TextView)findViewById(R.id.tv_vesion);
		tvMake=(TextView)findViewById(R.id.tv_make);
		tvCollect=(TextView)findViewById(R.id.tv_collect);
		//获取版本号
		try {
	        PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
	        String versionName = pi.versionName;
	        // The version name gets a V prefix, so 2.1 shows as V2.1. If the package lookup fails,
	        // the label keeps its layout text.
	        tvVesion.setText("V"+versionName);
	    } catch (NameNotFoundException e) {}
	}
	@Override
	protected void onResume() {
		super.onResume();
		updateUser();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The update listener is static in the SDK and holds this screen: let it go.
		UmengUpdateAgent.setUpdateListener(null);
	}
	private void updateUser(){
		if(myApp.isSignin()){
			// Falls back to the edit prompt when no username is stored.
			String userName = myApp.getUserData("username", "点击编辑");
			mUserName.setText(""+userName);
			String avatarimagePath=myApp.getUserData("avatarimagePath", "");
			// When imageLoader is null, the avatar view is left as it was.
			if(imageLoader!=null)
				imageLoader.displayImage(XiaoQianUtils.pinImageUrl(avatarimagePath), imUser, options);
			// Sex is stored as a string and parsed to an integer. A stored or defaulted 1 picks
			// the boy icon, and any other number picks the girl icon.
			if(Integer.valueOf(myApp.getUserData("sex", "1"))==1){
				imSex.setImageBitmap(BitMapUtils.readBitMap(mActivity,R.drawable.ic_user_sex_boy));
			}else{
				imSex.setImageBitmap(BitMapUtils.readBitMap(mActivity,R.drawable.ic_user_sex_girl));
			}
		}else{
			// The signed-out branch resets the name and avatar but leaves the sex icon as it was.
			mUserName.setText("未登录");
			imUser.setImageBitmap(BitMapUtils.readBitMap(mActivity,R.drawable.ic_user_logo));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_base_tittle:
		 finish();
			break;
		case R.id.layout_account://个人中心
		// Both layouts fall through to the same branch: signed-in users edit their profile, others
		// go to login.
		case R.id.layout_user_info://个人中心
			if(myApp.isSignin()){
				UpdateUserInfo.launch(mActivity);
			}else{
				startActivity(new Intent(mActivity,LoginActivity.class));
			}
			
			break;
		case R.id.user_center_layout4://我做的视频
			if(myApp.isSignin()){
				Intent intentMima=new Intent(mActivity,MimaListActivity.class);
				// The same list screen serves both entries: mimaType 0 for layout4 and 1 for
				// layout5.
				intentMima.putExtra("mimaType", 0);
				startActivity(intentMima);
			}else{
				startActivity(new Intent(mActivity,LoginActivity.class));
			}		
			break;
		case R.id.user_center_layout5://我收藏的视频
			if(myApp.isSignin()){
				Intent intentMima=new Intent(mActivity,MimaListActivity.class);
				intentMima.putExtra("mimaType", 1);
				startActivity(intentMima);
			}else{
				startActivity(new Intent(mActivity,LoginActivity.class));
			}		
			break;
		case R.id.user_center_layout1://设置
			Intent intentSetting=new Intent(mActivity,SettingActivity.class);
			startActivity(intentSetting);
			break;
		case R.id.user_center_layout2://检查更新
			update();
			break;
		case R.id.user_center_layout3://帮助
			WebActivity.launch(mActivity, "帮助", Config.help_url);
			break;
		default:
			break;
		}
	}
	private void getUserInfo(){
		// The userId is sent as a query parameter. A signed-out user has no stored id, so the
		// request ends in "?id=".
		String url = Constants.USER_SHOW+ "?id="+myApp.getUserData("userId", "");
		aQuery.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			public void callback(String url, JSONObject object, AjaxStatus status) {
				try {
					DialogUtils.dismissProgress();
					// A null object, as after a failed request, only dismisses the progress
					// dialog.
					if (object != null) {
						boolean codeBoolean = object.getBoolean("status");
						if (codeBoolean) {
							JSONObject dataObject = object.getJSONObject("data");
							int bvideoNum = 0; // 作品
							int cvideoNum = 0; // 收藏
							// A count missing from the data stays 0 on screen.
							if (dataObject.has("bvideoNum")) {
								bvideoNum = dataObject.getInt("bvideoNum");
							}
							if (dataObject.has("cvideoNum")) {
								cvideoNum = dataObject.getInt("cvideoNum");
							}
							tvMake.setText(""+bvideoNum);
							tvCollect.setText(""+cvideoNum);
						}else{
							// On a false status, a toast appears only when the server sent a
							// message.
							if (object.has("message")) {
								DialogUtils.showToast(mActivity, object.getString("message"));
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		});
	}
	public void update() {
		// 首先设置为手动更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						// Statuses other than the three listed give the user no feedback.
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
							break;
						case 1: // has no update
							DialogUtils.showToast(mActivity, "当前已经是最新版");	 
							break;
						case 3: // time out
							DialogUtils.showToast(mActivity, "连接超时,请重试");
							break;
						}
					}
				});
		// Starts the check. Its result comes back through the listener registered above.
		UmengUpdateAgent.forceUpdate(this);
	}
}
