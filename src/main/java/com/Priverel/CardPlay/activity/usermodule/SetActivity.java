/*
 * Settings screen that shows the cache size, the app version and whether four linked accounts
 * (phone, QQ, WEIXIN, SINA) are bound, and lets the user clear the cache, check for an update, log
 * out, and bind or unbind a linked account. onCreate runs initTop, initEvent and bindData in that
 * order. bindData loads the user ID and, when logged in, loads the four link values from
 * preferences into fields, where an empty string means not bound. shareClick uses those fields to
 * choose between starting third-party authorization and calling the unbind API, and a completed
 * authorization goes on to the bind API. After either API succeeds, the returned user is saved
 * through App.savePreUser and bindPlarmt redraws the four rows.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.bean.Version;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.UserApi;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.LoadImageUtils;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Acts as the click listener for the four settings items and as the UMAuthListener for
 * authorization, so both kinds of callback come back to this instance.
 */
public class SetActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    @BindView(R.id.topLayout)
    NewTopLayout topLayout;
    @BindView(R.id.btn_tuichu)
    Button btnTuichu;
    @BindView(R.id.item_about)
    RelativeLayout itemAbout;
    @BindView(R.id.item_huancun)
    RelativeLayout itemHuancun;
    @BindView(R.id.item_update)
    RelativeLayout itemUpdate;
    @BindView(R.id.tv_chace_size)
    TextView tvChaceSize;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_sina)
    TextView tvSina;
    @BindView(R.id.tv_weixin)
    TextView tvWeixin;
    @BindView(R.id.tv_qq)
    TextView tvQq;
    @BindView(R.id.layout_setting_phone)
    LinearLayout layoutSettingPhone;
    @BindView(R.id.layout_setting_weibo)
    RelativeLayout layoutSettingWeibo;
    @BindView(R.id.layout_setting_weixin)
    RelativeLayout layoutSettingWeixin;
    @BindView(R.id.layout_setting_qq)
    RelativeLayout layoutSettingQq;
    @BindView(R.id.tv_set_version)
    TextView tvSetVersion;
    /**
     * Request body for unbind; shareClick replaces it with a new map on each tap, so a key put by
     * an earlier tap is not sent again.
     */
    HashMap<String,String> hashMap;

    /**
     * Read in bindData with -1 as the default when no ID is stored; sent as the user ID in every
     * bind and unbind request.
     */
    private int user_id;
    /**
     * These four are filled by getOpenID; an empty string marks an account as not bound, and both
     * bindPlarmt and shareClick test for exactly that.
     */
    private String phonenumber;
    private String qqOpenId;
    private String wechatOpenId;
    private String weiboOpenId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTop();
        initEvent();
        bindData();
    }


    private void bindData() {
        user_id = PrefUtils.getInt(Config.PRE_USER_ID,-1,mActivity);
        //应用缓存大小
        try {
            // Any exception while measuring the cache directory leaves the label at "0" instead of
            // failing the screen.
            tvChaceSize.setText(App.getCacheSize(mActivity.getCacheDir()));
        } catch (Exception e) {
            tvChaceSize.setText("0");
        }

        //获取本期版本
        tvSetVersion.setText(Utils.getVersion());

        // bindPlarmt checks login on its own; the logout button is enabled and selected only for a
        // logged-in user, otherwise it keeps the state it has from the layout.
        bindPlarmt();
        if (App.is_login()) {
            btnTuichu.setEnabled(true);
            btnTuichu.setSelected(true);
        }
    }


    private void initEvent() {
        // Only these four views are registered here; the account rows are not, and shareClick
        // handles them.
        itemAbout.setOnClickListener(this);
        itemHuancun.setOnClickListener(this);
        itemUpdate.setOnClickListener(this);
        btnTuichu.setOnClickListener(this);
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_set;
    }

    private void initTop() {
        topLayout.setTv_title(getString(R.string.me_set));
        topLayout.close(mActivity);
    }


    /**
     * Starts the screen with no extras; everything it shows comes from preferences and App.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SetActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_about:           //关于
                AboutActivity.launch(this);
                break;
            case R.id.item_huancun:     //清理缓存
                // Each branch only opens a confirm dialog or starts a request; the real work runs
                // later in the dialog or network callbacks.
                showClearDialog();
                break;
            case R.id.item_update:          //更新版本
                updataVersion();
                break;
            case R.id.btn_tuichu:           //退出登录
                quitLogin(v);
                break;
        }
    }

    /**
     * 清除缓存的dialog
     */
    private void showClearDialog() {
        // The clearing runs only from the dialog's confirm callback; the size label is set to
        // "0MB" directly rather than measured again.
        DialogUtils.custonDialogTwo(mActivity, "是否清理缓存", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //清理缓存
                App.cleanInternalCache(mActivity);
                tvChaceSize.setText("0MB");
                // 清除图片磁盘缓存
                LoadImageUtils.clearImageDiskCache();
                DialogUtils.dismissProgress();
            }
        });
    }


    /**
     * 版本更新
     */
    private void updataVersion() {
        // The request carries the platform "android", the current version and the channel name
        // from Utils.getChannelName.
        String metaData = Utils.getChannelName(this);
        Call<Response<Version>> version = ApiFactory.getUserApiSingleton().getVersion("android", getVersion(),metaData);
        version.enqueue(new retrofit2.Callback<Response<Version>>() {
            @Override
            public void onResponse(Call<Response<Version>> call, retrofit2.Response<Response<Version>> response) {
                // Retrofit gives a null body for a non-success status, and that case reuses
                // onFailure with a null throwable, so it shows the same network-error toast.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }

                Version VersionBean = response.body().getData();
                String service_versionNum = VersionBean.getServer_versionNum();
                String appversion = getVersion();
                // Example: isUpdate 1 with server "2.0" and app "2.0" compares to 0 and ends in
                // the up-to-date toast; any isUpdate other than 1 ends there without comparing.
                if (VersionBean.getIsUpdate() == 1) {                   //1可以更新
                    // Compared part by part as numbers, so "1.10" is above "1.9".
                    if (Utils.compareVersion(service_versionNum, appversion) > 0) {
                        // The whole Version bean is handed on, not only the version number.
                        serviceUpdateInfoApi(VersionBean);
                    } else {
                            ToastUtils.showShort(mActivity, "亲,已经是最新版本了");
                    }
                } else {
                    ToastUtils.showShort(mActivity, "亲,已经是最新版本了");
                }
            }

            @Override
            public void onFailure(Call<Response<Version>> call, Throwable t) {
                ToastUtils.showShort(mActivity, "网络出错了");
            }
        });

    }


    /**
     * 登出
     */
    private void quitLogin(View view) {
        // Everything below runs only from the confirm callback: the login flag is written false, a
        // toast is shown and the four rows are reset.
        DialogUtils.custonDialogTwo(this, "是否退出登录", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrefUtils.putBoolean(Config.PRE_USER_IS_LOGIN, false, mActivity);
                ToastUtils.showLong(mActivity, "成功退出登录");
                unbindPlarmtState();
                DialogUtils.dismissProgress();
            }
        });
    }

    /**
     * 账号关联的点击事件
     */
    public void shareClick(View view) {
        // Without a login no dialog is shown and no request is made, only a "please log in first"
        // toast.
        if (App.is_login()) {
            hashMap = new HashMap<>();
            // The progress dialog is shown before the branch. Each path must dismiss it: the
            // network callbacks do, and so do the authorization error and cancel callbacks.
            DialogUtils.CustomDialogTishi(mActivity,"操作中...");
            switch (view.getId()) {
                case R.id.layout_setting_phone:
                    // A missing phone number opens the login screen instead of authorization, and
                    // no callback will follow, so the progress dialog is dismissed right here.
                    if (phonenumber.equals("")) {
                        LoginActivity.launch(mActivity);
                        DialogUtils.dismissProgress();
                    } else {
                        // Phone unbinding sends the key "phonenumber" with an empty value, while
                        // the other three send the stored ID under their own key.
                        hashMap.put("phonenumber","");
                        unBindPlarmApi(hashMap);
                    }
                    break;
                case R.id.layout_setting_weibo:
                    if (weiboOpenId.equals("")) {
                        // doOauth returns at once; the outcome arrives later in onComplete,
                        // onError or onCancel of this class.
                        doOauth(SHARE_MEDIA.SINA);
                    } else {
                        hashMap.put("weiboOpenId",weiboOpenId);
                        unBindPlarmApi(hashMap);
                    }
                    break;
                case R.id.layout_setting_weixin:
                    if (wechatOpenId.equals("")) {
                        doOauth(SHARE_MEDIA.WEIXIN);
                    } else {
                        hashMap.put("wechatOpenId", wechatOpenId);
                        unBindPlarmApi(hashMap);
                    }
                    break;
                case R.id.layout_setting_qq:
                    if (qqOpenId.equals("")) {
                        doOauth(SHARE_MEDIA.QQ);
                    } else {
                        hashMap.put("qqOpenId", qqOpenId);
                        unBindPlarmApi(hashMap);
                    }
                    break;
            }
        } else {
            ToastUtils.showShort(mActivity, "请先登录");
        }
    }

    /**
     * 退出登录后重置账号关联显示
     */
    private void unbindPlarmtState() {
        // Only the views change; the cached ID fields and preferences are left as they are.
        layoutSettingPhone.setSelected(false);
        tvPhone.setText("手机未绑定");
        layoutSettingQq.setSelected(false);
        tvQq.setText("QQ未绑定");
        layoutSettingWeixin.setSelected(false);
        tvWeixin.setText("微信未绑定");
        layoutSettingWeibo.setSelected(false);
        tvSina.setText("新浪未绑定");
    }

    /**
     * 设置关联账号情况
     * 关联完成调用此方法
     */
    private void bindPlarmt() {
        // When logged out nothing changes; otherwise the values are read from preferences again
        // before the checks, so a call after a bind or unbind sees the new values.
        if(App.is_login()){
        getOpenID();
        // Example: a stored phone "" selects nothing and shows the not-bound text, while any
        // non-empty value selects the row and shows bound.
        if (!phonenumber.equals("")) {
            layoutSettingPhone.setSelected(true);
            tvPhone.setText("手机已绑定");
        } else {
            layoutSettingPhone.setSelected(false);
            tvPhone.setText("手机未绑定");
        }
        if (!qqOpenId.equals("")) {
            layoutSettingQq.setSelected(true);
            tvQq.setText("QQ已经绑定");
        } else {
            layoutSettingQq.setSelected(false);
            tvQq.setText("QQ未绑定");
        }
        if (!wechatOpenId.equals("")) {
            layoutSettingWeixin.setSelected(true);
            tvWeixin.setText("微信已经绑定");
        } else {
            layoutSettingWeixin.setSelected(false);
            tvWeixin.setText("微信未绑定");
        }
        if (!weiboOpenId.equals("")) {
            layoutSettingWeibo.setSelected(true);
            tvSina.setText("微博已经绑定");
        } else {
            layoutSettingWeibo.setSelected(false);
            tvSina.setText("新浪未绑定");
        }
    }
    }

    /**
     * 获取开放平台的账号
     */
    private void getOpenID(){
        // Each read passes "" as its default, the same value the rest of the class treats as not
        // bound.
        phonenumber = PrefUtils.getString(Config.PRE_USER_PHONENUMBER,"",mActivity);
        qqOpenId = PrefUtils.getString(Config.PRE_USER_QQOPENID,"",mActivity);
        wechatOpenId = PrefUtils.getString(Config.PRE_USER_WECHATOPENID,"",mActivity);
        weiboOpenId = PrefUtils.getString(Config.PRE_USER_WEIBOOPENID,"",mActivity);
    }

    /**
     * 开放平台授权
     */
    private void doOauth(SHARE_MEDIA plant) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        // This activity is passed as both context and listener, so the result returns to the
        // callbacks below.
        mShareAPI.doOauthVerify(this, plant, this);
    }


    //授权回调接口
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        String openid;
        if (share_media == SHARE_MEDIA.WEIXIN) {
            // WEIXIN returns the account ID under "openid", while QQ and SINA return it under
            // "uid".
            openid = map.get("openid");
        } else {
            openid = map.get("uid");
        }
        bindPlarmApi(openid, share_media);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        // The error and cancel callbacks only close the dialog that shareClick opened.
        DialogUtils.dismissProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        DialogUtils.dismissProgress();
    }

    /**
     * 关联第三方账号
     */
    private void bindPlarmApi(String OpenId, SHARE_MEDIA type) {
        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();
        Call<Response<User>> responseCall = null;
        // The ID goes into a different argument position per platform and the rest are empty
        // strings: SINA third, WEIXIN fourth, QQ fifth; the second argument is always empty.
        if (type.equals(SHARE_MEDIA.QQ)) {
            responseCall = userApiSingleton.bindAccountNumber(user_id, "", "", "", OpenId);
        } else if (type.equals(SHARE_MEDIA.WEIXIN)) {
            responseCall = userApiSingleton.bindAccountNumber(user_id, "", "", OpenId, "");
        } else if (type.equals(SHARE_MEDIA.SINA)) {
            responseCall = userApiSingleton.bindAccountNumber(user_id, "", OpenId, "", "");
        }

        responseCall.enqueue(new retrofit2.Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                // A null body ends in onFailure, so any such response shows the "account already
                // bound" message.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                DialogUtils.dismissProgress();
                User data = response.body().getData();  //更新数据
                ToastUtils.showShort(mActivity, "绑定成功");
                // The user is saved before bindPlarmt runs, because bindPlarmt reads preferences
                // again to redraw the rows.
                App.savePreUser(data);
                bindPlarmt();       //调用下，重新判断显示账号状态
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                ToastUtils.showShort(mActivity, "该账号已被绑定");
            }
        });

    }

    /**
     * 解绑第三方账号
     */
    private void unBindPlarmApi(Map<String, String> map) {
        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();
        Call<Response<User>> unbind = userApiSingleton.unbind(user_id, map);
        unbind.enqueue(new retrofit2.Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                DialogUtils.dismissProgress();
                // The toast shows the server's own message, unlike bind, which uses fixed text.
                String message = response.body().getMessage();
                ToastUtils.showShort(mActivity, message);
                User user = response.body().getData();
                App.savePreUser(user);
                bindPlarmt();
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                // Any failure, including a null body routed here, shows the same "unbind failed"
                // text.
                ToastUtils.showShort(mActivity,"解绑失败");
            }
        });
    }

}
