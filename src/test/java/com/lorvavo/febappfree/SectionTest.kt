/*
 * Checks the main screen's sections: a grid entry opens SubMainTabsActivity, which stores the
 * section's key and shows its tabs, and back returns to the main screen. Turning the screen must
 * rebuild the tabs and start nothing, and the exit screen must open only when the app is left.
 * Sections without content are expected only to show a toast.
 */
package com.lorvavo.febappfree

import android.content.Intent
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SectionTest {
    @Before
    fun setUp() = Host.start()

    private fun tabTitles(activity: SubMainTabsActivity): List<String> {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        // A tab without a custom view gives the text "null", since toString of a null text yields
        // that word.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.title)?.text.toString() }
    }

    private fun openSection(caption: String): SubMainTabsActivity {
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        Host.tap(Host.grid<MainActivity>(main), caption)
        val intent = Host.nextStarted()!!
        // The entry is expected to open the section screen and nothing else.
        assertEquals(SubMainTabsActivity::class.java.name, intent.component!!.className)
        val section = Host.open(SubMainTabsActivity::class.java, intent)
        Host.idle()
        return section
    }

    @Test
    fun sectionShowsItsListAndItsGames() {
        val section = openSection("8 МАРТА")
        // Opening "8 МАРТА" is expected to store "mart" under "razd", which back later resets to
        // an empty string.
        assertEquals("mart", Host.prefs().getString("razd", null))
        assertEquals(listOf("8 марта", "ИГРЫ"), tabTitles(section))
        assertEquals(listOf("ЗАГАДКИ", "СТИХИ", "ИНТЕРЕСНО О ВЕСНЕ", "ПОДЕЛКИ", "ИГРЫ ДЛЯ ДЕТЕЙ", "АУДИОСТИХИ"),
            Host.rows(Host.grid<MainActivity>(section)))
        // The section's list tab and its games tab each have their own grid.
        assertEquals(listOf("УГАДАЙКА", "ЛОГИЧЕСКИЙ РЯД"), Host.rows(Host.grid<GamesActivity>(section)))

        section.onBackPressed()
        val back = Host.nextStarted()!!
        assertEquals(MainTabsActivity::class.java.name, back.component!!.className)
        // back to the main screen below, which closes this one
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        assertEquals("", Host.prefs().getString("razd", null))
    }

    @Test
    fun turningTheScreenKeepsTheTabsAndOpensNoExitScreen() {
        // recreate rebuilds both screens as a rotation would; the main grid is expected to have 9
        // entries and the games tab to survive.
        val main = Host.screen(MainTabsActivity::class.java).recreate()
        val section = Host.screen(SubMainTabsActivity::class.java, "mart").recreate()
        Host.idle()
        assertEquals(9, Host.grid<MainActivity>(main.get()).adapter.count)
        assertEquals(listOf("УГАДАЙКА", "ЛОГИЧЕСКИЙ РЯД"), Host.rows(Host.grid<GamesActivity>(section.get())))
        // Neither rebuild may start any screen, the exit screen included.
        assertNull(Host.nextStarted())

        // a section above the main screen closes without the exit screen
        shadowOf(section.get()).setIsTaskRoot(false)
        // finish before destroy, as leaving a screen does; the section is not the task root, so
        // nothing is expected to start.
        section.get().finish()
        section.pause().stop().destroy()
        assertNull(Host.nextStarted())
        // leaving the app, the main screen closes and the exit screen opens
        main.get().finish()
        main.pause().stop().destroy()
        // The main screen is the task root here, and leaving it is expected to start ExitActivity.
        assertEquals(ExitActivity::class.java.name, Host.nextStarted()!!.component!!.className)
    }

    @Test
    fun mayHasNoGamesTab() {
        // "9 МАЯ" is expected to have a single tab, with no games.
        assertEquals(listOf("9 мая"), tabTitles(openSection("9 МАЯ")))
    }

    @Test
    fun comingSoonSectionsOnlySaySo() {
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        for (caption in listOf("1 СЕНТЯБРЯ", "ЛЕТО", "ВЕСНА")) {
            // Cleared each round, so the toast read is the one this tap showed.
            ShadowToast.reset()
            Host.tap(Host.grid<MainActivity>(main), caption)
            assertEquals(null, Host.nextStarted())
            assertEquals("Раздел скоро появится в нашем приложении!", ShadowToast.getTextOfLatestToast())
        }
    }
}
