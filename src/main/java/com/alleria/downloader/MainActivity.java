/*
 * Hosts the browser screen: a WebView set up by setupWebView and loaded from the KEY_url intent
 * extra, with toolbar actions that save the current page as HTML, text or PDF, share it as text,
 * show cookies or captured console logs, clear cookies and open history or source views. Each save
 * builds a fresh DownloadHelper for webView.getUrl() and the coordinator layout, then hands it to
 * a callback subclass whose overrides report back through this activity, posting UI work with
 * runOnUiThread or a main-looper Handler. Console messages pile up in consoleHtml and consoleText
 * for the life of the activity. Menu actions read the webView field, which onCreate fills from
 * setupWebView.
 */
package com.alleria.downloader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import config.AdConfigDatabase;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.safedk.android.utils.Logger;
import com.alleria.downloader.FileManager.FileManager;
import com.alleria.downloader.WebsiteDownloader.DownloadHelper;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Objects;

import reporting.ErrorReporter;

import app.callbacks.CopyLongClickListener;
import app.callbacks.DialogClickListener;
import app.callbacks.MainBannerListener;
import app.callbacks.MainDownloadCallback;
import app.callbacks.MainDownloadErrorCallback;
import app.callbacks.MenuItemClickListener;
import app.callbacks.SaveDialogClickListener;
import app.callbacks.ToggleClickListener;

import ads.AdManager;

import app.billing.BillingStatus;
import tasks.SaveTask;
import app.callbacks.DownloadResultRunnable;

public class MainActivity extends AppCompatActivity {

    public Animation openAnim, closeAnim, toBottomAnim, fromBottomAnim;

    /**
     * The four buttons are looked up in onCreate; only mainFab gets a listener there, a
     * ToggleClickListener given this activity.
     */
    public FloatingActionButton mainFab, downloadFab, shareFab, fileFab;

    /**
     * True only when the file button is visible as inflated from the layout; it is set once in
     * onCreate and this class does not update it afterwards.
     */
    public Boolean fileFabVisible = false;

    public WebView webView;

    public CoordinatorLayout coordinatorLayout;

    /**
     * Both strings start with this placeholder. onConsoleMessage drops it from both once the
     * first message arrives; consoleText then holds the messages, one a line.
     */
    public String consoleHtml = "No Logs Found";
    public String consoleText = "No Logs Found";

    /**
     * Set when requestReviewThen opens ReviewUs, so the review screen opens at most once per
     * instance of this activity.
     */
    public boolean reviewPrompted = false;
    /**
     * Guards AdManager.showInterstitialOrRun so requestReviewThen calls it at most once per
     * instance; later runnables run directly.
     */
    public boolean reviewFlowStarted = false;
    /**
     * True for 2000 ms after a back press that found no WebView history; a second press in that
     * window exits.
     */
    public boolean exitPending = false;

    /**
     * Not cancelable, so it closes only through a button: OK goes to DialogClickListener, the
     * view-file button to SaveDialogClickListener with the saved uri. Must run on the UI thread;
     * SavePdfCallback posts it through runOnUiThread.
     */
    public static void showSavedDialog(MainActivity activity, Uri uri) {
        new MaterialAlertDialogBuilder(activity).setTitle(activity.getString(R.string.file_successfully_saved))
                .setMessage(activity.getString(R.string.location) + " : " + DownloadHelper.getDisplayPath(uri, activity))
                .setPositiveButton(android.R.string.ok, new DialogClickListener(activity))
                .setNegativeButton(activity.getString(R.string.view_file), new SaveDialogClickListener(activity, uri))
                .setCancelable(false)
                .show();
    }

    /**
     * Reached from SavePdfCallback.onFailed on the UI thread, only when its success flag is false;
     * the success call is ignored.
     */
    public static void logException(MainActivity activity, Exception exception) {
        ErrorReporter.getInstance().recordException(exception);
    }

    /**
     * Bound as a click handler and also called from the SAVE_AS_TXT menu item with a null view,
     * which is never read. The callback is given the ".txt" extension.
     */
    public void Save_As_TXT_Format(View v) {
        // A fresh helper bound to the page now shown; the callback built from it is not stored, so
        // its own overrides carry the result back.
        final DownloadHelper downloader = new DownloadHelper(this, null, webView.getUrl(), coordinatorLayout, null);
        new SaveTxtCallback(this, downloader, ".txt");
    }

