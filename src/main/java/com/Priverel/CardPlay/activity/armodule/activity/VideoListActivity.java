/*
 * Lists the videos of a resource pack passed in the intent and drives their downloads through
 * DownLoadService. initIntent rebuilds each item's state from DownloadManager and the files on
 * disk: 0 downloading, 2 paused, 3 finished, 4 nothing. This screen itself sets 1 when it requests
 * a download. onResume re-reads the intent, rebinds a fresh adapter and registers
 * DownloadReceiver, and onPause unregisters it; while registered, service broadcasts update one
 * row's state and progress. Row taps and the start-all/pause-all button change states locally and
 * send commands to the service. The top-right image opens VideoDeleteActivity with the whole list.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.activity.armodule.service.DownLoadService;
import com.Priverel.CardPlay.adapter.VideoAdapter;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.VideoList;
import com.Priverel.CardPlay.customview.NewTopLayout;
import com.Priverel.CardPlay.utils.TopSnackbarUtil;
import com.Priverel.CardPlay.utils.Utils;
import com.aspsine.multithreaddownload.DownloadInfo;
import com.aspsine.multithreaddownload.DownloadManager;

import java.util.List;

public class VideoListActivity extends BaseActivity implements View.OnClickListener, VideoAdapter.OnItemClickListener {

    /**
     * 视频集合Put it intent
     */
    private static String INTENT_VIDEOLIST = "videoList";
    @BindView(R.id.toplayout)
    NewTopLayout toplayout;
    @BindView(R.id.videoListView)
    ListView videoListView;
    @BindView(R.id.tv_video_num)
    TextView tvVideoNum;

    /**
     * 视频集合
     */
    private static VideoList videos;
    private List<VideoList.ObjectsDataBean> videoList;
    /**
     * 压缩包目录名
     */
    private String dirName;

    private VideoAdapter adapter;

    /**
     * 全部开始暂停初始值
     */
    private boolean isAllDowning = false;

    @BindView(R.id.tv_down_all)
    TextView tvAllDown;

    /**
     * 下载Receiver
     */
    private DownloadReceiver mReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initButtom, which reads the pack name from videos.
        initIntent();
        initTopLayout();
        initEvent();
        initButtom();
    }


    private void initButtom() {
        dirName = videos.getFor_resource_package();
        if (isAllDowning) {
            tvAllDown.setText("全部暂停");
        } else {
            tvAllDown.setText("全部开始");
        }

    }

    private void initEvent() {
        tvAllDown.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on each resume, so states are recomputed after returning, e.g. from
        // VideoDeleteActivity.
        initIntent();
        bingDatasToUi();
        // Paired with unRegister in onPause, so broadcasts reach this screen only while it is in
        // the foreground.
        register();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoListView != null) {
            videoList = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegister();
    }


    private void bingDatasToUi() {
        // The count comes from the pack's objects_num field, not from the list size.
        tvVideoNum.setText("共" + videos.getObjects_num() + "个内容");
        adapter = new VideoAdapter(videos, VideoListActivity.this, this);
        videoListView.setAdapter(adapter);
    }


    private void initIntent() {
        videos = (VideoList) getIntent().getSerializableExtra(INTENT_VIDEOLIST);
        videoList = videos.getObjects_data();
        //初始化数据状态
        for (VideoList.ObjectsDataBean info : videoList) {
            DownloadInfo downloadInfo = DownloadManager.getInstance()
                    .getDownloadInfo(info.getObject_download_path());
            // A record held by the download manager means the download is unfinished, so it is
            // shown as downloading (0) while it runs, else paused (2); otherwise a complete file
            // gives 3 and nothing gives 4.
            if (downloadInfo != null) {
                info.setDownProgress(downloadInfo.getProgress());
                // isRunning separates an active transfer (0) from one that is only recorded (2).
                info.setDownState(DownloadManager.getInstance().isRunning(info.getObject_download_path()) ? 0 : 2);
            } else {
                // The finished check uses the pack name, expected size and object name.
                if (Utils.isDownFinish(videos.getFor_resource_package(), info.getObject_size(), info.getObject_name())) {
                    info.setDownState(3);
                } else {
                    info.setDownState(4);
                }
            }
        }
    }


    private void initTopLayout() {
        toplayout.close(this);
        //添加编辑操作
        toplayout.showRightImage();
        // App.currentResInfo must already be set when this screen opens.
        toplayout.setTv_title(App.currentResInfo.getName() + "资源包");
        toplayout.getRightImage().setImageResource(R.mipmap.icon_down_delete);
        toplayout.getRightImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //传入所有数据
                VideoDeleteActivity.launch(mActivity, videoList, dirName);
            }
        });
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_video_list;
    }


    /**
     * @param fromActivity 当前activity
     * @param videoList    视频集合
     * @Description 启动Activity方法
     */

    public static void launch(Context fromActivity, VideoList videoList) {
        Intent intent = new Intent(fromActivity, VideoListActivity.class);
        intent.putExtra(INTENT_VIDEOLIST, videoList);
        fromActivity.startActivity(intent);

    }


    /**
     * @param position 位置
     * @param tag      下载路径
     * @param info     当前视频bean
     */

    private void download(int position, String tag, VideoList.ObjectsDataBean info, String dirPath) {
        // The position travels to the service so its broadcasts can be matched back to this row.
        DownLoadService.LaunchService(mActivity, position, tag, info, dirPath);
    }


    /**
     * @param tag 下载路径
     * @Description 暂停下载
     */

    private void pause(String tag) {
        DownLoadService.intentPause(mActivity, tag);
    }


    /**
     * @Description 全部暂停
     */

    private void pauseAll() {
        // Every item not finished becomes paused, including state 4 items. Then the service is
        // told to pause everything.
        for (int i = 0; i < videoList.size(); i++) {
            VideoList.ObjectsDataBean bean = videoList.get(i);
            if (bean.getDownState() != 3) {
                bean.setDownState(2);
            }
        }
        DownLoadService.intentPauseAll(VideoListActivity.this);
        adapter.notifyDataSetChanged();
    }


    /**
     * @Description 全部启动
     */

    private void startAll() {
        // Each unfinished item is marked 1 and started with its own index as the broadcast
        // position.
        for (int i = 0; i < videoList.size(); i++) {
            VideoList.ObjectsDataBean currentVideo = videoList.get(i);
            if (currentVideo.getDownState() != 3) {
                currentVideo.setDownState(1);
                download(i, currentVideo.getObject_download_path(), currentVideo, dirName);
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_down_all:
                allDownPause();//全部开始暂停
                break;
            default:
                break;
        }
    }

    /**
     * Flips between pause-all and start-all; the label shows the next action, not the current one.
     */
    private void allDownPause() {
        if (isAllDowning) {
            tvAllDown.setText("全部开始");
            pauseAll();
            isAllDowning = false;
        } else {
            tvAllDown.setText("全部暂停");
            startAll();
            isAllDowning = true;
        }
    }


    @Override
    public void onItemClick(ImageView v, int position, Object o) {
        // Tap handling by state: 0 pauses it and marks 2; 1 deletes the pending download and marks
        // 2; any other state (2, 3, 4) starts a download and marks 1.
        VideoList.ObjectsDataBean objectsDataBean = videoList.get(position);
        int downState = objectsDataBean.getDownState();
        if (downState == 0) {
            objectsDataBean.setDownState(2);
            pause(objectsDataBean.getObject_download_path());
        } else if (downState == 1) {
            DownLoadService.delete(this, objectsDataBean.getObject_download_path());
            objectsDataBean.setDownState(2);
        } else {
            download(position, objectsDataBean.getObject_download_path(), objectsDataBean, dirName);
            objectsDataBean.setDownState(1);
        }
        adapter.notifyDataSetChanged();
    }


    private void register() {
        mReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownLoadService.ACTION_DOWNLOAD_BROAD_CAST);
        registerReceiver(mReceiver, intentFilter);
    }


    private void unRegister() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }


    /**
     * @Description 广播   更新UI
     */

    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null && action.equals(DownLoadService.ACTION_DOWNLOAD_BROAD_CAST)) {
                // A broadcast without a position or video info is ignored, because the row cannot
                // be matched; so is one whose position holds another video (another pack's list).
                int position = intent.getIntExtra(DownLoadService.EXTRA_POSITION, -1);
                VideoList.ObjectsDataBean broadcastInfo = (VideoList.ObjectsDataBean) intent.getSerializableExtra(DownLoadService.EXTRA_VIDEO_INFO);

                if (broadcastInfo == null || position == -1 || position >= videoList.size()
                        || !videoList.get(position).getObject_download_path().equals(broadcastInfo.getObject_download_path())) {
                    return;
                }
                VideoList.ObjectsDataBean currenVideo = videoList.get(position);
                int state = broadcastInfo.getDownState();
                switch (state) {
                    // Progress reaches only the visible row's view; the bean keeps its previous
                    // progress value.
                    case 0:
                        currenVideo.setDownState(0);
                        //局部更新
                        updateView(position, broadcastInfo.getDownProgress());
                        break;
                    case 2:
                        currenVideo.setDownState(2);
                        // A pause keeps the last progress in the bean so the redrawn row shows it.
                        currenVideo.setDownProgress(broadcastInfo.getDownProgress());
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        currenVideo.setDownState(3);
                        adapter.notifyDataSetChanged();
                        break;
                    // Other states, including 1, leave the row unchanged.
                    default:
                        break;
                }
            }
        }
    }


    /**
     * @param info 下载完成内容
     */

    private void showDownFinish(String info) {
        // Finished unless some item is still downloading (0) or paused (2); states 1 and 4 do not
        // block the message.
        boolean isDownFinish = true;
        for (VideoList.ObjectsDataBean bean : videoList) {
            if (bean.getDownState() == 0 || bean.getDownState() == 2) {
                isDownFinish = false;
                break;
            }
        }
        if (isDownFinish) {
            TopSnackbarUtil.showTopBar(null, info + "下载完成");
        }
    }


    /**
     * @param itemIndex 坐标
     * @param progress  进度
     * @Description    View更新进度
     */

    private void updateView(int itemIndex, int progress) {
        //得到第一个可显示控件的位置，
        int visiblePosition = videoListView.getFirstVisiblePosition();
        //只有当要更新的view在可见的位置的时候，才更新，不可见的时候，跳过不更新
        if (itemIndex - visiblePosition >= 0) {
            //得到要更新的item的view
            View view = videoListView.getChildAt(itemIndex - visiblePosition);
            adapter.updataProgress(view, progress, itemIndex);
        }
    }
}
