// Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ads and
// lets the app's ad code run. There is nothing to set up, so initialize reports at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, Runnable onInitializationComplete) {
        onInitializationComplete.run();
    }

    /**
     * Ignored here, unlike SDK.
     */
    public static void setRequestConfiguration(RequestConfiguration configuration) {
    }
}
