package com.alleria.downloader;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.g_2;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import app.callbacks.DownloadResultRunnable;

/**
 * Implementation of the DownloadListModel class used when saving a website in both HTML
 * and plain text formats.
 */
public class BothSaveCallback extends DownloadHelper.DownloadListModel {
    public final Home home;

    /**
     * Constructs a new BothSaveCallback object with the specified Home, DownloadHelper,
     * and file extension.
     * @param home The Home instance to use for updating the UI.
     * @param downloadHelper The DownloadHelper instance to handle the downloads.
     * @param fileExtension The file extension to use for the downloaded file.
     */
    public BothSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

        // A qualified superclass constructor call makes downloadHelper the enclosing instance.
        // Java requires it to be the first statement.
        downloadHelper.super(fileExtension);

        this.home = home;

    }

    @Override
    public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String mimeType, boolean isDownloaded) {

        // Posted to the UI thread before the superclass handling runs on this thread.
        home.runOnUiThread(new g_2(this, uri));

        // isDownloaded is ignored here and false is always passed to the superclass.
        super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, mimeType, false);

    }

    @Override
    public void onResult(Exception exception, boolean isDownloaded) {
        super.onResult(exception, isDownloaded);

        // Runs after super.onResult; the flag and exception are forwarded unchanged to the UI
        // thread.
        home.runOnUiThread(new DownloadResultRunnable(this, isDownloaded, exception));

    }

}