    /**
     * Same setup as Save_As_TXT_Format, but the ShareTxtCallback starts a share intent for the
     * written file instead of posting SaveTask.
     */
    public void Share_TXT_File(View v) {
        final DownloadHelper downloader = new DownloadHelper(this, null, webView.getUrl(), coordinatorLayout, null);
        new ShareTxtCallback(this, downloader, ".txt");
    }

    /**
     * Bound as a click handler; the view_downloads_toolbar menu item calls FileManager.launch the
     * same way.
     */
    public void ViewDownloads(View v) {
        FileManager.launch(this);
    }

    /**
     * With a runnable, the first call hands it to AdManager.showInterstitialOrRun and each later
     * call runs it at once. With null, it opens ReviewUs unless the review is stored as done or
     * was already prompted here; otherwise it asks AdManager once with nothing to run after.
     * Example: a null call first opens the review screen; a runnable passed next still goes to
     * AdManager, because reviewFlowStarted is still false.
     */
    public final void requestReviewThen(@Nullable Runnable runnable) {
        if (runnable != null) {
            if (!reviewFlowStarted) {
                reviewFlowStarted = true;
                AdManager.showInterstitialOrRun(this, runnable);
            } else {
                runnable.run();
            }
            return;
        }

        if (ReviewUs.isReviewDone(this) || reviewPrompted) {
            if (!reviewFlowStarted) {
                reviewFlowStarted = true;
                AdManager.showInterstitialOrRun(this, null);
            }
            return;
        }

        reviewPrompted = true;
        ReviewUs.startReview(this);
    }

