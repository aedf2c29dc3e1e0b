/*
 * Sets up the views, puts the adapter in a RecyclerView, builds a DownloadHelper for the url and
 * then creates the crawler around that adapter. The order matters: the adapter exists before the
 * crawler that fills it, and the save folder is fixed from the helper before the crawler is built.
 * If the crawler cannot be made, the screen shows a failure message at once instead of waiting for
 * progress.
 */
package com.alleria.downloader.WebsiteDownloader;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alleria.downloader.R;

import java.net.URISyntaxException;

import app.billing.BillingStatus;
import app.billing.ClickDispatcher;
import app.callbacks.ToggleClickListener;

/**
 * Saves the whole site at the KEY_url extra. The crawler fills adapter as files are saved; the
 * updates package posts the counts to statusView and, at the end, the totals.
 */
public class WebsiteDownloader extends AppCompatActivity implements DownloadHelper.ActivityHost
{
    public DownloadHelper helper;
    public DownloadHelper.Crawler crawler;
    public DownloadListAdapter adapter;
    public TextView statusView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website_downloader);

        // May be null when the extra is missing. The same url is shown here, given to
        // DownloadHelper and used in the failure text.
        final String url = getIntent().getStringExtra(getString(R.string.KEY_url));
        statusView = findViewById(R.id.downloader_status);
        progressBar = findViewById(R.id.downloader_progress);
        ((TextView) findViewById(R.id.downloader_url)).setText(url);

        adapter = new DownloadListAdapter(this);
        final RecyclerView list = findViewById(R.id.downloader_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);

        // The helper receives this activity, the url and the root view; the crawler below is built
        // from this instance.
        helper = new DownloadHelper(this, null, url, findViewById(R.id.downloader_root), null);
        // getSaveDirectory fixes the folder number here, so the button and every save of this
        // crawl use the same folder.
        findViewById(R.id.downloader_folder_button).setOnClickListener(new ClickDispatcher(this, helper.getSaveDirectory("Website")));
        findViewById(R.id.downloader_upgrade_button).setOnClickListener(new ToggleClickListener(this));
        // Pro users never see the upgrade button, though its listener is still attached.
        if (BillingStatus.isProUnlocked(this)) findViewById(R.id.downloader_upgrade_button).setVisibility(View.GONE);

        try
        {
            // Crawler is an inner class, so it is created through this helper instance and can
            // reach the helper's fields.
            crawler = helper.new Crawler(adapter, this);
        }
        catch (URISyntaxException e)
        {
            // After a URISyntaxException the crawler field stays null, which the check below
            // catches.
            DownloadHelper.logError(e);
        }
        // A start url that does not resolve queues nothing and leaves the crawler without a
        // handler, so no update would ever come.
        if (crawler == null || crawler.handler == null)
        {
            // Hides the progress bar and puts a status message naming the url that failed.
            progressBar.setVisibility(View.GONE);
            statusView.setText(getString(R.string.downloader_failed, url));
        }
    }
}
