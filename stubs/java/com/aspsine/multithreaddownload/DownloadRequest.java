/*
 * Stand-in for the MultiThreadDownload library (see DownloadManager): what to fetch and where to put it.
 */
package com.aspsine.multithreaddownload;

import java.io.File;

public class DownloadRequest {
    final String name;
    final String uri;
    final File folder;

    private DownloadRequest(Builder builder) {
        name = builder.name;
        uri = builder.uri;
        folder = builder.folder;
    }

    public static class Builder {
        private String name;
        private String uri;
        private File folder;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }
}
