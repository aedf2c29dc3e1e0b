package com.alleria.downloader;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import tasks.SaveTask;

import app.callbacks.DownloadResultRunnable;

/**
 * Saves the page with the given extension and then runs SaveTask on the UI thread with the result
 * uri. onDownloaded always passes false upward, so the incoming preventNotification value is not
 * used.
 */
public class SaveHtmlCallback extends DownloadHelper.DownloadListModel {
    public final MainActivity activity;

    public SaveHtmlCallback(MainActivity activity, DownloadHelper helper, String extension) {
        helper.super(extension);
        this.activity = activity;
    }

    @Override
    public void onDownloaded(@NonNull Uri uri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativeDirectory, @NonNull String directoryDisplayPath, boolean preventNotification) {
        activity.runOnUiThread(new SaveTask(this, uri));
        super.onDownloaded(uri, absolutePath, fileName, relativeDirectory, directoryDisplayPath, false);
    }

    @Override
    public void onResult(@Nullable Exception error, boolean cancelled) {
        super.onResult(error, cancelled);
        activity.runOnUiThread(new DownloadResultRunnable(this, cancelled, error));
    }

}
