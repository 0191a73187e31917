/*
 * Opens a URL inside the app, with a title in the top bar. launch puts the title and URL into
 * Intent extras, and onCreate reads them back before the bar and the WebView use them. Links stay
 * in the same WebView. The top-left button steps back through the page history and closes the
 * screen when there is nothing left to go back to.
 */
package com.Priverel.CardPlay.activity.othermodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.customview.NewTopLayout;

public class WebActivity extends BaseActivity {
    @BindView(R.id.topLayout)
    NewTopLayout topLayout;
    @BindView(R.id.webView)
    WebView webView=null;

    private String topTitle;
    private String webUri;
    /**
     * These extra keys are shared by launch and initIntent; both sides must use the same names.
     */
    private final static String INTENT_TOP_TITLE="toptitle";
    private final static String INTENT_WEBURI="URI";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initIntent runs first because initTopLayout and initWebView read topTitle and webUri.
        initIntent();
        initTopLayout();
        initWebView();
    }

    private void initWebView() {
        webView.loadUrl(webUri);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);//不跳去系统浏览器
                return true;
            }
        });
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_web;
    }
    private void initIntent(){
        topTitle=getIntent().getStringExtra(INTENT_TOP_TITLE);
        webUri=getIntent().getStringExtra(INTENT_WEBURI);
    }
    private void initTopLayout() {
        topLayout.setTv_title(topTitle);
        topLayout.getLeftImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){//点击返回按钮的时候判断有没有上一页
                    webView.goBack(); // goBack()表示返回WebView的上一页面
                }else {
                    finish();
                }
            }
        });
    }
    public static void launch(@NonNull Activity activity,@NonNull String topTitle,@NonNull String uri) {
        final Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra(INTENT_TOP_TITLE,topTitle);
        intent.putExtra(INTENT_WEBURI,uri);
        activity.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webView!=null){
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView!=null){
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed with the activity; the null check covers a view that was never
        // bound.
        if (webView!=null){
            webView.destroy();
        }
    }

}
