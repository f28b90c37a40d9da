// Stand-in for the Audience Network SDK, which is not served here: a banner view that shows nothing,
// since there is no ad network to fill it.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * Does nothing; the SDK's loadAd requests a banner.
     */
    public void loadAd() {
    }

    public void destroy() {
    }
}
