/*
 * Adapter that shows each saved guide-search history string as one TextView row from item_search.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Priverel.CardPlay.R;

import java.util.List;

/**
 * 导览搜索的历史记录
 */
public class SearchAdapter extends BaseAdapter {
    private final List<String> historys;
    private final Activity activity;

    public SearchAdapter(List<String> historys, Activity activity) {
        this.historys = historys;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return historys.size();
    }

    @Override
    public Object getItem(int position) {
        return historys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Shares item_search with ArSeachAdapter and also casts the row straight to TextView, so
        // the root of that layout must stay a TextView.
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_search, parent, false));
        view.setText(historys.get(position));
        return view;
    }
}
