package com.alleria.downloader;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.g_2;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import app.callbacks.DownloadResultRunnable;

/**
 * A DownloadListModel subclass used when saving a website in HTML format.
 * It passes the download result and errors to the UI thread of the Home activity.
 */
public class HtmlSaveCallback extends DownloadHelper.DownloadListModel {
    public final Home home;

    /**
     * Constructor for the HtmlSaveCallback class.
     *
     * @param home             the Home instance
     * @param downloadHelper   the DownloadHelper instance
     * @param fileExtension    the file extension used for downloading
     */
    public HtmlSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

        // A qualified superclass constructor call makes downloadHelper the enclosing instance.
        // Java requires it to be the first statement.
        downloadHelper.super(fileExtension);

        this.home = home;
    }

    @Override
    public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String absolutePath, boolean bold) {

        // Posted to the UI thread before the superclass handling runs on this thread.
        home.runOnUiThread(new g_2(this, uri));

        // The last flag is always forced to false, whatever value was passed in.
        super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, absolutePath, false);

    }

    @Override
    public void onResult(Exception exception, boolean bold) {
        super.onResult(exception, bold);

        // Superclass handling runs first; after that, the exception and flag are handed to the UI
        // thread.
        home.runOnUiThread(new DownloadResultRunnable(this, bold, exception));

    }

}
