/*
 * Shows the end of a crawl on the WebsiteDownloader screen. The progress bar is hidden on every
 * path. With files at 0 the status shows downloader_failed with the helper's url. Otherwise it
 * shows downloader_done with the file count and dir, and a tap on the status opens dir.
 */
package updates;

import android.view.View;

import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import app.callbacks.ReviewSubmitListener;

/**
 * The crawl is over: the progress bar goes, and the status says how many files were saved in dir
 * and opens dir in the file list when tapped. With no file saved it says nothing could be
 * downloaded.
 */
public final class DownloadDoneUpdate implements Runnable {
    public final WebsiteDownloader activity;
    public final int files;
    public final String dir;
    public final int savedCount;

    public DownloadDoneUpdate(WebsiteDownloader activity, int files, String dir, int savedCount) {
        this.activity = activity;
        this.files = files;
        this.dir = dir;
        this.savedCount = savedCount;
    }

    @Override
    public final void run() {
        activity.progressBar.setVisibility(View.GONE);
        // Returning here leaves statusView without the tap listener that the success path sets.
        if (files == 0) {
            activity.statusView.setText(activity.getString(R.string.downloader_failed, activity.helper.url));
            return;
        }
        activity.statusView.setText(activity.getString(R.string.downloader_done, files, dir));
        activity.statusView.setOnClickListener(new ReviewSubmitListener(activity, dir));
    }
}
