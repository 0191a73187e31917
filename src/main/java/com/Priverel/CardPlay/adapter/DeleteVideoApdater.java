/*
 * Adapter for the delete list: each row shows a video's alias, its download status and a checkbox
 * whose state comes from the video bean. Clicking the checkbox reports the video and its new state
 * to the onCheckItem listener.
 */
package com.Priverel.CardPlay.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.VideoList;

import java.util.List;

/**
 * 删除列表：已下载或下载中的视频，勾选后删除
 */
public class DeleteVideoApdater extends BaseAdapter {

    /**
     * Called with the bean and the checkbox's state after the click has toggled it.
     */
    public interface onCheckItem {
        void itemClick(VideoList.ObjectsDataBean videoBean, boolean isChecked);
    }

    private final List<VideoList.ObjectsDataBean> mVideos;
    private final Activity mActivity;
    private final onCheckItem mListener;

    public DeleteVideoApdater(List<VideoList.ObjectsDataBean> videos, Activity activity, onCheckItem listener) {
        mVideos = videos;
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mVideos.size();
    }

    @Override
    public VideoList.ObjectsDataBean getItem(int position) {
        return mVideos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_delete_video, parent, false);
        }
        // Anything other than complete shows the stored percent; for example, a progress of 42
        // gives "未完成 42%".
        final VideoList.ObjectsDataBean video = mVideos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_delete_name)).setText(video.getObject_alias());
        ((TextView) convertView.findViewById(R.id.tv_delete_state)).setText(
                video.getDownState() == VideoList.STATUS_COMPLETE ? "已下载" : "未完成 " + video.getDownProgress() + "%");
        final CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_delete);
        // Restored from the bean on every bind, so a recycled row shows this video's own state;
        // the listener has to update the bean for a check to survive rebinding.
        check.setChecked(video.getCheck());
        // This is a click listener rather than a change listener, so the setChecked call during
        // binding does not fire the callback.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.itemClick(video, check.isChecked());
            }
        });
        return convertView;
    }
}
