/*
 * Stand-in for the MultiThreadDownload library (see DownloadManager): why a download failed.
 */
package com.aspsine.multithreaddownload;

public class DownloadException extends Exception {
    public DownloadException(String message) {
        super(message);
    }
}
