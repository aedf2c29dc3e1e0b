/*
 * Carries one save or download outcome back to the screen that asked for it. Each constructor
 * overload tags its callback with a type code, and run switches on that code to cast the target
 * and reach the owning activity. The codes do not follow constructor order (the SourceCodeViewers
 * HTML callback is 7 and its TXT callback is 6), so constructors and cases must be changed
 * together. Failures are logged through Home.logError for Home, MainActivity.logException for
 * MainActivity and MainDownloadErrorCallback, and ErrorReporter for SourceCodeViewers.
 */
package app.callbacks;

import android.widget.Toast;

import com.alleria.downloader.Home;
import com.alleria.downloader.MainActivity;
import com.alleria.downloader.R;
import com.alleria.downloader.SourceCodeViewers;

import reporting.ErrorReporter;

/**
 * Runs on the UI thread after a save callback finishes: Home's callbacks also
 * dismiss the snackbar, and on failure a toast is shown and the exception logged.
 */
public final class DownloadResultRunnable implements Runnable {
    /**
     * Set only by the constructors, to a value from 0 to 7; each code from 0 to 6 has its own case
     * and 7 falls to default.
     */
    public final int type;
    public final Object target;
    public final boolean success;
    /**
     * Read only when success is false; a null error at that point makes getMessage throw
     * NullPointerException inside run.
     */
    public final Exception error;

    public DownloadResultRunnable(Home.TxtSaveCallback target, boolean success, Exception error) {
        this.type = 1;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(Home.HtmlSaveCallback target, boolean success, Exception error) {
        this.type = 0;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(Home.BothSaveCallback target, boolean success, Exception error) {
        this.type = 2;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(MainActivity.ShareTxtCallback target, boolean success, Exception error) {
        this.type = 4;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(MainActivity.SaveTxtCallback target, boolean success, Exception error) {
        this.type = 3;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(MainDownloadErrorCallback target, boolean success, Exception error) {
        this.type = 5;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    /**
     * Type 7 has no explicit case and is handled by the default branch.
     */
    public DownloadResultRunnable(SourceCodeViewers.HtmlSaveCallback target, boolean success, Exception error) {
        this.type = 7;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    public DownloadResultRunnable(SourceCodeViewers.TxtSaveCallback target, boolean success, Exception error) {
        this.type = 6;
        this.target = target;
        this.success = success;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (type) {
            // The three Home cases differ only in the cast; each needs home.snackbar to be
            // non-null when run executes.
            case 0 -> {
                Home.HtmlSaveCallback thisApp = (Home.HtmlSaveCallback) target;
                thisApp.home.snackbar.dismiss();
                if (!success) {
                    // The toast reads the localized failed_to_save text, a space, then the
                    // message; a null message is printed as the word null by string concatenation.
                    Toast.makeText(thisApp.home, thisApp.home.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    Home.logError(error);
                }
            }
            case 1 -> {
                Home.TxtSaveCallback thisApp = (Home.TxtSaveCallback) target;
                thisApp.home.snackbar.dismiss();
                if (!success) {
                    Toast.makeText(thisApp.home, thisApp.home.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    Home.logError(error);
                }
            }
            case 2 -> {
                Home.BothSaveCallback thisApp = (Home.BothSaveCallback) target;
                thisApp.home.snackbar.dismiss();
                if (!success) {
                    Toast.makeText(thisApp.home, thisApp.home.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    Home.logError(error);
                }
            }
            // The MainActivity-side cases touch no snackbar and do nothing at all when success is
            // true.
            case 3 -> {
                MainActivity.SaveTxtCallback thisApp = (MainActivity.SaveTxtCallback) target;
                if (!success) {
                    Toast.makeText(thisApp.activity, thisApp.activity.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    MainActivity.logException(thisApp.activity, error);
                }
            }
            case 4 -> {
                MainActivity.ShareTxtCallback thisApp = (MainActivity.ShareTxtCallback) target;
                if (!success) {
                    Toast.makeText(thisApp.activity, thisApp.activity.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    MainActivity.logException(thisApp.activity, error);
                }
            }
            // The target's activity field is set by the MainDownloadErrorCallback constructor, so
            // it is available here.
            case 5 -> {
                MainDownloadErrorCallback thisApp = (MainDownloadErrorCallback) target;
                if (!success) {
                    Toast.makeText(thisApp.activity, thisApp.activity.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    MainActivity.logException(thisApp.activity, error);
                }
            }
            case 6 -> {
                SourceCodeViewers.TxtSaveCallback thisApp = (SourceCodeViewers.TxtSaveCallback) target;
                if (!success) {
                    Toast.makeText(thisApp.viewers, thisApp.viewers.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    // SourceCodeViewers failures go to the shared ErrorReporter instance rather
                    // than to a screen logger.
                    ErrorReporter.getInstance().recordException(error);
                }
            }
            // Only type 7 reaches here, as no constructor sets any other value.
            default -> {
                SourceCodeViewers.HtmlSaveCallback thisApp = (SourceCodeViewers.HtmlSaveCallback) target;
                if (!success) {
                    Toast.makeText(thisApp.viewers, thisApp.viewers.getString(R.string.failed_to_save) + " " + error.getMessage(), Toast.LENGTH_LONG).show();
                    ErrorReporter.getInstance().recordException(error);
                }
            }
        }
    }
}
