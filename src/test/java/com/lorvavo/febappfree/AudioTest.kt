/*
 * Drives the audio screens under Robolectric through Host: the expandable list of audio poems
 * reached from a section's grid, and the swipeable player screen opened with "audio" or "favs".
 * Host.start makes every sound report SOUND_MS of length and records each source handed to a
 * player, so Host.idle(SOUND_MS) runs a sound to its end and Host.played.last() names the asset
 * just loaded. Button and dot images are read back as drawable resource ids through Host.drawn.
 */
package com.lorvavo.febappfree

import android.app.NotificationManager
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.lorvavo.febappfree.adapter.PlayListItemAdapter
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AudioTest {
    /**
     * Runs before every test: it resets the app's statics (ActivityPlay.position_gl to 0,
     * FebAppFree.globalVar to -1) and clears Host.played, so no test sees another's position or
     * sounds.
     */
    @Before
    fun setUp() = Host.start()

    /**
     * Reaches the list as a user does: the section's "АУДИОСТИХИ" entry yields the intent that
     * opens PlayActivity. The idle lets posted layout work run before the list's children are
     * read.
     */
    private fun openList(section: String): ExpandableListView {
        val play = Host.open(PlayActivity::class.java, Host.entry<MainActivity>(section, "АУДИОСТИХИ"))
        Host.idle()
        return play.findViewById(R.id.expandableListView)
    }

    /**
     * getChildAt counts visible rows, so a group index matches its row only while no group above
     * it is expanded; expanding group 1 leaves group 1 at row 1 but pushes group 2 to row 3.
     */
    private fun playButton(list: ExpandableListView, group: Int) =
        list.getChildAt(group).findViewById<ImageView>(R.id.playButton)

    @Test
    fun audioListShowsTitlesAndTextsAndPlaysARow() {
        // With every group collapsed, the first three rows are the three groups.
        val list = openList("aut")
        val titles = (0 until 3).map { list.getChildAt(it).findViewById<TextView>(R.id.name).text }
        assertEquals(listOf("Осенний лес", "Грибы", "Птицы улетают"), titles)
        list.getChildAt(1).findViewById<View>(R.id.name).performClick()
        Host.idle()
        assertTrue(list.isGroupExpanded(1))
        // The child text comes from the adapter, not from the screen, so it holds whatever layout
        // the expanded row has.
        assertEquals("Мы пошли в лес и нашли большой боровик.",
            (list.expandableListAdapter.getChildView(1, 0, true, null, list) as TextView).text)

        playButton(list, 1).performClick()
        Host.idle()
        // The player is expected to be given aut_song2.mp3 for group 1, so group n plays song n+1.
        assertEquals(Host.sound("aut_song2.mp3"), Host.played.last())
        assertTrue((list.expandableListAdapter as PlayListItemAdapter).mediaplayer.isPlaying)
    }

    @Test
    fun playButtonPausesAndResumesAndTheEndPlaysTheNextWrapping() {
        val list = openList("mart")
        val adapter = list.expandableListAdapter as PlayListItemAdapter
        // Three presses on the same button are expected to start, pause and resume the adapter's
        // player, with the icon showing list_play while paused and list_pause while playing.
        playButton(list, 2).performClick()
        Host.idle()
        assertTrue(adapter.mediaplayer.isPlaying)
        playButton(list, 2).performClick()
        assertFalse(adapter.mediaplayer.isPlaying)
        assertEquals(R.drawable.list_play, Host.drawn(playButton(list, 2)))
        playButton(list, 2).performClick()
        assertTrue(adapter.mediaplayer.isPlaying)
        assertEquals(R.drawable.list_pause, Host.drawn(playButton(list, 2)))

        // One SOUND_MS of clock runs group 2's song, the last, to its end. The test expects
        // playback to wrap to mart_song1.mp3 and globalVar, which start set to -1, to be 0.
        Host.idle(Host.SOUND_MS.toLong())
        assertEquals(0, FebAppFree.globalVar)
        assertEquals(Host.sound("mart_song1.mp3"), Host.played.last())
        // A second end moves on to group 1, mart_song2.mp3.
        Host.idle(Host.SOUND_MS.toLong())
        assertEquals(Host.sound("mart_song2.mp3"), Host.played.last())
    }

    /**
     * The view of the first PlayFragment that the fragment manager holds, taken as the page at
     * position 0.
     */
    private fun page(player: ActivityPlay) =
        player.supportFragmentManager.fragments.filterIsInstance<PlayFragment>().first().requireView()

    @Test
    fun playerPagesThroughSongsAndPlaysThem() {
        // The "audio" extra is expected to give three pages, the first titled "Мамочка".
        val player = Host.open(ActivityPlay::class.java, "audio")
        Host.idle()
        val pager = player.findViewById<ViewPager>(R.id.viewPagerImages)
        assertEquals(3, pager.adapter!!.count)
        val page = page(player)
        assertEquals("Мамочка", page.findViewById<TextView>(R.id.titleSong).text)
        // Picasso loads the picture on its own threads, its batches timed by the host's clock
        val picture = page.findViewById<ImageView>(R.id.imgViewGallery)
        // Up to 40 rounds of 50 ms real sleep plus 100 ms of looper time, about 2 s of wall time
        // at most, give Picasso's background load time to post its result; rounds after the
        // drawable is set do nothing.
        repeat(40) { if (picture.drawable == null) { Thread.sleep(50); Host.idle(100) } }
        // sameAs compares pixels, so the loaded picture must match decoding t1_0 directly.
        assertTrue((picture.drawable as BitmapDrawable).bitmap.sameAs(BitmapFactory.decodeResource(player.resources, R.drawable.t1_0)))
        picture.performClick()
        assertEquals(View.VISIBLE, page.findViewById<ScrollView>(R.id.textScroll).visibility)
        assertEquals("Мамочка моя самая добрая на свете.", page.findViewById<TextView>(R.id.textSong).text)

        player.findViewById<View>(R.id.buttonPlay).performClick()
        Host.idle()
        // Page 0 is expected to play 1.mp3 and, while playing, post notification 1234.
        assertEquals(Host.sound("1.mp3"), Host.played.last())
        assertTrue(player.player.isPlaying)
        val manager = player.getSystemService(NotificationManager::class.java)
        assertNotNull(shadowOf(manager).getNotification(1234))
        player.findViewById<View>(R.id.buttonPlay).performClick()
        assertFalse(player.player.isPlaying)

        // From page 0, prev is expected to wrap to the last page, 2, and next from there to wrap
        // back to 0.
        player.findViewById<View>(R.id.prev).performClick()
        assertEquals(2, pager.currentItem)
        player.findViewById<View>(R.id.next).performClick()
        assertEquals(0, pager.currentItem)
        val dots = player.findViewById<LinearLayout>(R.id.dotsContainer)
        // One dot per page, only the current page's dot active.
        assertEquals(listOf(R.drawable.active_dot, R.drawable.inactive_dot, R.drawable.inactive_dot),
            (0 until dots.childCount).map { Host.drawn(dots.getChildAt(it)) })

        player.findViewById<View>(R.id.buttonList).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        // The popup lists the song titles in page order; picking item 1 is expected to move the
        // pager to page 1.
        assertEquals(listOf("Мамочка", "Весна пришла", "Подарок"), (0 until popup.menu.size()).map { popup.menu.getItem(it).title.toString() })
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(1))
        assertEquals(1, pager.currentItem)
        // paused, then moved on: play starts the song shown, not the paused one
        player.findViewById<View>(R.id.buttonPlay).performClick()
        Host.idle()
        // Page 1 plays 2.mp3, so page n plays asset n+1.
        assertEquals(Host.sound("2.mp3"), Host.played.last())
        assertTrue(player.player.isPlaying)
    }

    @Test
    fun trackEndFreesItsPlayerTheNotificationReopensTheNextSongAndClosingFreesThePlayer() {
        // The controller is kept so the screen can be driven through pause, stop and destroy at
        // the end.
        val screen = Host.screen(ActivityPlay::class.java, "audio")
        val player = screen.get()
        Host.idle()
        player.findViewById<View>(R.id.next).performClick()
        player.findViewById<View>(R.id.buttonPlay).performClick()
        Host.idle()
        // The player holding 2.mp3, kept so its state can be checked once the screen has moved on.
        val second = player.player
        Host.idle(Host.SOUND_MS.toLong())
        assertEquals(Host.sound("3.mp3"), Host.played.last())
        // When 2.mp3 ends, 3.mp3 is expected to start in a new player while the finished one is
        // released, which ShadowMediaPlayer reports as END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).state)

        val manager = player.getSystemService(NotificationManager::class.java)
        // The intent that tapping the notification would start; opening it is expected to land on
        // page 2, the song now playing.
        val tap = shadowOf(shadowOf(manager).getNotification(1234).contentIntent).savedIntent
        assertEquals(2, Host.open(ActivityPlay::class.java, tap).findViewById<ViewPager>(R.id.viewPagerImages).currentItem)

        // Closing the screen is expected to release the current player as well.
        screen.pause().stop().destroy()
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.player).state)
    }

    @Test
    fun slideTickLeftFromAPageThatIsGoneIsDropped() {
        val player = Host.open(ActivityPlay::class.java, "audio")
        Host.idle()
        // The page whose timer event is fired, off the main thread, by the next statement.
        val first = player.supportFragmentManager.fragments.filterIsInstance<PlayFragment>().first()
        // the page's timer ticks on a thread of its own and posts the next frame
        Thread { first.ontimerevent() }.apply { start(); join() }
        // before it runs, a swipe has settled two pages on, which removes the page
        player.findViewById<ViewPager>(R.id.viewPagerImages).setCurrentItem(2, false)
        // Running the posted frame after the page has lost its view must not throw; the null view
        // confirms the page was removed first.
        Host.idle()
        assertNull(first.view)
    }

    @Test
    fun starKeepsFavouritesThatThePlayerPagesThrough() {
        val player = Host.open(ActivityPlay::class.java, "audio")
        Host.idle()
        val star = page(player).findViewById<ImageView>(R.id.star)
        // The first tap is expected to add page 0 to favourites: a toast, the star_check image,
        // and ";0" under "favs", the page index after a separator.
        star.performClick()
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast())
        assertEquals(R.drawable.star_check, Host.drawn(star))
        assertEquals(";0", Host.prefs().getString("favs", null))

        // The "favs" screen is expected to page through the favourites only: one page, the song
        // just starred.
        val favourites = Host.open(ActivityPlay::class.java, "favs")
        Host.idle()
        assertEquals(1, favourites.findViewById<ViewPager>(R.id.viewPagerImages).adapter!!.count)
        assertEquals("Мамочка", page(favourites).findViewById<TextView>(R.id.titleSong).text)

        // A second tap removes it; with no favourites the "favs" screen has no pager, only a text
        // view holding no_favs as the content's first child.
        star.performClick()
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast())
        val none = Host.open(ActivityPlay::class.java, "favs")
        assertNull(none.findViewById<View>(R.id.viewPagerImages))
        assertEquals(Host.app.getString(R.string.no_favs), (none.findViewById<View>(android.R.id.content) as android.view.ViewGroup).let { (it.getChildAt(0) as TextView).text })
    }
}
