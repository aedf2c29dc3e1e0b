/*
 * Tests the saved-file browser from end to end. saveTwoPages serves one page from a local
 * TestHost, saves it through Home under two host names so that two top-level folders exist, and
 * keeps the dialog's View file intent and the notification's Folder intent. The tests open
 * FileManager with those intents and wait for its adapter. They then force a layout so the
 * RecyclerView binds its rows, and read each row's texts, its slide direction and the chooser
 * intents it starts. treeRules checks both tree builders directly on hand-built lists.
 */
package com.alleria.downloader;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.FileManager.FileTreeBuilder;
import com.alleria.downloader.FileManager.FileUtils;
import com.alleria.downloader.FileManager.SavedFileTreeBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** F1-F4: the file list over pages saved from two hosts, and the rules its tree is built by. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    /**
     * Each test gets its own server, which tearDown stops.
     */
    private final TestHost host = new TestHost();
    private Home home;
    /** What the first save's "View file" button started, and the last notification's Folder action. */
    private Intent viewFile, folderAction;

    @After
    public void tearDown() {
        host.stop();
        // FileUtils.directory is static. Resetting it stops one test's opened folder from carrying
        // over into the next test in the same process.
        FileUtils.directory = null;
    }

    /** Saves the served page through Home's Save as HTML from two hosts of one server. */
    private void saveTwoPages() throws Exception {
        // The media store must be registered before anything is saved, because the saves are
        // written into it.
        TestHost.registerMediaStore();
        host.page("/", "text/html", "<html><body><p>Hello</p></body></html>");
        // start returns a base url. The regex removes everything up to its last colon, so a base
        // ending ":40123" leaves "40123".
        int port = Integer.parseInt(host.start().replaceAll(".*:", ""));
        home = Robolectric.buildActivity(Home.class, new Intent()).setup().get();
        // A dotless host such as localhost is guessed into www.localhost.com, so the second host is 127.1.
        for (String name : asList("127.0.0.1", "127.1")) {
            // The dialog that was showing before this save is kept, so the wait below ends only on
            // the new dialog for this host.
            Dialog before = ShadowDialog.getLatestDialog();
            ((EditText) home.findViewById(R.id.url)).setText("http://" + name + ":" + port + "/");
            // The save runs in the background. The loop waits until its result dialog appears
            // before moving on to the next host.
            home.Save_As_HTML_Format(null);
            TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
            // Only the first host's View file button is pressed. next is then polled until the
            // intent that button started shows up.
            if (viewFile == null) {
                ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                TestHost.waitFor(() -> (viewFile = TestHost.next(home)) != null);
            }
        }
        NotificationManager manager = home.getSystemService(NotificationManager.class);
        // Both saves update a single notification. The wait holds until its text names the second
        // host's folder, so the Folder action read below belongs to the second save.
        TestHost.waitFor(() -> shadowOf(manager).getAllNotifications().size() == 1
                && shadowOf(manager).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT).contains("/127.1/"));
        for (Notification.Action action : shadowOf(manager).getAllNotifications().get(0).actions) {
            // The Folder action is found by its title, not by its position among the actions.
            if (action.title.equals(home.getString(R.string.folder))) folderAction = shadowOf(action.actionIntent).getSavedIntent();
        }
    }

    private static FileManager open(Intent intent) throws Exception {
        FileManager fm = Robolectric.buildActivity(FileManager.class, intent).setup().get();
        // The adapter is set only after the tree has been built off the main thread, so reading it
        // earlier would give null.
        TestHost.waitFor(() -> fm.adapter != null);
        return fm;
    }

    /** Lays the screen out (binding rows without drawing them, which would end their slide) and returns each row's visible texts. */
    private static List<List<String>> rows(FileManager fm) {
        // An exact 1080 by 1920 size gives the RecyclerView room to create and bind every row.
        // Skipping the draw keeps each row's animation at its start for slideFrom.
        View decor = fm.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        List<List<String>> rows = new ArrayList<>();
        // findViewHolderForAdapterPosition returns null for a row that was not laid out, so a list
        // longer than the screen would fail here.
        for (int i = 0; i < fm.adapter.getItemCount(); i++) rows.add(TestHost.texts(row(fm, i)));
        return rows;
    }

    private static View row(FileManager fm, int position) {
        return ((RecyclerView) fm.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(FileManager fm) {
        List<String> names = new ArrayList<>();
        // The first visible text of each row is its name.
        for (List<String> row : rows(fm)) names.add(row.get(0));
        return names;
    }

    /** Where the row's animation starts, in row widths: 1 from the right, -1 from the left. */
    private static float slideFrom(View row) {
        Animation animation = row.getAnimation();
        // Initialising with a 100-pixel width makes a translation given as a fraction of the width
        // come out in pixels. A slide starting one width to the right reads 100, and dividing by
        // 100 gives 1.
        animation.initialize(100, 10, 100, 10);
        Transformation t = new Transformation();
        // An animation that has not started yet reports START_ON_FIRST_FRAME, so it is sampled at
        // time 0, which is its first frame.
        animation.getTransformation(animation.getStartTime() == Animation.START_ON_FIRST_FRAME ? 0 : animation.getStartTime(), t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        return values[Matrix.MTRANS_X] / 100;
    }

    /** The chooser the activity started last, and the intent it offers. */
    private static Intent chosen(Activity activity, String action) {
        // File actions are wrapped in a chooser, and the real intent travels in EXTRA_INTENT.
        Intent chooser = TestHost.next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, inner.getAction());
        return inner;
    }

    @Test
    public void listShowsBothHostsAndOpensAtTheSavedFolder() throws Exception {
        saveTwoPages();
        FileManager.launch(home);
        FileManager top = open(TestHost.next(home));
        // The top level shows one Directory row per host, in name order. The loading dialog is
        // gone once the list is shown.
        assertEquals(asList(asList("127.0.0.1", "Directory"), asList("127.1", "Directory")), rows(top));
        assertFalse(top.loadingDialog.isShowing());

        // The date column uses month-day-year in the default locale. The files were saved during
        // this test, so today's date is expected.
        String today = new SimpleDateFormat("MMM-dd-yyyy", Locale.getDefault()).format(new Date());
        for (String name : asList("127.0.0.1", "127.1")) {
            // The saved file's length on disk gives the size text the row must show.
            File saved = new File(Environment.getExternalStorageDirectory(), "Download/WebsiteSaver/" + name + "/WebPage/0/File.html");
            // The saved dialog's "View file" for the first page, the notification's Folder for the second.
            FileManager fm = open(name.equals("127.1") ? folderAction : viewFile);
            // A file row shows its name, its folder relative to WebsiteSaver, the formatted size
            // and the save date.
            assertEquals(asList(asList("File.html", name + "/WebPage/0", Formatter.formatFileSize(fm, saved.length()), today)), rows(fm));
            // The subtitle is the full relative path of the open folder, ending in a slash.
            assertEquals("Download/WebsiteSaver/" + name + "/WebPage/0/", fm.getSupportActionBar().getSubtitle().toString());
        }
    }

    @Test
    public void folderRowsOpenAndBackGoesUpThenLeaves() throws Exception {
        saveTwoPages();
        // WebsiteDownloader's folder button passes a save directory of this form.
        FileManager fm = open(FileManager.createIntentForPath(home, "Download/WebsiteSaver/127.1/WebPage/"));
        assertEquals(asList("0"), names(fm));
        row(fm, 0).performClick();
        assertEquals(asList("File.html"), names(fm));
        // Moving into a folder slides the new rows in from the right (+1). Going back slides them
        // in from the left (-1).
        assertEquals(1, slideFrom(row(fm, 0)), 0.01);
        assertEquals("Download/WebsiteSaver/127.1/WebPage/0/", fm.getSupportActionBar().getSubtitle().toString());
        fm.onBackPressed();
        assertEquals(asList("0"), names(fm));
        assertEquals(-1, slideFrom(row(fm, 0)), 0.01);
        // Each Back press climbs one level until the top level is reached. Only a press at the top
        // finishes the activity.
        fm.onBackPressed();
        assertEquals(asList("WebPage"), names(fm));
        fm.onBackPressed();
        assertEquals(asList("127.0.0.1", "127.1"), names(fm));
        row(fm, 0).performClick();
        assertEquals(asList("WebPage"), names(fm));
        assertEquals(1, slideFrom(row(fm, 0)), 0.01);
        fm.onBackPressed();
        assertEquals(asList("127.0.0.1", "127.1"), names(fm));
        assertFalse(fm.isFinishing());
        fm.onBackPressed();
        assertTrue(fm.isFinishing());
    }

    @Test
    public void fileRowOpensAViewerAndItsMenuSharesOrOpensWith() throws Exception {
        saveTwoPages();
        FileManager fm = open(folderAction);
        rows(fm);
        // The expected content uri is the media store's external files uri with id 2 appended.
        Uri file = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 2);
        // Tapping a file row opens a chooser for viewing that content uri.
        row(fm, 0).performClick();
        assertEquals(file, chosen(fm, Intent.ACTION_VIEW).getData());

        for (String title : asList("Share", "Open with")) {
            // menu_holder opens a popup with exactly two items: Share first, then Open with.
            row(fm, 0).findViewById(R.id.menu_holder).performClick();
            PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
            assertEquals(2, popup.getMenu().size());
            MenuItem item = popup.getMenu().getItem(title.equals("Share") ? 0 : 1);
            assertEquals(title, item.getTitle().toString());
            // The item listener is called directly, as a tap on the popup item would call it.
            shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
            // Share sends the uri as EXTRA_STREAM in a SEND intent. Open with gives the same VIEW
            // chooser as tapping the row.
            if (title.equals("Share")) assertEquals(file, chosen(fm, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
            else assertEquals(file, chosen(fm, Intent.ACTION_VIEW).getData());
        }
    }

    /** Nothing saved: the empty tree closes the loading dialog and says there are no files. */
    @Test
    public void nothingSavedClosesTheLoadingDialogAndSaysSo() throws Exception {
        // The media store is registered but empty, so the tree has no entries.
        TestHost.registerMediaStore();
        FileManager fm = Robolectric.buildActivity(FileManager.class, new Intent(RuntimeEnvironment.getApplication(), FileManager.class)).setup().get();
        // The toast is the sign that the empty result has been handled, since no adapter will ever
        // appear.
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fm.getString(R.string.no_files_found), ShadowToast.getTextOfLatestToast());
        assertFalse(fm.loadingDialog.isShowing());
        // When there are no files, the adapter is never set.
        assertNull(fm.adapter);
    }

    @Test
    public void treeRules() throws Exception {
        // The media-store builder takes folders (as the file list reads them), the file-walk builder
        // takes paths under WebsiteSaver; both must give the same tree.
        List<String> folders = asList("/127.0.0.1/WebPage/0/", "/127.0.0.1/WebPage/0/", "/127.0.0.1/WebPage/1/", "/127.1/Website/0/css/", "/", "/app.js.org/Website/0/");
        List<String> names = asList("File.html", "File.txt", "File.html", "a.css", "top.txt", "app.js");
        ArrayList<String> paths = new ArrayList<>(), sizes = new ArrayList<>(), dates = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            paths.add(folders.get(i) + names.get(i));
            // The sizes, dates and uris all carry the index i, so a leaf can be traced back to its
            // input: index 1 gives "1 B", the second date and file/1.
            sizes.add(i + " B");
            dates.add("Jan-0" + (i + 1) + "-2024");
            uris.add(Uri.parse("content://media/external/file/" + i));
        }
        // Each builder gets its own fresh copies of the lists, so neither sees lists the other has
        // used.
        JSONObject tree = new SavedFileTreeBuilder().buildTree(new ArrayList<>(folders), new ArrayList<>(names), uris, sizes, dates);
        // Comparing the toString output makes key order part of the equality, not just the
        // content.
        assertEquals(tree.toString(), new FileTreeBuilder().buildTree(new ArrayList<>(names), paths, sizes, uris, dates).toString());
        JSONObject page = tree.getJSONObject("127.0.0.1").getJSONObject("WebPage");
        // Folders keep the order in which they were first seen: 0 before 1.
        assertEquals(asList("0", "1"), asList(page.names().getString(0), page.names().getString(1)));
        // Folder 0 holds both files saved there, File.html and File.txt.
        assertEquals(2, page.getJSONObject("0").length());
        JSONObject txt = page.getJSONObject("0").getJSONObject("File.txt");
        // ItemDirectory is the folder path with its leading and trailing slashes removed.
        assertEquals(asList("File.txt", "content://media/external/file/1", "1 B", "Jan-02-2024", "127.0.0.1/WebPage/0"),
                asList(txt.getString("ItemFileName"), txt.getString("ItemUri"), txt.getString("ItemFileSize"), txt.getString("ItemStoreDate"), txt.getString("ItemDirectory")));
        assertEquals("127.1/Website/0/css", tree.getJSONObject("127.1").getJSONObject("Website").getJSONObject("0").getJSONObject("css").getJSONObject("a.css").getString("ItemDirectory"));
        // A file whose folder is "/" sits at the top level of the tree, keyed by its own name.
        assertEquals("top.txt", tree.getJSONObject("top.txt").getString("ItemFileName"));

        // A saved page opens its folder, a save directory opens itself; only the part under WebsiteSaver is kept.
        String[][] cases = {
                {"/storage/emulated/0/Download/WebsiteSaver/127.1/WebPage/0/File.html", "/127.1/WebPage/0"},
                {"Download/WebsiteSaver/127.1/Website/0/", "/127.1/Website/0"},
        };
        // c[0] doubles as the assertion message, so a failing case names its input. Only the part
        // under WebsiteSaver survives, and a file path opens its parent folder.
        for (String[] c : cases) {
            Intent intent = FileManager.createIntentForPath(RuntimeEnvironment.getApplication(), c[0]);
            assertEquals(FileManager.class.getName(), intent.getComponent().getClassName());
            assertEquals(c[0], c[1], intent.getStringExtra("Directory"));
        }
    }
}
