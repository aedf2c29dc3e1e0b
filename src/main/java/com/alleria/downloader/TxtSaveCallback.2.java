package com.alleria.downloader;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import tasks.SaveTask;

import app.callbacks.DownloadResultRunnable;

/**
 * Handles a save started from SourceCodeViewers and reports the outcome on that activity's UI
 * thread.
 */
public class TxtSaveCallback extends DownloadHelper.DownloadListModel {

    public final SourceCodeViewers viewers;

    public TxtSaveCallback(SourceCodeViewers viewers, DownloadHelper downloadHelper, String fileExtension) {
        // DownloadListModel is an inner class of DownloadHelper, so this qualified super call
        // binds the callback to the given helper.
        downloadHelper.super(fileExtension);
        this.viewers = viewers;
    }

    @Override
    public void onDownloaded(@NonNull Uri uri, String mimeType, @NonNull String fileName, @NonNull String contentOfTheFile, @NonNull String contentEncoding, boolean toBeParsedAgain) {
        viewers.runOnUiThread(new SaveTask(this, uri));
        // Always passes false for toBeParsedAgain, whatever the caller sent.
        super.onDownloaded(uri, mimeType, fileName, contentOfTheFile, contentEncoding, false);
    }

    @Override
    public void onResult(Exception exception, boolean showFm) {
        // Base handling runs first; the UI work is only queued after it.
        super.onResult(exception, showFm);
        viewers.runOnUiThread(new DownloadResultRunnable(this, showFm, exception));
    }
}
