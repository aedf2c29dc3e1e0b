/*
 * Packs eight deferred actions into one Runnable. Each constructor fixes kind and stores an owner
 * and a value whose types match that kind, and run casts them back by the same kind. The
 * constructors that take a Uri differ only in the owner's type, so the overload chosen at the call
 * site decides which saved dialog or file list opens. Kind 7 does its network and storage work
 * inside run and reports through the crawler's onFileSaved or onError.
 */
package tasks;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.text.format.Formatter;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.R;
import com.alleria.downloader.SourceCodeViewers;
import com.alleria.downloader.Splash;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import org.jsoup.Jsoup;

import ads.AdManager;

/**
 * Runs one of several deferred actions, chosen by kind, on the captured owner and value: 0 opens
 * WebsiteDownloader for a url, 1 passes a splash step through the interstitial gate, 2-4 show the
 * saved dialog of Home, SourceCodeViewers or MainActivity, 5-6 open the file list at a saved file,
 * and 7 saves one file of a site crawl.
 */
public final class SaveTask implements Runnable {
    /**
     * Set only by the constructors, from 0 to 7. run relies on it matching the runtime types of
     * owner and value, so a new kind needs both a constructor and a case.
     */
    public final int kind;
    public final Object owner;
    public final Object value;

    /**
     * Home with a String is kind 0, while Home with a Uri is kind 5; the static type of the second
     * argument picks the constructor.
     */
    public SaveTask(Home home, String url) {
        this.kind = 0;
        this.owner = home;
        this.value = url;
    }

    public SaveTask(Splash splash, Runnable next) {
        this.kind = 1;
        this.owner = splash;
        this.value = next;
    }

    public SaveTask(Home.TxtSaveCallback callback, Uri uri) {
        this.kind = 2;
        this.owner = callback;
        this.value = uri;
    }

    public SaveTask(SourceCodeViewers.TxtSaveCallback callback, Uri uri) {
        this.kind = 3;
        this.owner = callback;
        this.value = uri;
    }

    public SaveTask(MainActivity.SaveTxtCallback callback, Uri uri) {
        this.kind = 4;
        this.owner = callback;
        this.value = uri;
    }

    public SaveTask(Home home, Uri uri) {
        this.kind = 5;
        this.owner = home;
        this.value = uri;
    }

    public SaveTask(MainActivity activity, Uri uri) {
        this.kind = 6;
        this.owner = activity;
        this.value = uri;
    }

    public SaveTask(DownloadHelper.Crawler crawler, String link) {
        this.kind = 7;
        this.owner = crawler;
        this.value = link;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0 -> {
                Home home = (Home) owner;
                // The url goes into the intent under the key read from R.string.KEY_url.
                Home.startActivityChecked(home, new Intent(home, WebsiteDownloader.class).putExtra(home.getString(R.string.KEY_url), (String) value));
            }
            case 1 -> AdManager.showInterstitialOrRun((Splash) owner, (Runnable) value);
            // Cases 2 to 4 pass on the activity held by the callback, not the callback itself.
            case 2 -> Home.showSavedDialog(((Home.TxtSaveCallback) owner).home, (Uri) value);
            case 3 -> SourceCodeViewers.showSavedDialog(((SourceCodeViewers.TxtSaveCallback) owner).viewers, (Uri) value);
            case 4 -> MainActivity.showSavedDialog(((MainActivity.SaveTxtCallback) owner).activity, (Uri) value);
            case 5 -> FileManager.launchForUri((Home) owner, (Uri) value);
            case 6 -> FileManager.launchForUri((MainActivity) owner, (Uri) value);
            // Only kind 7 reaches here, since the constructors set no other value.
            default -> {
                // A file that is not a page: its bytes are saved as they are, in the folder its url
                // names, like saveDocument does for pages.
                DownloadHelper.Crawler crawler = (DownloadHelper.Crawler) owner;
                DownloadHelper helper = crawler.helper;
                String link = (String) value;
                try {
                    // ignoreContentType lets Jsoup return non-HTML bodies, and maxBodySize(0)
                    // lifts its size limit, so the whole file is read into memory.
                    byte[] bytes = Jsoup.connect(link).ignoreContentType(true).followRedirects(true).maxBodySize(0).execute().bodyAsBytes();
                    // The name is derived from the link once and reused for the relative path, the
                    // mime type and the report.
                    String fileName = crawler.fileNameFor(link);
                    ContentValues values = DownloadHelper.buildContentValues(helper, "Website", crawler.relativePath(link, fileName), fileName, DownloadHelper.getMimeType(helper.activity, fileName, null));
                    Uri uri = DownloadHelper.insertFile(helper.context, values, helper.packageName);
                    // When insertFile gives no uri, the file is skipped without calling
                    // onFileSaved or onError.
                    if (uri == null) return;
                    DownloadHelper.writeBytes(uri, bytes, helper.context);
                    // The size shown comes from the fetched byte count, formatted as readable
                    // text.
                    crawler.onFileSaved(fileName, uri, Formatter.formatFileSize(helper.context, bytes.length));
                } catch (Exception e) {
                    // Any failure, from the fetch through the write, is reported together with the
                    // link that caused it.
                    crawler.onError(e, link);
                }
            }
        }
    }
}
