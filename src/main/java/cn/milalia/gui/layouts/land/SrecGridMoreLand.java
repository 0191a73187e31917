/*
 * Builds a grey panel that centres a small vertical column: an empty spacer view on top and, below
 * it, a light caption read from the "srec_click_for_next_page" string resource. Both constructors
 * run buildLayout once.
 */
package cn.milalia.gui.layouts.land;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.tools.utils.R;
import cn.milalia.core.gui.ScreenUtils;

public class SrecGridMoreLand extends RelativeLayout {

    /**
     * Held as a field, but in this class it is only created and added as the top item of the
     * column.
     */
    private View spacerView;

    public SrecGridMoreLand(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildLayout(context);
    }

    public SrecGridMoreLand(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buildLayout(context);
    }

    private void buildLayout(Context c) {
        setBackgroundColor(0xff969696);
        int padding4 = ScreenUtils.dp(4);
        int textSize = ScreenUtils.dp(14);

        LinearLayout layout = new LinearLayout(c);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Wrap_content plus CENTER_IN_PARENT keeps the column centred both ways, whatever size the
        // panel has.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(layout, rlp);

        spacerView = new View(c);
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(spacerView, llp);

        // 底部文字
        TextView tvMore = new TextView(c);
        tvMore.setTextColor(0xfff3f3f3);
        tvMore.setText(R.getStringRes(c, "srec_click_for_next_page"));
        // textSize is already in pixels from ScreenUtils.dp(14), so the unit must be PX to avoid a
        // second scaling.
        tvMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.CENTER_HORIZONTAL;
        // A 4dp gap separates the caption from the spacer above it.
        llp.topMargin = padding4;
        layout.addView(tvMore, llp);
    }

}
