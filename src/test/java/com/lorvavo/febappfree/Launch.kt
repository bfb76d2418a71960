package com.lorvavo.febappfree

import android.app.Activity
import android.os.Looper
import android.widget.GridView
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (see README): runs the app under Robolectric, its host here, as Android's launcher
 * does, and prints what the main screen shows. An example, not a test: it asserts nothing, and the
 * normal test run leaves it out (its name matches no test pattern).
 */
@RunWith(RobolectricTestRunner::class)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100))
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainTabsActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("${splash.javaClass.simpleName} opened ${main.javaClass.simpleName}")
        val tabs = main.findViewById<TabLayout>(R.id.tabs)
        for (i in 0 until tabs.tabCount) {
            println("tab ${i + 1}: " + tabs.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.title).text)
        }
        val grid = main.supportFragmentManager.fragments.filterIsInstance<MainActivity>().first()
            .requireView().findViewById<GridView>(R.id.gridview)
        for (i in 0 until grid.adapter.count) {
            println("  " + grid.adapter.getView(i, null, grid).findViewById<TextView>(R.id.textView2).text)
        }
    }
}
