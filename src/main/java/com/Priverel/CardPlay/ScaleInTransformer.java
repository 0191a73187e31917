/*
 * Page transformer that scales each ViewPager page between mMinScale and full size according to
 * its distance from the centred slot, first correcting position for the pager's left padding.
 */
package com.Priverel.CardPlay;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 翻页缩放：居中的页面原大，两侧的页面按离中间的距离缩小到 minScale
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {
    private static final float DEFAULT_MIN_SCALE = 0.85f;
    private final float mMinScale;

    public ScaleInTransformer() {
        this(DEFAULT_MIN_SCALE);
    }

    public ScaleInTransformer(float minScale) {
        mMinScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        // 有左右内边距时，居中页面的 position 不是 0
        ViewPager pager = (ViewPager) page.getParent();
        int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
        if (clientWidth > 0) {
            // Example: a left padding of 60 with a client width of 600 shifts position by 0.1, so
            // a centred page reported at 0.1 becomes 0.
            position -= (float) pager.getPaddingLeft() / clientWidth;
        }
        float distance = Math.min(1, Math.abs(position));
        // Linear blend, shown here with a minimum of 0.85: distance 0 gives 1.0, distance 0.5
        // gives 0.925, and distance 1 or more stays at 0.85.
        float scale = mMinScale + (1 - mMinScale) * (1 - distance);
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
