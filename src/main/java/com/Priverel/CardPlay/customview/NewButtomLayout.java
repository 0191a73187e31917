/*
 * Bottom bar with a comment input, two count labels and icons, inflated from one layout and bound
 * by ButterKnife. All three constructors run initView, so the bound fields are ready as soon as
 * the view exists. The host gets the views through the getters to attach its own listeners, and it
 * writes the counts through setCommint and setEnjoyCount.
 */
package com.Priverel.CardPlay.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.Priverel.CardPlay.R;

/**
 * 新闻类的底栏
 */

public class NewButtomLayout extends RelativeLayout{
    @BindView(R.id.et_commint)
    EditText etCommint;
    @BindView(R.id.tv_commint_count)
    TextView tvCommintCount;
    @BindView(R.id.tv_enjoy_count)
    TextView tvEnjoyCount;
    @BindView(R.id.iv_newsbody)
    ImageView ivNewsbody;
    @BindView(R.id.iv_enjoy)
    ImageView ivEnjoy;
    @BindView(R.id.re_comment)
    LinearLayout reComment;
    @BindView(R.id.real_enjoy)
    LinearLayout realEnjoy;


    public NewButtomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewButtomLayout(Context context) {
        super(context);
        initView(context);
    }

    public NewButtomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // inflate with this as root returns this, so ButterKnife binds this layout's fields.
        ButterKnife.bind(inflate(context, R.layout.layout_new_buttom, this));
    }

    public TextView getTvEnjoyCount() {
        return tvEnjoyCount;
    }

    /**
     * Returns the comment container (icon and count), not the count TextView alone.
     */
    public LinearLayout getReComment() {
        return reComment;
    }

    public EditText getetCommint() {
        return etCommint;
    }

    /**
     * Concatenating with an empty string passes a CharSequence; setText(int) would instead treat
     * the number as a string resource id, so 5 would be looked up as resource 5.
     */
    public void setCommint(int count){
        tvCommintCount.setText(""+count);
    }
    public void setEnjoyCount(int count){
        tvEnjoyCount.setText(""+count);
    }

    /**
     * Hides the whole comment container, icon and count together, and shows ivNewsbody in its
     * place.
     */
    public void setShowNewIcon(){
        reComment.setVisibility(GONE);
        ivNewsbody.setVisibility(VISIBLE);
    }

    /**
     * Returns the same EditText as getetCommint.
     */
    public EditText getBtnComment() {
        return etCommint;
    }


    public ImageView getIvNewsbody() {
        return ivNewsbody;
    }

    public ImageView getIvEnjoy() {
        return ivEnjoy;
    }

    public LinearLayout getRelayoutEnjoy() {
        return realEnjoy;
    }


}
