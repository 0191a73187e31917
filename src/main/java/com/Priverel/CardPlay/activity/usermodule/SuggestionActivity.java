/*
 * Feedback form: the user types a message, capped at maxLength characters with a live counter,
 * plus a contact field, and submits both with the stored user ID. The top bar's left icon asks for
 * confirmation before closing. The submit button posts to url through feedBack and closes the
 * screen once a response arrives.
 */
package com.Priverel.CardPlay.activity.usermodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.VideoList;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class SuggestionActivity extends BaseActivity {

    @BindView(R.id.editText_name)
    EditText editTextName;
    @BindView(R.id.editText_message)
    EditText editTextMessage;
    @BindView(R.id.TopLayout)
    NewTopLayout TopLayout;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.activity_suggestion)
    RelativeLayout activitySuggestion;

    /**
     * Kept because inside an anonymous listener `this` is the listener, while the dialog needs the
     * activity.
     */
    private Context context = this;
    /**
     * The result of Config.server is passed to feedBack as the full endpoint on each submit.
     */
    private String url = Config.server("http://connect.example/projects/home/cardplay/communication/feedback/FeedbackHandler.ashx/submit");
    /**
     * Matches the "/500" in the counter text.
     */
    int maxLength = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopLayout();
        initEvent();
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_suggestion;
    }


    private void initTopLayout() {
        // Closing goes through a confirm dialog, so a typed message is not lost by one tap.
        TopLayout.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.custonDialogTwo(context, "确定放弃反馈?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postService();
            }
        });

    }

    private void initEvent() {
        editTextMessage.addTextChangedListener(new TextWatcher() {
            // Holds the newest text from onTextChanged, which afterTextChanged checks against
            // maxLength.
            private CharSequence temp;  //监听前的文本
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void afterTextChanged(Editable editable) {
                int number = editable.length();
                // Example: typing the 501st character briefly shows "501/500" until the trim below
                // sets the text again.
                tvNum.setText(number + "/500");
                selectionStart = editTextMessage.getSelectionStart();
                selectionEnd = editTextMessage.getSelectionEnd();
                // Example: with 500 characters and the cursor after index 200, typing one more
                // gives length 501 and start 201; delete(200, 201) removes the new character and
                // the cursor returns to 201.
                if (temp.length() > maxLength) {
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText fires this watcher again, but temp then holds 500 characters, so the
                    // branch does not repeat and the counter is redrawn as "500/500".
                    editTextMessage.setText(editable);
                    editTextMessage.setSelection(tempSelection);
                }

            }
        });
    }

    private void postService() {
        // -1 is sent when no user ID is stored.
        int user_id = PrefUtils.getInt(Config.PRE_USER_ID, -1, mActivity);
        Map<String, String> hasMap = new HashMap<String, String>();
        String content = editTextMessage.getText().toString();
        String phone;
        phone = editTextName.getText().toString();
        // Both values go under fixed form keys; an empty message or contact is sent as an empty
        // string, with no check before the request.
        hasMap.put("feedback_content", content);
        hasMap.put("feedback_contact", phone);
        Call<VideoList> feedBack = ApiFactory.getUserApiSingleton().feedBack(url, user_id, hasMap);
        feedBack.enqueue(new retrofit2.Callback<VideoList>() {
            @Override
            public void onResponse(Call<VideoList> call, Response<VideoList> response) {
                ToastUtils.showShort(mActivity, "提交成功");
                finish();
            }

            @Override
            public void onFailure(Call<VideoList> call, Throwable t) {
                // On failure the screen stays open with the typed text kept, so the user can
                // submit again.
                ToastUtils.showShort(mActivity, "提交失败");
            }
        });

    }


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SuggestionActivity.class);
        activity.startActivity(intent);
    }

}
