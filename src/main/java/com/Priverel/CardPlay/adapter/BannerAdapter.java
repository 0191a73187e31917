/*
 * ViewPager adapter for the discover-page banner. The constructor rebuilds the dots container with
 * one dot per article, and each page is a centre-cropped ImageView of the article's image. A page
 * click sets App.newsFind to that article and then opens NewsDetailActivity.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.findmodule.NewsDetailActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.utils.DensityUtil;
import com.Priverel.CardPlay.utils.LoadImageUtils;

import java.util.List;

/**
 * 发现页轮播图：每页一张文章图片（点击打开该文章），并在 dots 里放同样多的圆点
 */
public class BannerAdapter extends PagerAdapter {
    private final Activity mActivity;
    private final List<NewsFind> mData;

    public BannerAdapter(Activity activity, List<NewsFind> data, LinearLayout dots) {
        mActivity = activity;
        mData = data;
        // Old dots are removed first, so building a new adapter for the same container does not
        // add to an earlier set.
        dots.removeAllViews();
        // 4dp converted to pixels for the current density, used as the left and right margin of
        // each dot.
        int margin = DensityUtil.dip2px(activity, 4);
        // The dot count is fixed at construction and matches getCount only while the list size
        // stays the same.
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(activity);
            dot.setBackgroundResource(R.drawable.circle_drawable);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            dots.addView(dot, params);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final NewsFind newsFind = mData.get(position);
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LoadImageUtils.LoadImg(mActivity, newsFind.getNews_image_path(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launch so that the static holds this article when the detail screen
                // starts.
                App.newsFind = newsFind;
                NewsDetailActivity.launch(mActivity);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
