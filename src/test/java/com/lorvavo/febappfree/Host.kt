package com.lorvavo.febappfree

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.lorvavo.febappfree.ads.InterAds
import com.squareup.picasso.PicassoProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The host's part, which Android does itself: it plays the app's mp3 assets as media of [SOUND_MS],
 * knowing each by its name, and creates the PicassoProvider that the manifest declares
 * (Robolectric creates no providers). Also the few steps that every test takes.
 */
object Host {
    /**
     * Every sound is given this length, so idling by it runs one sound to its end.
     */
    const val SOUND_MS = 500

    val app get() = RuntimeEnvironment.getApplication()

    /** The sounds that players were given, in order; see [sound]. */
    val played = mutableListOf<DataSource>()

    fun sound(asset: String): DataSource = DataSource.toDataSource(asset)

    /** A new process for each test: the app's statics as they start, and the host's media and provider. */
    fun start() {
        // These statics are not reset between tests, so each test first puts back the app's launch
        // values.
        FebAppFree.globalVar = -1
        ActivityPlay.position_gl = 0
        InterAds.mInterstitialAd = null
        played.clear()
        // Players get each mp3 as a descriptor, so assets are told apart by their start offset.
        // Two assets sharing an offset would collide, and the later one wins.
        val assets = app.assets.list("")!!.filter { it.endsWith(".mp3") }
            .associateBy { app.assets.openFd(it).use { fd -> fd.startOffset } }
        // An unknown offset becomes its number as text, so it never equals any sound().
        DataSource.setFileDescriptorTransform { _, offset -> assets[offset] ?: "$offset" }
        // Every player's source is recorded in played and prepares at once, with length SOUND_MS.
        ShadowMediaPlayer.setMediaInfoProvider { played.add(it); ShadowMediaPlayer.MediaInfo(SOUND_MS, 0) }
        // The authority must match the manifest's: the package name followed by
        // ".com.squareup.picasso".
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.lorvavo.febappfree.com.squareup.picasso")
    }

    /** A screen opened with the "razd" extra [razd], and its controller for the steps that follow. */
    fun <T : Activity> screen(cls: Class<T>, razd: String? = null): ActivityController<T> =
        Robolectric.buildActivity(cls, Intent(app, cls).putExtra("razd", razd)).setup()

    fun <T : Activity> open(cls: Class<T>, razd: String? = null): T = screen(cls, razd).get()

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Advances the main looper's clock by ms and runs the tasks that come due. 0 runs only what is
     * due now.
     */
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Opens [section]'s screen, as its entry on the main screen does, taps [caption] in the grid of
     * its tab [T] and returns the intent that this starts.
     */
    inline fun <reified T : Fragment> entry(section: String, caption: String): Intent {
        val screen = open(SubMainTabsActivity::class.java, section)
        idle()
        tap(grid<T>(screen), caption)
        return nextStarted()!!
    }

    /**
     * Each call takes one started intent off the queue, and returns null once none are left.
     */
    fun nextStarted(): Intent? = shadowOf(app).nextStartedActivity

    /** Installs an app that opens [url], as a browser does. */
    fun browser(url: String) = shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url)),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })

    /** The drawable resource that an image view shows. */
    fun drawn(view: View) = shadowOf((view as ImageView).drawable).createdFromResId

    fun prefs() = app.getSharedPreferences(app.getString(R.string.febapppref), 0)

    inline fun <reified T : Fragment> grid(activity: FragmentActivity): GridView =
        activity.supportFragmentManager.fragments.filterIsInstance<T>().single().requireView().findViewById(R.id.gridview)

    /** The captions that a grid shows. */
    fun rows(grid: GridView) = (0 until grid.adapter.count).map { row(grid, it).findViewById<TextView>(R.id.textView2).text.toString() }

    /**
     * Builds a new row view from the adapter rather than reading the one on screen. Its clicks
     * still reach the adapter's listeners.
     */
    fun row(grid: GridView, position: Int): View = grid.adapter.getView(position, null, grid)

    fun tap(grid: GridView, caption: String) =
        row(grid, rows(grid).indexOf(caption)).findViewById<View>(R.id.gadjetLayout).performClick()
}
