/*
 * Stand-in for the MultiThreadDownload library (com.aspsine.multithreaddownload), which isn't published:
 * each task downloads over HTTP on a thread of its own into the request's folder, resuming a paused file
 * with a Range request where the server allows it. Events reach the CallBack on the main thread. Tasks
 * that haven't finished keep a record (getDownloadInfo) until they complete, are cancelled or deleted;
 * records live as long as the process.
 */
package com.aspsine.multithreaddownload;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * In this stub each task runs on one thread and its record lasts only as long as the process. The
 * MultiThreadDownload library instead splits a file into ranges fetched by several threads, and
 * keeps progress in a database so a download can resume after a restart.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final int RUN = 0, PAUSE = 1, CANCEL = 2;

    private final Map<String, DownloadInfo> records = new HashMap<>();
    private final Map<String, Task> running = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadInfo getDownloadInfo(String tag) {
        return records.get(tag);
    }

    /** True while the task runs (till its pause, cancel, failure or end). */
    public synchronized boolean isRunning(String tag) {
        return running.containsKey(tag);
    }

    /** Starts or resumes the task; a task already running goes on as it is. */
    public synchronized void download(DownloadRequest request, String tag, CallBack callBack) {
        if (running.containsKey(tag)) {
            return;
        }
        DownloadInfo info = records.get(tag);
        if (info == null || !info.uri.equals(request.uri)) {
            info = new DownloadInfo(request);
            records.put(tag, info);
        }
        Task task = new Task(tag, info, callBack);
        running.put(tag, task);
        new Thread(task, "download " + tag).start();
    }

    public synchronized void pause(String tag) {
        stop(tag, PAUSE);
    }

    public synchronized void pauseAll() {
        for (String tag : new ArrayList<>(running.keySet())) {
            stop(tag, PAUSE);
        }
    }

    /** Stops the task and drops its file and record. */
    public synchronized void cancel(String tag) {
        stop(tag, CANCEL);
    }

    public synchronized void cancelAll() {
        for (String tag : new ArrayList<>(running.keySet())) {
            stop(tag, CANCEL);
        }
    }

    /** Drops the task's record and its unfinished file, stopping it if it runs. */
    public synchronized void delete(String tag) {
        if (!stop(tag, CANCEL)) {
            DownloadInfo info = records.remove(tag);
            if (info != null) {
                info.file.delete();
            }
        }
    }

    private boolean stop(String tag, int how) {
        Task task = running.get(tag);
        if (task != null) {
            task.state = how;
        }
        return task != null;
    }

    private synchronized void end(Task task, int how) {
        running.remove(task.tag);
        if (how != PAUSE) {
            records.remove(task.tag);
        }
        if (how == CANCEL) {
            task.info.file.delete();
        }
    }

    private class Task implements Runnable {
        final String tag;
        final DownloadInfo info;
        final CallBack callBack;
        volatile int state = RUN;

        Task(String tag, DownloadInfo info, CallBack callBack) {
            this.tag = tag;
            this.info = info;
            this.callBack = callBack;
        }

        @Override
        public void run() {
            post(new Runnable() {
                public void run() {
                    callBack.onStarted();
                    callBack.onConnecting();
                }
            });
            final boolean complete;
            try {
                complete = download();
            } catch (final IOException e) {
                end(this, PAUSE);
                post(new Runnable() {
                    public void run() {
                        callBack.onFailed(new DownloadException(String.valueOf(e)));
                    }
                });
                return;
            }
            final int how = complete ? RUN : state;
            end(this, how);
            post(new Runnable() {
                public void run() {
                    if (how == PAUSE) {
                        callBack.onDownloadPaused();
                    } else if (how == CANCEL) {
                        callBack.onDownloadCanceled();
                    } else {
                        callBack.onCompleted();
                    }
                }
            });
        }

        /** True when the whole file is there, false when stopped. */
        private boolean download() throws IOException {
            info.file.getParentFile().mkdirs();
            long done = info.file.isFile() ? info.file.length() : 0;
            HttpURLConnection connection = (HttpURLConnection) new URL(info.uri).openConnection();
            try {
                if (done > 0) {
                    connection.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = connection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + code + " for " + info.uri);
                }
                final boolean range = code == HttpURLConnection.HTTP_PARTIAL;
                done = range ? done : 0;
                long length = connection.getContentLengthLong();
                final long total = length < 0 ? -1 : done + length;
                info.finished = done;
                info.total = total;
                post(new Runnable() {
                    public void run() {
                        callBack.onConnected(total, range);
                    }
                });
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(info.file, range)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        info.finished += n;
                        final long finished = info.finished;
                        final int progress = info.getProgress();
                        post(new Runnable() {
                            public void run() {
                                callBack.onProgress(finished, total, progress);
                            }
                        });
                        if (state != RUN && finished != total) {
                            return false;
                        }
                    }
                }
                if (total >= 0 && info.finished != total) {
                    throw new IOException("connection closed after " + info.finished + " of " + total + " bytes");
                }
                return true;
            } finally {
                connection.disconnect();
            }
        }

        private void post(Runnable event) {
            main.post(event);
        }
    }
}
