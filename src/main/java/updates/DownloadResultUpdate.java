/*
 * Posts the download notification for one finished page save unless noNotification is true. run
 * hands DownloadHelper.showNotification the model's helper, the uri, folder, fileName and
 * mimeType, with null as the third argument.
 */
package updates;

import android.net.Uri;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

/**
 * A page save finished: unless noNotification is set, posts the download notification as
 * PdfSaver.onSaved does, with fileName in the view-action slot.
 */
public final class DownloadResultUpdate implements Runnable {
    public final DownloadHelper.DownloadListModel model;
    public final String folder;
    public final Uri uri;
    public final String fileName;
    public final String mimeType;
    /**
     * When true, run does nothing, so the save completes with no notification.
     */
    public final boolean noNotification;

    public DownloadResultUpdate(DownloadHelper.DownloadListModel model, String folder, Uri uri, String fileName, String mimeType, boolean noNotification) {
        this.model = model;
        this.folder = folder;
        this.uri = uri;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.noNotification = noNotification;
    }

    @Override
    public final void run() {
        if (!noNotification) DownloadHelper.showNotification(model.helper, uri, null, folder, fileName, mimeType);
    }
}
