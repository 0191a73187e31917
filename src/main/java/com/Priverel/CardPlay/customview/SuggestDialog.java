/*
 * Feedback dialog that collects a suggestion and a contact entry and sends them to a server, along
 * with the device model, the Android release and the location passed in. onCreate sets the layout
 * and binds the views, so the fields are usable only after the dialog is created. Cancel dismisses
 * the dialog, and submit starts an asynchronous Retrofit call. Both callbacks dismiss the dialog
 * and show a toast, so the dialog stays open while the request is in flight.
 */
package com.Priverel.CardPlay.customview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.SuggestInfo;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.LogUtils;
import com.Priverel.CardPlay.utils.ToastUtils;

import retrofit2.Call;
import retrofit2.Callback;

public class SuggestDialog extends Dialog implements View.OnClickListener {

    @BindView(R.id.et_suggest)
    EditText mEtSuggest;
    @BindView(R.id.et_tell)
    EditText mEtTell;
    @BindView(R.id.btn_cancel)
    TextView mBtnCancel;
    @BindView(R.id.btn_submit)
    TextView mBtnSubmit;
    private String userLocation;
    /**
     * The address goes through Config.server and is handed to the API call as its url.
     */
    private final String url=Config.server("http://feedback-server.example:8090/projects/home/"+
            "wikitude_back-end_management/communication/content_management/ar_content/" +
            "ContentManagementHandler.ashx/commitcontent");

    public SuggestDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
    /**
     * This constructor applies R.style.customDialog and stores the location; the themed
     * constructor leaves userLocation null, and that null is sent as is.
     */
    public SuggestDialog(@NonNull Context context,String location) {
       this(context,R.style.customDialog);
       this.userLocation=location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_suggest);
        // The dialog is both target and source, so the @BindView ids are looked up in the content
        // view set just above; binding before setContentView would find none of them.
        ButterKnife.bind(this,this);
        initEvent();
    }

    private void initEvent() {
        mBtnCancel.setOnClickListener(this);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
           case R.id.btn_cancel:
               this.dismiss();
               break;
           case R.id.btn_submit:
               submit();
               break;
        }
    }

    public void submit(){
        String device = Build.MODEL;
        String deviceSystemVersion=Build.VERSION.RELEASE;
        LogUtils.i(device+deviceSystemVersion);
        // Arguments in order are the address, suggestion text, model, release, location and
        // contact text; both texts are read at click time.
        Call<Response<SuggestInfo>> guggest = ApiFactory.getUserApiSingleton().Guggest(url,mEtSuggest.getText().toString(),device,deviceSystemVersion,userLocation,mEtTell.getText().toString());
        // enqueue returns at once; Retrofit on Android runs these callbacks on the main thread, so
        // dismissing and toasting here is allowed.
        guggest.enqueue(new Callback<Response<SuggestInfo>>() {
            @Override
            public void onResponse(Call<Response<SuggestInfo>> call, retrofit2.Response<Response<SuggestInfo>> response) {
                    dismiss();
                    // Any HTTP response ends up here; the first message appears only when a body
                    // was parsed and isStatus is true, and otherwise the same message as onFailure
                    // is shown.
                    ToastUtils.showShort(App.getContext(),response.body() != null && response.body().isStatus() ? "反馈成功" : "反馈失败");
            }

            @Override
            public void onFailure(Call<Response<SuggestInfo>> call, Throwable t) {
                dismiss();
                ToastUtils.showShort(App.getContext(),"反馈失败");
            }
        });
    }
}
