/*
 * Runs video downloads in a started service that takes its commands as intents. The static helpers
 * build an intent with an action and a tag and call startService. onStartCommand unpacks the
 * intent and hands the tag to the shared DownloadManager to start, pause, cancel or delete that
 * task. Each started download gets a DownloadCallBack, which writes state and progress into the
 * video bean and broadcasts it with the list position the caller passed, so a list screen can
 * refresh that row. Destroying the service pauses all tasks.
 */
package com.Priverel.CardPlay.activity.armodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.Priverel.CardPlay.bean.VideoList;
import com.Priverel.CardPlay.utils.Utils;
import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;

import java.io.File;
import java.util.ArrayList;

public class DownLoadService extends Service {


    /**
     * Obtained in onCreate, which Android runs before the first onStartCommand, so commands can
     * use it directly.
     */
    private DownloadManager mDownloadManager;
    /**
     * Reassigned on every command from the directory extra. download reads it as the target
     * folder, so it must be set before download runs, as onStartCommand does.
     */
    private File mDownloadDir;
    /**
     * Action of the progress broadcasts sent by DownloadCallBack; receivers read EXTRA_POSITION
     * and EXTRA_VIDEO_INFO from them.
     */
    public static final String ACTION_DOWNLOAD_BROAD_CAST = "action_download_broad_cast";
    /**
     * Intent actions dispatched in onStartCommand; each helper below sets one of them.
     */
    public static final String ACTION_DOWNLOAD_START = "start";
    public static final String ACTION_DOWNLOAD_PAUSE = "pause";
    public static final String ACTION_DOWNLOAD_PAUSE_ALL = "pause_all";
    public static final String ACTION_DOWNLOAD_CANCEL = "cancel";
    public static final String ACTION_DOWNLOAD_CANCEL_AlL = "cancel_all";
    public static final String ACTION_DOWNLOAD_DElETE = "delete";//删除任务还要删除任务管理器的任务
    /**
     * Row position supplied by the caller and echoed back unchanged in every broadcast of that
     * download; it defaults to 0 when absent.
     */
    public static final String EXTRA_POSITION = "extra_position";
    //请在启动下载服务时将需要的数据传给给SERVICE
    public static final String EXTRA_VIDEO_INFO = "EXTRA_VIDEO_INFO";
    /**
     * Tag that names a task in DownloadManager; the same tag given to LaunchService must be passed
     * to pause, cancel or delete that task.
     */
    public static final String EXTRA_TAG = "extra_tag";
    public static final String EXTRA_DIRNAME = "dir_name";
    private VideoList.ObjectsDataBean videoInfo;
    /**
     * Static, so it outlives service instances; every non-null command appends the bean it read,
     * which is null for commands other than start.
     */
    private static ArrayList videoInfos = new ArrayList();

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through
        // startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = DownloadManager.getInstance();
    }

    //最后一个参数为保存的路径，文件夹名为路径
    public static void LaunchService(Context context, int posion, String tag, VideoList.ObjectsDataBean videoInfo, String dirName) {
        // The bean is read back with getSerializableExtra, so it travels as a Serializable;
        // dirName is later turned into the download folder by Utils.spellVideoPath.
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD_START);
        intent.putExtra(EXTRA_POSITION, posion);
        intent.putExtra(EXTRA_TAG, tag);
        intent.putExtra(EXTRA_DIRNAME, dirName);
        intent.putExtra(EXTRA_VIDEO_INFO, videoInfo);
        context.startService(intent);
    }

    //单个暂停下载
    public static void intentPause(Context context, String tag) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD_PAUSE);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    //全部暂停下载
    public static void intentPauseAll(Context context) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD_PAUSE_ALL);
        context.startService(intent);
    }

    //取消任务，任务取消后会清除任务管理器中的信息
    public static void cancel(Context context, String tag) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD_CANCEL);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);
    }

    //删除任务管理器中的任务
    public static void delete(Context context, String tag) {
        Intent intent = new Intent(context, DownLoadService.class);
        intent.setAction(ACTION_DOWNLOAD_DElETE);
        intent.putExtra(EXTRA_TAG, tag);
        context.startService(intent);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A service restarted by the system may receive a null intent, and then no command runs.
        if (intent != null) {
            String action = intent.getAction();
            // Every action reads these extras, but only the start helper supplies the position,
            // bean and folder name; for other actions getIntExtra yields 0 and the bean and folder
            // name come back null.
            int position = intent.getIntExtra(EXTRA_POSITION, 0);
            videoInfo = (VideoList.ObjectsDataBean)intent.getSerializableExtra(EXTRA_VIDEO_INFO);
            videoInfos.add(videoInfo);
            String dirname = intent.getStringExtra(EXTRA_DIRNAME);
            String videoPath= Utils.spellVideoPath(dirname);
            // mkdir creates only the last path level, so the parent of the spelled path has to
            // exist already.
            mDownloadDir = new File(videoPath);
            if (!mDownloadDir.exists())
                mDownloadDir.mkdir();
            String tag = intent.getStringExtra(EXTRA_TAG);
            switch (action) {
                case ACTION_DOWNLOAD_START:
                    download(position, videoInfo, tag);
                    break;
                case ACTION_DOWNLOAD_PAUSE:
                    pause(tag);
                    break;
                case ACTION_DOWNLOAD_PAUSE_ALL:
                    pauseAll();
                    break;
                case ACTION_DOWNLOAD_CANCEL_AlL:
                    cancelAll();
                    break;
                // Cancel stops the task and then removes its record from the manager, as the
                // cancel helper's comment promises.
                case ACTION_DOWNLOAD_CANCEL:
                    cancel(tag);
                    delete(tag);
                    break;
                case ACTION_DOWNLOAD_DElETE:
                    delete(tag);
                    break;
            }
        }

        return super.onStartCommand(intent,flags,startId);
    }

    /**
     * Saves the file as the bean's object name plus .mp4 inside mDownloadDir, downloading from the
     * bean's download path. The tag keys the task so that later pause, cancel and delete commands
     * reach it, and the callback carries the row position and the bean for its broadcasts.
     */
    private void download(int position, VideoList.ObjectsDataBean info, String tag) {
        DownloadRequest request = new DownloadRequest.Builder()
                .setName(info.getObject_name() + ".mp4")
                .setUri(info.getObject_download_path())
                .setFolder(mDownloadDir)
                .build();
        mDownloadManager.download(request, tag, new DownloadCallBack(position, info, getApplicationContext()));
    }

    private void pause(String tag) {
        mDownloadManager.pause(tag);
    }

    private void cancel(String tag) {
        mDownloadManager.cancel(tag);
    }

    private void pauseAll() {
        mDownloadManager.pauseAll();
    }

    private void cancelAll() {
        mDownloadManager.cancelAll();
    }

    private void delete(String tag) {

        mDownloadManager.delete(tag);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the service pauses every task instead of cancelling or deleting it.
        mDownloadManager.pauseAll();
    }

    /**
     * Per-download callback that updates the shared video bean and broadcasts it together with the
     * list position it came from. The state codes used are 0 downloading, 2 paused (also after a
     * failure) and 3 done.
     */
    public class DownloadCallBack implements CallBack {

        /**
         * Row position and bean given at creation; every callback writes into this same bean
         * object and broadcasts it.
         */
        private int mPosition;
        private VideoList.ObjectsDataBean mVideInfo;
        /**
         * Time of the last progress broadcast; zero until the first onProgress call.
         */
        private long mLastTime;

        public DownloadCallBack(int position, VideoList.ObjectsDataBean videInfo, Context applicationContext) {
            mPosition = position;
            mVideInfo = videInfo;
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onConnecting() {
        }

        @Override
        public void onConnected(long total, boolean isRangeSupport) {

        }

        /**
         * Broadcasts at most about once every 350 ms, while still writing each progress value into
         * the bean. With calls at t=0, 200 and 400 ms, the first call sets mLastTime to 0 and
         * sends nothing. The call at 200 is skipped because 200 is not above 350, and the call at
         * 400 broadcasts and moves mLastTime to 400.
         */
        @Override
        public void onProgress(long finished, long total, int progress) {
            if (mLastTime == 0)
                mLastTime = System.currentTimeMillis();
            // 0: 下载中
            mVideInfo.setDownState(0);
            mVideInfo.setDownProgress(progress);
            //控制下广播的速度
            long currentTime = System.currentTimeMillis();
            if (currentTime - mLastTime > 350) {
                sendBroadCast(mVideInfo);
                mLastTime = currentTime;
            }
        }


        @Override
        public void onCompleted() {
            // 3: 下载完成
            mVideInfo.setDownState(3);
            // Forces 100 because the last throttled progress value may never have been broadcast;
            // completion always sends one broadcast of its own.
            mVideInfo.setDownProgress(100);
            sendBroadCast(mVideInfo);
        }

        @Override
        public void onDownloadPaused() {
            // 2: 已暂停
            mVideInfo.setDownState(2);
            sendBroadCast(mVideInfo);
        }

        /**
         * Cancelling sends no broadcast, so a receiver's row keeps the state it last received.
         */
        @Override
        public void onDownloadCanceled() {
        }

        @Override
        public void onFailed(DownloadException e) {
            // 2: 已暂停, so the row stops showing a download and a tap tries again
            mVideInfo.setDownState(2);
            sendBroadCast(mVideInfo);
        }


        /**
         * Uses the same EXTRA_POSITION and EXTRA_VIDEO_INFO keys as the start intent;
         * sendBroadcast is the enclosing service's method, reached from this inner class.
         */
        private void sendBroadCast(VideoList.ObjectsDataBean videInfo) {
            Intent intent = new Intent();
            intent.setAction(ACTION_DOWNLOAD_BROAD_CAST);
            intent.putExtra(EXTRA_POSITION, mPosition);
            intent.putExtra(EXTRA_VIDEO_INFO, videInfo);
            sendBroadcast(intent);
        }
    }
}
