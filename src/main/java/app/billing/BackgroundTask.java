/*
 * Runnable that carries one of two deferred jobs, chosen by which constructor built it: re-running
 * a purchase acknowledgement with the attempt count raised by one, or fetching one URL for a
 * crawler. For a crawl, a final URL not yet seen is recorded in the crawler's shared visited set
 * and url list, then handed on for downloading or saving. The fields hold different types for each
 * kind, so run casts them by kind; a task whose fields don't match its kind would fail with
 * ClassCastException.
 */
package app.billing;

import android.app.Activity;
import android.webkit.URLUtil;

import androidx.constraintlayout.motion.widget.DeferredAction;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;

import org.jsoup.Connection;
import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.UnsupportedMimeTypeException;

import com.alleria.downloader.WebsiteDownloader.DownloadHelper;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper.Crawler;

public final class BackgroundTask implements Runnable {
    public final int         kind;          // 0 = acknowledgePurchase, 1 = crawler
    public final Object      target;        // Purchase  |  Crawler
    public final Object      extra;         // Activity  |  String
    /**
     * Holds either the previous attempt count or the crawl mode; for crawls, mode 0 dispatches
     * through downloadExecutor, 1 through submitSave, and any other value records the URL but
     * dispatches nothing.
     */
    public final int         attempt;       // attempt number  |  crawl mode

    public BackgroundTask(Purchase purchase, int attempt, Activity activity) {
        this.kind    = 0;
        this.target  = purchase;
        this.attempt = attempt;
        this.extra   = activity;
    }

    public BackgroundTask(Crawler crawler, String start, int mode) {
        this.kind    = 1;
        this.target  = crawler;
        this.extra   = start;
        this.attempt = mode;
    }

    @Override
    public final void run() {
        switch (kind) {

            /* ---------- acknowledgePurchase(...) ---------- */
            case 0 : {
                Purchase purchase        = (Purchase) target;
                Activity activity        = (Activity) extra;
                // Passes attempt + 1, so a task built with attempt 2 starts acknowledgement
                // attempt 3, and that count travels on into AcknowledgeCallback.
                BillingManager.acknowledgePurchase(
                        purchase,
                        attempt + 1,   // next attempt
                        activity
                );
                break;
            }

            /* ---------- crawl one URL ---------- */
            case 1 : {
                Crawler crawler           = (Crawler) target;
                String start              = (String)  extra;
                int     mode              = attempt;

                try {
                    Connection connection = Jsoup.connect(start);
                    // Following redirects makes response.url() the address actually reached, which
                    // is what gets recorded below.
                    connection.ignoreContentType(true).followRedirects(true);
                    Connection.Response response = connection.execute();

                    // Only 200, 302 and 301 lead to recording; any other status returned here is
                    // dropped without logging.
                    if (HttpURLConnection.HTTP_OK == response.statusCode() ||
                            HttpURLConnection.HTTP_MOVED_TEMP == response.statusCode() ||
                            HttpURLConnection.HTTP_MOVED_PERM == response.statusCode()) {

                        String currentUrl = response.url().toURI().toString();
                        // Falls back to the requested URL when the reached one fails isValidUrl,
                        // so the visited set and list still get a usable entry.
                        if (!URLUtil.isValidUrl(currentUrl))
                            currentUrl = start;

                        // Duplicates are judged on the guessUrl form of the reached URL, and both
                        // the start and reached forms are then marked visited; for example, a
                        // start URL that redirects elsewhere leaves both addresses counted as
                        // seen.
                        if (!crawler.visitedUrls.contains(URLUtil.guessUrl(currentUrl))) {
                            crawler.visitedUrls.add(URLUtil.guessUrl(start));
                            crawler.visitedUrls.add(URLUtil.guessUrl(currentUrl));
                            crawler.urls.add(currentUrl);

                            if (mode == 0) {
                                crawler.downloadExecutor.execute(new DeferredAction(crawler, currentUrl));
                            } else if (mode == 1) {
                                crawler.submitSave(currentUrl);
                            }
                        }
                    }
                } catch (IOException | URISyntaxException e) {
                    // For a content-type rejection the start URL is dispatched as-is, without
                    // being added to visitedUrls or urls.
                    if (e instanceof UnsupportedMimeTypeException) {
                        if (mode == 0) {
                            crawler.downloadExecutor.execute(new DeferredAction(crawler, start));
                        } else if (mode == 1) {
                            crawler.submitSave(start);
                        }
                    } else if (!(e instanceof HttpStatusException)) {
                        DownloadHelper.logError(e);
                    }
                }
                break;
            }
        }
    }
}
