/*
 * Once the ad configuration loads, places a banner in the viewsource_ads layout using the "Banner"
 * child entry. A failed load is ignored and the layout stays empty.
 */
package app.callbacks;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import config.AdContainer;
import config.AdConfigError;
import config.AdLoadListener;
import ads.AdBannerLoader;
import com.alleria.downloader.R;
import com.alleria.downloader.SourceCodeViewers;

public class ViewSourceAdListener 
    implements AdLoadListener {
    public final SourceCodeViewers viewers;

    public ViewSourceAdListener(SourceCodeViewers viewers) {
        this.viewers = viewers;
    }

    @Override
    public void onLoaded(@NonNull AdContainer adContainer) {
        LinearLayout layout = (LinearLayout) this.viewers.findViewById(R.id.viewsource_ads);
        AdContainer bannerAd = adContainer.child("Banner");
        SourceCodeViewers viewers = this.viewers;

        // The loader is built and not kept, and viewers is passed for both final arguments.
        new AdBannerLoader(
                "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", "Etc_Banner", "YOUR_AD_UNIT_ID",
                layout, bannerAd, viewers, viewers
        );
    }

    @Override
    public void onFailure(@NonNull AdConfigError error) {
    }
}
