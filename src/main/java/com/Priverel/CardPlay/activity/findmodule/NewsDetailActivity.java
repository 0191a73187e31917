/*
 * Shows one news item in a WebView, with its comment and like counts in a bottom bar and a share
 * button in the top bar. The item comes from App.newsFind, not from the launching Intent, and
 * onCreate's first step copies it into newsFind for the later steps to read. A StateView placed in
 * content switches between the page and a retry view, based on isLoadError. The WebViewClient
 * clears that flag when a page starts and sets it when the main frame fails. The WebChromeClient
 * drives the progress bar. Taps on comment buttons lead to the comment screens for logged-in users
 * and to LoginActivity for everyone else.
 */
package com.Priverel.CardPlay.activity.findmodule;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.usermodule.LoginActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.customview.NewButtomLayout;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.utils.AnimationUtils;
import com.Priverel.CardPlay.utils.UmShareUtils;
import com.github.nukc.stateview.StateView;
import com.umeng.socialize.media.UMWeb;

public class NewsDetailActivity extends BaseActivity {
    @BindView(R.id.content)
    LinearLayout content;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.topLayout)
    NewTopLayout topLayout;
    @BindView(R.id.newButtomLayout)
    NewButtomLayout newButtomLayout;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    private NewsFind newsFind;
    private UmShareUtils umShareUtils;
    private StateView mStateView;
    //是否加载失败
    private boolean isLoadError = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent must run before initWebView and initData, because both dereference newsFind;
        // a null App.newsFind would throw in those steps.
        initIntent();
        initStateView();
        initWebView();
        initData();
        initEvent();
        initTopLayout();
    }


    private void initStateView() {
        // The retry view is placed in content. Tapping retry reloads the current page, which fires
        // onPageStarted and clears the error flag before the new attempt.
        mStateView = StateView.inject(content, false);
        mStateView.setOnRetryClickListener(new StateView.OnRetryClickListener() {
            @Override
            public void onRetryClick() {
                webView.reload();
            }
        });
    }

    private void initIntent() {
        newsFind = App.newsFind;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_newsdetail;
    }


    private void initTopLayout() {
        topLayout.close(this);
        topLayout.getShareImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // umShareUtils is read only when the share button is tapped; initData has created
                // it by then.
                UMWeb umWeb = umShareUtils.getUMWeb(newsFind);
                umShareUtils.sharePanel(umWeb);
            }
        });
        Animation animation = AnimationUtils.getAnimaDecelerate(this, R.anim.pop_up_in);
        newButtomLayout.startAnimation(animation);
        newButtomLayout.setVisibility(View.VISIBLE);
    }

    private void initWebView() {
        // The flag is cleared before the first load as well as in onPageStarted, so a fresh screen
        // never starts in the error state.
        isLoadError = false;
        webView.loadUrl(newsFind.getNews_text_path());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link the page follows loads in this same WebView; returning true tells
                // WebView the host has handled the navigation.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new navigation clears the flag, so a failure on an earlier page does not
                // keep the retry view up after a successful load.
                isLoadError = false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // A failed image or script leaves the loaded page; only the page itself failing
                // shows the retry view.
                if (!request.isForMainFrame()) {
                    return;
                }
                isLoadError = true;
                // The retry view is shown here straight away instead of waiting for
                // onPageFinished, which repeats the same check for the same flag.
                if (mStateView != null) {
                    if (isLoadError) {
                        mStateView.showRetry();
                    } else {
                        mStateView.showContent();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mStateView != null) {
                    // onPageFinished also fires after a failed load, so the flag decides whether
                    // the retry view stays or the page content appears.
                    if (isLoadError) {
                        mStateView.showRetry();
                    } else {
                        mStateView.showContent();
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (pbProgress != null) {
                    // Values below 100 move the bar; reaching 100 hides the bar instead of filling
                    // it.
                    if (newProgress == 100) {
                        pbProgress.setVisibility(View.GONE);
                    } else {
                        pbProgress.setProgress(newProgress);
                    }
                }
            }
        });
    }

    private void initData() {
        newButtomLayout.setCommint(newsFind.getNews_comment_number());
        newButtomLayout.setEnjoyCount(newsFind.getNews_like_number());
        // is_enjoy() decides the like icon's selected state, so it matches the current user's like
        // before any tap.
        if (is_enjoy()) {
            newButtomLayout.getIvEnjoy().setSelected(true);
        } else {
            newButtomLayout.getIvEnjoy().setSelected(false);
        }
        // The share listener set up in initTopLayout uses this instance.
        umShareUtils = new UmShareUtils(this);
    }

    private void initEvent() {
        newButtomLayout.getReComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.is_login()) {
                    CommentActivity.launch(mActivity);
                } else {
                    LoginActivity.launch(mActivity);
                }

            }
        });
        newButtomLayout.getRelayoutEnjoy().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count text view and like icon are passed to praiseChannge, which receives
                // both views together.
                praiseChannge(newButtomLayout.getTvEnjoyCount(), newButtomLayout.getIvEnjoy());
            }
        });
        newButtomLayout.getetCommint().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (App.is_login()) {
                    EditCommentActivity.launch(mActivity);
                } else {
                    LoginActivity.launch(mActivity);
                }

            }
        });
    }

    /**
     * No extras are sent, so App.newsFind must already hold the item to show before this is
     * called.
     */
    public static void launch(Activity activity) {
        final Intent intent = new Intent(activity, NewsDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is destroyed together with the activity; the null check covers a view
            // that was never bound.
            webView.destroy();
        }
    }

}
