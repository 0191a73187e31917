/*
 * First step of password recovery: sends an SMS code to the entered phone, then submits that code.
 * Once the SMS SDK reports success, it opens LoseNextActivity with the same phone and closes
 * itself. The inherited runningDownTimer flag, driven by CountdownTimer on tvGainYanzheng, gates
 * each code request. btn_next unregisters the previous SMS event handler before registering a new
 * one, and onDestroy unregisters the current one.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;

public class LosePassActivity extends BaseActivity {

    @BindView(R.id.et_lose_phone)
    EditText etLosePhone;
    @BindView(R.id.et_lose_yanzhen)
    EditText etLoseYanzhen;
    @BindView(R.id.tv_gain_yanzheng)
    TextView tvGainYanzheng;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.TopLayout)
    NewTopLayout TopLayout;

    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopLayout();
    }

    private void initTopLayout() {
        TopLayout.close(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_lose_pass;
    }


    public static Intent newIntent(Activity activity) {
        Intent intent = new Intent(activity, LosePassActivity.class);
        return intent;
    }


    public void clickGainPass(View view) {

        // Ignored while the countdown runs, so a second code is not requested before it ends.
        if (!runningDownTimer) {
            if (isEtempty()) {
                TopSnackbarUtil.showTopBar(view, "手机号不能为空!");
            } else {
                CountdownTimer(tvGainYanzheng);
                SMSSDK.getVerificationCode("+86", phone);
            }
        }
    }

    private boolean isEtempty() {
        // Not trimmed, unlike the code in btn_next, so spaces are sent with the phone in the SMS
        // calls.
        phone = etLosePhone.getText().toString();
        return TextUtils.isEmpty(phone);
    }

    public void btn_next(final View view) {
        // Either field being empty shows the same message.
        if (isEtempty() || TextUtils.isEmpty(etLoseYanzhen.getText())){
            TopSnackbarUtil.showTopBar(view,"验证码不能为空!");
            return;
        }
        DialogUtils.showCustomDialogFragment(mActivity);
        // The result arrives later through the handler registered at the end of this method;
        // afterEvent runs off the main thread, so its UI work is posted with runOnUiThread.
        SMSSDK.submitVerificationCode( "+86",phone, etLoseYanzhen.getText().toString().trim());
        SMSSDK.unregisterEventHandler(eh);
        eh=new EventHandler(){

            @Override
            public void afterEvent(int event, int result, Object data) {
                // afterEvent会在子线程被调用，界面操作转到UI线程
                runOnUiThread(new Runnable() { @Override public void run() {
                DialogUtils.dismissProgress();
                // -1: 操作完成, 3: 提交验证码
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //输入验证码成功
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Passes the phone the code was sent to, which LoseNextActivity reads as
                        // its intent extra.
                        LoseNextActivity.launch(mActivity,phone);
                        finish();
                    }else {
                        TopSnackbarUtil.showTopBar(view,"验证码错误");
                    }

                } else{
                    TopSnackbarUtil.showTopBar(view,"验证码错误");
                }
                }});
            }

        };
        SMSSDK.registerEventHandler(eh);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the handler so SMS results that arrive after the screen closes no longer reach it.
        SMSSDK.unregisterEventHandler(eh);
    }
}
