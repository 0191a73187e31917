/*
 * Lets the user write a comment on the news item in App.newsFind. Click dispatches by view id: the
 * cancel button closes the screen, asking first if text was typed. The submit button checks the
 * text and sends it with the item's id and the stored user id.
 */
package com.Priverel.CardPlay.activity.findmodule;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;

public class EditCommentActivity extends BaseActivity {
    @BindView(R.id.top_cancel)
    TextView topCancel;
    @BindView(R.id.editText)
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {

        return R.layout.activity_edit_comment;
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, EditCommentActivity.class);
        activity.startActivity(intent);
    }


    public void Click(View view) {
        // Read before the switch, so the text is fetched on every click, including cancel.
        String Commentinfo=editText.getText().toString();
        switch (view.getId()) {
            case R.id.top_cancel:
                showCancelDialog();
                break;
            case R.id.iv_submit:

                submitComment(view, Commentinfo);
                break;
            default:
                break;

        }
    }

    private void submitComment(View view, String commentinfo) {
        // TextUtils.isEmpty refuses only a null or zero-length string; text made only of spaces
        // passes and is submitted.
        if (TextUtils.isEmpty(commentinfo)){
            TopSnackbarUtil.showTopBar(view,"内容不能为空");
        }else {
            int news_id=App.newsFind.getNews_id();
            // -1 is passed on when no user id has been stored.
            int user_id = PrefUtils.getInt(Config.PRE_USER_ID, -1, mActivity);
            submitCommentAPi(news_id,user_id,commentinfo);
        }
    }

    /**
     * 弹出是否取消评论，当需要评论的内容不为空弹框，若为空则直接退出评论界面
     */
    private void showCancelDialog() {
        // An empty field closes the screen at once; otherwise the dialog's listener finishes the
        // screen only when its button is pressed.
        if (TextUtils.isEmpty(editText.getText())) {
            finish();
        } else {
            DialogUtils.showNotitleDialog(mActivity, "是否取消评论", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
        }
    }
}
