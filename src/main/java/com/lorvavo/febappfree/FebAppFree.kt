/*
 * Sets up app-wide singletons when the process starts: an InterAds object, a Prefs store
 * initialised with the application context, and a Billing client that starts connecting.
 */
package com.lorvavo.febappfree

import android.app.Application
import android.content.Context
import com.lorvavo.febappfree.ads.InterAds
import com.lorvavo.febappfree.ads.Prefs
import com.lorvavo.febappfree.bill.Billing
import com.lorvavo.febappfree.fragment.MainMenuItem

class FebAppFree : Application() {
    private var sInstance: Context? = null
    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        iAds = InterAds(context, R.string.prefrek, R.string.inter)
        Prefs = com.lorvavo.febappfree.ads.Prefs()
        Prefs.init(context)
        sInstance = this
        billing = Billing()
        billing.connect(context)
    }

    override fun onTerminate() {
        // Clears rekshow on the shared InterAds before the application ends.
        iAds.rekshow = false
        super.onTerminate()
    }

    fun getInstance(): Context? {
        return sInstance
    }

    companion object {
        /**
         * These lateinit fields exist only after onCreate has run; reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var billing: Billing
        lateinit var iAds: InterAds
        lateinit var Prefs: com.lorvavo.febappfree.ads.Prefs
        var itemsList : List<MainMenuItem> = ArrayList()
        var globalVar = -1
    }
}
