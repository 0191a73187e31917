/*
 * Adapter that shows the name of each POI search result in a single TextView row inflated from
 * item_search.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.NavSeachBean;

import java.util.List;

/**
 * 导览搜索的结果
 */
public class ArSeachAdapter extends BaseAdapter {
    private final List<NavSeachBean.DataBean.POIInfoDataBean> pois;
    private final Activity activity;

    public ArSeachAdapter(List<NavSeachBean.DataBean.POIInfoDataBean> pois, Activity activity) {
        this.pois = pois;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of the row layout must be a TextView, because both the inflated view and a
        // recycled view are cast to it directly.
        TextView view = (TextView) (convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_search, parent, false));
        // Only the name is shown, while getItem returns the full POI bean.
        view.setText(pois.get(position).getName());
        return view;
    }
}
