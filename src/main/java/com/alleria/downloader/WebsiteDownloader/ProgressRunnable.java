/*
 * Reads the crawler's two executors, its error set and its handler, all shared with the rest of
 * the crawl, without locking. Each run either ends the loop by calling checkAllDone, or posts the
 * counts to the UI thread and schedules itself again one second later on crawler.handler. The
 * crawler's activityHost must be a WebsiteDownloader.
 */
package com.alleria.downloader.WebsiteDownloader;

import java.util.concurrent.ThreadPoolExecutor;

import updates.CountUpdate;

/**
 * The crawl's progress tick, run on the crawler's handler every second until checkAllDone removes
 * it. Each tick shows the counts. Only saves and failures call checkAllDone, so a crawl whose last
 * task saves nothing (a link seen twice, a page that does not answer) would never end: when both
 * executors are found idle on two ticks in a row, the tick calls checkAllDone itself. Two ticks,
 * because a task handed to an executor is briefly in neither its queue nor its active count.
 */
public class ProgressRunnable implements Runnable
{
    public final DownloadHelper.Crawler crawler;
    public boolean wasIdle = false;

    public ProgressRunnable(DownloadHelper.Crawler crawler)
    {
        this.crawler = crawler;
    }

    @Override
    public void run()
    {
        final ThreadPoolExecutor downloads = crawler.downloadExecutor, checks = crawler.checkExecutor;
        // Idle means no thread is busy and nothing is queued in either pool.
        final boolean idle = downloads.getActiveCount() == 0 && checks.getActiveCount() == 0 && downloads.getQueue().isEmpty() && checks.getQueue().isEmpty();
        // Returning here skips the repost, so no further tick is scheduled.
        if (idle && wasIdle)
        {
            crawler.checkAllDone();
            return;
        }
        // Remembered for the next tick; any busy tick resets it to false.
        wasIdle = idle;

        final WebsiteDownloader activity = (WebsiteDownloader) crawler.activityHost;
        // Total is tasks submitted minus failed URLs, done is submitted minus still queued minus
        // failed, and queued is the queue length. For example, 10 submitted, 3 queued and 1 failed
        // give 9, 6 and 3.
        activity.runOnUiThread(new CountUpdate(activity, (int) (downloads.getTaskCount() - crawler.urlsWithError.size()), (int) (downloads.getTaskCount() - downloads.getQueue().size() - crawler.urlsWithError.size()), downloads.getQueue().size()));
        crawler.handler.postDelayed(this, 1000);
    }
}
