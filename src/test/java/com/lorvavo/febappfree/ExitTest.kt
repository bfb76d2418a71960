/*
 * Checks the exit screen and AdsDialog. exitScreen presses back on the main screen and opens
 * whatever that started; tap presses one button and reports what it started. Links report their
 * data string, screens their class name. The dialog tests check what the dialog does on "done" and
 * that it refuses a host without its listener.
 */
package com.lorvavo.febappfree

import android.view.View
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExitTest {
    @Before
    fun setUp() = Host.start()

    private fun exitScreen(): ExitActivity {
        val main = Host.open(MainTabsActivity::class.java)
        main.onBackPressed()
        // nextStarted takes the intent off the shadow application's queue, so each later tap reads
        // only the intent it started itself.
        return Host.open(ExitActivity::class.java, Host.nextStarted()!!)
    }

    private fun tap(activity: ExitActivity, id: Int): String? {
        activity.findViewById<View>(id).performClick()
        val intent = Host.nextStarted()!!
        // Link buttons start intents with data, while the back buttons start a screen with none,
        // so the screen's class name is reported instead.
        return intent.dataString ?: intent.component!!.className
    }

    @Test
    fun exitScreenLeadsBackAndToTheAppsLinks() {
        val exit = exitScreen()
        assertEquals(MainTabsActivity::class.java.name, tap(exit, R.id.backBtn))
        assertEquals(MainTabsActivity::class.java.name, tap(exit, R.id.back))
        assertEquals("market://details?id=com.lorvavo.febappfree", tap(exit, R.id.ocenkaBtn))
        assertEquals("market://dev?id=YOUR_DEVELOPER_ID", tap(exit, R.id.allappsBtn))
        assertEquals("https://vk.com/sample_studio", tap(exit, R.id.vkBtn))
        assertEquals("https://www.instagram.com/sample_studio/", tap(exit, R.id.instBtn))
        // The grid's captions, in the order the adapter gives them.
        assertEquals(listOf("ДЕТЯМ ПРО ЗИМУ", "РАССКАЗЫ НОСОВА", "ЗАГАДКИ ДЛЯ ДЕТЕЙ", "СБОРНИК СТИХОВ", "ПРАЗДНИКИ ДЕТЯМ", "КАРТОЧКИ ДОМАНА"),
            Host.rows(exit.findViewById<GridView>(R.id.gridview)))
    }

    @Test
    fun withoutAStoreAppLinksOpenTheWebPage() {
        val exit = exitScreen()
        // With checkActivities on, starting an intent that nothing resolves throws. Only a browser
        // for the web address is installed, so the store intent fails and the rating button is
        // expected to open the web page instead.
        shadowOf(Host.app).checkActivities(true)
        Host.browser("https://play.google.com/store/apps/details?id=com.lorvavo.febappfree")
        assertEquals("https://play.google.com/store/apps/details?id=com.lorvavo.febappfree", tap(exit, R.id.ocenkaBtn))
    }

    /**
     * A bare activity that implements the dialog's listener and records each dialog it is told
     * about, in order.
     */
    class ListeningHost : AppCompatActivity(), AdsDialog.NoticeDialogListener {
        val told = mutableListOf<DialogFragment>()
        override fun onDialogPositiveClick(dialog: DialogFragment) {
            told.add(dialog)
        }
    }

    @Test
    fun thankYouDialogThanksClosesAndTellsItsHost() {
        // setup runs the activity to resumed, so its fragment manager can show the dialog.
        val host = Robolectric.buildActivity(ListeningHost::class.java).setup().get()
        val dialog = AdsDialog.newInstance("")
        dialog.show(host.supportFragmentManager, "ads")
        Host.idle()
        // "done" is expected to toast, dismiss the dialog so its tag is gone, and call the host's
        // listener once with this dialog.
        dialog.requireView().findViewById<View>(R.id.done).performClick()
        Host.idle()
        assertEquals("Спасибо!", ShadowToast.getTextOfLatestToast())
        assertNull(host.supportFragmentManager.findFragmentByTag("ads"))
        assertEquals(listOf(dialog), host.told)
    }

    @Test
    fun thankYouDialogRefusesAHostThatCannotListen() {
        // ReadListActivity lacks the listener, so attaching the dialog is expected to throw
        // ClassCastException; showNow commits at once, so the failure happens inside runCatching.
        val list = Host.open(ReadListActivity::class.java)
        val failure = runCatching {
            AdsDialog.newInstance("").showNow(list.supportFragmentManager, "ads")
        }.exceptionOrNull()
        assertTrue(failure is ClassCastException)
        assertTrue(failure!!.message!!.endsWith("must implement NoticeDialogListener"))
    }
}
