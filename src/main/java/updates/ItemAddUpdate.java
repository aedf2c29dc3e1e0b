/*
 * Reports one inserted row to a DownloadListAdapter when run.
 */
package updates;

import com.alleria.downloader.WebsiteDownloader.DownloadListAdapter;

/**
 * Tells the list that a row was inserted at position.
 */
public final class ItemAddUpdate implements Runnable {
    public final DownloadListAdapter adapter;
    public final int position;

    public ItemAddUpdate(DownloadListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        // The row must already be in the adapter's data at position when this runs, or the list
        // and its data disagree.
        adapter.notifyItemInserted(position);
    }
}
