/*
 * Adapter over one pack's VideoList: each row shows a video's alias, a progress bar, status text
 * and a start or pause icon, all derived from its download state. Clicks on the icon go to
 * OnItemClickListener with the icon, the position and the bean. updataProgress lets a download
 * mark a row as downloading with a new percent and redraw it in place. Both getView and
 * updataProgress draw through show, so the bean's state decides what every row shows.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.VideoList;

/**
 * 资源包的视频列表：状态 0 下载中，1 等待，2 暂停，3 完成，其余未下载；点右侧按钮开始或暂停
 */
public class VideoAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(ImageView v, int position, Object o);
    }

    /**
     * getCount and getItem read getObjects_data on every call, so changes to that list appear
     * after notifyDataSetChanged.
     */
    private final VideoList mVideos;
    private final Activity mActivity;
    private final OnItemClickListener mListener;

    public VideoAdapter(VideoList videos, Activity activity, OnItemClickListener listener) {
        mVideos = videos;
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mVideos.getObjects_data().size();
    }

    @Override
    public VideoList.ObjectsDataBean getItem(int position) {
        return mVideos.getObjects_data().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_video, parent, false);
        }
        final VideoList.ObjectsDataBean video = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_video_name)).setText(video.getObject_alias());
        final ImageView state = (ImageView) convertView.findViewById(R.id.iv_video_state);
        // Passes the icon view itself, together with the position and the bean, to the listener.
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(state, position, video);
            }
        });
        show(convertView, video);
        return convertView;
    }

    /**
     * 下载中的进度：记到条目上，行可见时（row 不为 null）只刷新这一行
     */
    public void updataProgress(View row, int progress, int position) {
        VideoList.ObjectsDataBean video = getItem(position);
        // Every progress update forces the downloading state, even when the bean was waiting or
        // paused.
        video.setDownState(VideoList.STATUS_UPDATE);
        video.setDownProgress(progress);
        // With a null row only the bean changes, and the new values appear when getView next binds
        // that position.
        if (row != null) {
            show(row, video);
        }
    }

    private void show(View row, VideoList.ObjectsDataBean video) {
        int downState = video.getDownState();
        ProgressBar progressBar = (ProgressBar) row.findViewById(R.id.pb_video);
        progressBar.setProgress(video.getDownProgress());
        // The bar is visible only while downloading or paused, so a paused row keeps showing its
        // partial progress.
        progressBar.setVisibility(downState == VideoList.STATUS_UPDATE || downState == VideoList.STATUS_PAUSED ? View.VISIBLE : View.GONE);
        String info;
        switch (downState) {
            case VideoList.STATUS_UPDATE:
                info = "下载中 " + video.getDownProgress() + "%";
                break;
            case VideoList.STATUS_START:
                info = "等待中";
                break;
            case VideoList.STATUS_PAUSED:
                info = "已暂停 " + video.getDownProgress() + "%";
                break;
            case VideoList.STATUS_COMPLETE:
                info = "已下载";
                break;
            default:
                // Not yet downloaded, so the size is shown in KB to one decimal; for example, 1536
                // bytes gives "1.5KB". The default locale is used, so the decimal separator can
                // differ.
                info = String.format("%.1fKB", video.getObject_size() / 1024f);
                break;
        }
        ((TextView) row.findViewById(R.id.tv_video_info)).setText(info);
        ImageView state = (ImageView) row.findViewById(R.id.iv_video_state);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout stays the same once
        // the download completes.
        state.setVisibility(downState == VideoList.STATUS_COMPLETE ? View.INVISIBLE : View.VISIBLE);
        // Pause icon while downloading or waiting, and download icon for paused and
        // not-yet-downloaded rows.
        state.setImageResource(downState == VideoList.STATUS_UPDATE || downState == VideoList.STATUS_START ? R.mipmap.icon_video_pause : R.mipmap.icon_video_down);
    }
}
