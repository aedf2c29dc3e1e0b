package com.alleria.downloader;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import config.AdConfigDatabase;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.safedk.android.utils.Logger;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

import tasks.SaveTask;

import reporting.ErrorReporter;

import ads.AdManager;

import app.billing.BillingManager;
import app.billing.BillingStatus;
import app.callbacks.DeferredTaskRunnable;
import app.callbacks.DialogClickListener;
import app.callbacks.HomeBannerListener;
import app.callbacks.MenuItemClickListener;
import app.callbacks.SaveDialogClickListener;
import app.callbacks.SaveFormatClickListener;
import androidx.constraintlayout.motion.widget.DeferredAction;
import app.callbacks.DownloadResultRunnable;

/**
 * This class represents the home activity of the app.
 * It provides the user interface for all the core features of the app, such as downloading websites, upgrading to pro, etc.
 */
public class Home extends AppCompatActivity {

    /**
     * Main body of the Home activity.
     */
    public ConstraintLayout mainView;

    /**
     * Tracks whether the onBackPressed method has been pressed at least once before.
     */
    public boolean exitPending = false;

    /**
     * "Website URL:" input [EditText].
     */
    public EditText urlInput;

    /**
     * Whether runGated has already handed work to AdManager.
     */
    public boolean adShown = false;

    /**
     * Whether runGated has already started the review flow.
     */
    public boolean reviewShown = false;

    /**
     * Currently visible snackbar.
     */
    @Nullable
    public Snackbar snackbar;

    /**
     * Called when the activity is first created. Initializes the content view and sets up views and event listeners.
     *
     * @param savedInstanceState Bundle object containing the activity's previous state, if any.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Calls the parent class's onCreate method.
        super.onCreate(savedInstanceState);

        // Sets the layout for the activity.
        setContentView(R.layout.activity_home);

        // Gets a reference to the URL input view and the main view.
        urlInput = findViewById(R.id.url);
        mainView = findViewById(R.id.home_main_view);

        // Checks if the intent that started the activity contains a URL.
        // If it does, sets the text of the URL input view to the URL.
        // If not, sets it to the last saved URL (or the base URL) and registers a listener for the "Home" tag.
        if (getIntent().hasExtra(getString(R.string.KEY_url))) {

            // Launched with a URL: that URL is shown, and the "Home" listener is not registered.
            urlInput.setText(getIntent().getStringExtra(getString(R.string.KEY_url)));

        } else {

            urlInput.setText("");

            // The preferences file and the key both use KEY_url, the same pair that
            // getUrlFromInput writes. So this shows the last URL a save or view was started with,
            // or BASE_URL if none was stored yet.
            urlInput.append(getSharedPreferences(getString(R.string.KEY_url), MODE_PRIVATE).getString(getString(R.string.KEY_url), getString(R.string.BASE_URL)));

            // Registered only when the activity was not opened with a URL extra.
            AdConfigDatabase.getInstance().subscribe("Home").addListener(new HomeBannerListener(this));

        }

        // The int after each listener pairs with its label: 0 TXT, 1 HTML, 2 both, 3 view
        // downloads. Margins for each pair are 10/5 and 5/10 dp, giving 10 dp at the outer edges
        // and 5+5 = 10 dp between the two items. requireNonNull throws if a drawable is missing.
        addItemView((ViewGroup) findViewById(R.id.two_item_html_txt), Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_txt_format)), getString(R.string.save_as_txt), new SaveFormatClickListener(this, 0), 10, 5, 8, 10);
        addItemView((ViewGroup) findViewById(R.id.two_item_html_txt), Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_html_format)), getString(R.string.save_as_html), new SaveFormatClickListener(this, 1), 5, 10, 8, 10);
        // This row uses 4 dp top margins where the first row uses 8.
        addItemView((ViewGroup) findViewById(R.id.save_both_html_txt_and_view_downloads), Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_save_in_both_format_with_one_click)), getString(R.string.save_as_html_amp_txt), new SaveFormatClickListener(this, 2), 10, 5, 4, 10);
        addItemView((ViewGroup) findViewById(R.id.save_both_html_txt_and_view_downloads), Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.ic_view_downloads)), getString(R.string.view_downloads), new SaveFormatClickListener(this, 3), 5, 10, 4, 10);

        // If the user has upgraded to pro, hides the "Upgrade to pro" button.
        if (BillingStatus.isProUnlocked(this)) findViewById(R.id.UpgradeToProButton).setVisibility(View.GONE);

    }

    /**
     * Adds an item view to a container with the specified drawable, text, onClick listener, and spacing.
     *
     * @param container  the ViewGroup container to which the item view should be added
     * @param drawable   the Drawable resource to use for the item view's image
     * @param text       the text to use for the item view's button
     * @param onClick    the listener to use for the item view's click events
     * @param start      the space in dp to use for the left margin
     * @param end        the space in dp to use for the right margin
     * @param top        the space in dp to use for the top margin
     * @param bottom     the space in dp to use for the bottom margin
     */
    public static void addItemView(@NonNull ViewGroup container, @NonNull Drawable drawable, @NonNull String text, @NonNull View.OnClickListener onClick, int start, int end, int top, int bottom) {

        // Inflate the layout for the item view.
        View itemView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_view_home, container, false);

