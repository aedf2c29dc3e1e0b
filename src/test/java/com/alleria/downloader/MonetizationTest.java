/*
 * Robolectric tests of the upgrade entry points, in-app billing state and ad placements.
 * registerStore binds a test-supplied billing service (Store) where the billing client looks for
 * the Play Store's service. Store answers SKU queries with fixed prices, returns owned purchases
 * from a list, records acknowledged tokens and turns every buy into one unacknowledged purchase.
 * adConfig hands the app a temporary JSON ad configuration through a system property. AdManager,
 * BillingManager and BillingStatus keep their state in static fields, so reset clears all of it
 * after each test; StartTest.idle advances the main looper so posted work and timers run.
 */
package com.alleria.downloader;

import static com.alleria.downloader.StartTest.LAUNCHER;
import static com.alleria.downloader.StartTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.alleria.downloader.Billing.BillingActivity;
import com.alleria.downloader.WebsiteDownloader.WebsiteDownloader;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import ads.AdManager;
import app.billing.BillingManager;
import app.billing.BillingStatus;
import billing.BillingService;

/** H9 Upgrade, B1 billing, A1 banners, A2 interstitials. */
@RunWith(RobolectricTestRunner.class)
public class MonetizationTest {
    /** A local address nothing listens on: screens that fetch get no answer. */
    static final String URL = "http://127.0.0.1:9/";

    /** The Play Store's billing service, as a test supplies it: both SKUs, buying works, nothing owned yet. */
    static class Store extends BillingService {
        /**
         * Purchases returned for "inapp" queries; tests add or clear entries between
         * BillingManager.init and queryPurchases to change what the app sees.
         */
        final List<Purchase> owned = new ArrayList<>();
        /**
         * Every token passed to acknowledge, in call order, so a test can count retries, as the
         * three attempts in billingStatusAndQueriedPurchases show.
         */
        final List<String> acknowledged = new ArrayList<>();
        /**
         * The code acknowledge answers with: 0 unless a test changes it, and the retry check sets
         * 6 so that every call returns that code.
         */
        int acknowledgeCode = 0;

        /**
         * Builds one SkuDetails per requested id: "upgrade_to_pro" gets $4.99 and the title Pro,
         * any other id gets $1.99 and "No ads", which are the values the upgrade screen's button
         * labels are checked against.
         */
        @Override
        public List<SkuDetails> skuDetails(String type, List<String> ids) {
            List<SkuDetails> out = new ArrayList<>();
            for (String id : ids) {
                boolean pro = id.equals("upgrade_to_pro");
                // Wrapped in json because JSONObject.put declares the checked JSONException.
                out.add(json(() -> new SkuDetails(new JSONObject().put("productId", id).put("type", type)
                        .put("price", pro ? "$4.99" : "$1.99").put("price_currency_code", "USD").put("title", pro ? "Pro" : "No ads").toString())));
            }
            return out;
        }

        /**
         * Only the "inapp" type sees the owned list; any other type gets a new empty list on every
         * call.
         */
        @Override
        public List<Purchase> purchases(String type) {
            return type.equals("inapp") ? owned : new ArrayList<>();
        }

        @Override
        public int acknowledge(String token) {
            // The token is recorded before the code is returned, so calls answered with a failing
            // code are counted too.
            acknowledged.add(token);
            return acknowledgeCode;
        }

        /**
         * Each buy returns a single not-yet-acknowledged purchase built by purchase(), so the app
         * goes on to check its signature as it would for a store answer.
         */
        @Override
        public List<Purchase> buy(Activity activity, SkuDetails sku) {
            return Collections.singletonList(purchase(sku.c(), false));
        }
    }

