/*
 * Runs the launch screen: a remote developer_mode value can set AdManager.adsDisabled, three
 * AdManager interstitial setups start, and SplashTask and SaveTask runnables are scheduled on
 * Handlers according to launch history in the open-time preferences. A launch carrying link data
 * bypasses that history and runs proceedAction after 200 ms. navigateToHome, guarded by
 * shouldNavigate, opens Home once and finishes this screen; onActivityResult reruns proceedAction
 * for request codes 0 and 2.
 */
package com.alleria.downloader;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import config.AdConfigDatabase;
import config.AdContainer;
import config.AdConfigError;
import config.AdLoadListener;

import tasks.SaveTask;

import app.callbacks.SplashTask;

import ads.AdManager;

import app.billing.BillingManager;

public class Splash extends AppCompatActivity {

    /**
     * SplashTask at DEFAULT_LEVEL, shared by the link path, the SaveTask branch and
     * onActivityResult.
     */
    public Runnable proceedAction;
    public SharedPreferences prefs;

    /**
     * Starts true and is cleared by the first navigateToHome call, so later calls do nothing.
     */
    public boolean shouldNavigate = true;

    public static final int DEFAULT_LEVEL = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AdConfigDatabase.getInstance()
                .subscribe("developer_mode")
                .addListener(new AdLoadListener() {
                    @Override
                    public void onLoaded(@NonNull AdContainer adContainer) {
                        Log.d("DEV_MODE", "Val : " + adContainer.toString());
                        // Only a non-null value overwrites adsDisabled; otherwise, and on failure,
                        // it keeps its previous value.
                        Boolean val = adContainer.getValue(boolean.class);
                        if (val != null) {
                            AdManager.adsDisabled = val;
                            Log.d("DEV_MODE", "Val : " + AdManager.adsDisabled);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull AdConfigError error) {

                    }
                });

        AdManager.AdMobInterstitial.loadInterstitial(this);

        AdManager.UnityInterstitial.initUnityAds(this);

        AdManager.AppLovinInterstitial.initAppLovinAds(this);

        prefs = getSharedPreferences("open-time", MODE_PRIVATE);

        proceedAction = new SplashTask(this, DEFAULT_LEVEL);
        // Returning here leaves the first-time flag and the launch counter untouched for link
        // launches.
        if (getIntent().getData() != null && !getIntent().getData().toString().equals("")) {
            runWithDelay(proceedAction, 200);
            return;
        }

        // Missing key counts as a first launch; clearing it at once sends every later launch to
        // the counter branch.
        if (prefs.getBoolean("first-time", true)) {
            prefs.edit().putBoolean("first-time", false).apply();
            BillingManager.init(this);
            new Handler().postDelayed(new SplashTask(this, 1), 2000);
        } else {
            // The first launch never writes "time", so the second launch reads 0 and stores 1, the
            // third reads 1 and stores 2.
            int time = prefs.getInt("time", DEFAULT_LEVEL);

            prefs.edit().putInt("time", time + 1).apply();
            Log.d("_LOG_SPLASH_TIME", "Time : " + time);

            new Handler().postDelayed(new SplashTask(this, 2), 1500);

            // Non-short-circuit |, so isReviewDone is always called; e.g. time 0 takes the
            // SaveTask branch, time 1 does only when review is done.
            if (time == DEFAULT_LEVEL | ReviewUs.isReviewDone(this)) {
                new Handler().postDelayed(new SaveTask(this, proceedAction), 5000);
            } else {
                new Handler().postDelayed(new SplashTask(this, 3), 2000);
            }
        }
    }

    /**
     * Opens Home at most once, then closes the splash screen.
     */
    public static void navigateToHome(Splash activity) {
        if (activity.shouldNavigate) {
            Intent intent = new Intent(activity.getApplicationContext(), Home.class);
            // A launch with a link hands it to Home's url field; empty data counts as none.
            String data = activity.getIntent().getDataString();
            if (data != null && !data.isEmpty()) intent.putExtra(activity.getString(R.string.KEY_url), data);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        }
        activity.shouldNavigate = false;
    }

    /**
     * A null action is a no-op; delay 0 runs synchronously on the caller's thread, anything else
     * posts to the calling thread's Looper.
     */
    public final void runWithDelay(Runnable action, int delay) {
        if (action == null) {
            return;
        }
        if (delay == 0) {
            action.run();
        } else {
            new Handler().postDelayed(action, delay);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both comparisons are evaluated; any other request code leaves proceedAction unscheduled.
        if (requestCode == 0 | requestCode == 2) {
            runWithDelay(proceedAction, 500);
        }
    }
}
