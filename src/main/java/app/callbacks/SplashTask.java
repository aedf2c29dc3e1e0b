/*
 * Runs one of four splash jobs chosen by kind. 0 goes to the home screen. 1 restores purchases
 * when the billing client exists and a() is true, then runs proceedAction with zero delay. 2
 * starts billing through BillingManager.init. Any other value starts the review screen.
 */
package app.callbacks;

import app.billing.BillingManager;
import com.android.billingclient.api.a_2;
import com.alleria.downloader.ReviewUs;
import com.alleria.downloader.Splash;

public final class SplashTask
implements Runnable {
    public final int kind;
    public final Splash splash;

    public SplashTask(Splash splash, int n) {
        this.kind = n;
        this.splash = splash;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Splash.navigateToHome(this.splash);
                return;
            }
            case 1: {
                Splash splash = this.splash;
                int n = Splash.DEFAULT_LEVEL;
                a_2 client = BillingManager.billingClient;
                // A ready billing client restores purchases first; either way the next screen opens
                // directly, so the splash never waits on billing.
                if (client != null && client.a()) {
                    BillingManager.queryPurchases(splash);
                }
                splash.runWithDelay(splash.proceedAction, 0);
                return;
            }
            case 2: {
                Splash splash = this.splash;
                int n = Splash.DEFAULT_LEVEL;
                BillingManager.init(splash);
                return;
            }
            // Covers 3 and every other value not matched above.
            default: {
                Splash splash = this.splash;
                ReviewUs.startReview(splash);
                return;
            }
        }
    }
}
