package com.lorvavo.febappfree.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration

class BannerAds {

    lateinit var mAdView : AdView

    fun showBanner(context: Context, activity: Activity, idBannerView: Int) {

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(context) {}

        // No options are set, so this replaces any earlier request configuration with the
        // defaults.
        val configuration = RequestConfiguration.Builder()
            .build()
        MobileAds.setRequestConfiguration(configuration)

        // idBannerView must name an AdView in the activity's current layout, or this assignment to
        // a non-null property throws.
        mAdView = activity.findViewById(idBannerView)
        val adRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)
        // The listener is attached after loadAd is called, and every callback is empty, so load
        // results change nothing here.
        mAdView.adListener = object: AdListener() {
            override fun onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            override fun onAdFailedToLoad(adError : LoadAdError) {
                // Code to be executed when an ad request fails.
            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            override fun onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        }
    }

}