    /**
     * The message is parsed as HTML. minLengthForFullHeight is compared with the message length in
     * characters.
     * At or above it, the card is fixed at 92% of screen width and 80% of screen height; below it,
     * the height wraps the content. For example, a 1080x2400 display gives 994 x 1920 px.
     */
    public final void showHtmlDialog(@NonNull String message, float fontSize, int minLengthForFullHeight, Boolean copy_cookie) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_cookie);

        FrameLayout.LayoutParams dialogLayout;

        int dialogHeight;
        int dialogWidth;
        // Example: the cookie item passes 450 and the console item 700, so a 500-character cookie
        // string gets the fixed-height card while a 500-character log wraps its content.
        if (message.length() >= minLengthForFullHeight) {
            dialogWidth = (int) Math.round(Resources.getSystem().getDisplayMetrics().widthPixels * 0.92);
            dialogHeight = (int) Math.round(Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
            dialogLayout = new FrameLayout.LayoutParams(dialogWidth, dialogHeight);
        } else {
            dialogWidth = (int) Math.round(Resources.getSystem().getDisplayMetrics().widthPixels * 0.92);
            dialogLayout = new FrameLayout.LayoutParams(dialogWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        }

        CardView dialog_lay = dialog.findViewById(R.id.cookielay);
        dialog_lay.setLayoutParams(dialogLayout);

        // A missing window makes requireNonNull throw, which is swallowed; the dialog is then
        // shown without the transparent background.
        try {
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception ignored) {
        }
        final TextView tv = dialog.findViewById(R.id.Cookietext);
        tv.setTextSize(fontSize);
        // The flag comes from the caller: true from the cookies item, false from the console item.
        tv.setOnLongClickListener(new CopyLongClickListener(this, copy_cookie));
        tv.setText(Html.fromHtml(message));
        dialog.show();

        Toast.makeText(getApplicationContext(), getString(R.string.long_press_to_copy), Toast.LENGTH_SHORT).show();
    }

    /**
     * Enabled swaps in a fixed desktop Firefox user agent and turns on zoom with built-in
     * controls; disabled writes back the agent string read on entry and turns zoom off. Either way
     * the page reloads so the next request carries the agent now set.
     */
    public final void setDesktopMode(boolean enabled) {
        String userAgent = webView.getSettings().getUserAgentString();
        if (enabled) {
            webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/57.0");
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setSupportZoom(true);
        } else {
            webView.getSettings().setUserAgentString(userAgent);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
        }

        webView.reload();
    }

    /**
     * Builds HTML for showHtmlDialog from the cookies of the current URL: each '=' becomes a line
     * break and each ';' a line break with a centered rule. Example: 'a=1; b=2' becomes
     * 'a<br>1<br>  <center>...</center> <br> b<br>2'.
     */
    public final String getCookieText() {
        try {
            String CookieValue = null;
            CookieManager cookieManager = CookieManager.getInstance();
            CookieValue = cookieManager.getCookie(webView.getUrl());
            if (CookieValue != null && !CookieValue.equals("")) {
                CookieValue = CookieValue
                        .replaceAll("=", "<br>")
                        .replaceAll(";", "<br>  <center>-----------------------------------------</center> <br>");
                return CookieValue;
            } else if (CookieValue == null) {
                return getString(R.string.no_cookies);
            } else {
                return getString(R.string.loading);
            }
        } catch (Exception e) {
            // Any exception, from the lookup or the replacements, yields the literal text Error
            // instead of propagating.
            return "Error";
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @NonNull
    public final WebView setupWebView() {
        // The local here shadows the webView field; onCreate stores the returned view in that
        // field.
        WebView webView = findViewById(R.id.webview);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage cmsg) {
                // Appends message, line number and source id followed by a centered rule, the HTML
                // form that the view-console item displays.
                consoleHtml += cmsg.message() + "<br>Line : " + cmsg.lineNumber() + "<br>Source : " + cmsg.sourceId()
                        + "<br><center> ---------------------------------------------------------------------------</center>\n";
                consoleHtml = consoleHtml.replaceAll("No Logs Found", "");
                consoleText = (consoleText.equals("No Logs Found") ? "" : consoleText + "\n") + cmsg.message();
                // Returns the base result, so the message is left to the platform's default
                // console handling as well.
                return super.onConsoleMessage(cmsg);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setSubtitle(url);
                ErrorReporter.getInstance().log(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null)
                    actionBar.setSubtitle(url);
            }
        });

        // The load is requested before JavaScript, DOM storage and cache mode are set below.
        if (getIntent().hasExtra(getString(R.string.KEY_url))) {
            final String urllocal = getIntent().getStringExtra(getString(R.string.KEY_url));
            webView.loadUrl(urllocal);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSaveFormData(true);
        // Replaces the LOAD_CACHE_ELSE_NETWORK mode set above, so no-cache is the mode in effect.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return webView;
    }

    /**
     * Back first walks WebView history while any remains; with none left it shows a toast and arms
     * exitPending. Example: presses at 0 s and 1.5 s exit; presses at 0 s and 2.5 s only show the
     * toast twice.
     */
    @Override
    public void onBackPressed() {
        if (exitPending) {
            super.onBackPressed();
            return;
        }

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }

        exitPending = true;
        Toast.makeText(this, getString(R.string.please_click_back_again_to_exit), Toast.LENGTH_SHORT).show();

        // new Handler() binds to the calling thread's looper, the UI thread here, so the reset
        // runs there.
        new Handler().postDelayed(() -> exitPending = false, 2000);
    }

  @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

      setContentView(R.layout.mainactivity);

      // A throw stops the rest of setup, so fields assigned after the failing step stay null.
      try {
            openAnim = AnimationUtils.loadAnimation(this, R.anim.open);
            closeAnim = AnimationUtils.loadAnimation(this, R.anim.close);
            fromBottomAnim = AnimationUtils.loadAnimation(this, R.anim.from_bottom);
            toBottomAnim = AnimationUtils.loadAnimation(this, R.anim.to_bottom);

            coordinatorLayout = findViewById(R.id.MainActivityMain);

            downloadFab = findViewById(R.id.FABDownload);
            shareFab = findViewById(R.id.FABShare);
            fileFab = findViewById(R.id.FABFile);
            mainFab = findViewById(R.id.FABMain);

            if (fileFab.getVisibility() == View.VISIBLE) {
                fileFabVisible = true;
            }
            mainFab.setOnClickListener(new ToggleClickListener(this));

            // Assigned before the KEY_zoom check, because setDesktopMode reads the webView field.
            webView = setupWebView();

            // A KEY_zoom extra of false still calls setDesktopMode(false), which turns zoom off
            // and reloads.
            if (getIntent().hasExtra(getString(R.string.KEY_zoom))) {
                boolean zoom = getIntent().getBooleanExtra(getString(R.string.KEY_zoom), false);
                setDesktopMode(zoom);
            }

        AdConfigDatabase.getInstance()
            .subscribe("MainActivity")
            .addListener(new MainBannerListener(this));

      } catch (Exception e) {
            String errMsg = e.getMessage();

            // An error message containing 'webview' is treated as the system WebView being absent:
            // its store page is opened and a toast explains why. Other errors are shown in a
            // toast, recorded with ErrorReporter and logged with their stack trace.
            if (errMsg != null && errMsg.contains("webview")) {
                Intent playstore = new Intent(Intent.ACTION_VIEW);
                playstore.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview"));
                safedkStartActivity(this, playstore);
                Toast toast = Toast.makeText(getApplicationContext(), "InBuilt WebView Missing, Please Download this App, In Order To Use Website Saver.", Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT);
                toast.show();
                ErrorReporter.getInstance().recordException(e);
                Log.e("_LOG_DEV", Log.getStackTraceString(e));
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar, menu);

        MenuItem removeAds = menu.findItem(R.id.UpgradeToPro);
        // The upgrade item is hidden once BillingStatus reports pro; the check runs each time this
        // menu is created.
        removeAds.setVisible(!BillingStatus.isProUnlocked(this));
        removeAds.setOnMenuItemClickListener(new MenuItemClickListener(this));

        return true;
    }

    /**
     * Dispatches on the item id; every branch falls through to the superclass call, so the return
     * value is AppCompatActivity's for the item, not a fixed true.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (R.id.cookies == item.getItemId()) {
            showHtmlDialog(getCookieText(), 19, 450, true);
        } else if (R.id.source == item.getItemId()) {
            // The source viewer receives only the current URL, under KEY_url.
            Intent intent = new Intent(MainActivity.this, SourceCodeViewers.class);
            intent.putExtra(getString(R.string.KEY_url), webView.getUrl());
            safedkStartActivity(this, intent);
        } else if (R.id.viewconsole == item.getItemId()) {
            showHtmlDialog(consoleHtml, 14, 700, false);
        } else if (R.id.clearcookies == item.getItemId()) {
            webView.clearCache(true);
            // API 22 and up clear and flush through CookieManager alone; older versions wrap
            // removal of all and session cookies in a CookieSyncManager sync.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(getApplicationContext());
                cookieSyncMngr.startSync();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncMngr.stopSync();
                cookieSyncMngr.sync();
            }
            Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.cookies_cleared), Toast.LENGTH_LONG);
            toast.show();
        } else if (R.id.history == item.getItemId()) {
            // Copies history URLs in order and starts History with them under 'list' on the last
            // pass, so an empty list opens nothing. Example: three entries add three URLs and
            // launch once, at i = 2.
            ArrayList<String> items = new ArrayList<String>();
            WebBackForwardList mWebBackForwardList = webView.copyBackForwardList();
            int size = mWebBackForwardList.getSize();
            for (int i = 0; i < size; i++) {
                WebHistoryItem historyItem = mWebBackForwardList.getItemAtIndex(i);
                items.add(historyItem.getUrl());
                if (items.size() == size) {
                    Intent History = new Intent(MainActivity.this, History.class);
                    History.putExtra("list", items);
                    safedkStartActivity(this, History);
                }
            }
        } else if (R.id.DOWNLOAD_ALL_FILE_TYPES == item.getItemId()) {
            // One helper backs a PdfSaver on API 21 and up, a DownloadListModel for .txt and a
            // MainDownloadCallback for .html; none of these objects is kept.
            final DownloadHelper downloader = new DownloadHelper(this, null, webView.getUrl(), coordinatorLayout, null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                downloader.new PdfSaver(webView);
            }
            downloader.new DownloadListModel(".txt");
            new MainDownloadCallback(this, downloader, ".html");
        } else if (R.id.SAVE_AS_HTML == item.getItemId()) {
            final DownloadHelper downloader = new DownloadHelper(this, null, webView.getUrl(), coordinatorLayout, null);
            new MainDownloadErrorCallback(this, downloader, ".html");
        } else if (R.id.SAVE_AS_TXT == item.getItemId()) {
            Save_As_TXT_Format(null);
        } else if (R.id.SAVE_AS_PDF == item.getItemId()) {
            // Below API 21 this item does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final DownloadHelper downloader = new DownloadHelper(this, null, webView.getUrl(), coordinatorLayout, null);
                new SavePdfCallback(this, downloader, webView);
            }
        } else if (R.id.SHARE_TXT_FILE == item.getItemId()) {
            Share_TXT_File(null);
        } else if (R.id.view_downloads_toolbar == item.getItemId()) {
            FileManager.launch(this);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Writes a fixed debug line through Logger, then starts the activity; a null intent stops
     * after the log line.
     */
    public static void safedkStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * On a written file it posts SaveTask to the UI thread; on the final result it posts
     * DownloadResultRunnable. The activity is held for both posts.
     */
    public static class SaveTxtCallback extends DownloadHelper.DownloadListModel {
        public final MainActivity activity;

        public SaveTxtCallback(MainActivity activity, DownloadHelper helper, String extension) {
            helper.super(extension);
            this.activity = activity;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativeDirectory, @NonNull String directoryDisplayPath, boolean preventNotification) {
            activity.runOnUiThread(new SaveTask(this, uri));
            // Passes preventNotification as false whatever was received, so the base class is
            // never asked to suppress its notification from here.
            super.onDownloaded(uri, absolutePath, fileName, relativeDirectory, directoryDisplayPath, false);
        }

        @Override
        public void onResult(@Nullable Exception error, boolean success) {
            // Base handling runs first on the calling thread; only the follow-up moves to the UI
            // thread.
            super.onResult(error, success);
            activity.runOnUiThread(new DownloadResultRunnable(this, success, error));
        }

    }

    /**
     * Same flow as SaveTxtCallback, except a written file is shared through
     * DownloadHelper.createShareIntent rather than passed to SaveTask.
     */
    public static class ShareTxtCallback extends DownloadHelper.DownloadListModel {
        public final MainActivity activity;

        public ShareTxtCallback(MainActivity activity, DownloadHelper helper, String extension) {
            helper.super(extension);
            this.activity = activity;
        }

        @Override
        public void onDownloaded(@NonNull Uri uri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativeDirectory, @NonNull String directoryDisplayPath, boolean preventNotification) {
            // Runs on whatever thread delivers onDownloaded, not posted to the UI thread; the call
            // resolves to this class's own safedkStartActivity.
            safedkStartActivity(activity, DownloadHelper.createShareIntent(uri, activity));
            super.onDownloaded(uri, absolutePath, fileName, relativeDirectory, directoryDisplayPath, false);
        }

        @Override
        public void onResult(@Nullable Exception error, boolean success) {
            super.onResult(error, success);
            activity.runOnUiThread(new DownloadResultRunnable(this, success, error));
        }

        /**
         * Behaves like MainActivity.safedkStartActivity: log line, then start unless the intent is
         * null.
         */
        public static void safedkStartActivity(Activity activity, Intent intent) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            activity.startActivity(intent);
        }

    }

    /**
     * Receives the outcome of a PDF save started from the SAVE_AS_PDF menu item. On success it posts a
     * notification under "PDF_Files" and shows the saved dialog. onFailed also gets a call with success
     * true after a save; that call is ignored and only failures are logged.
     */
    public static class SavePdfCallback extends DownloadHelper.PdfSaver {

        public final MainActivity activity;
        /**
         * Kept because onSaved passes it to DownloadHelper.showNotification.
         */
        private final DownloadHelper helper;

        public SavePdfCallback(MainActivity activity, DownloadHelper helper, @NonNull WebView webView) {
            helper.super(webView);
            this.activity = activity;
            this.helper = helper;
        }

        @Override
        public void onSaved(@NonNull Uri resultUri, @Nullable String absolutePath, @NonNull String fileName, @NonNull String relativePath, @NonNull String displayPath) {
            // The notification is posted on the calling thread; only the dialog goes through
            // runOnUiThread.
            DownloadHelper.showNotification(helper, resultUri, null, "PDF_Files", relativePath, displayPath);
            activity.runOnUiThread(() -> MainActivity.showSavedDialog(activity, resultUri));
        }

        @Override
        public void onFailed(@Nullable Exception exception, boolean success) {
            // Posted to the main looper: a print that fails at once calls this from PdfSaver's
            // constructor, before activity is set.
            if (!success)
                new Handler(Looper.getMainLooper()).post(() -> MainActivity.logException(activity, exception));
        }

    }

}
