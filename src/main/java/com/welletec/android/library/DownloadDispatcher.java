/*
 * Reports each finished or failed download to Gateway and then frees its registry id. Before
 * calling downloadCompleted it copies the slice sizes into an int array and the slices into an
 * array of byte arrays; incomplete downloads get downloadFailed instead.
 */
package com.welletec.android.library;

import java.util.ArrayList;

final class DownloadDispatcher implements Runnable {
    private DownloadManager manager;

    DownloadDispatcher(DownloadManager owner) {
        this.manager = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ArrayList<DownloadManager.Download> inactive = this.manager.inactiveDownloads();
        if (inactive != null) {
            for (DownloadManager.Download dl : inactive) {
                if (dl.complete) {
                    int[] dlSizes = new int[dl.sliceSizes.size()];
                    for (int i = 0; i < dl.sliceSizes.size(); i++) {
                        dlSizes[i] = dl.sliceSizes.get(i);
                    }
                    // toArray fills the given length-1 array for one slice and allocates a larger
                    // one for more; with no slices it returns that array holding a single null.
                    byte[][] dlData = dl.slices.toArray(new byte[1][]);
                    Gateway.downloadCompleted(dl.handle, dlSizes, dlData);
                } else {
                    Gateway.downloadFailed(dl.handle);
                }
                // The handle is freed whether the download completed or failed, so its id goes
                // back to the free ranges either way.
                this.manager.mDownloads.release(dl.handle);
            }
        }
    }
}
