/*
 * List adapter for discover-page articles: each row shows the title, a "date author" line and a
 * cover loaded through LoadImageUtils, on rows from item_find that are recycled.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.NewsFind;
import com.Priverel.CardPlay.utils.LoadImageUtils;

import java.util.List;

/**
 * 发现页文章列表
 */
public class FindAdapter extends BaseAdapter {
    private final List<NewsFind> mNews;
    private final Activity mActivity;

    public FindAdapter(List<NewsFind> news, Activity activity) {
        mNews = news;
        mActivity = activity;
    }

    @Override
    public int getCount() {
        return mNews.size();
    }

    @Override
    public NewsFind getItem(int position) {
        return mNews.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_find, parent, false);
        }
        // The date and author are joined with a single space; a null value is printed as the text
        // "null" by string concatenation.
        NewsFind newsFind = mNews.get(position);
        ((TextView) convertView.findViewById(R.id.tv_find_title)).setText(newsFind.getNews_title());
        ((TextView) convertView.findViewById(R.id.tv_find_info)).setText(
                newsFind.getNews_date() + " " + newsFind.getNews_author());
        // Loaded on every bind, so a recycled row's image is replaced with this article's image.
        LoadImageUtils.LoadImg(mActivity, newsFind.getNews_image_path(),
                (ImageView) convertView.findViewById(R.id.iv_find_image));
        return convertView;
    }
}
