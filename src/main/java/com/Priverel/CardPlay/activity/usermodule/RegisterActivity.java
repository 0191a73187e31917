/*
 * Registers a new account in two stages. First the SMS SDK checks the phone's code, and only after
 * it passes does register_api send the phone, the hashed password and Config.SYSTEMT to the
 * server. afterEvent runs off the main thread, so it posts 1 (code accepted) or 0 (rejected) to a
 * main-thread Handler, whose handleMessage does the UI work and starts the request. The inherited
 * clickView, set when the register button is tapped, anchors every later snackbar.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.cache.EnhancedCall;
import com.Priverel.CardPlay.net.cache.EnhancedCallback;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.UserApi;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;
import com.Priverel.CardPlay.utils.Utils;

import retrofit2.Call;

public class RegisterActivity extends BaseActivity {

    private final static String TAG = "RegisterActivity";

    @BindView(R.id.et_password)
    ClearEditText etPassword;

    @BindView(R.id.et_yanzhen)
    ClearEditText etYanzhen;

    @BindView(R.id.et_phone)
    ClearEditText etPhone;

    @BindView(R.id.tv_gain_yanzheng)
    TextView tvGainYanzheng;

    @BindView(R.id.topLayout)
    NewTopLayout topLayout;

    /**
     * Created in onCreate on the main thread, so its no-argument constructor ties it to the main
     * looper.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopLayout();
        initHandler();
    }

    private void initHandler() {
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The password field is read again after the asynchronous check, so its current
                // content is what gets hashed and sent; an emptied field stops the request.
                if (msg.what == 1){
                    if (TextUtils.isEmpty(etPassword.getText())){
                        TopSnackbarUtil.showTopBar(clickView,"请填写密码");
                    }else {
                        register_api(etPhone.getText().toString(), Utils.md5(etPassword.getText().toString()));
                    }
                }else if (msg.what == 0 ){
                    TopSnackbarUtil.showTopBar(clickView,"验证码错误");
                }
            }
        };
    }

    private void initTopLayout() {
        topLayout.close(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_register;
    }

    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        return intent;
    }


    /**
     * All three fields must be non-empty. clickView is saved before register so that later handler
     * messages can anchor their snackbars.
     */
    public void btn_register_click(View view) {
        if (isEditEmpty()){
            TopSnackbarUtil.showTopBar(view,"请完善信息");
        }else {
            clickView = view;
            register();
        }

    }

    public void btn_getYanzhengma(View view) {

        // Skipped while the countdown runs; here the code is requested before the timer starts.
        if (!runningDownTimer){
            if (TextUtils.isEmpty(etPhone.getText())){
                TopSnackbarUtil.showTopBar(view,"请填写手机号码");
            }else {
                SMSSDK.getVerificationCode("+86", etPhone.getText().toString());
                CountdownTimer(tvGainYanzheng);
            }
        }
        
        
    }



    public void register() {

        // Submits the trimmed phone and code; the result comes back through the handler registered
        // below.
        SMSSDK.submitVerificationCode( "+86", etPhone.getText().toString().trim(), etYanzhen.getText().toString().trim());
        // Removing the previous handler first keeps repeated taps from leaving several registered,
        // each of which would post its own message.
        SMSSDK.unregisterEventHandler(eh);
        eh=new EventHandler(){

            @Override
            public void afterEvent(int event, int result, Object data) {
                // afterEvent会在子线程被调用，因此如果后续有UI相关操作，需要将数据发送到UI线程
                // -1: 操作完成, 3: 提交验证码
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //输入验证码成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Message 1 means the code was accepted; every other event or result posts
                        // 0.
                        handler.sendEmptyMessage(1);
                    }else {
                        handler.sendEmptyMessage(0);
                    }

                } else{
                    handler.sendEmptyMessage(0);
                }
            }

        };
        SMSSDK.registerEventHandler(eh);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eh);
    }


    /**
     * Wraps the call in EnhancedCall, whose callback can also deliver cached JSON through
     * onGetCache.
     */
    private void register_api(String phone, String pwd) {

        //注册中...

        DialogUtils.CustomDialogTishi(this,"注册中...");

        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();

        responseCall = userApiSingleton.register(phone, pwd, Config.SYSTEMT);

        EnhancedCall<Response<User>> responseEnhancedCall = new EnhancedCall<Response<User>>(responseCall);
        responseEnhancedCall.enqueue(new EnhancedCallback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                DialogUtils.dismissProgress();
                TopSnackbarUtil.showTopBar(clickView,"注册成功,请登录");
                finish();
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                TopSnackbarUtil.showTopBar(clickView,"注册失败,请稍后再试");
            }

            // A cached reply is handled the same way as a successful response: dismiss the dialog,
            // show the success message and finish.
            @Override
            public void onGetCache(String json) {
                DialogUtils.dismissProgress();
                TopSnackbarUtil.showTopBar(clickView,"注册成功,请登录");
                finish();
            }
        });


    }

    /**
     * Called from btn_register_click; returns true when the code, phone or password is empty.
     * Nothing is trimmed, so a single space counts as filled.
     */
    public boolean isEditEmpty() {
        return TextUtils.isEmpty(etYanzhen.getText()) ||
                TextUtils.isEmpty(etPhone.getText()) ||
                TextUtils.isEmpty(etPassword.getText());
    }
}
