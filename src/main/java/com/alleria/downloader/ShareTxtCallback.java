package com.alleria.downloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.safedk.android.utils.Logger;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import app.callbacks.DownloadResultRunnable;

/**
 * Saves the page and then starts DownloadHelper's share intent for the saved uri.
 * preventNotification is always forwarded as false.
 */
public class ShareTxtCallback extends DownloadHelper.DownloadListModel {
    public final MainActivity activity;

    public ShareTxtCallback(MainActivity activity, DownloadHelper helper, String extension) {
        helper.super(extension);
        this.activity = activity;
    }

    @Override
    public void onDownloaded(@NonNull Uri uri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativeDirectory, @NonNull String directoryDisplayPath, boolean preventNotification) {
        // This is not posted to the UI thread, unlike the result runnable in onResult.
        safedkStartActivity(activity, DownloadHelper.createShareIntent(uri, activity));
        super.onDownloaded(uri, absolutePath, fileName, relativeDirectory, directoryDisplayPath, false);
    }

    @Override
    public void onResult(@Nullable Exception error, boolean cancelled) {
        super.onResult(error, cancelled);
        activity.runOnUiThread(new DownloadResultRunnable(this, cancelled, error));
    }

    /**
     * A null intent is skipped, so a share intent that could not be built opens nothing.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
