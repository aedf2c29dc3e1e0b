/*
 * Shows a page's raw markup by loading the intent's url with a view-source: prefix into a WebView,
 * with the host as the action-bar subtitle, and lets the user save that page as .txt or .html. A
 * toolbar choice strips the prefix from the WebView's current url, builds a DownloadHelper around
 * it and the parent layout, and attaches one of the two nested callbacks, which are inner objects
 * of that helper. The callbacks move their follow-up work onto the UI thread, and showSavedDialog
 * reports where a saved file went.
 */
package com.alleria.downloader;

import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import config.AdConfigDatabase;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

import app.callbacks.DialogClickListener;
import app.callbacks.SaveDialogClickListener;
import app.callbacks.ViewSourceAdListener;
import reporting.ErrorReporter;
import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.DeferredAction;
import app.callbacks.DownloadResultRunnable;
import tasks.SaveTask;

public class SourceCodeViewers extends AppCompatActivity {

    /**
     * The save actions read this view's current url, not the intent extra, so any navigation
     * inside the view changes what gets saved.
     */
    public WebView webView;
    public ConstraintLayout parentLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewsource);
        parentLayout = findViewById(R.id.mHomeParentLayout);
        webView = findViewById(R.id.sourceweb);
        webView.setWebViewClient(new WebViewClient());
        // A missing extra concatenates as "null", giving "view-source:null".
        String uri = "view-source:" +
                getIntent().getStringExtra(getString(R.string.KEY_url));
        webView.loadUrl(uri);
        String url = getIntent().getStringExtra(getString(R.string.KEY_url));
        try {
            // An unparsable URL skips the subtitle and passes the exception to
            // ErrorReporter.getInstance().recordException. A missing action bar throws
            // NullPointerException, which this catch does not handle.
            String subTitle = new URL(url).getHost();
            Objects.requireNonNull(getSupportActionBar()).setSubtitle(subTitle);
        } catch (MalformedURLException e) {
            ErrorReporter.getInstance().recordException(e);
        }

        // Subscribes to the "viewsourcecode" config key; the listener gets this activity to act
        // on.
        AdConfigDatabase.getInstance()
                .subscribe("viewsourcecode")
                .addListener(new ViewSourceAdListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.source_code_viewer_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.SAVE_AS_TXT == item.getItemId()) {
            String url = webView.getUrl().replace("view-source:", "");
            DownloadHelper downloadHelper = new DownloadHelper(this, null, url, parentLayout, null);
            // The callback is not stored; constructing it binds it to downloadHelper and hands
            // ".txt" to the superclass constructor.
            new TxtSaveCallback(this, downloadHelper, ".txt");
        } else if (R.id.SAVE_AS_HTML == item.getItemId()) {
            String url = webView.getUrl().replace("view-source:", "");
            DownloadHelper downloadHelper = new DownloadHelper(this, null, url, parentLayout, null);
            new HtmlSaveCallback(this, downloadHelper, ".html");
        } else if (R.id.view_downloads_toolbar == item.getItemId()) {
            FileManager.launch(this);
        }
        // Runs for every item, handled or not, and its result is what gets returned.
        return super.onOptionsItemSelected(item);
    }

    public static void showSavedDialog(SourceCodeViewers activity, Uri uri) {
        // Not cancelable, so the dialog closes only through OK or the view-file button, which gets
        // the saved uri.
        new MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.file_successfully_saved))
                .setMessage(activity.getString(R.string.location) + " : " + DownloadHelper.getDisplayPath(uri, activity))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(activity))
                .setNegativeButton(activity.getString(R.string.view_file), new SaveDialogClickListener(activity, uri))
                .setCancelable(false)
                .show();
    }

    /**
     * Differs from TxtSaveCallback only in the runnable posted from onDownloaded.
     */
    public static class HtmlSaveCallback extends DownloadHelper.DownloadListModel {

        public final SourceCodeViewers viewers;

        public HtmlSaveCallback(SourceCodeViewers viewers, DownloadHelper downloadHelper, String fileExtension) {
            // DownloadListModel is an inner class of DownloadHelper, so its constructor must be
            // called on an enclosing helper instance.
            downloadHelper.super(fileExtension);
            this.viewers = viewers;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, String mimeType, @NonNull String fileName, @NonNull String contentOfTheFile, @NonNull String contentEncoding, boolean noNotification) {
            // runOnUiThread runs the action at once when already on the UI thread, otherwise
            // queues it, so this may run before or after super.onDownloaded.
            viewers.runOnUiThread(new DeferredAction(this, uri));
            // Always passes false for noNotification, whatever the caller sent.
            super.onDownloaded(uri, mimeType, fileName, contentOfTheFile, contentEncoding, false);
        }

        @Override
        public void onResult(Exception exception, boolean success) {
            // Superclass handling comes first; the UI runnable then gets the same success flag and
            // exception.
            super.onResult(exception, success);
            viewers.runOnUiThread(new DownloadResultRunnable(this, success, exception));
        }
    }

    public static class TxtSaveCallback extends DownloadHelper.DownloadListModel {

        public final SourceCodeViewers viewers;

        public TxtSaveCallback(SourceCodeViewers viewers, DownloadHelper downloadHelper, String fileExtension) {
            downloadHelper.super(fileExtension);
            this.viewers = viewers;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, String mimeType, @NonNull String fileName, @NonNull String contentOfTheFile, @NonNull String contentEncoding, boolean noNotification) {
            // SaveTask receives this callback and the saved file's uri.
            viewers.runOnUiThread(new SaveTask(this, uri));
            // Always passes false for noNotification, whatever the caller sent.
            super.onDownloaded(uri, mimeType, fileName, contentOfTheFile, contentEncoding, false);
        }

        @Override
        public void onResult(Exception exception, boolean success) {
            super.onResult(exception, success);
            viewers.runOnUiThread(new DownloadResultRunnable(this, success, exception));
        }
    }

}
