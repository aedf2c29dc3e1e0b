/*
 * Robolectric tests of Splash's launch flow, ReviewUs, AboutUs, and Home's Rate us and back-press
 * behaviour. The shared preference file "open-time" carries the first-time flag, the launch count
 * "time" and "reviewdone" between launches, and Splash and Home both read it. LAUNCHER, idle and
 * launch are also used by MonetizationTest. catchFeedback installs a JVM-wide https handler only
 * once and records feedback requests in sent. reset clears the static billing client and AppLovin
 * interstitial that a launch leaves behind.
 */
package com.alleria.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.billing.BillingManager;

/** S1 Splash, R2 ReviewUs, R3 AboutUs, H10 Rate us and H11 Back on Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    /** Feedback requests caught on this machine. */
    static final List<URL> sent = new CopyOnWriteArrayList<>();
    /**
     * URL.setURLStreamHandlerFactory can be called only once per JVM and throws an Error on a
     * second call, so this flag keeps a later test from calling it again.
     */
    private static boolean handlerInstalled;

    @After
    public void reset() {
        BillingManager.billingClient = null;
        AdManager.maxInterstitialAd = null;
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs everything posted to come due
     * within that time.
     */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds Splash through create, start and resume with the given intent, so its launch logic
     * has already run when this returns.
     */
    static Splash launch(Intent intent) {
        return Robolectric.buildActivity(Splash.class, intent).setup().get();
    }

    static void assertOpened(Class<?> screen, Intent intent) {
        assertNotNull("nothing opened", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * The first launch writes first-time as false at once and starts billing. Home opens only
     * between 1.9 s and 2.1 s, and Splash is then finishing.
     */
    @Test
    public void firstLaunchStoresFlagStartsBillingAndOpensHome() {
        Splash splash = launch(LAUNCHER);
        assertFalse(splash.getSharedPreferences("open-time", 0).getBoolean("first-time", true));
        assertNotNull("billing started", BillingManager.billingClient);
        idle(1900);
        assertNull(TestHost.next(splash));
        idle(200);
        assertOpened(Home.class, TestHost.next(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterLaunchesCountAndReviewOnTheLaunchesTheCodePicks() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("open-time", 0);
        prefs.edit().putBoolean("first-time", false).apply();
        // Second launch: stores 1, no review, Home after 5 s.
        Splash second = launch(LAUNCHER);
        assertEquals(1, prefs.getInt("time", -1));
        idle(4900);
        assertNull(TestHost.next(second));
        idle(200);
        assertOpened(Home.class, TestHost.next(second));
        // Third launch, review not done: ReviewUs for result at 2 s, Home only once it returns.
        Splash third = launch(LAUNCHER);
        assertEquals(2, prefs.getInt("time", -1));
        idle(2100);
        Intent review = TestHost.next(third);
        assertOpened(ReviewUs.class, review);
        idle(6000);
        assertNull(TestHost.next(third));
        // Delivers RESULT_OK for the ReviewUs request; Home opens within 500 ms after that, and
        // not during the 6 s before.
        shadowOf(third).receiveResult(review, Activity.RESULT_OK, null);
        idle(500);
        assertOpened(Home.class, TestHost.next(third));
        // Home opens once: a later billing result (request 2) opens nothing more.
        third.onActivityResult(2, Activity.RESULT_OK, null);
        idle(600);
        assertNull(TestHost.next(third));
        // Review done: no review, Home after 5 s.
        prefs.edit().putBoolean("reviewdone", true).apply();
        Splash fourth = launch(LAUNCHER);
        idle(5100);
        assertOpened(Home.class, TestHost.next(fourth));
        assertNull(TestHost.next(fourth));
        // A launch with data proceeds after 200 ms and counts nothing.
        Splash withData = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/page")));
        assertEquals(3, prefs.getInt("time", -1));
        idle(150);
        assertNull(TestHost.next(withData));
        idle(100);
        assertOpened(Home.class, TestHost.next(withData));
    }

    /**
     * A 2-star rating opens the feedback dialog. Sending builds one https request whose decoded
     * query carries the text, the rating as a float ("2.0") and today's date as dd-MM-yy. The
     * screen then shows a thank-you toast, sets RESULT_OK and finishes.
     */
    @Test
    public void reviewUsSendsLowRatingFeedback() throws Exception {
        catchFeedback();
        ReviewUs review = Robolectric.buildActivity(ReviewUs.class).setup().get();
        review.ratingBar.setRating(2);
        submitButton(review).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext_feedback)).setText("Needs dark mode & more");
        dialog.findViewById(R.id.send_feedback).performClick();
        // Polls until the review screen finishes, with real sleeps so that work off the main
        // thread can run.
        TestHost.waitFor(review::isFinishing);
        assertEquals(1, sent.size());
        URL url = sent.get(0);
        assertEquals("hook.integromat.com", url.getHost());
        // After decoding, the "&" in the feedback text looks like a separator, so the whole
        // decoded query is checked with a substring match.
        String query = URLDecoder.decode(url.getQuery(), "UTF-8");
        assertTrue(query, query.contains("Feedback=Needs dark mode & more&Rating=2.0&Date="
                + new SimpleDateFormat("dd-MM-yy", Locale.getDefault()).format(new Date())));
        assertEquals(review.getString(R.string.thanks_for_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }

    @Test
    public void reviewUsStarsCloseButtonAndBranches() {
        ReviewUs review = Robolectric.buildActivity(ReviewUs.class).setup().get();
        assertEquals(View.INVISIBLE, review.closeButton.getVisibility());
        idle(2500);
        assertEquals(View.VISIBLE, review.closeButton.getVisibility());
        idle(300);
        assertEquals(1f, review.closeButton.getAlpha(), 0.01f);
        int[] pictures = {R.drawable.iconestar, R.drawable.iconestar, R.drawable.icthreestar, R.drawable.icfivestar, R.drawable.icfivestar};
        int[] texts = {R.string.not_good, R.string.just_so_so, R.string.good_job, R.string.awesome, R.string.excellent};
        for (int stars = 1; stars <= 5; stars++) {
            review.ratingBar.setRating(stars);
            assertEquals(review.getString(texts[stars - 1]), review.reviewText.getText().toString());
            assertEquals(pictures[stars - 1], shadowOf(review.heroImage.getDrawable()).getCreatedFromResId());
            assertEquals(stars > 3 ? View.VISIBLE : View.GONE, review.celebrateImage.getVisibility());
        }
        // More than 3 stars: the in-app review fails without the Play Store, says so and closes.
        submitButton(review).performClick();
        idle(10);
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(review.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        // 3 stars open the feedback dialog; empty text closes and sends nothing.
        catchFeedback();
        ReviewUs low = Robolectric.buildActivity(ReviewUs.class).setup().get();
        low.ratingBar.setRating(3);
        submitButton(low).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.send_feedback).performClick();
        assertTrue(low.isFinishing());
        idle(100);
        assertTrue(sent.isEmpty());
    }

    @Test
    public void homeMenuAboutOpensAboutUsWithItsPage() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        BrowserTest.menu(home, R.id.AboutUs);
        Intent intent = TestHost.next(home);
        assertOpened(AboutUs.class, intent);
        AboutUs about = Robolectric.buildActivity(AboutUs.class, intent).setup().get();
        List<String> texts = TestHost.texts(about.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(about.getString(R.string.about_description)));
    }

    @Test
    public void homeBackTwiceWithinTwoSecondsLeaves() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.onBackPressed();
        assertEquals(home.getString(R.string.please_click_back_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        idle(2100);
        home.onBackPressed();
        assertFalse("a press 2 s later asks again", home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        idle(1000);
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeRateUsOpensReviewAndHidesOnceDone() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.RateUs).isVisible());
        ((RoboMenuItem) menu.findItem(R.id.RateUs)).click();
        assertOpened(ReviewUs.class, TestHost.next(home));
        home.getSharedPreferences("open-time", 0).edit().putBoolean("reviewdone", true).apply();
        RoboMenu again = new RoboMenu(home);
        home.onCreateOptionsMenu(again);
        assertFalse(again.findItem(R.id.RateUs).isVisible());
    }

    /**
     * Finds views by the submit string and returns the first match; it throws
     * IndexOutOfBoundsException if no view shows that text.
     */
    static View submitButton(ReviewUs review) {
        ArrayList<View> found = new ArrayList<>();
        review.getWindow().getDecorView().findViewsWithText(found, review.getString(R.string.submit), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Catches https requests on this machine: the feedback address is recorded, any other fails. */
    static synchronized void catchFeedback() {
        sent.clear();
        if (handlerInstalled) return;
        handlerInstalled = true;
        // The factory returns null for every protocol other than https, so http and the other
        // protocols keep the JDK's default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                // Any other https host fails with an IOException, so the app sees a connection
                // error and no real request is made.
                if (!"hook.integromat.com".equals(u.getHost())) throw new IOException("no request leaves this machine: " + u);
                sent.add(u);
                // The connection does no network I/O: connect only marks it connected, every
                // response code is 200 and disconnect does nothing.
                return new HttpURLConnection(u) {
                    @Override public void connect() { connected = true; }
                    @Override public int getResponseCode() { return 200; }
                    @Override public void disconnect() { }
                    @Override public boolean usingProxy() { return false; }
                };
            }
        });
    }
}
