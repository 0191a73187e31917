/*
 * Downloads the resource zip described by the intent's ArResourceInfo, shows the percentage, then
 * hands the file to ZipExtractorTask to unpack into Config.RES_ROOTDIR. onCreate reads the extras
 * and starts DownResTask at once. The task streams the zip to disk on a background thread and
 * publishes progress. Its onPostExecute starts extraction only when the download returned no error
 * text. The cancel button finishes the activity and cancels whichever of the two tasks exists.
 */
package com.Priverel.CardPlay.activity.armodule.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.base.BaseActivity;
import com.Priverel.CardPlay.bean.ArResourceInfo;
import com.Priverel.CardPlay.utils.Config;
import com.Priverel.CardPlay.utils.PrefUtils;
import com.Priverel.CardPlay.utils.Utils;
import com.Priverel.CardPlay.utils.ZipExtractorTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings("all")
public class LoadActivity extends BaseActivity implements View.OnClickListener {

//    标志指令：AR加载界面
    public static int LAUNCH_ARACTIIVTY = 0;
//    标志指令：视频加载界面
    public static int LAUNCH_VIDEOACTIIVTY = 1;
//    广播指令
    public static String ACTION_UPDATE_FINISH = "finish"; // 解压完成
    public static String ACTION_UPDATE = "update";//更新UI
    //传入的intent
    private static String INTENT_RES = "res";
    public static String INTENT_POSITION = "position";
    public static String INTENT_JUMP_MODE = "jumpMode";

    public ArResourceInfo arResInfo;

    /**
     * Static, so it is shared by every instance; the most recent onCreate overwrites it.
     */
    public static  int position;

    private int jumpMode;

    private AsyncTask<String, Integer, String> downTask;//下载AsynTask
    private ZipExtractorTask zipExtractorTask;
    @BindView(R.id.tv_loading_info)
    TextView tvLoadingInfo;
    @BindView(R.id.im_loading_cancle)
    TextView imLoadingCancle;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_loading_num)
    TextView tvLoadingNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set, normally through launch(); the download URL is read from it a few lines
        // below with no null check.
        arResInfo = (ArResourceInfo) getIntent().getSerializableExtra(INTENT_RES);
        // Both extras default to 0 when the caller omits them.
        position = getIntent().getIntExtra(INTENT_POSITION, 0);
        jumpMode = getIntent().getIntExtra(INTENT_JUMP_MODE, 0);
        initEvent();
        // The task is kept so the cancel button can stop it.
        downTask = new DownResTask().execute(Utils.spellUrl(arResInfo.getDownloadPath()));
    }


    private void initEvent() {
        imLoadingCancle.setOnClickListener(this);
    }


    @Override
    public int getLayoutID() {
        return R.layout.activity_load;
    }


    public static void launch(Context fromActivity, ArResourceInfo arResInfo, int position, int jumpMode) {
        Intent intent = new Intent(fromActivity, LoadActivity.class);
        intent.putExtra(INTENT_RES, arResInfo);
        intent.putExtra(INTENT_JUMP_MODE, jumpMode);
        intent.putExtra(INTENT_POSITION, position);
        fromActivity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_loading_cancle:
                finish();
                // zipExtractorTask stays null until a download succeeds, hence the null check
                // below.
                downTask.cancel(true);
                if (zipExtractorTask != null)
                zipExtractorTask.cancel(true);
                break;
            default:
                break;
        }
    }



    public void putUriParmas() {
        int type = arResInfo.getType();
        // The version is stored per resource type, e.g. type 2 writes the key "res_version2".
        PrefUtils.putString("res_version" + type, arResInfo.getVersion_num(), mActivity);
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks. The separator is appended so that
     * a dir "/res" does not accept "/res2/a.zip". Any IOException counts as outside.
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


    private class DownResTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // A failed download returns its message, and onPostExecute shows it instead of extracting.
            try {
                downFile(params[0]);
            } catch (Exception e) {
                return "下载失败";
            }
            return null;
        }

        /**
         * @Description 下载文件
         */
        private void downFile(String downUrl) throws IOException {
            // A folder name such as "../x" canonicalises outside the root and is rejected;
            // doInBackground then reports the download as failed.
            File zipFile = new File(Config.RES_ROOTDIR, arResInfo.getFolderName() + ".zip");
            if (!isInsideDir(new File(Config.RES_ROOTDIR, ""), zipFile)) {
                throw new IOException("Invalid resource folder name");
            }
            // Creates the root, and any subfolders that the folder name contains, before writing.
            zipFile.getParentFile().mkdirs();
            URL url = new URL(downUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            int lenghtOfFile = conn.getContentLength();
            conn.connect();
            FileOutputStream outStream = new FileOutputStream(zipFile);
            InputStream in = conn.getInputStream();
            byte[] buffer = new byte[1024];
            long total = 0;
            int len = 0;
            while ((len = in.read(buffer)) > 0) {
                total += len;
                // The percentage is total * 100 / length, e.g. 512 KB of 2048 KB gives 25. total
                // is a long, so total * 100 does not overflow int for large files.
                publishProgress((int) ((total * 100) / lenghtOfFile));//更新进度条
                outStream.write(buffer, 0, len);
            }
            outStream.close();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            // progress[0] is the percentage computed in downFile; it feeds both the bar and the
            // label.
            if (progressBar != null && progress != null) {
                progressBar.setProgress(progress[0]);
                tvLoadingNum.setText(progress[0] + "%");
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Null after a good download, which clears the percentage; else the failure text.
            tvLoadingNum.setText(result);
            if (result != null) return;
            tvLoadingInfo.setText("正在解压资源文件");
            //解压zip
            zipExtractorTask = new ZipExtractorTask(Config.RES_ROOTDIR + arResInfo.getFolderName() + ".zip", Config.RES_ROOTDIR, LoadActivity.this,tvLoadingInfo,jumpMode,arResInfo);
            zipExtractorTask.execute();
        }

        @Override
        protected void onCancelled() {

        }
    }

}
