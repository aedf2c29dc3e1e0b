/*
 * Tests the in-app browser screen under Robolectric without any real page loading. MainActivity is
 * started with the intent Home builds, and the tests then play the WebView's part themselves by
 * calling the shadow's client callbacks and filling its history list. The helpers build the
 * activity, fire real toolbar menu items with the main looper idled around them, find views by
 * their visible text, and read the clipboard and the text view that the dialogs share.
 * CookieManager is a process-wide singleton, so the order of the cookie steps within a test
 * matters.
 */
package com.alleria.downloader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The browser screen (MainActivity), History and the view-source screen, without saving. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * This is only the url handed to the activity. Nothing serves it, and the shadow WebView just
     * records that it was loaded.
     */
    static final String URL = "http://127.0.0.1:8080/page.html";

    /** MainActivity as Home's View website starts it. */
    static MainActivity browser(String url, boolean desktop) {
        // setup() runs create, start and resume, so the toolbar menu and the WebView exist before
        // a test touches them. The "url" and "zoom" extras match what the first test captures from
        // Home.
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url).putExtra("zoom", desktop)).setup().get();
    }

    /** Selects the item of the activity's real options menu, as a tap on the toolbar menu does. */
    static void menu(Activity activity, int id) {
        // Idling first lets any posted menu inflation finish. performIdentifierAction then runs
        // the activity's own item handler, and idling again lets the dialogs, toasts and activity
        // starts it posts settle before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Does a depth-first search of the view tree and returns the first TextView whose whole text
     * equals text, or null. A caller that clicks the result fails with a NullPointerException when
     * the label is missing.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static String clip(Activity activity) {
        // Reads only the first item of the primary clip. If nothing was copied, getPrimaryClip is
        // null and the test errors out instead of passing.
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String dialogText(Dialog dialog) {
        // The cookie dialog and the console dialog both put their text in the Cookietext view, so
        // one helper serves both.
        return ((TextView) dialog.findViewById(R.id.Cookietext)).getText().toString();
    }

    /** H6, M1, M2: Home's View website opens the browser on the url typed, desktop mode as ticked. */
    @Test
    public void viewWebsiteFromHome() {
        // Home starts with no extras. The url field, the zoom box and the View website button are
        // then driven the way a user would drive them.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        View root = home.getWindow().getDecorView();
        ((TextView) home.findViewById(R.id.url)).setText(URL);
        home.findViewById(R.id.zoom).performClick();
        withText(root, home.getString(R.string.view_website)).performClick();
        Intent sent = TestHost.next(home);
        assertEquals(MainActivity.class.getName(), sent.getComponent().getClassName());

        MainActivity browser = Robolectric.buildActivity(MainActivity.class, sent).setup().get();
        ShadowWebView web = shadowOf(browser.webView);
        WebSettings settings = browser.webView.getSettings();
        // A fresh WebView gives the platform's default user agent. This is the baseline that the
        // desktop agent must differ from and the phone agent must equal.
        String plainAgent = new WebView(browser).getSettings().getUserAgentString();
        assertEquals(URL, web.getLastLoadedUrl());
        assertTrue(settings.getUserAgentString().contains("Firefox"));
        assertNotEquals(plainAgent, settings.getUserAgentString());
        assertTrue(settings.getBuiltInZoomControls() && settings.supportZoom());
        // Exactly one reload is expected once setup has finished.
        assertEquals(1, web.getReloadInvocations());
        // The WebView's part: the page starts, then finishes at the url it was redirected to.
        web.getWebViewClient().onPageStarted(browser.webView, URL, null);
        assertEquals(URL, browser.getSupportActionBar().getSubtitle());
        web.getWebViewClient().onPageFinished(browser.webView, URL + "#top");
        assertEquals(URL + "#top", browser.getSupportActionBar().getSubtitle());

        // Unticked: the phone's user agent, no zoom.
        home.findViewById(R.id.zoom).performClick();
        withText(root, home.getString(R.string.view_website)).performClick();
        // The same Home is used with the box now unticked. TestHost.next yields the second intent
        // it started.
        MainActivity mobile = Robolectric.buildActivity(MainActivity.class, TestHost.next(home)).setup().get();
        settings = mobile.webView.getSettings();
        assertEquals(plainAgent, settings.getUserAgentString());
        assertFalse(settings.getBuiltInZoomControls() || settings.supportZoom());
    }

    /** M4, M5, M6: cookies and console dialogs, their long-press copies, clearing cookies. */
    @Test
    public void cookiesConsoleAndClear() {
        // The cookies menu item reads these cookies back from the same singleton.
        MainActivity browser = browser(URL, false);
        CookieManager.getInstance().setCookie(URL, "a=1");
        CookieManager.getInstance().setCookie(URL, "b=2");
        menu(browser, R.id.cookies);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Each cookie is shown as its name on one line and its value on the next, with a dashed
        // separator between pairs. For a=1 and b=2 this gives a, 1, dashes, b, 2; trim removes the
        // padding at both ends.
        assertEquals("a\n1\n----------------------------------------- \nb\n2", dialogText(dialog).trim());
        assertEquals(browser.getString(R.string.long_press_to_copy), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.Cookietext).performLongClick();
        // Copying gives the raw cookie string, with pairs joined by "; ", rather than the
        // formatted dialog text.
        assertEquals("a=1; b=2", clip(browser));
        assertEquals(browser.getString(R.string.copied_text), ShadowToast.getTextOfLatestToast());

        menu(browser, R.id.viewconsole);
        // Before any message is logged, the console dialog shows a fixed text.
        assertEquals("No Logs Found", dialogText(ShadowDialog.getLatestDialog()));
        // The WebView's part: the page logs a message.
        shadowOf(browser.webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "http://127.0.0.1:8080/app.js", 7, ConsoleMessage.MessageLevel.ERROR));
        shadowOf(browser.webView).getWebChromeClient().onConsoleMessage(new ConsoleMessage("price missing", "http://127.0.0.1:8080/app.js", 9, ConsoleMessage.MessageLevel.LOG));
        menu(browser, R.id.viewconsole);
        dialog = ShadowDialog.getLatestDialog();
        // Each entry shows the message, then "Line : n", then "Source : url", each on its own
        // line. Only the start of the first entry is checked.
        assertTrue(dialogText(dialog).startsWith("boom\nLine : 7\nSource : http://127.0.0.1:8080/app.js\n"));
        dialog.findViewById(R.id.Cookietext).performLongClick();
        // Copying keeps only the message texts, joined by newlines in the order they arrived.
        assertEquals("boom\nprice missing", clip(browser));
        assertEquals(browser.getString(R.string.copied_console_log), ShadowToast.getTextOfLatestToast());

        menu(browser, R.id.clearcookies);
        // After Clear cookies, no cookie is left for the url, and clearing the WebView cache was
        // also requested.
        assertNull(CookieManager.getInstance().getCookie(URL));
        assertTrue(shadowOf(browser.webView).wasClearCacheCalled());
        assertEquals(browser.getString(R.string.cookies_cleared), ShadowToast.getTextOfLatestToast());
        menu(browser, R.id.cookies);
        assertEquals(browser.getString(R.string.no_cookies), dialogText(ShadowDialog.getLatestDialog()));
        // A cookie with no text: the dialog says it is loading.
        CookieManager.getInstance().setCookie(URL, "");
        menu(browser, R.id.cookies);
        assertEquals(browser.getString(R.string.loading), dialogText(ShadowDialog.getLatestDialog()));
    }

    /** M7, R1, M8, V1: History lists the pages visited and opens one; View source shows the markup. */
    @Test
    public void historyAndSource() {
        MainActivity browser = browser(URL, false);
        ShadowWebView web = shadowOf(browser.webView);
        // The WebView's part: the first page and two links followed are kept in its history.
        String[] visited = {URL, "http://127.0.0.1:8080/a.html", "http://127.0.0.1:8080/b.html"};
        // pushEntryToHistory fills the shadow's back-forward list, which the History item lists in
        // the same order.
        for (String url : visited) web.pushEntryToHistory(url);
        menu(browser, R.id.history);
        Intent sent = TestHost.next(browser);
        assertEquals(History.class.getName(), sent.getComponent().getClassName());
        // Choosing History starts exactly one activity.
        assertNull(TestHost.next(browser));

        History history = Robolectric.buildActivity(History.class, sent).setup().get();
        ListView list = history.findViewById(R.id.historyll);
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) assertEquals(visited[i], list.getAdapter().getItem(i));
        // Position 1 picks the second visited url.
        shadowOf(list).performItemClick(1);
        Intent open = TestHost.next(history);
        // History reopens a page through a generic VIEW intent that carries the url as its data.
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(visited[1], open.getDataString());

        menu(browser, R.id.source);
        sent = TestHost.next(browser);
        assertEquals(SourceCodeViewers.class.getName(), sent.getComponent().getClassName());
        SourceCodeViewers source = Robolectric.buildActivity(SourceCodeViewers.class, sent).setup().get();
        // View source loads the current page, which is the last entry pushed, under the
        // view-source: scheme, and the subtitle shows only its host.
        assertEquals("view-source:" + visited[2], shadowOf(source.webView).getLastLoadedUrl());
        assertEquals("127.0.0.1", source.getSupportActionBar().getSubtitle());
    }

    /** M15: Back walks the page history, then asks twice (within 2 s) to leave. */
    @Test
    public void backGoesBackThenAsksTwice() {
        MainActivity browser = browser(URL, false);
        // Two history entries leave exactly one step back.
        shadowOf(browser.webView).pushEntryToHistory(URL);
        shadowOf(browser.webView).pushEntryToHistory("http://127.0.0.1:8080/a.html");
        // The first press goes back in the page history instead of leaving, so no toast is shown.
        browser.onBackPressed();
        assertEquals(URL, browser.webView.getUrl());
        assertNull(ShadowToast.getTextOfLatestToast());

        // With nothing left to go back to, this press only shows the toast and opens the 2 s
        // window.
        browser.onBackPressed();
        assertEquals(browser.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(browser.isFinishing());
        // Too late: the 2 s passed, so this press asks again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        browser.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(browser.isFinishing());
        // This press falls inside the window the previous press opened, so the activity finishes.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }
}
