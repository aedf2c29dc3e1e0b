/*
 * Tests Home's save flow against a local TestHost that serves one page. setUp registers the media
 * store, starts the server and starts Home. The save helper types a url, clicks a row button by
 * index, and waits until the snackbar is gone and a dialog is up. saved and read query the media
 * store by relative path plus display name to check what was written and what it contains. Further
 * tests cover the stored url, a failed fetch, a link handed over by Splash, the empty-url error,
 * pasting from the clipboard and View downloads.
 */
package com.alleria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.alleria.downloader.FileManager.FileManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home's saves (H1-H3), the empty url (H4), paste (H5) and View downloads (H8). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final TestHost site = new TestHost();
    private String base;
    private Home home;

    @Before
    public void setUp() throws Exception {
        TestHost.registerMediaStore();
        site.page("/page.html", "text/html", "<html><head><title>T</title></head><body><p>Saved words</p></body></html>");
        base = site.start();
        home = Robolectric.buildActivity(Home.class).setup().get();
        // Idling runs the work Home posts at startup before any test interacts with it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /** Types the url, taps the save item at index (0 TXT, 1 HTML, 2 both) and waits for the dialog. */
    private AlertDialog save(String url, int item) throws Exception {
        ((EditText) home.findViewById(R.id.url)).setText(url);
        // Indexes 0 and 1 are the children of the first row. Index 2 maps to child 0 of the second
        // row, because 2 % 2 is 0.
        ViewGroup row = home.findViewById(item < 2 ? R.id.two_item_html_txt : R.id.save_both_html_txt_and_view_downloads);
        row.getChildAt(item % 2).performClick();
        // The snackbar appears as soon as the save starts. The wait then needs both a dialog and
        // the snackbar to be gone.
        assertTrue(home.snackbar.isShownOrQueued());
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && !home.snackbar.isShownOrQueued());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Display names and relative paths of everything in the media store, oldest first. */
    private static List<String> saved() {
        List<String> out = new ArrayList<>();
        // Sorting by _id lists files in the order they were inserted. Each entry is relative_path
        // followed directly by the display name.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"relative_path", "_display_name"}, null, null, "_id")) {
            while (c.moveToNext()) out.add(c.getString(0) + c.getString(1));
        }
        return out;
    }

    private static String read(String relativePath) throws Exception {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_id"}, "relative_path || _display_name = ?", new String[]{relativePath}, null)) {
            assertTrue(c.moveToFirst());
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(
                    MediaStore.Files.getContentUri("external", c.getLong(0)))) {
                // The content is decoded as UTF-8 before the text checks.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
    }

    @Test
    public void saveAsTxtSavesThePageNotifiesAndViewFileOpensItsFolder() throws Exception {
        AlertDialog dialog = save(base + "/page.html", 0);
        // The first save from a host goes into folder 0 under WebPage, named File.txt.
        String where = "Download/WebsiteSaver/127.0.0.1/WebPage/0/File.txt";
        assertEquals(List.of(where), saved());
        assertTrue(read(where).contains("Saved words"));
        // The dialog message ends with the saved path.
        assertTrue(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith(where));
        NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent files = TestHost.next(home);
        assertEquals(FileManager.class.getName(), files.getComponent().getClassName());
        // View file opens FileManager at the folder as "/host/WebPage/0", without the
        // Download/WebsiteSaver prefix and without a trailing slash.
        assertEquals("/127.0.0.1/WebPage/0", files.getStringExtra("Directory"));
    }

    @Test
    public void saveAsHtmlWithTheStoredUrlSavesIntoTheNextFolder() throws Exception {
        save(base + "/page.html", 1);
        // A new Home shows the url stored by the last save; saving again takes folder 1.
        home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "/page.html", ((EditText) home.findViewById(R.id.url)).getText().toString());
        // The reset makes the wait below end only on this save's dialog, not on the first one.
        ShadowDialog.reset();
        home.Save_As_HTML_Format(null);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(List.of("Download/WebsiteSaver/127.0.0.1/WebPage/0/File.html", "Download/WebsiteSaver/127.0.0.1/WebPage/1/File.html"), saved());
    }

    @Test
    public void saveBothSavesTxtAndHtml() throws Exception {
        save(base + "/page.html", 2);
        // The two files may not both be written by the time the dialog shows, so the test waits
        // until both are listed.
        TestHost.waitFor(() -> saved().size() == 2);
        List<String> files = saved();
        assertTrue(files.toString(), files.contains("Download/WebsiteSaver/127.0.0.1/WebPage/0/File.txt"));
        assertTrue(files.toString(), files.contains("Download/WebsiteSaver/127.0.0.1/WebPage/0/File.html"));
        assertTrue(read("Download/WebsiteSaver/127.0.0.1/WebPage/0/File.txt").contains("Saved words"));
    }

    @Test
    public void aPageThatCannotBeFetchedEndsInTheFailureToastAndSavesNothing() throws Exception {
        ((EditText) home.findViewById(R.id.url)).setText(base + "/missing.html");
        // No page is registered at this path, so the save must end in the failure toast with no
        // dialog and no file.
        home.Save_As_TXT_Format(null);
        TestHost.waitFor(() -> !home.snackbar.isShownOrQueued());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(home.getString(R.string.failed_to_save)));
        assertTrue(saved().isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** A link opened with the app: Splash takes it and hands it to Home's field, which saves it. */
    @Test
    public void aLinkOpenedWithTheAppFillsTheFieldAndSaves() throws Exception {
        // The BROWSABLE VIEW intent must resolve to Splash, which is what routes outside links
        // into the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(base + "/page.html")).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(Splash.class.getName(), home.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Splash splash = Robolectric.buildActivity(Splash.class, link).setup().get();
        // 250 ms of simulated time is enough here for Splash to start Home with the link.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        home = Robolectric.buildActivity(Home.class, TestHost.next(splash)).setup().get();
        assertEquals(base + "/page.html", ((EditText) home.findViewById(R.id.url)).getText().toString());
        home.Save_As_HTML_Format(null);
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(List.of("Download/WebsiteSaver/127.0.0.1/WebPage/0/File.html"), saved());
    }

    @Test
    public void emptyUrlShowsTheErrorForFourSecondsAndStoresNothing() throws Exception {
        EditText url = home.findViewById(R.id.url);
        // A url of only spaces counts as empty.
        url.setText("   ");
        home.Save_As_HTML_Format(null);
        assertEquals(home.getString(R.string.no_url_found), url.getError().toString());
        // snackbar stays null because no save was started.
        assertNull(home.snackbar);
        // The field's error is cleared after four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(url.getError());
        // No url was stored and no request reached the server.
        assertFalse(home.getSharedPreferences(home.getString(R.string.KEY_url), 0).contains(home.getString(R.string.KEY_url)));
        assertTrue(site.hits.isEmpty());
    }

    @Test
    public void pasteFillsTheFieldWithTheGuessedUrl() {
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText("u", "example.com"));
        home.SetURLFromClipboard(null);
        // Pasting a bare host adds the http scheme and a trailing slash.
        assertEquals("http://example.com/", ((EditText) home.findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void viewDownloadsOpensTheFileList() {
        ViewGroup row = home.findViewById(R.id.save_both_html_txt_and_view_downloads);
        // Child 1 of the second row is View downloads, which starts FileManager with no directory.
        row.getChildAt(1).performClick();
        Intent files = TestHost.next(home);
        assertNotNull(files);
        assertEquals(FileManager.class.getName(), files.getComponent().getClassName());
    }
}