        // Find the ImageView and Button within the item view.
        ImageView imageView = itemView.findViewById(R.id.ImageView);
        // Both ids must exist in item_view_home, or these lookups return null and the next calls
        // throw.
        Button button = itemView.findViewById(R.id.Button);

        // Set the Drawable and text for the ImageView and Button.
        imageView.setImageDrawable(drawable);
        button.setText(text);

        // Calculate the space for the margins based on the device's DPI.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) itemView.getLayoutParams();

        // The cast above needs container to be a LinearLayout, because inflating with a parent and
        // attachToRoot false gives params of the parent's type.
        params.leftMargin = dpToPixels(start, container.getContext());
        params.rightMargin = dpToPixels(end, container.getContext());
        params.topMargin = dpToPixels(top, container.getContext());
        params.bottomMargin = dpToPixels(bottom, container.getContext());

        // Set the space for the margins in the layout parameters.
        itemView.setLayoutParams(params);

        // Set the specified onClick listener for the Button and ImageView.
        button.setOnClickListener(onClick);
        // The same listener goes on the button, the image and the whole item, so a tap anywhere on
        // the item does the same thing.
        imageView.setOnClickListener(onClick);

        // Set the specified onClick listener for the entire item view.
        itemView.setOnClickListener(onClick);

        // Add the item view to the container.
        container.addView(itemView);
    }

    /**
     * Reports the exception and writes its stack trace to the debug log.
     *
     * @param e the exception to report
     */
    public static void logError(Exception e) {
        // Reports first, then writes the full stack trace to the debug log under the "_LOG_DEV"
        // tag.
        ErrorReporter.getInstance().recordException(e);
        Log.d("_LOG_DEV", Log.getStackTraceString(e));
    }

    /**
     * Shows a dialog telling the user where the file was saved, with an option to view it.
     *
     * @param home the activity showing the dialog
     * @param uri  the location of the saved file
     */
    public static void showSavedDialog(Home home, Uri uri) {
        // Not cancelable, so the dialog closes only through OK or the view-file button.
        new MaterialAlertDialogBuilder(home).setTitle(home.getString(R.string.file_successfully_saved))
                .setMessage(home.getString(R.string.location) + " : " + DownloadHelper.getDisplayPath(uri, home))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(home))
                .setNegativeButton(home.getString(R.string.view_file), new SaveDialogClickListener(home, uri))
                .setCancelable(false).show();
    }

    /**
     * Downloads a website and saves it in both TXT and HTML formats. This method is called when the user clicks the save as HTML and TXT button.
     *
     * @param view The view that triggered the method.
     */
    public void SAVE_AS_TXT_AND_HTML(View view) {
        // A null return means the input was empty and the error is already shown, so there is
        // nothing more to do here.
        String url = getUrlFromInput();

        if (url == null) {
            return;
        }

        // Kept in the field so it is still reachable after this method returns; each new save
        // replaces the reference.
        snackbar = showSnackbar(getString(R.string.saving_files_in_html_and_txt));

        DownloadHelper downloadHelper = new DownloadHelper(Home.this, null, url, mainView, null);
        // This ".txt" model is not stored. Its only override forwards to super with the last flag
        // forced to false, and it posts nothing to the UI thread.
        downloadHelper.new DownloadListModel(".txt") {
            @Override
            public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String mimeType, boolean noNotification) {

                super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, mimeType, false);
            }
        };

        // Shares downloadHelper with the ".txt" model above. Of the two, only this callback
        // forwards results to the UI thread.
        new BothSaveCallback(this, downloadHelper, ".html");
    }

    /**
     * Saves a website to the device as an HTML file.
     */
    public void Save_As_HTML_Format(View view) {

        String url = getUrlFromInput();

        if (url == null) {
            return;
        }

        // shows [so user knows app is working]
        snackbar = showSnackbar(getString(R.string.saving_file_as_html_format));

        DownloadHelper downloadHelper = new DownloadHelper(Home.this, null, url, mainView, null);
        // The callback is not kept; it is created through downloadHelper as its enclosing
        // instance.
        new HtmlSaveCallback(this, downloadHelper, ".html");

    }

    /**
     * Saves a website to the device as an TXT file.
     */
    public void Save_As_TXT_Format(View view) {

        String url = getUrlFromInput();

        if (url == null)
            return;

        // shows [so user knows app is working]
        snackbar = showSnackbar(getString(R.string.saving_file_as_txt_format));

        DownloadHelper downloadHelper = new DownloadHelper(this, null, url, mainView, null);
        new TxtSaveCallback(this, downloadHelper, ".txt");
    }

    /**
     * Sets the input text to the clipboard text, for users who can't type text in the input.
     */
    public void SetURLFromClipboard(View view) {
        ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        if (clip != null) {
            try {

                if (clip.hasPrimaryClip() && clip.getPrimaryClip() != null) {
                    // Reads only the first clip item. coerceToText also turns non-text items into
                    // text; any failure here ends in the no_text_found toast.
                    String clipboardText = clip.getPrimaryClip().getItemAt(0).coerceToText(Home.this).toString();

                    urlInput.setText("");
                    urlInput.append(URLUtil.guessUrl(clipboardText));
                }

            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), getString(R.string.no_text_found), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Opens the billing flow so the user can upgrade to the premium version of the app.
     *
     * @param view The view that was clicked.
     */
    public void UpgradeToPro(View view) {
        BillingManager.openBillingActivity(this);
    }

    /**
     * Opens the file manager with the downloaded files.
     */
    public void ViewDownloads(View view) {
        FileManager.launch(this);
    }

    /**
     * Navigates to the MainActivity to view the selected website.
     */
    public void ViewWebsite(View view) {

        // Get the URL from the input, or stop if there is none.
        String url = getUrlFromInput();

        if (url == null) return;

        // The checkbox state at click time is passed on as the KEY_zoom extra.
        CheckBox zoom = findViewById(R.id.zoom);

        // Intent to start the MainActivity and pass the URL as data.
        try {

            // Exceptions while starting MainActivity are shown as a toast rather than thrown.
            startActivityChecked(Home.this, new Intent(getApplicationContext(), MainActivity.class).putExtra(getString(R.string.KEY_url), url).putExtra(getString(R.string.KEY_zoom), zoom.isChecked()));

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), String.valueOf(e), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This method is called when the "Download" button is clicked.
     * It passes a SaveTask for the entered URL to AdManager.
     */
    public void WebsiteDownloader(View view) {

        String url = getUrlFromInput();

        if (url == null) {
            return;
        }

        // Unlike runGated, this checks no flag, so every click goes through AdManager.
        AdManager.showInterstitialOrRun(this, new SaveTask(this, url));

    }

    /**
     * Handles gated actions. With a runnable, the first call passes it to AdManager and later
     * calls run it directly. Without one, it starts the review flow once if no review is done,
     * then passes to AdManager once, and after that opens billing if pro is not unlocked.
     *
     * @param runnable an optional Runnable object to be executed when the gated action is allowed
     */
    public final void runGated(Runnable runnable) {

        // A runnable call also sets adShown, so a later call without a runnable skips straight
        // past the ad step.
        if (runnable != null) {

            if (!adShown) {

                adShown = true;
                AdManager.showInterstitialOrRun(this, runnable);
                return;
            }

            // On any call after the first, the runnable must be a SaveTask or this cast throws.
            SaveTask saveTask = (SaveTask) runnable;
            saveTask.run();
            return;
        }

        // Both flags are plain instance fields and are not saved, so each new Home instance starts
        // the sequence again. Without a runnable, the calls go: review (if not done), then the ad,
        // then billing on every later call while pro is locked.
        if (!ReviewUs.isReviewDone(this) && !reviewShown) {

            reviewShown = true;
            ReviewUs.startReview(this);
            return;
        }

        if (!adShown) {

            adShown = true;
            // Passed null, because there is no follow-up work in this branch.
            AdManager.showInterstitialOrRun(this, null);
            return;

        }

        // Reached only after the review and ad steps are used up; once pro is unlocked, the call
        // does nothing.
        if (!BillingStatus.isProUnlocked(this)) {

            BillingManager.openBillingActivity(this);

        }

    }

    /**
     * This method retrieves the URL from the input field and validates it before storing it in shared preferences for future use.
     *
     * @return A String containing the guessed URL, or null if no input was provided.
     */
    @Nullable
    public final String getUrlFromInput() {

        // Get the input URL from the URL input field, and trim any leading or trailing whitespace.
        String inputUrl = urlInput.getText().toString().trim();

        // If the input URL is empty, set an error message and return null.
        if (inputUrl.isEmpty()) {
            // Empty or whitespace-only input stops here with an inline error, and nothing is
            // stored.
            urlInput.setError(getString(R.string.no_url_found));
            // Handler() uses the calling thread's looper; task 1 runs 4000 ms (4 s) later.
            new Handler().postDelayed(new DeferredTaskRunnable(this, 1), 4000);
            return null;
        }

        // Guess the full URL based on the input, using the `URLUtil.guessUrl` method.
        String url = URLUtil.guessUrl(inputUrl);

        // Save the guessed URL to shared preferences for future use.
        getSharedPreferences(getString(R.string.KEY_url), MODE_PRIVATE).edit().putString(getString(R.string.KEY_url), url).apply();

        // If the input URL was different from the guessed URL, update the URL input field with the guessed URL and move the cursor to the end.
        if (!inputUrl.equals(url)) {

            // if guess url differs from inputed one, update the url field
            urlInput.setText("");
            urlInput.append(url);

        }

        // Returns the guessed form, not the raw text. The preferences are written on every
        // non-empty call, even when the text did not change.
        return url;
    }

    /**
     * Creates an indefinite snackbar with the given message and a white action text color.
     *
     * @param message the message to display in the snackbar
     * @return the snackbar that was created
     */
    @NonNull
    public final Snackbar showSnackbar(@NonNull String message) {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed elsewhere.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.home_main_view), message, Snackbar.LENGTH_INDEFINITE);

        snackbar.show();

        // Directly set the snackbar action button text color to white.
        int color = ContextCompat.getColor(this, android.R.color.white);
        ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getActionView().setTextColor(color);

        return snackbar;
    }

    /**
     * Convert a dp value to a rounded pixel value.
     *
     * @param dp      The dp value to convert.
     * @param context The context used to retrieve the device's display metrics.
     * @return The equivalent pixel value for the input dp value.
     */
    public static int dpToPixels(int dp, Context context) {
        // Scale comes from the physical horizontal DPI over 160. With xdpi 320, the scale is 2.0,
        // so 10 dp gives 20 px; with xdpi 240, 5 dp gives 7.5, rounded to 8 px.
        float density = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(density * dp);
    }

    /**
     * This method overrides the onBackPressed() method and is called when the back button is pressed.
     * The method checks whether the `exitPending` flag is set to true, in which case it calls the super method to allow the app to close.
     * If the flag is not set, the method sets it to true, displays a Toast message asking the user
     * to click the back button again to exit, and posts a DeferredTaskRunnable with a delay of 2 seconds.
     */
    @Override
    public void onBackPressed() {
        // If the exit pending flag is set, call the parent class's onBackPressed to exit the activity/app.
        if (exitPending) {
            // exitPending is set only below, so a press exits only when an earlier press already
            // set it.
            super.onBackPressed();
            return;
        }

        // Set the exit pending flag.
        exitPending = true;

        // Display a toast message to warn the user that they have to click the back button again to exit the app.
        Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show();

        // Post a delayed DeferredTaskRunnable.
        new Handler().postDelayed(new DeferredTaskRunnable(this, 0), 2000);
    }

    /**
     * Inflates the app's home menu toolbar layout and sets up the "Upgrade to Pro" and "Rate Us" menu items.
     * @param menu The menu to inflate.
     * @return the result of the parent class's onCreateOptionsMenu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates the home menu toolbar layout.
        getMenuInflater().inflate(R.menu.home_menu_toolbar, menu);

        // Sets up the "Upgrade to Pro" menu item.
        final MenuItem upgradeToPro = menu.findItem(R.id.UpgradeToPro);
        // Pro status is read when the menu is built, so a later change shows only once the menu is
        // created again.
        upgradeToPro.setVisible(!BillingStatus.isProUnlocked(this));
        upgradeToPro.setOnMenuItemClickListener(new MenuItemClickListener(this, 0));

        // Sets up the "Rate Us" menu item.
        final MenuItem rateUs = menu.findItem(R.id.RateUs);
        rateUs.setVisible(!ReviewUs.isReviewDone(this));
        // Indexes 0 and 1 pick which action MenuItemClickListener runs for each item.
        rateUs.setOnMenuItemClickListener(new MenuItemClickListener(this, 1));

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.AboutUs == item.getItemId()) {
            startActivityChecked(this, new Intent(this, AboutUs.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Logs the call and starts the activity, doing nothing if the intent is null.
     */
    public static void startActivityChecked(Activity activity, Intent intent) {
        // The log line comes before the null check, so calls with a null intent are logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * A DownloadListModel subclass used when saving a website in HTML format.
     * It passes the download result and errors to the UI thread of the Home activity.
     */
    public static class HtmlSaveCallback extends DownloadHelper.DownloadListModel {
        public final Home home;

        /**
         * Constructor for the HtmlSaveCallback class.
         *
         * @param home             the Home instance
         * @param downloadHelper   the DownloadHelper instance
         * @param fileExtension    the file extension used for downloading
         */
        public HtmlSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

            // A qualified superclass constructor call makes downloadHelper the enclosing instance.
            // Java requires it to be the first statement.
            downloadHelper.super(fileExtension);

            this.home = home;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String absolutePath, boolean noNotification) {

            // Posted to the UI thread before the superclass handling runs on this thread.
            home.runOnUiThread(new DeferredAction(this, uri));

            // The last flag is always forced to false, whatever value was passed in.
            super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, absolutePath, false);

        }

        @Override
        public void onResult(Exception exception, boolean success) {
            super.onResult(exception, success);

            // Superclass handling runs first; after that, the exception and flag are handed to the UI
            // thread.
            home.runOnUiThread(new DownloadResultRunnable(this, success, exception));

        }

    }

    /**
     * TxtSaveCallback is a subclass of DownloadListModel used when saving a website in plain text format.
     * It passes the download result and errors to the UI thread of the Home activity.
     */
    public static class TxtSaveCallback extends DownloadHelper.DownloadListModel {
        public final Home home;

        /**
         * Constructor for TxtSaveCallback.
         *
         * @param home           A reference to the Home instance that initiated the
         *                       download.
         * @param downloadHelper The DownloadHelper instance used for downloading the file.
         * @param fileExtension  The file extension passed to the download.
         */
        public TxtSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

            // A qualified superclass constructor call binds this instance to downloadHelper. Java
            // requires it to come first in the constructor.
            downloadHelper.super(fileExtension);

            this.home = home;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String absolutePath, boolean noNotification) {

            // A SaveTask built from this callback and the saved uri is posted to the UI thread before
            // the superclass call.
            home.runOnUiThread(new SaveTask(this, uri));

            // The last flag is always forced to false, whatever value the caller passed.
            super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, absolutePath, false);

        }

        @Override
        public void onResult(Exception exception, boolean success) {
            super.onResult(exception, success);

            // Runs after super.onResult; the flag and exception are forwarded unchanged to the UI
            // thread.
            home.runOnUiThread(new DownloadResultRunnable(this, success, exception));

        }

    }

    /**
     * Implementation of the DownloadListModel class used when saving a website in both HTML
     * and plain text formats.
     */
    public static class BothSaveCallback extends DownloadHelper.DownloadListModel {
        public final Home home;

        /**
         * Constructs a new BothSaveCallback object with the specified Home, DownloadHelper,
         * and file extension.
         * @param home The Home instance to use for updating the UI.
         * @param downloadHelper The DownloadHelper instance to handle the downloads.
         * @param fileExtension The file extension to use for the downloaded file.
         */
        public BothSaveCallback(Home home, DownloadHelper downloadHelper, String fileExtension) {

            // A qualified superclass constructor call makes downloadHelper the enclosing instance.
            // Java requires it to be the first statement.
            downloadHelper.super(fileExtension);

            this.home = home;

        }

        @Override
        public void onDownloaded(@NonNull Uri uri, String fileName, @NonNull String fileNameWithoutExtension, @NonNull String contentType, @NonNull String mimeType, boolean noNotification) {

            // Posted to the UI thread before the superclass handling runs on this thread.
            home.runOnUiThread(new DeferredAction(this, uri));

            // noNotification is ignored here and false is always passed to the superclass.
            super.onDownloaded(uri, fileName, fileNameWithoutExtension, contentType, mimeType, false);

        }

        @Override
        public void onResult(Exception exception, boolean success) {
            super.onResult(exception, success);

            // Runs after super.onResult; the flag and exception are forwarded unchanged to the UI
            // thread.
            home.runOnUiThread(new DownloadResultRunnable(this, success, exception));

        }

    }

}
