/*
 * Menu item handler whose type code picks the action. For a Home owner, 0 opens billing and 1
 * starts the review flow; the MainActivity constructor fixes type 2, which opens billing.
 */
package app.callbacks;

import android.view.MenuItem;

import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.ReviewUs;

import app.billing.BillingManager;

public final class MenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int type;
    public final Object owner;

    /**
     * A Home owner must be given 0 or 1, because any other value reaches the default branch, whose
     * MainActivity cast then throws ClassCastException.
     */
    public MenuItemClickListener(Home owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    public MenuItemClickListener(MainActivity owner) {
        this.type = 2;
        this.owner = owner;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (type) {
            case 0 -> {
                Home action = (Home) owner;
                BillingManager.openBillingActivity(action);
                // Every branch returns false, leaving the click unconsumed so the item's normal
                // menu handling still runs.
                return false;
            }
            case 1 -> {
                Home action = (Home) owner;
                ReviewUs.startReview(action);
                return false;
            }
            default -> {
                MainActivity action = (MainActivity) owner;
                BillingManager.openBillingActivity(action);
                return false;
            }
        }
    }
}
