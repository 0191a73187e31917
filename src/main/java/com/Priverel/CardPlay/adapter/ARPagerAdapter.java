/*
 * Three-page ViewPager adapter for the AR home banner. Each page is a new ImageView from IMAGES
 * whose click is routed through open by position. Pages 0 and 1 both open ArListActivity. Page 2
 * opens GuiteActivity only when Utils.isOpen returns true, and it logs two analytics events first.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.activity.ArListActivity;
import com.Priverel.CardPlay.activity.armodule.activity.GuiteActivity;
import com.Priverel.CardPlay.utils.UmAnalysis;
import com.Priverel.CardPlay.utils.Utils;

/**
 * AR 首页轮播：AR互动与AR扫描打开 AR 资源包列表（资源包打开扫描），AR导览在 GPS 开启时打开导览
 */
public class ARPagerAdapter extends PagerAdapter {
    /**
     * Order matters: open treats index 2 as the guide page, so adding or reordering images changes
     * which click launches which screen.
     */
    private static final int[] IMAGES = {R.mipmap.ar_page_hudong, R.mipmap.ar_page_saomiao, R.mipmap.ar_page_guite};
    private final Activity mActivity;

    public ARPagerAdapter(Activity activity) {
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setImageResource(IMAGES[position]);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(position);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    private void open(int position) {
        if (position != 2) {
            ArListActivity.launch(mActivity);
        } else if (Utils.isOpen(mActivity)) {
            UmAnalysis.arOpenGps(mActivity);
            UmAnalysis.guiteNum(mActivity);
            // 模式 0：不是从扫描界面打开的
            GuiteActivity.launch(mActivity, 0);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added, which matches the identity check in
        // isViewFromObject.
        container.removeView((View) object);
    }
}
