/*
 * Profile editor. onCreate reads the stored user id, fetches that user through UserApi, and fills
 * the nickname, phone and signature fields and the avatar. Tapping the avatar opens the gallery
 * picker, and the chosen URI is kept in picture and previewed. btn_save sends every field as a
 * multipart part, using either the no-picture call or one that uploads the picked image's bytes.
 * It shows a progress dialog and, on success, stores the returned user through App.savePreUser and
 * closes the screen.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.User;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.net.retrofit.UserApi;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Okio;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 个人资料：读取后修改头像、昵称、手机号与签名
 */
public class UpdateUserInfo extends BaseActivity {
    private static final int REQUEST_PICTURE = 1;

    private ImageView ivUserImage;
    private EditText etNickname, etMobilePhone, etSignature;
    /**
     * Non-null once the user has picked an image; it decides both whether the fetched avatar is
     * drawn and which save call is used.
     */
    private Uri picture;
    private int user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((NewTopLayout) findViewById(R.id.topLayout)).close(this);
        ivUserImage = (ImageView) findViewById(R.id.iv_user_image);
        etNickname = (EditText) findViewById(R.id.et_nickname);
        etMobilePhone = (EditText) findViewById(R.id.et_mobile_phone);
        etSignature = (EditText) findViewById(R.id.et_signature);
        ivUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
            }
        });
        // Falls back to -1 when no id is stored; both the fetch and the save send this value as it
        // is.
        user_id = PrefUtils.getInt(Config.PRE_USER_ID, -1, this);
        ApiFactory.getUserApiSingleton().getUserInfo(user_id).enqueue(new Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                User user = response.body().getData();
                etNickname.setText(user.getUsername());
                etMobilePhone.setText(user.getPhonenumber());
                etSignature.setText(user.getSignature());
                // Skips the server avatar when a picture was picked before the response arrived,
                // so the local choice is not overwritten.
                if (picture == null && !TextUtils.isEmpty(user.getAvatarimagePath())) {
                    Glide.with(mActivity).load(user.getAvatarimagePath()).into(ivUserImage);
                }
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                ToastUtils.showShort(mActivity, "获取资料失败");
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_update_user_info;
    }

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, UpdateUserInfo.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, leaves any earlier picture untouched.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            picture = data.getData();
            Glide.with(this).load(picture).into(ivUserImage);
        }
    }

    public void btn_save(View view) {
        UserApi userApi = ApiFactory.getUserApiSingleton();
        // The form field names id, mobile_phone, nickname and signature are what the server reads;
        // the text values are trimmed so that stray spaces are not saved.
        MultipartBody.Part id = MultipartBody.Part.createFormData("id", String.valueOf(user_id));
        MultipartBody.Part phone = MultipartBody.Part.createFormData("mobile_phone", etMobilePhone.getText().toString().trim());
        MultipartBody.Part nickname = MultipartBody.Part.createFormData("nickname", etNickname.getText().toString().trim());
        MultipartBody.Part signature = MultipartBody.Part.createFormData("signature", etSignature.getText().toString().trim());
        Call<Response<User>> call;
        if (picture == null) {
            call = userApi.updataUserInfoNoPicture(id, phone, nickname, signature);
        } else {
            // The whole image is read into memory before the request is built, and
            // try-with-resources closes the stream whether or not the read succeeds.
            try (InputStream in = getContentResolver().openInputStream(picture)) {
                RequestBody image = RequestBody.create(MediaType.parse("image/*"), Okio.buffer(Okio.source(in)).readByteArray());
                call = userApi.updataUserInfo(id, phone, MultipartBody.Part.createFormData("pictureFront", "avatar", image), nickname, signature);
            } catch (IOException e) {
                ToastUtils.showShort(mActivity, "读取图片失败");
                // Returning here skips both the dialog and the request, so nothing is sent when
                // the image cannot be read.
                return;
            }
        }
        // Shown only after a call has been built; both callbacks dismiss it.
        DialogUtils.CustomDialogTishi(this, "保存中...");
        call.enqueue(new Callback<Response<User>>() {
            @Override
            public void onResponse(Call<Response<User>> call, retrofit2.Response<Response<User>> response) {
                DialogUtils.dismissProgress();
                // The returned user replaces the stored profile before the screen closes.
                App.savePreUser(response.body().getData());
                ToastUtils.showShort(mActivity, "修改成功");
                finish();
            }

            @Override
            public void onFailure(Call<Response<User>> call, Throwable t) {
                DialogUtils.dismissProgress();
                ToastUtils.showShort(mActivity, "修改失败");
            }
        });
    }
}
