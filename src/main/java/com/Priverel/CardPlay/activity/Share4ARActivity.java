/*
 * Shows AR screenshots (PNG files in the app's external files directory) and AR videos (MP4 files
 * in a fixed cache folder) one at a time, newest first, and shares the current item to the SINA,
 * WEIXIN or WEIXIN_CIRCLE media. onCreate builds and sorts arFiles, and the arrow buttons move
 * nowPosition, which every display, play and share step reads. Images are shared from their local
 * path. A video is first uploaded by UploadTask as a multipart POST, and the URL in the server's
 * JSON reply is stored on the item and passed to shareVideoTo. sharePlam must be set before either
 * share method runs, since both switch on it.
 */
package com.Priverel.CardPlay.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.Priverel.CardPlay.Constants;
import com.Priverel.CardPlay.MyAppliction;
import com.Priverel.CardPlay.R;
import com.Priverel.CardPlay.bean.ArFileInfo;
import com.Priverel.CardPlay.utils.DialogUtils;
import com.Priverel.CardPlay.utils.ShareMessage;
import com.Priverel.CardPlay.utils.Utils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AR视频分享页面
 */
public class Share4ARActivity extends BaseActivity implements OnClickListener {

    private Button mBtnLeft;
    private ImageView imDetail;
    /**
     * Holds this activity so the anonymous listener and UploadTask can pass it to dialogs, toasts
     * and share calls.
     */
    private Share4ARActivity mActivity;
    /**
     * Index into arFiles of the item on screen; it starts at 0 and the arrow handlers keep it
     * within 0 to size-1 when the list is not empty.
     */
    private int nowPosition = 0;
    private int sharePosition = 0;
    private int shareType = 0;
    private ArrayList<ArFileInfo> arFiles;
    /**
     * Target chosen by the last share tap: 1 for SINA, 2 for WEIXIN, 3 for WEIXIN_CIRCLE;
     * shareVideoTo and shareImageTo switch on it.
     */
    private int sharePlam = 1;
    private View mPlayLayout;
    private OnClickListener shareClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // With no screenshot or video there is nothing to share, and the tap does nothing.
            if (arFiles.size() == 0) {
                return;
            }
            DialogUtils.showToast(mActivity, "分享中,请稍后!");

            // Uses the item on screen.
            ArFileInfo arFileInfo = arFiles.get(nowPosition);

