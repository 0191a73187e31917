/*
 * Dialog fragment that shows a loading message and can switch to a success panel or a failure
 * panel. onCreate reads the message from the arguments that newInstance filled. onCreateView
 * inflates the layout, finds every panel and text view, and fills in the message. showSucView and
 * showFaileView then make exactly one of the three panels visible, so they work only after
 * onCreateView has run.
 */
package com.Priverel.CardPlay.customview;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Priverel.CardPlay.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * The message goes in the arguments, so the fragment is rebuilt with it on recreation.
 */
public class CustomDialogFragment extends DialogFragment {

    private GifImageView gifView;
    LinearLayout llSuc;
    LinearLayout contentlayout;
    LinearLayout llFaile;
    TextView tvSucInfo;
    TextView tvDialogContent;
    TextView tvFaileInfo;
    private View mView;
    private String loadInfo;

    /**
     * Create instances here rather than through the empty constructor, since onCreate reads the
     * arguments and expects them to be set.
     */
    public static CustomDialogFragment newInstance(String loadInfo) {
        CustomDialogFragment f = new CustomDialogFragment();
        Bundle args = new Bundle();
        args.putString("loadInfo", loadInfo);
        f.setArguments(args);
        return f;
    }

    public CustomDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInfo = getArguments().getString("loadInfo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // 去掉dialog标题容器
        if (getDialog() != null) {
            // requestFeature has to come before the window gets its content, which the dialog
            // fragment adds after onCreateView returns; clearing the window background leaves only
            // the inflated layout drawn.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        }
        mView = inflater.inflate(R.layout.dialog_fragment_layout, container, false);
        gifView = (GifImageView) mView.findViewById(R.id.gifView);
        llSuc = (LinearLayout) mView.findViewById(R.id.ll_suc);
        contentlayout = (LinearLayout) mView.findViewById(R.id.contentlayout);
        llFaile = (LinearLayout) mView.findViewById(R.id.ll_faile);
        tvSucInfo = (TextView) mView.findViewById(R.id.tv_suc_info);
        tvDialogContent = (TextView) mView.findViewById(R.id.tv_dialog_content);
        tvFaileInfo = (TextView) mView.findViewById(R.id.tv_faile_info);
        // With no message, the layout's own text stays.
        if (loadInfo != null) {
            tvDialogContent.setText(loadInfo);
        }
        return mView;
    }

    /**
     * A null info keeps the panel's current text; the content and failure panels are hidden either
     * way.
     */
    public void showSucView(String info) {
        if (info != null) {
            tvSucInfo.setText(info);
        }
        llFaile.setVisibility(View.GONE);
        contentlayout.setVisibility(View.GONE);
        llSuc.setVisibility(View.VISIBLE);

    }

    /**
     * Like showSucView, for a failure.
     */
    public void showFaileView(String info) {
        if (info != null) {
            tvFaileInfo.setText(info);
        }
        llSuc.setVisibility(View.GONE);
        contentlayout.setVisibility(View.GONE);
        llFaile.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the gif view reference is dropped here; the other view fields keep pointing at the
        // destroyed views until onCreateView runs again.
        if (gifView != null) {
            gifView = null;
        }

    }

}