    /**
     * Runs the builder and turns any exception into an AssertionError, so a JSON error fails the
     * test and lambdas and overrides need no throws clauses.
     */
    static <T> T json(Callable<T> make) {
        try {
            return make.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A purchased (state 1) purchase with a signature that the app's key cannot verify. */
    static Purchase purchase(String id, boolean acknowledged) {
        // The token is "token-" plus the id, e.g. "token-upgrade_to_pro"; the second constructor
        // argument is the signature string.
        return json(() -> new Purchase(new JSONObject().put("productId", id).put("purchaseState", 1)
                .put("purchaseToken", "token-" + id).put("acknowledged", acknowledged).toString(), "c2lnbmF0dXJl"));
    }

    /** The test's own call that makes billing ready: the Play Store's service, bound when BillingManager.init asks. */
    static Store registerStore() {
        Application app = RuntimeEnvironment.getApplication();
        Store store = new Store();
        ComponentName cn = new ComponentName("com.android.vending", "com.android.vending.FakeBilling");
        // Adds the service component so that service resolution through the package manager can
        // find it.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(cn);
        // Gives the component the billing bind action's filter, which is the intent the billing
        // client resolves when it binds.
        shadowOf(app.getPackageManager()).addIntentFilterForService(cn, new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        // Any bindService to that component now connects to store. Call this before
        // BillingManager.init: the first init in upgradeOpensBillingOnlyOnceTheStoreAnswers runs
        // without it, and billing never becomes ready.
        shadowOf(app).setComponentNameAndServiceForBindService(cn, store);
        return store;
    }

    /**
     * Writes the JSON to a temporary file that is deleted when the JVM exits, and puts its path in
     * "adconfig.file"; Files.write returns the Path, whose toString is that path. reset clears the
     * property again.
     */
    static void adConfig(String json) throws Exception {
        File file = File.createTempFile("adconfig", ".json");
        file.deleteOnExit();
        System.setProperty("adconfig.file", Files.write(file.toPath(), json.getBytes("UTF-8")).toString());
    }

    /**
     * Static state survives from one test to the next in the same JVM. Without this reset, a
     * showCount of 2 left by the interstitial test would make later tests skip their shows, and a
     * leftover billing client would change what the upgrade buttons do.
     */
    @After
    public void reset() {
        AdManager.interstitialAd = null;
        AdManager.maxInterstitialAd = null;
        AdManager.readyPlacementId.set(null);
        AdManager.showCount = 0;
        AdManager.adsDisabled = false;
        InterstitialAd.setTestFill(false);
        MaxInterstitialAd.setTestFill(false);
        UnityAds.setTestReadyPlacement(null);
        System.clearProperty("adconfig.file");
        BillingManager.billingClient = null;
        BillingManager.statusText = null;
        BillingManager.skuDetails = new ArrayList<>();
        BillingStatus.proStatus = null;
        BillingStatus.adsStatus = null;
    }

    /**
     * Takes one entry from the application's queue of started activities and returns its short
     * class name, e.g. ".Billing.BillingActivity", or null when nothing was started.
     */
    static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Clicks Home's button, Home's and MainActivity's menu items and WebsiteDownloader's button. */
    static List<String> clickEveryUpgrade() {
        // Every click is followed by exactly one opened() call, so the list always has four
        // entries in a fixed order, with null where a click opened nothing.
        List<String> out = new ArrayList<>();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.UpgradeToProButton).performClick();
        out.add(opened());
        RoboMenu menu = new RoboMenu(home);
        // onCreateOptionsMenu fills the RoboMenu, so the item click can be simulated without an
        // action bar.
        home.onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.findItem(R.id.UpgradeToPro)).click();
        out.add(opened());
        // MainActivity and WebsiteDownloader get URL in the KEY_url extra, so they start with a
        // page that never answers.
        Intent view = new Intent(home, MainActivity.class).putExtra(home.getString(R.string.KEY_url), URL);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, view).setup().get();
        RoboMenu mainMenu = new RoboMenu(main);
        main.onCreateOptionsMenu(mainMenu);
        ((RoboMenuItem) mainMenu.findItem(R.id.UpgradeToPro)).click();
        out.add(opened());
        Intent download = new Intent(home, WebsiteDownloader.class).putExtra(home.getString(R.string.KEY_url), URL);
        Robolectric.buildActivity(WebsiteDownloader.class, download).setup().get().findViewById(R.id.downloader_upgrade_button).performClick();
        out.add(opened());
        return out;
    }

    /**
     * Without a bound service, init leaves the client not ready and none of the four upgrade entry
     * points opens anything. Once the store is bound, a second init fetches the SKUs, statusText
     * shows the Pro price and every entry point opens BillingActivity.
     */
    @Test
    public void upgradeOpensBillingOnlyOnceTheStoreAnswers() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        BillingManager.init(home);
        idle(100);
        assertFalse(BillingManager.billingClient.a());
        assertEquals(Arrays.asList(null, null, null, null), clickEveryUpgrade());

