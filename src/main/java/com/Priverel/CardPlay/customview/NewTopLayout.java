/*
 * Top bar with a close icon, a title, a right-hand icon, a background and a divider line, styled
 * from XML attributes. initView inflates and binds the layout, then reads the NewTopLayout
 * styleable to set the title, the two colors and whether the right icon shows. The close icon does
 * nothing until the host calls close with its activity.
 */
package com.Priverel.CardPlay.customview;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Priverel.CardPlay.R;

public class NewTopLayout extends RelativeLayout {
    private static final String TAG = "NewTopLayout";
    @BindView(R.id.top_close)
    ImageView topClose;
    @BindView(R.id.new_top_title)
    TextView newTopTitle;
    @BindView(R.id.top_share)
    ImageView topShare;
    private String title;
    private boolean hideRight;
    @BindView(R.id.rlLayout)
    RelativeLayout rlLayout;
    @BindView(R.id.view)
    View view;

    public NewTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public void close(final Activity activity) {
        topClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    private void initView(Context context, AttributeSet attrs) {
        ButterKnife.bind(inflate(context, R.layout.layout_top, this));
        // Indices are positions in the NewTopLayout styleable: 1 is the title, 2 the background
        // color defaulting to R.color.white, 3 the divider color defaulting to base_line_gray, and
        // 0 the right-icon flag defaulting to false.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewTopLayout);


        String info = typedArray.getString(1);
        int color = typedArray.getColor(2, getResources().getColor(R.color.white));
        int linecolor = typedArray.getColor(3, getResources().getColor(R.color.base_line_gray));
        rlLayout.setBackgroundColor(color);
        view.setBackgroundColor(linecolor);
        boolean isShowRightImage = typedArray.getBoolean(0, false);
        topShare.setVisibility(isShowRightImage ? View.VISIBLE : View.GONE);
        // A missing title attribute yields null, which is shown here as empty text.
        newTopTitle.setText(info == null ? "" : info);
        // The TypedArray is returned for reuse, so no values may be read after this.
        typedArray.recycle();

    }

    public void setTv_title(String title) {
        newTopTitle.setText(title);
    }

    /**
     * getShareImage and getRightImage return the same ImageView.
     */
    public ImageView getShareImage() {
        return topShare;
    }

    public void showRightImage() {
        topShare.setVisibility(VISIBLE);
    }

    public ImageView getLeftImage() {
        return topClose;
    }

    public ImageView getRightImage() {
        return topShare;
    }

    public void setRightImage(int resid) {
        topShare.setImageResource(resid);
    }
}
