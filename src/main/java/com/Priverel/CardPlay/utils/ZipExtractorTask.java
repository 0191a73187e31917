/*
 * Unpacks a downloaded resource zip into the output folder on a background thread, deleting the
 * zip whether or not extraction succeeds. On success, back on the main thread, it calls
 * putUriParmas on the LoadActivity and broadcasts an update-finished intent with the list
 * position. It then points App's current pack fields at the pack folder and its index.html, opens
 * either the AR camera or the video list, and finishes the loading screen. On failure it only
 * shows a message in the given text view.
 */
package com.Priverel.CardPlay.utils;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.TextView;

import com.Priverel.CardPlay.activity.armodule.activity.ARCamActivity;
import com.Priverel.CardPlay.activity.armodule.activity.LoadActivity;
import com.Priverel.CardPlay.activity.armodule.activity.VideoListActivity;
import com.Priverel.CardPlay.base.App;
import com.Priverel.CardPlay.bean.ArResourceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压资源包：压缩包内是以资源包目录名开头的文件，解压到资源根目录后删除压缩包，
 * 记录版本，通知列表更新，再按 jumpMode 打开扫描或视频列表
 */
public class ZipExtractorTask extends AsyncTask<Void, Void, Boolean> {
    private final File mInput;
    private final File mOutput;
    private final LoadActivity mActivity;
    private final TextView mInfoView;
    private final int mJumpMode;
    private final ArResourceInfo mResInfo;

    public ZipExtractorTask(String in, String out, LoadActivity activity, TextView infoView, int jumpMode, ArResourceInfo resInfo) {
        mInput = new File(in);
        mOutput = new File(out);
        mActivity = activity;
        mInfoView = infoView;
        mJumpMode = jumpMode;
        mResInfo = resInfo;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try (ZipFile zip = new ZipFile(mInput)) {
            // The canonical root ends with a separator, so a sibling folder whose name starts with
            // the same letters fails the prefix test.
            String root = mOutput.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            // Cancelling stops between entries and leaves files already written. AsyncTask then
            // calls onCancelled instead of onPostExecute.
            while (entries.hasMoreElements() && !isCancelled()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(mOutput, entry.getName());
                // An entry whose resolved path leaves the output folder, such as a name with
                // "../", aborts the whole extraction.
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the resource folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created even when the zip has no directory entries for them.
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks; read returns -1 at the end of the entry, which ends
                    // the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on success, failure and cancellation, so any retry needs a fresh download.
            mInput.delete();
        }
    }

    @Override
    protected void onPostExecute(Boolean done) {
        // false comes from any IOException, including an unreadable zip or an entry outside the
        // folder.
        if (!done) {
            mInfoView.setText("解压失败");
            return;
        }
        mActivity.putUriParmas();
        Intent intent = new Intent(LoadActivity.ACTION_UPDATE_FINISH);
        // LoadActivity.position is a static field, read now rather than when the task was created.
        intent.putExtra(LoadActivity.INTENT_POSITION, LoadActivity.position);
        intent.putExtra(LoadActivity.ACTION_UPDATE, 0);
        mActivity.sendBroadcast(intent);

        // ARCamActivity loads App.currentWardPath, so these fields are set before either screen is
        // launched.
        App.currentResInfo = mResInfo;
        App.currentResDir = Config.RES_ROOTDIR + mResInfo.getFolderName();
        App.currentWardPath = "file://" + App.currentResDir + "/index.html";
        if (mJumpMode == LoadActivity.LAUNCH_ARACTIIVTY) {
            ARCamActivity.launch(mActivity);
        } else {
            VideoListActivity.launch(mActivity, mResInfo.getScanner_objectInfo_List());
        }
        // Finishes the loading screen so it is removed from the back stack.
        mActivity.finish();
    }
}
