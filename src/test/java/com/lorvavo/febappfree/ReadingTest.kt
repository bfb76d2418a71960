/*
 * Checks the reading screens: the text pager used for riddles and poems, the picture gallery, and
 * the authors list. For the pagers, dots reads the dot row as one drawable id per page, so each
 * check shows which page the row marks as current after buttons or a direct change of page.
 */
package com.lorvavo.febappfree

import android.app.Activity
import android.view.View
import android.widget.GridView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadingTest {
    @Before
    fun setUp() = Host.start()

    /**
     * The drawables of the current page's dot and of every other dot.
     */
    private val on = R.drawable.active_dot
    private val off = R.drawable.inactive_dot

    private fun dots(activity: Activity) = activity.findViewById<LinearLayout>(R.id.dotsContainer).let { row ->
        (0 until row.childCount).map { Host.drawn(row.getChildAt(it)) }
    }

    /**
     * The view of the first TextFragment the fragment manager holds, taken as page 0.
     */
    private fun firstPage(activity: TextSwipeActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<TextFragment>().first().requireView()

    @Test
    fun riddlesOpenAPagerOfTitledTextsWithDots() {
        // The "feb" riddles are expected as two pages; a riddle shows its own title and keeps the
        // swipe title INVISIBLE, and its text ends with the answer in brackets.
        val text = Host.open(TextSwipeActivity::class.java, Host.entry<MainActivity>("feb", "ЗАГАДКИ"))
        Host.idle()
        val pager = text.findViewById<ViewPager>(R.id.viewPagerText)
        assertEquals(2, pager.adapter!!.count)
        val page = firstPage(text)
        assertEquals("Загадка 1", page.findViewById<TextView>(R.id.titleZagadki).text)
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.titleZagadki).visibility)
        assertEquals(View.INVISIBLE, page.findViewById<TextView>(R.id.titleForSwipe).visibility)
        assertTrue(page.findViewById<TextView>(R.id.textForSwipe).text.endsWith("(Пограничник)"))
        assertEquals(listOf(on, off), dots(text))

        // buttonNextText moves one page on and button2 one page back, the dots following each
        // move.
        text.findViewById<View>(R.id.buttonNextText).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(off, on), dots(text))
        text.findViewById<View>(R.id.button2).performClick()
        assertEquals(0, pager.currentItem)
        assertEquals(listOf(on, off), dots(text))
    }

    @Test
    fun poemsKeepTheSwipeTitle() {
        // Poems are the reverse of riddles: the swipe title is shown and the riddle title is GONE.
        val text = Host.open(TextSwipeActivity::class.java, "stihi_winter")
        Host.idle()
        val page = firstPage(text)
        assertEquals("Снежинки", page.findViewById<TextView>(R.id.titleForSwipe).text)
        assertEquals(View.VISIBLE, page.findViewById<TextView>(R.id.titleForSwipe).visibility)
        assertEquals(View.GONE, page.findViewById<TextView>(R.id.titleZagadki).visibility)
    }

    @Test
    fun galleryPagesThroughTheSectionsPictures() {
        val gallery = Host.open(GalleryActivity::class.java, Host.entry<MainActivity>("mam", "ПОДЕЛКИ"))
        Host.idle()
        val pages = gallery.supportFragmentManager.fragments.filterIsInstance<ImageFragmentNew>()
        // The two pages show the first picture of each craft, mam_pod1_1 and mam_pod2_1.
        assertEquals(listOf(R.drawable.mam_pod1_1, R.drawable.mam_pod2_1), pages.take(2).map { Host.drawn(it.requireView()) })
        assertEquals(2, gallery.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        assertEquals(listOf(on, off), dots(gallery))
        // Setting currentItem directly, with no button, is still expected to move the dots, so
        // they follow any page change.
        gallery.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        assertEquals(listOf(off, on), dots(gallery))
        gallery.findViewById<ViewPager>(R.id.viewPager).currentItem = 0
        assertEquals(listOf(on, off), dots(gallery))
    }

    @Test
    fun authorsListShowsFiveAuthorsAndGoesBack() {
        val list = Host.open(ReadListActivity::class.java)
        // Five author captions, in grid order; back is expected to finish the screen.
        assertEquals(listOf("БАРТО", "МАРШАК", "УСПЕНСКИЙ", "МИХАЛКОВ", "СУТЕЕВ"), Host.rows(list.findViewById<GridView>(R.id.gridview)))
        list.findViewById<View>(R.id.back).performClick()
        assertTrue(list.isFinishing)
    }
}
