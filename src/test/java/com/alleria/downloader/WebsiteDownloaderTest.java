/*
 * Robolectric tests for the whole-site download. setUp serves a small linked site from a local
 * TestHost. Each crawl test types a url into Home, fires Home's download handler and builds
 * WebsiteDownloader from the intent Home started. crawlUntil then alternates main-looper time with
 * real sleeps until the progress bar hides, and saved() reads back what the crawl stored through
 * the MediaStore Files table. The tests check the saved set and its order, the status text, the
 * notification, the list rows and both buttons' intents, and the last test calls the Crawler's url
 * helpers with no crawl at all.
 */
package com.alleria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's Download (H7) and the whole-site crawl (W1), with the crawler's url rules. */
@RunWith(RobolectricTestRunner.class)
public class WebsiteDownloaderTest {
    /**
     * Serves each path with the content type given to page; hits holds the requests it got, which
     * the first test scans for queries and other hosts.
     */
    private final TestHost site = new TestHost();
    /**
     * Result of start; every test appends a path beginning with a slash, such as "/" or "/gone/".
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        // Comes before the site starts so the crawl's saves have a Files table for saved() to
        // query.
        TestHost.registerMediaStore();
        // The root page links one stylesheet, script and image, a relative and a root-relative
        // page, a page with a query, another host and a mailto link, so a single crawl exercises
        // every rule.
        site.page("/", "text/html", "<html><head><link rel=stylesheet href=\"css/style.css\"></head><body>"
                + "<script src=\"js/app.js\"></script><img src=\"img/other.png\">"
                + "<a href=\"about/team.html\">t</a><a href=\"/blog/post.html\">p</a><a href=\"search.html?q=1\">s</a>"
                + "<a href=\"http://other.example/x.html\">o</a><a href=\"mailto:me@example.com\">m</a></body></html>");
        // Links back to the root with "../", which must not save index.html a second time, and
        // reaches logo.png only through "..".
        site.page("/about/team.html", "text/html", "<html><body><img src=\"../img/logo.png\"><a href=\"../\">home</a></body></html>");
        // Its relative style.css resolves to /blog/style.css, a second file with the same name as
        // /css/style.css in another folder.
        site.page("/blog/post.html", "text/html", "<html><head><link rel=stylesheet href=\"style.css\"></head><body>post</body></html>");
        // Served without a query; the root links it as search.html?q=1, so it is saved only if the
        // crawler drops the query.
        site.page("/search.html", "text/html", "<html><body>search</body></html>");
        site.page("/css/style.css", "text/css", "body{}");
        site.page("/blog/style.css", "text/css", "p{}");
        site.page("/js/app.js", "text/javascript", "var a;");
        site.page("/img/logo.png", "image/png", "PNG");
        site.page("/img/other.png", "image/png", "PNG");
        // Pages are all registered first; the second test shows page can still replace one
        // afterwards.
        base = site.start();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** Runs the main looper's clock and lets the crawl's threads work until the condition holds. */
    private static void crawlUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds, each giving the paused main looper 100 ms of its clock for posted and
        // delayed UI work and the crawl's own threads 20 ms of real time, so a crawl gets at most
        // 60 s of looper time and about 12 s of real time.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // Checked once more after the loop, so running out of rounds fails with this message
        // instead of returning.
        assertTrue("crawl did not end", condition.getAsBoolean());
    }

    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"relative_path", "_display_name"}, null, null, "_id")) {
            while (c.moveToNext()) out.add(c.getString(0).replace("Download/WebsiteSaver/127.0.0.1/Website/0/", "") + c.getString(1));
        }
        return out;
    }

    private WebsiteDownloader openFromHome(String url) {
        // setup runs the whole lifecycle, so the url field exists before it is typed into.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((EditText) home.findViewById(R.id.url)).setText(url);
        // Called with a null View in place of a click, so the test depends on the handler not
        // reading that argument.
        home.WebsiteDownloader(null);
        Intent intent = TestHost.next(home);
        assertEquals(WebsiteDownloader.class.getName(), intent.getComponent().getClassName());
        // Built from the very intent Home made, so the crawl starts from whatever url Home put in
        // it.
        return Robolectric.buildActivity(WebsiteDownloader.class, intent).setup().get();
    }

    @Test
    public void downloadSavesEverySameHostPageAndFileOnceAndOpensThem() throws Exception {
        WebsiteDownloader screen = openFromHome(base + "/");
        // A hidden progress bar is the only sign the crawl has ended that these tests watch.
        crawlUntil(() -> screen.progressBar.getVisibility() == View.GONE);

        List<String> files = saved();
        // 9 is the four pages (index, team, post, search) plus five files (two stylesheets,
        // app.js, logo.png, other.png); the link from team.html back to the root adds nothing.
        assertEquals(files.toString(), 9, files.size());
        for (String f : new String[]{"index.html", "about/team.html", "blog/post.html", "search.html", "css/style.css", "blog/style.css", "js/app.js", "img/logo.png", "img/other.png"}) {
            assertTrue(f + " in " + files, files.contains(f));
        }
        // Other hosts, mailto: and queries are never asked for.
        for (String hit : site.hits) assertFalse(hit, hit.contains("?") || hit.contains("other.example"));
        // The count in the done message has to equal the number of saved files.
        assertEquals(screen.getString(R.string.downloader_done, 9, screen.helper.getSaveDirectory("Website")), screen.statusView.getText().toString());
        // The adapter keeps site paths with a leading slash, unlike the trimmed names saved()
        // gives.
        assertTrue(screen.adapter.names.toString(), screen.adapter.names.contains("/blog/style.css") || screen.adapter.names.contains("/css/style.css"));
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        // One crawl leaves exactly one notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        RecyclerView list = screen.findViewById(R.id.downloader_list);
        // A RecyclerView makes no rows until it is measured and laid out; at 1080×1920 all 9 rows
        // are bound, so getChildCount can be checked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(9, list.getChildCount());
        // The first row is expected to open adapter.uris.get(0) through a chooser, not directly.
        list.getChildAt(0).performClick();
        Intent open = TestHost.next(screen);
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        assertEquals(screen.adapter.uris.get(0), open.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getData());

        screen.findViewById(R.id.downloader_folder_button).performClick();
        Intent folder = TestHost.next(screen);
        assertEquals(FileManager.class.getName(), folder.getComponent().getClassName());
        // The same folder as the saved files' relative_path with "Download/WebsiteSaver" taken
        // off, with a leading slash and no trailing one.
        assertEquals("/127.0.0.1/Website/0", folder.getStringExtra("Directory"));
    }

    /** The first page's save ends while its one link is still being checked: the crawl waits for it. */
    @Test
    public void aLinkStillBeingCheckedWhenAPageIsSavedIsWaitedFor() throws Exception {
        // Replaces the setUp root page with one whose only link is slow.html.
        site.page("/", "text/html", "<html><body><a href=\"slow.html\">s</a></body></html>");
        // Registered on the server itself so the answer can wait 500 ms (about 25 crawlUntil
        // rounds), which keeps the link's check running after the root page has been saved.
        site.server.createContext("/slow.html", exchange -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // The handler may only throw IOException, so the interruption is wrapped.
                throw new IOException(e);
            }
            byte[] body = "<html><body>slow</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            // The exact length is sent up front; closing the body stream ends the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        WebsiteDownloader screen = openFromHome(base + "/");
        crawlUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        // The order follows saved()'s _id order: the root is saved before the page it links.
        assertEquals(List.of("index.html", "slow.html"), saved());
        assertEquals(screen.getString(R.string.downloader_done, 2, screen.helper.getSaveDirectory("Website")), screen.statusView.getText().toString());
    }

    @Test
    public void aSiteWhoseFirstPageFailsEndsAndSaysSo() throws Exception {
        // Nothing is registered under /gone/, so the first request of the crawl fails.
        WebsiteDownloader screen = openFromHome(base + "/gone/");
        crawlUntil(() -> screen.progressBar.getVisibility() == View.GONE);
        assertTrue(saved().isEmpty());
        // The failure message names the url exactly as it was typed.
        assertEquals(screen.getString(R.string.downloader_failed, base + "/gone/"), screen.statusView.getText().toString());
    }

    @Test
    public void urlRulesOfTheCrawl() throws Exception {
        // Only the crawler's url helpers are called in this test; no crawl is started.
        DownloadHelper helper = new DownloadHelper(Robolectric.buildActivity(Home.class).setup().get(), null, "http://127.0.0.1:1/", new View(RuntimeEnvironment.getApplication()), null);
        // Crawler is an inner class, so it is made through a DownloadHelper instance.
        DownloadHelper.Crawler crawler = helper.new Crawler(null, null);
        String page = "http://127.0.0.1:1/about/team.html";
        assertNull(crawler.resolveUrl("mailto:me@example.com", page, false));
        assertNull(crawler.resolveUrl("http://other.example/x.html", page, false));
        // A protocol-relative link counts as another host too.
        assertNull(crawler.resolveUrl("//other.example/x.html", page, false));
        // A relative link resolves against the page's folder, /about/.
        assertEquals("http://127.0.0.1:1/about/pic.png", crawler.resolveUrl("pic.png", page, false));
        // Only the last segment is dropped from the page url, so a folder named team.html.d stays
        // a folder.
        assertEquals("http://127.0.0.1:1/team.html.d/pic.png", crawler.resolveUrl("pic.png", "http://127.0.0.1:1/team.html.d/team.html", false));
        assertEquals("http://127.0.0.1:1/index.html", crawler.resolveUrl("../index.html", page, false));
        // Each ".." climbs one folder: from /docs/guide/, "../../img" reaches /img.
        assertEquals("http://127.0.0.1:1/img/diagram.gif", crawler.resolveUrl("../../img/diagram.gif", "http://127.0.0.1:1/docs/guide/setup.html", false));
        // The query has to go; the replace lets the result either keep or drop the fragment.
        assertEquals("http://127.0.0.1:1/search.html", crawler.resolveUrl("/search.html?q=1#top", page, false).replace("#top", ""));
        // A path without a trailing slash is turned into its folder form.
        assertEquals("http://127.0.0.1:1/blog/", crawler.resolveUrl("/blog", page, false));
        crawler.visitedUrls.add("http://127.0.0.1:1/about/pic.png");
        // With the third argument true, a url already in visitedUrls gives null, so it is not
        // queued twice.
        assertNull(crawler.resolveUrl("pic.png", page, true));

        assertEquals("style.css", crawler.fileNameFor("http://127.0.0.1:1/css/style.css"));
        // A folder url is saved as index.html.
        assertEquals("index.html", crawler.fileNameFor("http://127.0.0.1:1/blog/"));
        // The folder gets a leading slash and no trailing one; a file at the root gives "".
        assertEquals("/css", crawler.relativePath("http://127.0.0.1:1/css/style.css", "style.css"));
        assertEquals("", crawler.relativePath("http://127.0.0.1:1/index.html", "index.html"));
        // Dot segments are dropped rather than applied: /a/./b/../c.css gives /a/b, not /a.
        assertEquals("/a/b", crawler.relativePath("http://127.0.0.1:1/a/./b/../c.css", "c.css"));

        // The extension test ignores case.
        assertTrue(DownloadHelper.isWebPage("http://127.0.0.1:1/a.HTML"));
        assertTrue(DownloadHelper.isWebPage("http://127.0.0.1:1/dir/"));
        // A script counts as a web page, while an image does not.
        assertTrue(DownloadHelper.isWebPage("http://127.0.0.1:1/app.js"));
        assertFalse(DownloadHelper.isWebPage("http://127.0.0.1:1/logo.png"));
    }
}
