/*
 * Tells a DownloadListAdapter that any of its rows may have changed, so the list rebinds every row
 * it shows.
 */
package updates;

import com.alleria.downloader.WebsiteDownloader.DownloadListAdapter;

/**
 * Tells the list that its rows changed.
 */
public final class ListRefreshUpdate implements Runnable {
    public final DownloadListAdapter adapter;

    public ListRefreshUpdate(DownloadListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        adapter.notifyDataSetChanged();
    }
}
