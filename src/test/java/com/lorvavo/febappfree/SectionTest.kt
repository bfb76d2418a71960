package com.lorvavo.febappfree

import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SectionTest {
    @Before
    fun setUp() = Host.start()

    private fun tabTitles(activity: SubMainTabsActivity): List<String> {
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView?.findViewById<TextView>(R.id.title)?.text.toString() }
    }

    private fun openSection(caption: String): SubMainTabsActivity {
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        Host.tap(Host.grid<MainActivity>(main), caption)
        val intent = Host.nextStarted()!!
        assertEquals(SubMainTabsActivity::class.java.name, intent.component!!.className)
        val section = Host.open(SubMainTabsActivity::class.java, intent)
        Host.idle()
        return section
    }

    @Test
    fun sectionShowsItsListAndItsGames() {
        val section = openSection("8 МАРТА")
        assertEquals("mart", Host.prefs().getString("razd", null))
        assertEquals(listOf("8 марта", "ИГРЫ"), tabTitles(section))
        assertEquals(listOf("ЗАГАДКИ", "СТИХИ", "ИНТЕРЕСНО О ВЕСНЕ", "ПОДЕЛКИ", "ИГРЫ ДЛЯ ДЕТЕЙ", "АУДИОСТИХИ"),
            Host.rows(Host.grid<MainActivity>(section)))
        assertEquals(listOf("УГАДАЙКА", "ЛОГИЧЕСКИЙ РЯД"), Host.rows(Host.grid<GamesActivity>(section)))

        section.onBackPressed()
        assertEquals(MainTabsActivity::class.java.name, Host.nextStarted()!!.component!!.className)
        assertEquals("", Host.prefs().getString("razd", null))
    }

    @Test
    fun mayHasNoGamesTab() {
        assertEquals(listOf("9 мая"), tabTitles(openSection("9 МАЯ")))
    }

    @Test
    fun comingSoonSectionsOnlySaySo() {
        val main = Host.open(MainTabsActivity::class.java)
        Host.idle()
        for (caption in listOf("1 СЕНТЯБРЯ", "ЛЕТО", "ВЕСНА")) {
            ShadowToast.reset()
            Host.tap(Host.grid<MainActivity>(main), caption)
            assertEquals(null, Host.nextStarted())
            assertEquals("Раздел скоро появится в нашем приложении!", ShadowToast.getTextOfLatestToast())
        }
    }
}
