/*
 * Shows the videos received in the intent, leaving out those in state 4, as a checkable list, and
 * deletes the ticked ones. onCreate sets the title, reads the list and the pack directory, filters
 * the list into videos and binds the adapter. The select-all button and the adapter's itemClick
 * callback set check flags and isAllCheck. Delete asks for confirmation in a dialog. deleteVideo
 * then drops each ticked entry from the list and, by its download state, either removes the
 * finished mp4 from videoPath or tells DownLoadService to delete or cancel the download.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.service.DownLoadService;
import com.Priverel.CardPlay.adapter.DeleteVideoApdater;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.VideoList;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.ToastUtils;
import com.Priverel.CardPlay.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDeleteActivity extends BaseActivity implements View.OnClickListener, DeleteVideoApdater.onCheckItem {

    public static String INTENT_VIDEOBEAN_DATA = "videoBean";
    public static String INTENT_VIDEO_DIRNAME = "dirname";
    @BindView(R.id.toplayout)
    NewTopLayout toplayout;
    @BindView(R.id.lv_video)
    ListView lvVideo;
    @BindView(R.id.tv_video_delete_all)
    TextView tvVideoDeleteAll;
    @BindView(R.id.tv_video_delete)
    TextView tvVideoDelete;
    @BindView(R.id.tv_delete_num)
    TextView tvDeleteNum;

    private DeleteVideoApdater deleteApdater;

    /**
     * Only the displayed, deletable subset; videoDeleteDatas keeps the full list as received.
     */
    private List<VideoList.ObjectsDataBean> videos = new ArrayList<>();

    /**
     * Decides the select-all button's next action: true means the next tap clears every tick.
     */
    private boolean isAllCheck = false;

    private List<VideoList.ObjectsDataBean> videoDeleteDatas;

    private String videoPath;//绝对路径


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTopLayout();
        initIntent();
        bindDatas();
        initEvent();
    }

    private void initEvent() {
        tvVideoDelete.setOnClickListener(this);
        tvVideoDeleteAll.setOnClickListener(this);
    }

    private void initIntent() {
        // Unchecked cast; launch() stores the list as a Serializable.
        videoDeleteDatas = (List<VideoList.ObjectsDataBean>) getIntent().getSerializableExtra(INTENT_VIDEOBEAN_DATA);
        String packname = getIntent().getStringExtra(INTENT_VIDEO_DIRNAME);
        // videoPath is derived from the pack directory name and is where finished mp4 files are
        // looked up.
        videoPath = Utils.spellVideoPath(packname);

    }

    private void initTopLayout() {
        toplayout.setTv_title("删除列表");
        toplayout.close(this);
    }


    private void bindDatas() {
        for (VideoList.ObjectsDataBean info : videoDeleteDatas) {
            // State 4 items are skipped, since the list screen gives 4 to videos with neither a
            // download record nor a finished file.
            if (info.getDownState() != 4) {
                videos.add(info);
            }
        }
        deleteApdater = new DeleteVideoApdater(videos, mActivity, this);
        // e.g. three deletable items show "共3个内容".
        tvDeleteNum.setText("共" + videos.size() + "个内容");
        lvVideo.setAdapter(deleteApdater);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_video_delete;
    }


    public static void launch(Context fromActivity, List<VideoList.ObjectsDataBean> videoDeleteDatas, String dirName) {
        Intent intent = new Intent(fromActivity, VideoDeleteActivity.class);
        intent.putExtra(INTENT_VIDEOBEAN_DATA, (Serializable) videoDeleteDatas);
        intent.putExtra(INTENT_VIDEO_DIRNAME, dirName);
        fromActivity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_video_delete_all:
                // Ticks or clears every item, then flips the label and the flag to match.
                if (isAllCheck) {
                    tvVideoDeleteAll.setText("全选");
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setCheck(false);
                    }
                    isAllCheck = false;
                } else {
                    tvVideoDeleteAll.setText("取消选择");
                    for (int i = 0; i < videos.size(); i++) {
                        videos.get(i).setCheck(true);
                    }
                    isAllCheck = true;
                }
                // Redraws the rows so their check boxes reflect the new flags.
                deleteApdater.notifyDataSetChanged();
                break;
            case R.id.tv_video_delete:
                // Deletion goes ahead while any item is ticked.
                if (hasCheck()) {
                    // The dialog's confirm listener runs deleteVideo and then dismissProgress.
                    DialogUtils.custonDialogTwo(VideoDeleteActivity.this, "是否删除选中视频", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteVideo();
                            DialogUtils.dismissProgress();
                        }
                    });
                } else {
                    ToastUtils.showShort(this, "请选择删除对象");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stops at the first ticked item; an empty list returns false, which leads to the toast.
     */
    private boolean hasCheck() {
        for (VideoList.ObjectsDataBean bean : videos) {
            if (bean.getCheck()) return true;
        }
        return false;
    }

    private void deleteVideo() {
        // Removing through the iterator avoids a ConcurrentModificationException while the loop
        // removes items.
        Iterator<VideoList.ObjectsDataBean> iterator = videos.iterator();
        while (iterator.hasNext()) {
            VideoList.ObjectsDataBean currentBean = iterator.next();
            if (currentBean.getCheck()) {
                iterator.remove();
                //已下载完成 删除本地文件
                if (currentBean.getDownState() == 3) {
                    // The file name is object_name + ".mp4"; the containment check skips names
                    // that resolve outside videoPath.
                    File file = new File(videoPath, currentBean.getObject_name() + ".mp4");
                    if (isInsideDir(new File(videoPath, ""), file) && file.exists()) {
                        file.delete();
                    }
                } else if (currentBean.getDownState() == 2) {   //当前暂停
                    DownLoadService.delete(mActivity, currentBean.getObject_download_path());
                } else {
                    // Every other state (downloading or waiting) is cancelled through the service.
                    DownLoadService.cancel(mActivity,currentBean.getObject_download_path());
                }
            }

        }
        // All ticked items are gone, so the remaining ones are unticked and select-all is reset to
        // match.
        tvDeleteNum.setText("共" + videos.size() + "个内容");
        isAllCheck = false;
        tvVideoDeleteAll.setText("全选");
        deleteApdater.notifyDataSetChanged();

    }

    /**
     * Canonical-path prefix test with a trailing separator, so "/v" does not accept "/v2/a.mp4";
     * an IOException returns false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath += File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }


    @Override
    public void itemClick(VideoList.ObjectsDataBean videoBean, boolean isChecked) {
        if (isChecked) {
            tvVideoDeleteAll.setText("取消选择");
            videoBean.setCheck(true);
            isAllCheck = true;
        } else {
            tvVideoDeleteAll.setText("全选");
            videoBean.setCheck(false);
            isAllCheck = false;
        }
    }
}