        registerStore();
        BillingManager.init(home);
        idle(100);
        assertEquals("$4.99", BillingManager.statusText);
        assertEquals(Collections.nCopies(4, ".Billing.BillingActivity"), clickEveryUpgrade());
    }

    /**
     * Launching Splash with the store bound starts billing, and the upgrade screen labels its
     * buttons from the SKU titles and prices. Buying Pro returns a purchase whose signature fails
     * verification, so the app shows an error toast, acknowledges nothing and leaves Pro locked.
     */
    @Test
    public void purchaseFromTheUpgradeScreenIsVerifiedAndFailsWithThePlaceholderKey() {
        Store store = registerStore();
        Splash splash = StartTest.launch(LAUNCHER);
        // 2000 ms covers Splash's first-launch delay before Home opens, which StartTest checks at
        // about 2 s.
        idle(2000);
        assertTrue("billing ready", BillingManager.billingClient.a());
        assertEquals(".Home", opened());
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.UpgradeToProButton).performClick();
        // The intent the upgrade button started is used, with its extras, to build the upgrade
        // screen.
        Intent upgrade = TestHost.next(home);
        BillingActivity screen = Robolectric.buildActivity(BillingActivity.class, upgrade).setup().get();
        Button pro = screen.findViewById(R.id.upgrade_to_pro_button);
        assertEquals(screen.getString(R.string.billing_buy, "Pro", "$4.99"), pro.getText().toString());
        assertEquals(screen.getString(R.string.billing_buy, "No ads", "$1.99"),
                ((Button) screen.findViewById(R.id.remove_ads_button)).getText().toString());
        pro.performClick();
        idle(100);
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        assertTrue(store.acknowledged.isEmpty());
        assertFalse(BillingStatus.isProUnlocked(splash));
    }

    /**
     * Covers three things in order: how the stored status is read, how queried purchases update
     * it, and how a failing acknowledge is retried.
     */
    @Test
    public void billingStatusAndQueriedPurchases() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing stored: ads show, not pro. The remembered ads status wins over the preferences.
        assertTrue(BillingStatus.shouldShowAds(activity));
        assertFalse(BillingStatus.isProUnlocked(activity));
        activity.getSharedPreferences("billing", 0).edit().putBoolean("remove_ads", true).apply();
        assertFalse(BillingStatus.shouldShowAds(activity));
        // A null argument leaves the stored value as it is, so after these two calls proStatus is
        // still TRUE from the first one.
        BillingStatus.updateStatus(true, false);
        BillingStatus.updateStatus(null, null);
        assertEquals(Boolean.TRUE, BillingStatus.proStatus);
        assertTrue(BillingStatus.shouldShowAds(activity));
        // Owned purchases whose signature fails are not honoured; an empty answer resets the status.
        BillingStatus.proStatus = BillingStatus.adsStatus = null;
        Store store = registerStore();
        store.owned.add(purchase("upgrade_to_pro", true));
        store.owned.add(purchase("remove_ads", true));
        BillingManager.init(activity);
        idle(100);
        // Both statuses stay null after init, so the owned purchases, which fail signature checks,
        // changed nothing.
        assertNull(BillingStatus.proStatus);
        assertNull(BillingStatus.adsStatus);
        store.owned.clear();
        BillingManager.queryPurchases(activity);
        idle(100);
        assertEquals(Boolean.FALSE, BillingStatus.proStatus);
        // A failed acknowledge is tried 3 times and stores nothing.
        store.acknowledgeCode = 6;
        BillingManager.acknowledgePurchase(purchase("upgrade_to_pro", false), 0, activity);
        // Each poll advances the looper by 1.1 s so that posted retries come due, and waitFor's
        // real sleeps let background calls run; polling stops at the third recorded token.
        TestHost.waitFor(() -> {
            idle(1100);
            return store.acknowledged.size() == 3;
        });
        // Another 200 ms of real time and 3 s of looper time show that no fourth attempt follows
        // the third.
        Thread.sleep(200);
        idle(3000);
        assertEquals(3, store.acknowledged.size());
        assertFalse(BillingStatus.isProUnlocked(activity));
    }

    /**
     * With unity, Google and applovin named for Home's banner, Home adds one view per network in
     * that order. The capitalised "Google" still yields an AdView. No network fills here, so each
     * view ends up GONE.
     */
    @Test
    public void bannersTryEachNetworkInConfigOrderAndDeveloperModeTurnsThemOff() throws Exception {
        adConfig("{\"Home\":{\"Banner\":{\"FirstTime\":\"unity\",\"SecondTime\":\"Google\",\"ThirdTime\":\"applovin\"}},\"developer_mode\":false}");
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(500);
        ViewGroup banners = home.findViewById(R.id.banner_container_main);
        Class<?>[] order = {BannerView.class, AdView.class, MaxAdView.class};
        assertEquals(order.length, banners.getChildCount());
        for (int i = 0; i < order.length; i++) {
            assertTrue(banners.getChildAt(i).toString(), order[i].isInstance(banners.getChildAt(i)));
            assertEquals("failed banner hidden", View.GONE, banners.getChildAt(i).getVisibility());
        }
        // developer_mode turns ads off: Splash reads it, and no banner loads after.
        adConfig("{\"Home\":{\"Banner\":{\"FirstTime\":\"google\"}},\"developer_mode\":true}");
        // Splash reads the new configuration and sets adsDisabled. The Home built afterwards adds
        // no banner views, and canShowInterstitial returns false.
        StartTest.launch(LAUNCHER);
        idle(100);
        assertTrue(AdManager.adsDisabled);
        home = Robolectric.buildActivity(Home.class).setup().get();
        idle(500);
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.banner_container_main)).getChildCount());
        assertFalse(AdManager.canShowInterstitial(home));
    }

    /**
     * With no interstitial loaded, WebsiteDownloader(null) starts the downloader at once and
     * passes the typed URL in KEY_url; null stands where the clicked View would be passed.
     */
    @Test
    public void downloadWebsiteRunsAtOnceWithNoInterstitialReady() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle(500);
        home.urlInput.setText(URL);
        home.WebsiteDownloader(null);
        Intent next = TestHost.next(home);
        assertNotNull("opened at once", next);
        assertEquals(WebsiteDownloader.class.getName(), next.getComponent().getClassName());
        assertEquals(URL, next.getStringExtra(home.getString(R.string.KEY_url)));
    }

    @Test
    public void interstitialGateShowsReadyAdsThroughTheirListeners() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        AtomicInteger runs = new AtomicInteger();
        Runnable action = runs::incrementAndGet;
        // AppLovin, then AdMob: each waits for its ad to close, then runs the action and counts a show.
        MaxInterstitialAd.setTestFill(true);
        AdManager.AppLovinInterstitial.initAppLovinAds(home);
        idle(10);
        // Showing does not run the action right away: it runs only after the ad's close callback
        // is delivered by idling the looper.
        AdManager.showInterstitialOrRun(home, action);
        assertEquals(0, runs.get());
        idle(10);
        assertEquals(1, runs.get());
        InterstitialAd.setTestFill(true);
        AdManager.AdMobInterstitial.loadInterstitial(home);
        idle(10);
        // The AdMob show works the same way. Its close needs up to 200 ms of looper time, and then
        // showCount is 2.
        AdManager.showInterstitialOrRun(home, action);
        assertEquals(1, runs.get());
        idle(200);
        assertEquals(2, runs.get());
        assertEquals(2, AdManager.showCount);
        // Two shows used up the limit: the reloaded AppLovin ad is skipped and the action runs at once.
        assertTrue(AdManager.maxInterstitialAd.isReady());
        AdManager.showInterstitialOrRun(home, action);
        assertEquals(3, runs.get());
        // Unity, with the limit reset; removed ads (or developer mode) run the action at once.
        AdManager.showCount = 0;
        AdManager.maxInterstitialAd = null;
        // Sets "Home_Interstitial" as the ready Unity placement, so after init isUnityReady
        // returns 1.
        UnityAds.setTestReadyPlacement("Home_Interstitial");
        AdManager.UnityInterstitial.initUnityAds(home);
        idle(10);
        assertEquals(1, AdManager.UnityInterstitial.isUnityReady());
        // With ads removed, the action runs synchronously even though a Unity ad is ready, and no
        // show is counted.
        BillingStatus.adsStatus = true;
        AdManager.showInterstitialOrRun(home, action);
        assertEquals(4, runs.get());
        BillingStatus.adsStatus = null;
        // With adsStatus cleared, the Unity ad shows and the action waits for the looper.
        // showCount goes from 0 to 1, which shows that only this show was counted and the
        // removed-ads run was not.
        AdManager.showInterstitialOrRun(home, action);
        assertEquals(4, runs.get());
        idle(10);
        assertEquals(5, runs.get());
        assertEquals(1, AdManager.showCount);
    }
}
