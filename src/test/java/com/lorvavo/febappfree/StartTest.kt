/*
 * Robolectric tests that start the app's screens through Host and check what users see. They cover
 * the launcher splash handing off to the main tabs, the main screen's tabs, grids, notification
 * cleanup and back-press exit, the other-apps grid's fallback from store page to web to a toast,
 * and the ad state. Ad state follows the "rek_off" preference and FebAppFree.billing.rekOff: ads
 * run when it is unset, and the banner hides once it is set.
 */
package com.lorvavo.febappfree

import android.app.Notification
import android.app.NotificationManager
import android.os.SystemClock
import android.view.View
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Runs before every test method, so each test begins only after Host.start() has returned.
     */
    @Before
    fun setUp() = Host.start()

    @Test
    fun launcherSplashOpensTheMainScreenAfterItsAnimation() {
        val launch = Host.app.packageManager.getLaunchIntentForPackage(Host.app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val start = SystemClock.uptimeMillis()
        // the host runs the animation's frames while the activity comes up
        val splash = Host.open(SplashActivity::class.java, launch)
        assertEquals(MainTabsActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        // The elapsed uptime must reach the splash's ANIMATION_DURATION, so the main screen may
        // not start before the animation ends.
        assertTrue(SystemClock.uptimeMillis() - start >= splash.ANIMATION_DURATION)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenShowsSectionsAndOtherApps() {
        // Seeds "razd" with "mart" so the test can check that opening the main screen replaces it
        // with an empty string.
        Host.prefs().edit().putString("razd", "mart").commit()
        val manager = Host.app.getSystemService(NotificationManager::class.java)
        // Posts notification 1000 so the test can check that the main screen cancels it and
        // creates the "bartonotif" channel.
        manager.notify(1000, Notification())
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        assertEquals("", Host.prefs().getString("razd", null))
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        // Two tabs: the first grid lists nine sections in exactly this order, and the second holds
        // six other apps.
        assertEquals(2, tabs.tabCount)
        assertEquals(listOf("МАМИН ДЕНЬ", "ОСЕНЬ", "23 ФЕВРАЛЯ", "8 МАРТА", "9 МАЯ", "ЗИМА", "1 СЕНТЯБРЯ", "ЛЕТО", "ВЕСНА"),
            Host.rows(Host.grid<MainActivity>(main)))
        assertEquals(6, Host.grid<OtherActivity>(main).adapter.count)
        assertNull(shadowOf(manager).getNotification(1000))
        assertNotNull(manager.getNotificationChannel("bartonotif"))

        main.onBackPressed()
        assertEquals(ExitActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }

    @Test
    fun otherAppOpensItsStorePageElseTheWebElseSaysSo() {
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        val others = Host.grid<OtherActivity>(main)
        val riddles = Host.rows(others)[0]
        Host.tap(others, riddles)
        // With nothing able to open the link, no activity starts and the app shows a toast asking
        // to install Google Play.
        assertNull(Host.nextStarted())
        assertEquals("Установите Google Play для установки", ShadowToast.getTextOfLatestToast())

        // Once a browser is registered for the store URL, the same tap starts an intent carrying
        // that URL.
        Host.browser("http://play.google.com/store/apps/details?id=com.lorvavo.riddles")
        Host.tap(others, riddles)
        assertEquals("http://play.google.com/store/apps/details?id=com.lorvavo.riddles", Host.nextStarted()!!.dataString)
    }

    @Test
    fun processStartLeavesTheAppUnpaidSoAdsRun() {
        assertFalse(FebAppFree.billing.rekOff)
        val text = Host.open(TextSwipeActivity::class.java, "stihi_aut")
        assertEquals(View.VISIBLE, text.findViewById<AdView>(R.id.adView).visibility)
        assertEquals("Извините будет небольшая реклама.", ShadowToast.getTextOfLatestToast())
        // After 2000 ms of idle time, iAds.rekshow must be true on an unpaid start.
        Host.idle(2000)
        assertTrue(FebAppFree.iAds.rekshow)

        // Setting RekOff writes "rek_off" and updates billing.rekOff at once, so the next text
        // screen opened makes its banner INVISIBLE.
        FebAppFree.Prefs.RekOff(true, Host.app)
        assertTrue(Host.prefs().getBoolean("rek_off", false))
        assertTrue(FebAppFree.billing.rekOff)
        val paid = Host.open(TextSwipeActivity::class.java, "stihi_aut")
        assertEquals(View.INVISIBLE, paid.findViewById<AdView>(R.id.adView).visibility)
    }
}
