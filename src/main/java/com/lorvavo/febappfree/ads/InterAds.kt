/*
 * Loads and shows an AdMob interstitial ad, gated per instance by the rekshow flag. Load starts
 * the Mobile Ads SDK and requests an ad whose unit id comes from a string resource. On success it
 * shows an info toast and displays the ad two seconds later. Show reuses an already cached ad if
 * there is one, and otherwise falls back to Load. The loaded ad lives in a companion field, so
 * every instance shares it. Once either path has shown an ad, both Load and Show return without
 * doing anything.
 */
package com.lorvavo.febappfree.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import es.dmoral.toasty.Toasty

/**
 * inter is a string resource id, not the ad unit id itself; the id is resolved through
 * context.getString when an ad is requested.
 */
class InterAds(_context: Context, _prefrek: Int, _inter: Int) {
    var context: Context = _context
    var prefrek: Int = _prefrek
    var inter: Int = _inter
    /**
     * This becomes true once a show has been posted; from then on this instance never requests or
     * shows another ad.
     */
    var rekshow = false

    companion object {
        /**
         * Being in the companion, this cached ad is read and cleared by every InterAds instance,
         * not just the one that loaded it.
         */
        var mInterstitialAd: InterstitialAd? = null
    }
    private var mAdIsLoading: Boolean = false

    fun Load(_activity: Activity) {

        if (!rekshow) {

            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(_activity) { }

            // An empty builder applies default request settings, and setRequestConfiguration sets
            // them globally for the SDK.
            val configuration = RequestConfiguration.Builder()
                .build()
            MobileAds.setRequestConfiguration(configuration)

            // Create a new interstitial ad.
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                _activity,
                context.getString(inter),
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        mAdIsLoading = false
                        Toasty.info(
                            _activity,
                            "Извините будет небольшая реклама.",
                            Toast.LENGTH_SHORT,
                            true
                        ).show()
                        // The ad appears 2000 ms after the toast, and the shared reference is
                        // cleared straight after show() so that Show cannot display the same ad a
                        // second time.
                        Handler(Looper.getMainLooper()).postDelayed({
                            mInterstitialAd?.show(_activity)
                            mInterstitialAd = null
                            rekshow = true
                        }, 2000)
                    }

                    // No retry happens here; the cache stays null, so a later Show call on an
                    // instance with rekshow still false goes back through Load.
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mAdIsLoading = false
                        mInterstitialAd = null
                    }
                })

        }

    }

    fun Show(_activity: Activity) {

        if (!rekshow) {
            if (mInterstitialAd != null) {

                // Both the dismiss and the failure callback clear the shared ad and then call
                // Load, and Load returns at once if rekshow is already true by then.
                mInterstitialAd?.fullScreenContentCallback =
                    object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                            mInterstitialAd = null

                            Load(_activity)
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            mInterstitialAd = null

                            Load(_activity)
                        }

                        override fun onAdShowedFullScreenContent() {
                        }
                    }

                Toasty.info(
                    _activity,
                    "Извините будет небольшая реклама.",
                    Toast.LENGTH_SHORT,
                    true
                ).show()
                // Unlike Load's path, the reference is left set here; the dismiss or failure
                // callback above is what clears it.
                Handler(Looper.getMainLooper()).postDelayed({
                    mInterstitialAd?.show(_activity)
                    rekshow = true
                }, 2000)
            } else {
                // With no ad cached, Load fetches one and shows it itself on success, so a single
                // Show call can still end in a displayed ad.
                Load(_activity)
            }
        }
    }
}
