/*
 * Robolectric tests that drive the browser, the source viewer and the home screen against a local
 * TestHost page and check what their saves leave behind. Each saved file is read back from the
 * emulated media store by relative path and name. Dialogs, toasts, notifications and started
 * intents are observed through Robolectric shadows, polling with TestHost.waitFor where the work
 * finishes later. PrintingWebView replaces WebView printing so PDF saves produce a fixed file, and
 * serve and stop set up and reset shared static state around each test.
 */
package com.alleria.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.FileManager.FileUtils;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** MainActivity's and SourceCodeViewers' saves, into the media store, from a site on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BrowserSaveTest.PrintingWebView.class)
public class BrowserSaveTest {
    /**
     * Its title and paragraph are the markers assertPage looks for in every saved HTML or text
     * copy.
     */
    static final String BODY = "<html><head><title>Saved</title></head><body><p>Saved body</p></body></html>";
    /**
     * Relative path where every save from the test host lands; saved and savedDialog prefix it to
     * each per-save path.
     */
    static final String SITE = "Download/WebsiteSaver/127.0.0.1/";

    /** The WebView's part in printing: an adapter that lays out one page and writes a small real PDF. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /** Null: the print succeeds; otherwise the write fails with this message. */
        static String failure;

        /** A one-page PDF, its cross-reference offsets counted. */
        static final String PDF = "%PDF-1.4\n1 0 obj<</Type/Catalog/Pages 2 0 R>>endobj\n2 0 obj<</Type/Pages/Kids[3 0 R]/Count 1>>endobj\n"
                + "3 0 obj<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]>>endobj\nxref\n0 4\n0000000000 65535 f \n0000000009 00000 n \n"
                + "0000000052 00000 n \n0000000101 00000 n \ntrailer<</Size 4/Root 1 0 R>>\nstartxref\n164\n%%EOF\n";

