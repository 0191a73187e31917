/*
 * Signs a user in either by phone and password or through a third-party OAuth platform, then
 * stores the returned user and closes itself. For phone login, et_isEmpty checks both fields and
 * also caches their trimmed values in phone and pwd, and login_api then sends those cached fields
 * rather than reading the views again. For third-party login, otherLogin shows a progress dialog
 * and starts authorization, the platform reports back through the UMAuthListener callbacks, and
 * onComplete hands the returned map to OntherUserRegister for the server call. Both server paths
 * use the inherited responseCall field and end in the same steps: save the user, then finish.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.UserApi;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;
import com.Priverel.CardPlay.utils.UmAnalysis;
import com.Priverel.CardPlay.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

public class LoginActivity extends BaseActivity implements UMAuthListener {

    private final static String TAG = "LoginActivity";

    /**
     * Lets the anonymous callbacks pass the activity as a context; it refers to this and is not
     * reassigned here.
     */
    private Activity mActivity = this;

    @BindView(R.id.et_phone)
    ClearEditText etPhone;

    @BindView(R.id.et_pwd)
    ClearEditText etPwd;

    /**
     * Trimmed copies of the two input fields, filled by et_isEmpty and read by login_api and
     * updateUi, so they hold current input only after a validation pass.
     */
    private String phone,pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    public void click_LosePass(View view){
        startActivity(LosePassActivity.newIntent(this));
    }

    public void click_goRegister(View view){
        startActivity(RegisterActivity.newIntent(this));
    }

    public void click_LoginClose(View view) {
        finish();
    }

    /**
     * Click handler bound from the layout; validation must run first because it is what fills
     * phone and pwd. Example: a phone of "  123 " with an empty password makes et_isEmpty return
     * true, so the snackbar shows and no request is sent.
     */
    public void btn_Login(View view) {
        if (et_isEmpty()) {
            TopSnackbarUtil.showTopBar(view, "请填写信息");
        } else {
            login_api(view);
        }

    }

    /**
     * Builds and starts the intent in one call, with no extras.
     */
    public static void launch(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, LoginActivity.class);
        fromActivity.startActivity(intent);
    }


    /**
     * @return 如果有为空的就返回true
     */

    private boolean et_isEmpty() {
        // Stores the trimmed text, so surrounding spaces never reach the server, and a field
        // holding only spaces counts as empty.
        phone = etPhone.getText().toString().trim();
        pwd = etPwd.getText().toString().trim();
        return TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd);
    }




    /**
     * Sends a phone login with the three third-party id arguments passed as null and the password
     * passed through Utils.md5; whichever callback runs dismisses the dialog shown here.
     */
    public void login_api(final View view) {
        DialogUtils.CustomDialogTishi(this, "登录中...");
        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();
        // Kept in the inherited responseCall field, which OntherUserRegister also assigns.
        responseCall = userApiSingleton.login(Config.SYSTEMT, null, null, null, phone, Utils.md5(pwd));
        responseCall.enqueue(new Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                // A reply with no parsed body, such as a non-2xx status in Retrofit, is routed to
                // onFailure with a null throwable, so the user sees the same message as for a
                // network error.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                updateUi(response);
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                TopSnackbarUtil.showTopBar(view, "账号或密码错误");
            }
        });
    }

    /**
     * Runs only with a non-null body; it dismisses the dialog, sets App.user before savePreUser
     * persists it, records the sign-in for analytics with the phone as the id, then closes.
     */
    private void updateUi(retrofit2.Response<Response<User>> response) {
        DialogUtils.dismissProgress();
        App.user = response.body().getData();
        App.savePreUser(App.user);
        MobclickAgent.onProfileSignIn(phone);
        ToastUtils.showLong(mActivity,"登录成功");
        UmAnalysis.loginPhoneNum(this);
        finish();
        // Called right after finish, so the leaving screen uses pop_down_out and the one beneath
        // gets no enter animation.
        overridePendingTransition(0,R.anim.pop_down_out);
    }


    /**
     * 以下是第三方登录API部分
     * */

    public void otherLogin(View view) {
        // The dialog stays up until the server callbacks in OntherUserRegister dismiss it, or
        // until onError or onCancel does.
        DialogUtils.CustomDialogTishi(this,"登录中...");
        // Maps each button id to its platform; any other id starts no authorization.
        switch (view.getId()) {
            case R.id.btn_login_qq:
                doOauth(SHARE_MEDIA.QQ);
                break;
            case R.id.btn_login_weixin:
                doOauth(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_login_weibo:
                doOauth(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
    }

    private void doOauth(SHARE_MEDIA plant) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        // This activity is its own listener, so the result arrives in the onStart, onComplete,
        // onError and onCancel methods below.
        mShareAPI.doOauthVerify(this,plant,this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // Passes on the platform's user info map while the dialog from otherLogin is still
        // showing.
        OntherUserRegister(share_media,map);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        DialogUtils.dismissProgress();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        DialogUtils.dismissProgress();
    }

    /**
     * Each platform's id goes into a different argument of login, with the others empty strings:
     * QQ puts map key uid in the fourth slot, SINA puts uid in the second, and WEIXIN puts openid
     * in the third.
     */
    public void OntherUserRegister(SHARE_MEDIA share_media, Map<String, String> map) {
        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();
        String openid;
        if (share_media.equals(SHARE_MEDIA.QQ)) {
            openid = map.get("uid");
            responseCall = userApiSingleton.login(Config.SYSTEMT,"","",openid,"","");
            UmAnalysis.loginQqNum(this);
        } else if (share_media.equals(SHARE_MEDIA.SINA)) {
            openid = map.get("uid");
            responseCall = userApiSingleton.login(Config.SYSTEMT,openid,"","","","");
            UmAnalysis.loginWeiBo(this);
        } else if (share_media.equals(SHARE_MEDIA.WEIXIN)) {
            openid = map.get("openid");
            responseCall = userApiSingleton.login(Config.SYSTEMT,"",openid,"","","");
            UmAnalysis.loginWeiXin(this);
        }
        responseCall.enqueue(new Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                // Unlike updateUi, this path records no analytics profile sign-in.
                DialogUtils.dismissProgress();
                ToastUtils.showShort(mActivity,"登录成功");
                App.user = response.body().getData();
                App.savePreUser(App.user);
                finish();
                overridePendingTransition(0,R.anim.pop_down_out);
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                // Reports failure as a toast on the application context rather than as a snackbar.
                ToastUtils.showShort(App.getContext(),"登录失败");
            }
        });

    }
}
