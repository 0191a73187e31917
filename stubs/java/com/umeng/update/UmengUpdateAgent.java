/*
 * Stand-in for Umeng's auto-update SDK (com.umeng.update), a discontinued service that can't be had
 * here: a small working replacement. It asks the server under the cardplay.server setting (its
 * setting/newversion route, the record the app's newer update check reads) whether a version newer
 * than the app's own is out, and offers its download in a dialog.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UmengUpdateAgent {
    private static final int HAS_UPDATE = 0;
    private static final int NO_UPDATE = 1;
    private static final int TIME_OUT = 3;
    /**
     * Checks ask the app's own server under cardplay.server instead of Umeng's update service.
     */
    private static final String ROUTE = "projects/home/cardplay/communication/user/SetHandler.ashx/setting/newversion";
    private static UmengUpdateListener listener;

    /** The app's forced check is manual already: forceUpdate leaves the dialog to its listener. */
    public static void setUpdateAutoPopup(boolean updateAutoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    /** Checks in the background; a newer version is offered in the update dialog. */
    public static void update(Context context) {
        check(context, null);
    }

    /** Checks in the background and reports 0 (newer, with its details), 1 (none newer) or 3 (no server). */
    public static void forceUpdate(Context context) {
        check(context, listener);
    }

    /** Reports the result to report, or else offers a newer version itself. */
    private static void check(final Context context, final UmengUpdateListener report) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    response = ask(context);
                    status = response == null ? NO_UPDATE : HAS_UPDATE;
                } catch (Exception e) {
                    // Every failure is reported as 3, the SDK's timeout status, including a
                    // missing server setting, a network error and bad JSON.
                    status = TIME_OUT;
                }
                final int updateStatus = status;
                final UpdateResponse updateInfo = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (report != null) {
                            report.onUpdateReturned(updateStatus, updateInfo);
                        } else if (updateStatus == HAS_UPDATE) {
                            showUpdateDialog(context, updateInfo);
                        }
                    }
                });
            }
        }).start();
    }

    /** The newer version's details, or null when the app's own version is the latest. */
    private static UpdateResponse ask(Context context) throws Exception {
        String server = System.getProperty("cardplay.server");
        if (server == null || server.isEmpty()) {
            throw new IllegalStateException("no update server");
        }
        String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        URL url = new URL((server.endsWith("/") ? server : server + "/") + ROUTE
                + "?system_type=android&version_num=" + URLEncoder.encode(version, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        } finally {
            connection.disconnect();
        }
        JSONObject data = new JSONObject(body.toString("UTF-8")).getJSONObject("data");
        if (data.getInt("isUpdate") != 1) {
            return null;
        }
        return new UpdateResponse(data.getString("server_versionNum"), data.optString("notes"), data.getString("channel_url"));
    }

    /** The version and its notes, with a button that opens the download address. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本" + response.version)
                .setMessage(response.notes)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(response.downloadUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }
}
