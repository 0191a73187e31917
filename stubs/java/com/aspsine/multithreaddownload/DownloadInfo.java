/*
 * Stand-in for the MultiThreadDownload library (see DownloadManager): the record of an unfinished task.
 */
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadInfo {
    final File file;
    final String uri;
    volatile long finished;
    volatile long total;

    DownloadInfo(DownloadRequest request) {
        file = new File(request.folder, request.name);
        uri = request.uri;
    }

    /** Percent done, 0 while the length is unknown. */
    public int getProgress() {
        return total > 0 ? (int) (finished * 100 / total) : 0;
    }
}
