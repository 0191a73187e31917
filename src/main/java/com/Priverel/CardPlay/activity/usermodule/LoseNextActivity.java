/*
 * Second step of password recovery. It takes the phone number from the launch intent, asks for the
 * new password twice, and if both entries match sends the phone and the hashed password to
 * reSetPass. launch puts the phone extra in; if the screen is started without it, getStringExtra
 * leaves phone null. Success closes the screen, and failure shows a top snackbar.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.customview.ClearEditText;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.UserApi;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;
import com.Priverel.CardPlay.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;

public class LoseNextActivity extends BaseActivity {
    @BindView(R.id.topLayout)
    NewTopLayout topLayout;
    @BindView(R.id.et_new_pass)
    ClearEditText etNewPass;
    @BindView(R.id.et_re_pass)
    ClearEditText etRePass;

    /**
     * pass is set by isEtempty from the confirmation field; phone comes from the intent in
     * onCreate.
     */
    private String pass,phone;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initTopLayout();
    }

    private void initIntent() {
        phone = getIntent().getStringExtra(Config.INTENT_PHONE);
    }

    private void initTopLayout() {
        topLayout.setTv_title("");
        topLayout.close(this);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_lose_next;
    }

    public static void launch(Activity activity, String phone){
        Intent intent = new Intent(activity,LoseNextActivity.class);
        intent.putExtra(Config.INTENT_PHONE,phone);
        activity.startActivity(intent);
    }

    /**
     * Returns true and shows the reason when either field is empty or the two differ, e.g. "abc"
     * and "abd". Neither value is trimmed, so "abc " and "abc" count as different.
     */
    private boolean isEtempty(View view){
        String newPass = etNewPass.getText().toString();
        pass = etRePass.getText().toString();
        if (TextUtils.isEmpty(newPass) || TextUtils.isEmpty(pass)){
            TopSnackbarUtil.showTopBar(view,"不能为空!");
            return true;
        }
        if (!newPass.equals(pass)){
            TopSnackbarUtil.showTopBar(view,"两次密码不一致!");
            return true;
        }
        return false;
    }

    public void btn_reset(View view){
        if (!isEtempty(view)){
            // pass equals the new password here, because isEtempty has just confirmed the two
            // fields match.
            reSetPassApi(view,phone,pass);
        }
    }


    /**
     * The phone and pass parameters shadow the fields of the same names.
     */
    private void reSetPassApi(final View view,String phone,String pass){
        DialogUtils.CustomDialogTishi(this,"重置中...");

        UserApi userApiSingleton = ApiFactory.getUserApiSingleton();

        Call<Response<User>> responseCall = userApiSingleton.reSetPass(phone, Utils.md5(pass));
        responseCall.enqueue(new Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                // A null body, as on a non-2xx reply, is reported through onFailure.
                if (response.body() == null) {
                    onFailure(call, null);
                    return;
                }
                DialogUtils.dismissProgress();
                ToastUtils.showLong(mActivity,"重置密码成功,请登录");
                finish();
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                TopSnackbarUtil.showTopBar(view,"重置密码失败");
            }
        });

    }


}
