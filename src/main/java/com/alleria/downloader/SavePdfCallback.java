package com.alleria.downloader;

import android.net.Uri;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

/**
 * Receives the outcome of a PDF save started from the SAVE_AS_PDF menu item. On success it posts a
 * notification under "PDF_Files" and shows the saved dialog. Failures are logged unless the save
 * was cancelled.
 */
public class SavePdfCallback extends DownloadHelper.PdfSaver {

    public final MainActivity activity;
    private final DownloadHelper helper;

    public SavePdfCallback(MainActivity activity, DownloadHelper helper, @NonNull WebView webView) {
        helper.super(webView);
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onSaved(@NonNull Uri resultUri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativePath, @NonNull String displayPath) {
        DownloadHelper.showNotification(helper, resultUri, null, "PDF_Files", relativePath, displayPath);
        MainActivity.showSavedDialog(activity, resultUri);
    }

    @Override
    public void onFailed(@Nullable Exception exception, boolean cancelled) {
        if (!cancelled)
            activity.runOnUiThread(() -> MainActivity.logException(activity, exception));
    }

}
