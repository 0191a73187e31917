/*
 * Stand-in for the StateView library (com.github.nukc.stateview), which can't be had here. A view
 * laid over the content it is injected into: it shows "loading" or "retry" (a tap on retry shows
 * loading and calls the listener) and gets out of the way for the content.
 */
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * This stub is a FrameLayout that builds both state views at once, unlike the library's StateView,
 * a light View that inflates a state's layout only when that state is first shown.
 */
public class StateView extends FrameLayout {

    public interface OnRetryClickListener {
        void onRetryClick();
    }

    private final View loadingView;
    private final TextView retryView;
    private OnRetryClickListener retryClickListener;
    private AnimatorProvider animatorProvider;

    public StateView(Context context) {
        super(context);
        LinearLayout loading = new LinearLayout(context);
        loading.setOrientation(LinearLayout.VERTICAL);
        loading.setGravity(Gravity.CENTER);
        loading.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loading.addView(loadingText);
        loadingView = loading;
        retryView = new TextView(context);
        retryView.setGravity(Gravity.CENTER);
        retryView.setText("加载失败，点击重试");
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                if (retryClickListener != null) {
                    retryClickListener.onRetryClick();
                }
            }
        });
        loadingView.setBackgroundColor(Color.WHITE); // opaque over a filled list
        retryView.setBackgroundColor(Color.WHITE);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setClickable(true);
        setVisibility(GONE);
    }

    /**
     * Wraps view in a frame with a StateView over it, in view's place in its parent.
     */
    public static StateView inject(View view, boolean hasActionBar) {
        // In this stub hasActionBar is ignored, unlike the StateView library, which uses it to
        // place the view below the action bar.
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = parent.indexOfChild(view);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        parent.removeViewAt(index);
        FrameLayout frame = new FrameLayout(view.getContext());
        frame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StateView stateView = new StateView(view.getContext());
        frame.addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(frame, index, params);
        return stateView;
    }

    public void setAnimatorProvider(AnimatorProvider provider) {
        animatorProvider = provider;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        retryClickListener = listener;
    }

    public View showLoading() {
        return show(loadingView, retryView);
    }

    public View showRetry() {
        return show(retryView, loadingView);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    private View show(View shown, View hidden) {
        hidden.setVisibility(GONE);
        shown.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        if (animatorProvider != null) {
            animatorProvider.showAnimation(shown).start();
        }
        return shown;
    }

    public void onDestory() {
        retryClickListener = null;
        animatorProvider = null;
    }
}
