/*
 * A download call allocates a handle in mDownloads and starts a thread for the Download. The
 * Download's onThreadExit adds it to finished under the manager's lock. inactiveDownloads then
 * hands that list over, in one swap, to the per-frame DownloadDispatcher registered in the
 * constructor. The constructor reaches Gateway's current activity, so a DownloadManager can only
 * be made while one is set.
 */
package com.welletec.android.library;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches URLs for the engine, each on its own thread under a handle from mDownloads. The
 * DownloadDispatcher, run each frame, hands the finished ones to the engine.
 */
public final class DownloadManager {
    /**
     * 64 KiB; a body is held as arrays of this size, the last one possibly part-filled.
     */
    static final int SLICE_SIZE = 64 * 1024;

    final DownloadRegistry mDownloads = new DownloadRegistry();
    private ArrayList<Download> finished = new ArrayList<Download>();

    public DownloadManager() {
        Gateway.getActivity().updateListeners.add(new DownloadDispatcher(this));
    }

    /**
     * Starts fetching the URL and returns the handle under which the engine hears of it.
     */
    public final int download(String url) {
        Download download = new Download(url);
        // The handle is set before the thread starts, so the thread always sees it.
        download.handle = this.mDownloads.allocateId(download);
        new Thread(new DownloadRunnable(download)).start();
        return download.handle;
    }

    /**
     * The downloads finished since the last call, or null when there are none.
     */
    final synchronized ArrayList<Download> inactiveDownloads() {
        if (this.finished.isEmpty()) {
            return null;
        }
        // Swapping in a new list rather than clearing lets the caller walk the returned one
        // outside the lock while threads add to the fresh list.
        ArrayList<Download> inactive = this.finished;
        this.finished = new ArrayList<Download>();
        return inactive;
    }

    final class Download {
        private final String url;
        int handle = 0;
        boolean complete = false;
        /**
         * slices and sliceSizes are parallel: only the first sliceSizes.get(i) bytes of
         * slices.get(i) are data.
         */
        final ArrayList<byte[]> slices = new ArrayList<byte[]>();
        final ArrayList<Integer> sliceSizes = new ArrayList<Integer>();

        Download(String url) {
            this.url = url;
        }

        /**
         * Reads the body into slices of SLICE_SIZE bytes; any failure, an HTTP error status
         * included, is an IOException.
         */
        final void performDownload() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(this.url).openConnection();
            try {
                // A status of 400 or more fails before any of the body is read.
                if (connection.getResponseCode() >= 400) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + this.url);
                }
                InputStream body = connection.getInputStream();
                int filled = SLICE_SIZE;
                // Another slice is read only after the previous one filled completely. Example: a
                // body of 66536 bytes gives slices of 65536 and 1000, and the short one ends the
                // loop. An empty body, or one that is an exact multiple of 65536, ends on a pass
                // that reads nothing and adds no slice.
                while (filled == SLICE_SIZE) {
                    byte[] slice = new byte[SLICE_SIZE];
                    filled = 0;
                    int read = 0;
                    // read may return fewer bytes than asked, so it repeats until the slice is
                    // full or the stream returns -1.
                    while (filled < SLICE_SIZE && (read = body.read(slice, filled, SLICE_SIZE - filled)) > 0) {
                        filled += read;
                    }
                    if (filled > 0) {
                        this.slices.add(slice);
                        this.sliceSizes.add(filled);
                    }
                }
                body.close();
            } finally {
                // disconnect runs on failure too, including the error-status throw.
                connection.disconnect();
            }
        }

        final void onThreadExit() {
            // Same lock as inactiveDownloads, so a Download is never added while the list is being
            // swapped out.
            synchronized (DownloadManager.this) {
                DownloadManager.this.finished.add(this);
            }
        }
    }
}