            switch (v.getId()) {
                case R.id.layout_share_weibo:
                    sharePlam = 1;
                    chooseTypeShare(arFileInfo);
                    break;
                case R.id.layout_share_weixin:
                    sharePlam = 2;
                    chooseTypeShare(arFileInfo);
                    break;
                case R.id.layout_share_pengyouqun:
                    sharePlam = 3;
                    chooseTypeShare(arFileInfo);
                    break;
                default:
                    break;
            }

        }

        // Treats any path containing "mp4" as a video, so "/x/clip.mp4" goes to the
        // upload-or-share branch and anything else is shared as an image.
        private void chooseTypeShare(ArFileInfo arFileInfo) {
            if (arFileInfo.getFilePath().contains("mp4")) {
                shareType = 1;

                //无url地址先返回URL
                if (arFileInfo.getFileUrl() == null || "".equals(arFileInfo.getFileUrl())) {
                    DialogUtils.showProgress(mActivity, "分享中");
                    postType = 0;
                    // The task shows no dialog of its own; the progress dialog opened just above
                    // is closed in onPostExecute.
                    new UploadTask().execute(Constants.AR_SHARE_VIDEO);
                } else {//已经有地址了直接分享
                    // The URL was stored by an earlier shareVideoTo call, so sharing the same
                    // video again skips the upload.
                    shareVideoTo(arFileInfo.getFileUrl());
                }
            } else {// 图片
                shareType = 0;
                shareImageTo();
            }
        }
    };
    /**
     * Text copy of the request body, built alongside the real stream; it is never written to the
     * connection.
     */
    private StringBuffer bfile;
    /**
     * Output stream of the current upload connection, shared by postUrl and writeFileParams within
     * one task run.
     */
    DataOutputStream ds;
    Map<String, String> textParams;
    Map<String, File> fileparams = new HashMap<String, File>();
    String end = "\r\n";
    String twoHyphens = "--";
    /**
     * Multipart boundary; each part starts with "--*****" and the body ends with "--*****--".
     */
    String boundary = "*****";
    private int postType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        MyAppliction.addActivity(mActivity);
        setContentView(R.layout.activity_share4ar);
        myApp = (MyAppliction) getApplication();

        imDetail = (ImageView) findViewById(R.id.im_arshared_detail);
        findViewById(R.id.layout_arshare_left).setOnClickListener(this);
        findViewById(R.id.layout_arshare_right).setOnClickListener(this);

        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.bt_shequ).setOnClickListener(this);

        // 分享平台
        findViewById(R.id.layout_share_pengyouqun).setOnClickListener(shareClick);
        findViewById(R.id.layout_share_weibo).setOnClickListener(shareClick);
        findViewById(R.id.layout_share_weixin).setOnClickListener(shareClick);

        mPlayLayout = findViewById(R.id.layout_arshare_play);
        mPlayLayout.setOnClickListener(this);
        //获取加载图片
        arFiles = imageFiles();
        //获取加载视频
        ArrayList<ArFileInfo> videoLists = videoFiles();
        // videoFiles returns null when its folder does not exist, and then only screenshots are
        // listed.
        if (videoLists != null) {
            arFiles.addAll(videoLists);
        }
        //按修改时间降序排序
        if (arFiles != null && arFiles.size() > 0) {
            // Images and videos were sorted separately; this merges them into one newest-first
            // order, so index 0 is the most recent file of either kind.
            Collections.sort(arFiles, new FileComparator());
            updateUI(arFiles.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Used for both file lists and the merged list; Collections.sort is stable, so files with
     * equal times keep their previous order.
     */
    public class FileComparator implements Comparator<ArFileInfo> {

        /**
         * 按修改时间降序排序
         */
        @Override
        public int compare(ArFileInfo file1, ArFileInfo file2) {
            // Newer files come first; files with the same lastModified compare equal.
            return file1.lastModified > file2.lastModified ? -1 : (file1.lastModified == file2.lastModified ? 0 : 1);
        }
    }

    /**
     * 显示当前AR文件
     */
    private void updateUI(ArFileInfo arFileInfo) {
        if (arFileInfo != null) {
            String imagePath = arFileInfo.getFilePath();
            // Videos show a thumbnail with the play overlay visible; images hide the overlay so a
            // tap on it cannot start playback.
            if (arFileInfo.getFilePath().contains("mp4")) {
                Bitmap bitmap = Utils.getVideoThumbnail(imagePath);
                imDetail.setImageBitmap(bitmap);
                mPlayLayout.setVisibility(View.VISIBLE);
            } else {
                mPlayLayout.setVisibility(View.GONE);
                if (myApp.imageLoader != null) {
                    myApp.imageLoader.displayImage("file://" + imagePath, imDetail);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.layout_arshare_left:
                // At index 0 the index is left unchanged and a toast says this is the first item.
                if (nowPosition > 0) {
                    nowPosition--;
                    if (arFiles != null && arFiles.size() > 0) {
                        updateUI(arFiles.get(nowPosition));
                    }
                } else {
                    DialogUtils.showToast(mActivity, "已经到第一张了!");
                }
                break;
            case R.id.layout_arshare_right:
                // With an empty list size()-1 is -1, so 0 < -1 fails and the "last item" toast
                // shows instead of moving.
                if (nowPosition < arFiles.size() - 1) {
                    nowPosition++;
                    if (arFiles != null && arFiles.size() > 0 && nowPosition < arFiles.size()) {
                        updateUI(arFiles.get(nowPosition));
                    }
                } else {
                    DialogUtils.showToast(mActivity, "已经到最后一张了!");
                }
                break;
            case R.id.layout_arshare_play:
                //播放视频
                if (arFiles.get(nowPosition).getFilePath().contains("mp4")) {
                    Intent intent = new Intent(mActivity, VideoPlayActivity.class);
                    intent.putExtra("localVideoPath", arFiles.get(nowPosition).getFilePath());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 分享视频到第三方
     *
     * @param video_url
     */
    protected void shareVideoTo(String video_url) {
        // Caches the URL on the item at nowPosition so a later share of the same video goes
        // straight here.
        arFiles.get(nowPosition).setFileUrl(video_url);

        // The user id defaults to "0" when none is stored, whereas shareImageTo defaults to an
        // empty string.
        ShareMessage.setARShare(mActivity, video_url, myApp.getUserData("userId", "0"));
        switch (sharePlam) {
            case 1:
                ShareMessage.shareTo(SHARE_MEDIA.SINA, mActivity);
                break;
            case 2:
                ShareMessage.shareTo(SHARE_MEDIA.WEIXIN, mActivity);
                break;
            case 3:
                ShareMessage.shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, mActivity);
                break;
        }
    }

    /**
     * 分享图片
     */
    protected void shareImageTo() {
        switch (sharePlam) {
            case 1:
                // The SINA target sets up the image share first and then calls the generic
                // shareTo.
                ShareMessage.setARShareImage(mActivity, arFiles.get(nowPosition).getFilePath(), myApp.getUserData("userId", ""));
                ShareMessage.shareTo(SHARE_MEDIA.SINA, mActivity);
                break;
            case 2:
                // The WEIXIN target sends the image with empty text; the WEIXIN_CIRCLE target
                // below adds a fixed caption ending with Constants.SHARE_PAGE.
                ShareMessage.shareToWechat(mActivity, arFiles.get(nowPosition).getFilePath(), "");
                break;
            case 3:
                String shareStr = "TA给你做了一段AR视频，快扫描明信片看看里面放了什么吧！!您还可以扫描，可口可乐、身份证背面、湖人队徽等体验AR祝福哦~详情：" + Constants.SHARE_PAGE;
                ShareMessage.shareToWechatFriends(mActivity, arFiles.get(nowPosition).getFilePath(), shareStr);
                break;
        }
    }

    /**
     * 获取AR截图列表
     */
    private ArrayList<ArFileInfo> imageFiles() {
        ArrayList<ArFileInfo> imageLists = new ArrayList<ArFileInfo>();

        // Scans only the top level of the app-specific external files directory; subfolders are
        // skipped.
        File sdfile = getExternalFilesDir(null);
        File[] subFile = sdfile.listFiles();
        for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
            if (!subFile[iFileLength].isDirectory()) {
                String filename = subFile[iFileLength].getName();
                // The name is trimmed and lower-cased, so "Shot.PNG" is accepted as well as
                // "shot.png".
                if (filename.trim().toLowerCase().endsWith(".png")) {
                    ArFileInfo fileInfo = new ArFileInfo();
                    fileInfo.fileName = subFile[iFileLength].getName();
                    fileInfo.filePath = subFile[iFileLength].getPath();
                    fileInfo.lastModified = subFile[iFileLength].lastModified();
                    imageLists.add(fileInfo);
                }
            }
        }
        Collections.sort(imageLists, new FileComparator());
        return imageLists;
    }

    /**
     * 获取AR视频列表，目录不存在时返回null
     */
    private ArrayList<ArFileInfo> videoFiles() {
        ArrayList<ArFileInfo> videoLists = new ArrayList<ArFileInfo>();
        // Videos are read from a fixed folder under the root of external storage, not from the
        // app's own directory.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Mob/com.Priverel.CardPlay/cache/videoes");
        if (!file.exists()) {
            videoLists = null;
        } else {
            File[] subFile = file.listFiles();
            for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                if (!subFile[iFileLength].isDirectory()) {
                    String filename = subFile[iFileLength].getName();
                    // Same test as for images but for ".mp4", so "Clip.MP4" is accepted.
                    if (filename.trim().toLowerCase().endsWith(".mp4")) {
                        ArFileInfo fileInfo = new ArFileInfo();
                        fileInfo.fileName = subFile[iFileLength].getName();
                        fileInfo.filePath = subFile[iFileLength].getPath();
                        fileInfo.lastModified = subFile[iFileLength].lastModified();
                        videoLists.add(fileInfo);
                    }
                }
            }
            Collections.sort(videoLists, new FileComparator());
        }
        return videoLists;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class UploadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // The single argument is the upload address, passed as Constants.AR_SHARE_VIDEO by
            // chooseTypeShare.
            String url = params[0];
            // A fresh map each run, holding the one text field userId.
            textParams = new HashMap<String, String>();

            if (postType == 1) {
                textParams.put("userId", "" + myApp.getUserData("userId", ""));
            } else {
                textParams.put("userId", "" + myApp.getUserData("userId", ""));
            }

            // Runs off the main thread; the returned body string goes to onPostExecute.
            return postUrl(url);
        }

        private String postUrl(String postUrl) {
            StringBuffer response = new StringBuffer();
            bfile = new StringBuffer();
            try {

                URL url = new URL(postUrl);

                //creat post 方式与服务器连接
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                // 运行输入，输出流
                con.setDoInput(true);
                con.setDoOutput(true);
                // 不运行使用缓存
                con.setUseCaches(false);
                // 分块发送，文件不整个缓存在内存中
                con.setChunkedStreamingMode(0);
                // 设置请求总方式
                con.setRequestMethod("POST");
                // 设置各种连接状态
                con.setRequestProperty("Connection", "Keep-Alive");
                // 设置编码
                con.setRequestProperty("Charset", "UTF-8");
                // 设置请求内容类型
                con.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
                ds = new DataOutputStream(con.getOutputStream());

                // 字符参数部分
                Set<String> keySet = textParams.keySet();
                Iterator<String> it = keySet.iterator();
                while (it.hasNext()) {
                    String name = it.next();
                    String value = textParams.get(name);
                    // Each text part is written as, for a userId of 42, "--*****", CRLF, the
                    // Content-Disposition line, a blank line, then "42" and CRLF.
                    ds.writeBytes("--" + boundary + "\r\n");
                    ds.writeBytes("Content-Disposition: form-data; name=\""
                            + name + "\"\r\n");
                    ds.writeBytes("\r\n");
                    ds.writeBytes(value + "\r\n");

                    bfile.append("--" + boundary + "\r\n");
                    bfile.append("Content-Disposition: form-data; name=\""
                            + name + "\"\r\n");
                    bfile.append("\r\n");
                    bfile.append(value + "\r\n");
                }
                // 字符文件部分
                ArFileInfo arFileInfo = arFiles.get(nowPosition);
                writeFileParams(0, arFileInfo.getFileName(), arFileInfo.getFilePath());

                // Flushing sends the rest of the body before the reply is read.
                ds.flush();

                //取得反馈信息内容
                Reader is = new InputStreamReader(con.getInputStream(), "UTF-8");
                int ch;
                // Reads the reply one char at a time until end of stream, building the JSON text
                // for onPostExecute.
                while ((ch = is.read()) != -1) {
                    response.append((char) ch);
                }
                ds.close();
            } catch (Exception e) {
                // Any failure in connecting, writing or reading ends up here, and the text read so
                // far, often empty, is returned.
                Log.e("Response", "上传失败" + e);
            }
            return response.toString().trim();
        }

        private void writeFileParams(int fileType, String filename, String filePath) throws Exception {
            // Writes a multipart part for the file field "file1", then streams the file in
            // 1024-byte chunks. For example, a 2500-byte file goes out as reads of 1024, 1024 and
            // 452 bytes. The part is then closed with CRLF and the closing boundary line
            // "--*****--" followed by CRLF, which ends the body. bfile records the same headers,
            // with the literal "data" in place of the bytes.
            ds.writeBytes(twoHyphens + boundary + end);
            ds.writeBytes("Content-Disposition: form-data; " + "name=\"file1" + "\";filename=\"" + filename + "\"" + end);
            ds.writeBytes(end);

            bfile.append(twoHyphens + boundary + end);
            bfile.append("Content-Disposition: form-data; " + "name=\"file1" + "\";filename=\"" + filename + "\"" + end);
            bfile.append(end);

            // 输出文件数据
            FileInputStream fStream = new FileInputStream(filePath);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length;
            while ((length = fStream.read(buffer)) != -1) {
                ds.write(buffer, 0, length);
            }

            bfile.append("data");
            bfile.append(end);
            bfile.append(twoHyphens + boundary + twoHyphens + end);
            ds.writeBytes(end);
            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
            fStream.close();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Closes the progress dialog opened in chooseTypeShare before the reply is handled.
            DialogUtils.dismissProgress();
            try {
                // If the upload failed, result is empty and this constructor throws JSONException.
                // That exception is caught below, where the user is told the upload failed.
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject != null) {
                    // getBoolean throws JSONException when "status" is absent, which the catch
                    // below reports as a failed upload.
                    boolean status = jsonObject.getBoolean("status");
                    // A false status shows nothing to the user; only a true status leads to a
                    // share or a message.
                    if (status) {
                        if (jsonObject.has("data")) {
                            String video_url = jsonObject.getString("data");
                            // "data" holds the uploaded video's URL; shareVideoTo stores it on the
                            // current item and shares it to the chosen target.
                            shareVideoTo(video_url);
                        } else if (jsonObject.has("message")) {
                            // With a true status but no "data", the server's "message" is shown as
                            // a toast and nothing is shared.
                            String msg = jsonObject.getString("message");
                            DialogUtils.showToast(mActivity, msg);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                DialogUtils.showToast(mActivity, "上传失败");
            }
        }

    }
}
