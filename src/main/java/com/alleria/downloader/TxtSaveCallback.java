package com.alleria.downloader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import tasks.SaveTask;

import app.callbacks.DownloadResultRunnable;

/**
 * TxtSaveCallback is a subclass of DownloadListModel used when saving a website in plain text format.
 * It passes the download result and errors to the UI thread of the Home activity.
 */
public class TxtSaveCallback extends DownloadHelper.DownloadListModel {
    public final Home home;

    /**
     * Constructor for TxtSaveCallback.
     *
     * @param home           A reference to the Home instance that initiated the
     *                       download.
     * @param downloadHelper The DownloadHelper instance used for downloading the file.
     * @param fileExtension  The file extension passed to the download.
     */
    public TxtSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

        // A qualified superclass constructor call binds this instance to downloadHelper. Java
        // requires it to come first in the constructor.
        downloadHelper.super(fileExtension);

        this.home = home;
    }

    @Override
    public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String absolutePath, boolean bold) {

        // A SaveTask built from this callback and the saved uri is posted to the UI thread before
        // the superclass call.
        home.runOnUiThread(new SaveTask(this, uri));

        // The last flag is always forced to false, whatever value the caller passed.
        super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, absolutePath, false);

    }

    @Override
    public void onResult(Exception exception, boolean bold) {
        super.onResult(exception, bold);

        // Runs after super.onResult; the flag and exception are forwarded unchanged to the UI
        // thread.
        home.runOnUiThread(new DownloadResultRunnable(this, bold, exception));

    }

}
