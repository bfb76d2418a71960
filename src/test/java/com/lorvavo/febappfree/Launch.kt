package com.lorvavo.febappfree

import android.app.Activity
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start (see README): runs the app under Robolectric, its host here, as Android's launcher
 * does, and prints what the main screen shows. An example, not a test: it asserts nothing, and the
 * normal test run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val app = Host.app
        // The activity the manifest marks as the launcher.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Host.open(launcher, launch)
        // The splash is expected to start the main screen within 2.1 s.
        Host.idle(2100)
        val main = Host.open(MainTabsActivity::class.java, Host.nextStarted()!!)
        Host.idle()
        println("${splash.javaClass.simpleName} opened ${main.javaClass.simpleName}")
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            // Every tab is expected to have a custom view with a title, and the !! fails on one
            // without.
            println("tab ${i + 1}: " + tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.title).text)
        }
        Host.rows(Host.grid<MainActivity>(main)).forEach { println("  $it") }
    }
}
