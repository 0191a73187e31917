/*
 * List adapter for offline AR packs that shows each pack's name, cover and a cached-count label.
 * getLocalCacheNum walks the pack's video list and counts the entries that Utils.isDownFinish
 * accepts, given the pack name, the expected size and the object name.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.bean.VideoList;
import com.Priverel.CardPlay.utils.LoadImageUtils;
import com.Priverel.CardPlay.utils.Utils;

import java.util.List;

/**
 * 离线AR内容：资源包与其已缓存的视频数
 */
public class ArResAdapter extends BaseAdapter {
    private final List<ArResourceInfo> mPacks;
    private final Activity mActivity;

    public ArResAdapter(List<ArResourceInfo> packs, Activity activity) {
        mPacks = packs;
        mActivity = activity;
    }

    /**
     * 已下载完的视频数/视频总数
     */
    public static String getLocalCacheNum(ArResourceInfo info) {
        VideoList videos = info.getScanner_objectInfo_List();
        int num = 0;
        for (VideoList.ObjectsDataBean video : videos.getObjects_data()) {
            // Each video is checked by its pack name, declared size and object name.
            if (Utils.isDownFinish(videos.getFor_resource_package(), video.getObject_size(), video.getObject_name())) {
                num++;
            }
        }
        // Example: 2 finished videos out of 5 gives "已缓存2/5", and an empty list gives "已缓存0/0".
        return "已缓存" + num + "/" + videos.getObjects_data().size();
    }

    @Override
    public int getCount() {
        return mPacks.size();
    }

    @Override
    public ArResourceInfo getItem(int position) {
        return mPacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_ar_res, parent, false);
        }
        // getLocalCacheNum runs on every bind, so the finish check is repeated for each video
        // whenever the row is drawn.
        ArResourceInfo info = mPacks.get(position);
        ((TextView) convertView.findViewById(R.id.tv_item_name)).setText(info.getName());
        ((TextView) convertView.findViewById(R.id.tv_item_num)).setText(getLocalCacheNum(info));
        LoadImageUtils.LoadImg(mActivity, info.getPackImagePath(), (ImageView) convertView.findViewById(R.id.iv_item_image));
        return convertView;
    }
}
