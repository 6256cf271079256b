/*
 * Thread body for one download: runs performDownload and marks it complete only if no IOException
 * escapes, then calls onThreadExit even when the download failed.
 */
package com.welletec.android.library;

import java.io.IOException;

final class DownloadRunnable implements Runnable {
    private DownloadManager.Download download = null;

    DownloadRunnable(DownloadManager.Download download) {
        this.download = download;
    }

    @Override
    public final void run() {
        try {
            download.performDownload();
            download.complete = true;
        } catch (IOException e1) {
        } finally {
            download.onThreadExit();
        }
    }
}
