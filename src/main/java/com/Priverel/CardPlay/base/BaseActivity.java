/*
 * Base activity that inflates the subclass's layout, binds views with ButterKnife, and forwards
 * lifecycle events to Umeng analytics and activity results to the Umeng share API. It also holds
 * helpers that several screens share: a resend countdown for verification codes, update and
 * app-store prompts, liking and commenting on the current article, and a JSON list of downloaded
 * resource versions. The article helpers read App.newsFind, so it must be set before they are
 * called. Like state is kept per article in preferences, under news_enjoy plus the article id.
 */
package com.Priverel.CardPlay.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.smssdk.EventHandler;

import com.Priverel.CardPlay.bean.Response;
import com.Priverel.CardPlay.bean.Version;
import com.Priverel.CardPlay.net.retrofit.ApiFactory;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 界面基类：布局与绑定，以及各界面共用的接口调用
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * 60 seconds, ticking once per second in CountdownTimer.
     */
    private static final long COUNT_DOWN = 60 * 1000;

    /**
     * Set in onCreate; the anonymous network callbacks use it as their Context.
     */
    protected BaseActivity mActivity;
    /**
     * 各界面当前的请求，类型随界面而定
     */
    protected Call responseCall;
    protected View clickView;
    protected boolean runningDownTimer;
    /**
     * 短信验证回调，onDestroy 时注销
     */
    protected EventHandler eh;

    public abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        // Binding must follow setContentView, since ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        mActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK gets the results of activities it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取验证码的倒计时，显示在 textView 上
     */
    public void CountdownTimer(final TextView textView) {
        // The original label is saved so onFinish can restore it.
        final CharSequence text = textView.getText();
        runningDownTimer = true;
        textView.setEnabled(false);
        new CountDownTimer(COUNT_DOWN, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds up to whole seconds, e.g. 59980 ms left shows 60 and 1200 ms
                // shows 2, so the label never reads 0 while the timer still runs.
                textView.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                // Clearing the flag and re-enabling the view lets the user ask for a new code.
                runningDownTimer = false;
                textView.setEnabled(true);
                textView.setText(text);
            }
        }.start();
    }

    /**
     * 当前版本名
     */
    public String getVersion() {
        return Utils.getVersion();
    }

    /**
     * 有新版本：询问后打开下载地址
     */
    public void serviceUpdateInfoApi(final Version version) {
        DialogUtils.custonDialogTwo(this, "发现新版本" + version.getServer_versionNum() + "，是否更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.dismissProgress();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getChannel_url())));
            }
        });
    }

    /**
     * 打开应用市场的详情页
     */
    public void appShop(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NEW_TASK lets a context that is not an Activity start the store screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort(context, "没有找到应用市场");
        }
    }

    private static String enjoyKey() {
        // Reads App.newsFind on each call, e.g. article 42 gives the key news_enjoy42.
        return "news_enjoy" + App.newsFind.getNews_id();
    }

    /**
     * 当前文章是否已点赞
     */
    public boolean is_enjoy() {
        return PrefUtils.getBoolean(enjoyKey(), false, this);
    }

    /**
     * 点赞或取消点赞当前文章，更新数量与图标
     */
    public void praiseChannge(final TextView countView, final ImageView icon) {
        // The target state is the inverse of the stored one, and it picks either addPraise or
        // cancelPraise.
        final boolean enjoy = !is_enjoy();
        int newsId = App.newsFind.getNews_id();
        Call<Response<String>> call = enjoy ? ApiFactory.getNewApiSingleton().addPraise(newsId)
                : ApiFactory.getNewApiSingleton().cancelPraise(newsId);
        call.enqueue(new Callback<Response<String>>() {
            @Override
            public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                // Retrofit calls onResponse for every HTTP reply, so the flag and the count flip
                // here whatever the status; in onFailure nothing local changes.
                PrefUtils.putBoolean(enjoyKey(), enjoy, mActivity);
                // The count moves by one from the article's cached number, e.g. 5 becomes 6 on
                // like and 4 on unlike, and is written back to the shared article.
                int count = App.newsFind.getNews_like_number() + (enjoy ? 1 : -1);
                App.newsFind.setNews_like_number(count);
                countView.setText("" + count);
                icon.setSelected(enjoy);
            }

            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                ToastUtils.showShort(mActivity, "网络出错了");
            }
        });
    }

    /**
     * 提交评论，成功后关闭界面
     */
    public void submitCommentAPi(int newsId, int userId, String text) {
        Call<Response<String>> call = ApiFactory.getNewApiSingleton().Comment(newsId, userId, text);
        call.enqueue(new Callback<Response<String>>() {
            @Override
            public void onResponse(Call<Response<String>> call, retrofit2.Response<Response<String>> response) {
                // The shared article's comment count is raised locally, so later readers of
                // App.newsFind see the new number.
                App.newsFind.setNews_comment_number(App.newsFind.getNews_comment_number() + 1);
                ToastUtils.showShort(mActivity, "评论成功");
                finish();
            }

            @Override
            public void onFailure(Call<Response<String>> call, Throwable t) {
                ToastUtils.showShort(mActivity, "评论失败");
            }
        });
    }

    /**
     * 已下载资源包的版本：[{"type":类型,"version_num":版本}]，类型 1 到已知的资源包数
     */
    public String getParmas() {
        JSONArray array = new JSONArray();
        // resnum is the highest resource type; each type's version is stored under res_version
        // plus the type number.
        int num = PrefUtils.getInt("resnum", 0, this);
        try {
            for (int type = 1; type <= num; type++) {
                String version = PrefUtils.getString("res_version" + type, null, this);
                // Types with no saved version are skipped, e.g. resnum 3 with only types 1 and 3
                // saved gives two entries; resnum 0 gives [].
                if (version != null) {
                    array.put(new JSONObject().put("type", type).put("version_num", version));
                }
            }
        } catch (JSONException e) {
            // JSONObject.put declares a checked exception, which is rethrown here as an unchecked
            // one.
            throw new IllegalStateException(e);
        }
        return array.toString();
    }

    public void closeKeyboard() {
        View view = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
