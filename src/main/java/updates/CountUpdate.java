/*
 * Carries a snapshot of the crawl counters to the screen: run writes them into statusView through
 * the downloader_counts string.
 */
package updates;

import com.alleria.downloader.R;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

/**
 * Shows the crawl's counts: files saved or being saved (done) of all files handed to the saver
 * (total), and those still waiting (queued).
 */
public final class CountUpdate implements Runnable {
    public final WebsiteDownloader activity;
    public final int total;
    public final int done;
    public final int queued;

    public CountUpdate(WebsiteDownloader activity, int total, int done, int queued) {
        this.activity = activity;
        this.total = total;
        this.done = done;
        this.queued = queued;
    }

    @Override
    public final void run() {
        // The format arguments go in the order done, total, queued. For example, new
        // CountUpdate(a, 10, 3, 7) formats 3, 10, 7, so the resource's placeholders must expect
        // that order.
        activity.statusView.setText(activity.getString(R.string.downloader_counts, done, total, queued));
    }
}
