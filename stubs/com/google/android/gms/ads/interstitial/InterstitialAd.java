// Stand-in for the Google Mobile Ads SDK (no registry here serves it): it serves no ads and
// lets the app's ad code run. Every load answers with a blank ad; showing it shows nothing and
// reports to its callback that it was shown and dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Answers at once, inside the call; the SDK answers later.
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }
}
