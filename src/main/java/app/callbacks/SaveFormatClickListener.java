/*
 * Click listener for Home's save options. Type 0 saves as TXT, 1 as HTML, 2 as both, and any other
 * value opens the downloads view; each call passes a null view argument.
 */
package app.callbacks;

import android.view.View;

import com.alleria.downloader.Home;

public final class SaveFormatClickListener implements View.OnClickListener {
    public final int type;
    public final Home home;

    /**
     * type is not range-checked, so a value such as 3 or -1 opens the downloads view.
     */
    public SaveFormatClickListener(Home home, int type) {
        this.type = type;
        this.home = home;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                Home home = this.home;
                home.Save_As_TXT_Format(null);
            }
            case 1 -> {
                Home home = this.home;
                home.Save_As_HTML_Format(null);
            }
            case 2 -> {
                Home home = this.home;
                home.SAVE_AS_TXT_AND_HTML(null);
            }
            default -> {
                Home home = this.home;
                home.ViewDownloads(null);
            }
        }
    }
}