        /**
         * Replaces the adapter for every WebView in these tests, so PDF saves never depend on real
         * rendering.
         */
        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            return new PrintDocumentAdapter() {
                @Override
                public void onLayout(PrintAttributes old, PrintAttributes attributes, CancellationSignal signal, LayoutResultCallback callback, Bundle extras) {
                    // Layout always finishes synchronously, with one page and changed set to true.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(name).setPageCount(1).build(), true);
                }

                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor file, CancellationSignal signal, WriteResultCallback callback) {
                    // As the WebView does, the pages are written later and reported on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        try {
                            // A set failure skips the write and reaches the caller through
                            // onWriteFailed with the same message.
                            if (failure != null) throw new IOException(failure);
                            // The stream is not closed here, so closing the descriptor is left to
                            // whoever passed it in.
                            new FileOutputStream(file.getFileDescriptor()).write(PDF.getBytes(StandardCharsets.US_ASCII));
                            callback.onWriteFinished(pages);
                        } catch (IOException e) {
                            callback.onWriteFailed(e.getMessage());
                        }
                    });
                }
            };
        }
    }

    TestHost host;
    String url;

    @Before
    public void serve() throws Exception {
        // The media store has to be registered before anything is saved or queried.
        TestHost.registerMediaStore();
        host = new TestHost().page("/page.html", "text/html", BODY);
        // start returns the base address, so url points at the one page the host serves.
        url = host.start() + "/page.html";
    }

    @After
    public void stop() {
        host.stop();
        // Static fields outlive a test; without resetting the print failure and
        // FileUtils.directory, later tests would inherit them.
        PrintingWebView.failure = null;
        FileUtils.directory = null;
    }

    /** The text of the saved file at Download/WebsiteSaver/127.0.0.1/<path>, read back through the media store. */
    static String saved(Activity activity, String path) throws IOException {
        Uri files = MediaStore.Files.getContentUri("external");
        try (Cursor row = activity.getContentResolver().query(files, new String[]{"_id", "relative_path", "_display_name"}, null, null, null)) {
            while (row.moveToNext()) {
                // relative_path ends in a slash, so it is joined to the display name directly. For
                // example, SITE + "WebPage/0/File.txt" matches a row whose path is SITE followed
                // by "WebPage/0/" and whose name is File.txt.
                if (!(row.getString(1) + row.getString(2)).equals(SITE + path)) continue;
                try (InputStream in = activity.getContentResolver().openInputStream(ContentUris.withAppendedId(files, row.getLong(0)))) {
                    // ISO-8859-1 maps each byte to one char, so binary PDF bytes survive and
                    // compare exactly with the PDF text.
                    return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                }
            }
        }
        // Null means no such row yet; the polling checks and assertNull rely on this.
        return null;
    }

    /** Waits for a saved dialog newer than the one given, and checks the location it names. */
    static AlertDialog savedDialog(Dialog before, String path) throws InterruptedException {
        // Passing null as before accepts the first dialog shown. Passing an older dialog waits
        // until a newer one becomes the latest.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Location : " + SITE + path, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    /** Taps the saved dialog's View file; the dialog handles the tap on the main looper. */
    static void viewFile(AlertDialog dialog) {
        // The negative button is the saved dialog's View file action.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the click handler and whatever it posts before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String notification(Activity activity) {
        Notification last = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        // An empty string while nothing is posted lets waitFor poll with contains() instead of
        // failing on null.
        return last == null ? "" : last.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    static Intent started(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand the found intent out, since a captured local
        // must stay effectively final.
        TestHost.waitFor(() -> (next[0] = TestHost.next(activity)) != null);
        return next[0];
    }

    static void assertPage(String saved) {
        // The saved text is the failure message, so a wrong save shows what was written.
        assertTrue(saved, saved.contains("<title>Saved</title>") && saved.contains("<p>Saved body</p>"));
    }

    static void assertFileList(Intent intent, String directory) {
        assertEquals(FileManager.class.getName(), intent.getComponent().getClassName());
        assertEquals(directory, intent.getStringExtra("Directory"));
    }

    /** M3, M10, M11: the main button shows and hides the three; they save, share and list downloads. */
    @Test
    public void fabMenu() throws Exception {
        MainActivity browser = BrowserTest.browser(url, false);
        View[] small = {browser.downloadFab, browser.shareFab, browser.fileFab};
        // The first pass opens the menu and the second closes it; each checks the main button's
        // animation and the three small buttons' animation and visibility.
        for (boolean open : new boolean[]{true, false}) {
            browser.mainFab.performClick();
            assertSame(open ? browser.openAnim : browser.closeAnim, browser.mainFab.getAnimation());
            for (View fab : small) {
                assertEquals(open ? View.VISIBLE : View.GONE, fab.getVisibility());
                assertSame(open ? browser.fromBottomAnim : browser.toBottomAnim, fab.getAnimation());
            }
        }
        // A third click opens the menu again, so the small buttons are visible for the clicks
        // below.
        browser.mainFab.performClick();

        browser.fileFab.performClick();
        assertFileList(TestHost.next(browser), null);

        browser.downloadFab.performClick();
        // Each save takes the next numbered folder: this first one goes into WebPage/0, and the
        // share below goes into WebPage/1.
        savedDialog(null, "WebPage/0/File.txt").dismiss();
        assertPage(saved(browser, "WebPage/0/File.txt"));
        TestHost.waitFor(() -> notification(browser).contains("WebsiteSaver/127.0.0.1/WebPage/0/File.txt"));

        browser.shareFab.performClick();
        Intent chooser = started(browser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.resolveType(browser));
        // The shared stream is the file just saved, resolved back to its display path.
        assertEquals(SITE + "WebPage/1/File.txt", DownloadHelper.getDisplayPath(share.getParcelableExtra(Intent.EXTRA_STREAM), browser));
        assertTrue(saved(browser, "WebPage/1/File.txt").contains("Saved body"));
    }

    /** M9, M10, M11, M14 from the toolbar menu; a page that cannot be fetched ends in the failure toast. */
    @Test
    public void saveFromMenu() throws Exception {
        MainActivity browser = BrowserTest.browser(url, false);
        BrowserTest.menu(browser, R.id.SAVE_AS_HTML);
        AlertDialog dialog = savedDialog(null, "WebPage/0/File.html");
        assertPage(saved(browser, "WebPage/0/File.html"));
        TestHost.waitFor(() -> notification(browser).contains("WebsiteSaver/127.0.0.1/WebPage/0/File.html"));
        viewFile(dialog);
        assertFalse(dialog.isShowing());
        // The file list opens at the saved folder, given without the Download/WebsiteSaver prefix.
        assertFileList(started(browser), "/127.0.0.1/WebPage/0");

        BrowserTest.menu(browser, R.id.SAVE_AS_TXT);
        // Passing the previous dialog makes the wait skip it. This is the second save, so its
        // folder index is 1.
        savedDialog(dialog, "WebPage/1/File.txt");
        BrowserTest.menu(browser, R.id.SHARE_TXT_FILE);
        Intent share = started(browser).getParcelableExtra(Intent.EXTRA_INTENT);
        // Sharing as text also saves a copy first, and that copy takes index 2.
        assertEquals(SITE + "WebPage/2/File.txt", DownloadHelper.getDisplayPath(share.getParcelableExtra(Intent.EXTRA_STREAM), browser));
        BrowserTest.menu(browser, R.id.view_downloads_toolbar);
        assertFileList(TestHost.next(browser), null);

        Dialog last = ShadowDialog.getLatestDialog();
        // A path the host does not serve; the save must fail without a dialog.
        MainActivity missing = BrowserTest.browser(url.replace("page", "missing"), false);
        BrowserTest.menu(missing, R.id.SAVE_AS_HTML);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The failure toast is the failed_to_save text followed by the HTTP error message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(missing.getString(R.string.failed_to_save) + " HTTP error"));
        // No new saved dialog appeared for the failed save.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** M12: the print is laid out, written and copied into PDF_Files; a failed print ends in the toast. */
    @Test
    public void saveAsPdf() throws Exception {
        MainActivity browser = BrowserTest.browser(url, false);
        BrowserTest.menu(browser, R.id.SAVE_AS_PDF);
        AlertDialog saved = savedDialog(null, "PDF_Files/0/File.pdf");
        // The saved file must equal the shadow's PDF exactly, so nothing is added or changed while
        // it is copied.
        assertEquals(PrintingWebView.PDF, saved(browser, "PDF_Files/0/File.pdf"));
        assertTrue(notification(browser).contains("WebsiteSaver/127.0.0.1/PDF_Files/0/File.pdf"));
        viewFile(saved);
        assertFileList(started(browser), "/127.0.0.1/PDF_Files/0");

        Dialog last = ShadowDialog.getLatestDialog();
        // From here on, the shadow adapter's write fails with this message.
        PrintingWebView.failure = "printer jammed";
        BrowserTest.menu(browser, R.id.SAVE_AS_PDF);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(browser.getString(R.string.exception_while_saving_pdf_file_is, "printer jammed"), ShadowToast.getTextOfLatestToast());
        // The failed print leaves no file at the next index.
        assertNull(saved(browser, "PDF_Files/1/File.pdf"));
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** M13: one click saves the page as TXT and HTML and prints it to PDF. */
    @Test
    public void downloadAllFileTypes() throws Exception {
        MainActivity browser = BrowserTest.browser(url, false);
        BrowserTest.menu(browser, R.id.DOWNLOAD_ALL_FILE_TYPES);
        // Only the HTML save's dialog is awaited; the text and PDF saves are polled for below
        // because they finish separately.
        savedDialog(null, "WebPage/0/File.html");
        TestHost.waitFor(() -> {
            try {
                return saved(browser, "WebPage/0/File.txt") != null && saved(browser, "PDF_Files/0/File.pdf") != null;
            } catch (IOException e) {
                // saved throws a checked IOException, which the lambda can only pass on wrapped as
                // an AssertionError.
                throw new AssertionError(e);
            }
        });
        assertPage(saved(browser, "WebPage/0/File.html"));
        assertPage(saved(browser, "WebPage/0/File.txt"));
        // Only the PDF header is checked here; saveAsPdf covers the exact bytes.
        assertTrue(saved(browser, "PDF_Files/0/File.pdf").startsWith("%PDF-"));
    }

    /** V2, V4: the view-source screen saves as TXT, its dialog's View file opens the list there; View downloads. */
    @Test
    public void sourceViewerSaves() throws Exception {
        // The viewer takes the page address from the url extra.
        SourceCodeViewers source = Robolectric.buildActivity(SourceCodeViewers.class, new Intent().putExtra("url", url)).setup().get();
        BrowserTest.menu(source, R.id.SAVE_AS_TXT);
        AlertDialog dialog = savedDialog(null, "WebPage/0/File.txt");
        assertPage(saved(source, "WebPage/0/File.txt"));
        viewFile(dialog);
        assertFileList(TestHost.next(source), "/127.0.0.1/WebPage/0");
        BrowserTest.menu(source, R.id.view_downloads_toolbar);
        assertFileList(TestHost.next(source), null);
    }

    /** Home -> View website -> View source -> Save as HTML -> View file: the file list shows the saved page. */
    @Test
    public void journeyFromHomeToSavedSource() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((TextView) home.findViewById(R.id.url)).setText(url);
        BrowserTest.withText(home.getWindow().getDecorView(), home.getString(R.string.view_website)).performClick();
        // Each screen is built from the intent the previous one started, following the path a user
        // would take.
        MainActivity browser = Robolectric.buildActivity(MainActivity.class, TestHost.next(home)).setup().get();
        BrowserTest.menu(browser, R.id.source);
        SourceCodeViewers source = Robolectric.buildActivity(SourceCodeViewers.class, TestHost.next(browser)).setup().get();
        BrowserTest.menu(source, R.id.SAVE_AS_HTML);
        viewFile(savedDialog(null, "WebPage/0/File.html"));
        FileManager files = Robolectric.buildActivity(FileManager.class, TestHost.next(source)).setup().get();
        // The file list fills its adapter later, so the test waits before reading rows.
        TestHost.waitFor(() -> files.adapter != null);
        View list = files.findViewById(R.id.recyclerview);
        // Measuring and laying out at a fixed screen size makes the RecyclerView create its rows,
        // which texts then reads.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertTrue(TestHost.texts(list).toString(), TestHost.texts(list).contains("File.html"));
    }
}
