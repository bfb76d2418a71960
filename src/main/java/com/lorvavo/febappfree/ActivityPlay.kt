package com.lorvavo.febappfree

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RemoteViews
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.view.get
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.android.gms.ads.AdView
import com.lorvavo.febappfree.adapter.PlayListFragmentAdapter
import com.lorvavo.febappfree.ads.BannerAds
import com.lorvavo.febappfree.helper.ZoomOutPageTransformer

/**
 * Screen that pages through a list of songs with their texts and plays each one from a bundled mp3
 * asset. The shared index position_gl ties together the pager, the dot indicator, the playlist
 * popup, the player and the status notification. Every control changes position_gl first and then
 * either moves the pager or restarts playback.
 */
class ActivityPlay : AppCompatActivity(), ViewPager.OnPageChangeListener,
    AdsDialog.NoticeDialogListener {

    /**
     * True while playback is wanted. Page changes, the popup and next/prev restart play() only
     * while this is set, and the completion listener advances only while it is set.
     */
    var nowPlaying: Boolean = false
    /**
     * True only after the user paused, so the next tap on play resumes the same player instead of
     * building a new one.
     */
    private var pause: Boolean = false

    lateinit var pref: SharedPreferences
    /**
     * Overwritten with this in onCreate.
     */
    var activity_context: AppCompatActivity = AppCompatActivity()
    /**
     * Section key taken from the "razd" extra. "audio" loads the full song list and any other
     * value loads the favourites. It is also the preference key under which the last played
     * position is saved.
     */
    private var razdel = ""
    /**
     * Song texts. Index i here matches titles[i] and page i of the pager.
     */
    private var items = mutableListOf<String>()
    private var titles = mutableListOf<String>()
    /**
     * Full title list of the section. A title's index here plus one names its mp3 asset, so
     * favourites still find the right file.
     */
    private var All_titles = mutableListOf<String>()

    /**
     * Replaced with a new MediaPlayer by play() and by the completion listener, so other code must
     * always read the field rather than keep a reference.
     */
    var player: MediaPlayer = MediaPlayer()

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen while audio still plays re-syncs the flag and shows the pause
        // icon.
        if (player?.isPlaying == true) {
            nowPlaying = true
            findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        player.release()
        super.onDestroy()
    }

    /**
     * The player is fully released before leaving, so audio does not keep playing after the screen
     * closes; onDestroy releases it on every other way out.
     */
    override fun onBackPressed() {
        player.stop()
        player.reset()
        player.release()
        super.onBackPressed()
    }

    companion object {
        /**
         * Kept in the companion object, so the value is shared by every instance of this activity
         * and survives a relaunch from the notification until onCreate overwrites it.
         */
        var position_gl = 0;
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Swiping updates the index and clears pause, so a later tap on play builds a player for the
     * page now shown rather than resuming the previous song.
     */
    override fun onPageSelected(position: Int) {
        position_gl = position
        pause = false
        if (position_gl > items.size) position_gl =
            0
        if (nowPlaying) play()
        prepareDots()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        pref = getSharedPreferences(getString(R.string.febapppref), Context.MODE_PRIVATE)
        activity_context = this
        // A missing extra gives null, and toString turns it into the text "null", which takes the
        // favourites branch below.
        razdel = intent.getStringExtra("razd").toString()

        // A nonzero "pos" extra wins; 0 falls back to the position saved under razdel. An explicit
        // request for the first song therefore still opens the saved one.
        val position = intent.getIntExtra("pos", 0)
        if (position != 0) {
            position_gl = position
        } else {
            position_gl = try {
                pref.getInt(razdel, 0)
            } catch (e: Exception) {
                0
            }
        }
        val res = resources
        player.stop()
        if (razdel != "audio") {
            // Favourites are stored as indices into the full arrays joined by ';'. For example
            // "3;7;" splits into "3", "7" and "", and the empty entry is skipped below.
            var favs = try {
                pref.getString("favs", "")
            } catch (e: Exception) {
                ""
            }
            val favs_list = favs.toString().split(";")
            // The arrays are looked up by resource name at runtime rather than through generated
            // ids.
            val allText_load = res.getStringArray(
                res.getIdentifier(
                    "texts",
                    "array", this.packageName
                )
            )
            val allTitles_load =
                res.getStringArray(
                    res.getIdentifier(
                        "items",
                        "array", this.packageName
                    )
                )
            this.All_titles.addAll(allTitles_load)

            this.items = ArrayList()
            titles = ArrayList()
            for (str in favs_list) {
                if (str != "") {
                    this.items.add(allText_load[(Integer.parseInt(str))])
                    this.titles.add(allTitles_load[Integer.parseInt(str)])
                }
            }
            // With no favourites the empty-state layout is shown and onCreate returns before the
            // pager, listeners or ads are set up.
            if (titles.size == 0) {
                setContentView(R.layout.nofavs)
                return
            }

            setContentView(R.layout.layout_play)
        } else {
            // Here titles holds the same list as All_titles, so the asset for position p is simply
            // (p+1).mp3.
            val allText_load = res.getStringArray(R.array.texts_mart)
            val allTitles_load = res.getStringArray(R.array.items_mart)
            this.All_titles.addAll(allTitles_load)
            this.items = ArrayList()
            this.items.addAll(allText_load)

            this.titles = ArrayList()
            this.titles.addAll(allTitles_load)

            setContentView(R.layout.layout_play)

        }

        this.window.setFlags(32768, 536870912)


        // The adapter receives the same lists, so page numbers equal indices in items and titles.
        val viewPagerAdapter =
            PlayListFragmentAdapter(
                supportFragmentManager,
                this,
                (this.items),
                (this.titles),
                razdel
            )
        findViewById<ViewPager>(R.id.viewPagerImages).adapter = viewPagerAdapter
        prepareDots()

        findViewById<ViewPager>(R.id.viewPagerImages).addOnPageChangeListener(this)
        findViewById<ViewPager>(R.id.viewPagerImages).setPageTransformer(
            true,
            ZoomOutPageTransformer()
        )
        // The listener is already attached, so if this moves the pager, onPageSelected runs and
        // redraws the dots.
        changebackground()

        findViewById<ImageView>(R.id.next).setOnClickListener {
            nextplay()
            changebackground()
        }
        findViewById<ImageView>(R.id.prev).setOnClickListener {
            prevplay()
            changebackground()
        }
        findViewById<ImageView>(R.id.buttonText).setOnClickListener {
            // find which of the pager's child pages shows the current song
            var position = -1
            // The pager holds only a few child views, and their order does not follow page
            // numbers, so the child showing the current song is found by comparing its title text.
            if (findViewById<ViewPager>(R.id.viewPagerImages)[0].findViewById<TextView>(R.id.titleSong).text == titles[position_gl]) {
                position = 0
            } else if (findViewById<ViewPager>(R.id.viewPagerImages)[1].findViewById<TextView>(R.id.titleSong).text == titles[position_gl]) {
                position = 1
            } else {
                position = 2
            }
            // Toggles that page between the scrolling text and the picture.
            if (findViewById<ViewPager>(R.id.viewPagerImages)[position].findViewById<ScrollView>(R.id.textScroll).visibility == View.VISIBLE) {
                findViewById<ViewPager>(R.id.viewPagerImages)[position].findViewById<ScrollView>(R.id.textScroll).visibility =
                    View.GONE
                findViewById<ViewPager>(R.id.viewPagerImages)[position].findViewById<ImageView>(R.id.imgViewGallery).visibility =
                    View.VISIBLE
            } else {
                findViewById<ViewPager>(R.id.viewPagerImages)[position].findViewById<ScrollView>(R.id.textScroll).visibility =
                    View.VISIBLE
                findViewById<ViewPager>(R.id.viewPagerImages)[position].findViewById<ImageView>(R.id.imgViewGallery).visibility =
                    View.GONE
            }

        }

        findViewById<ImageView>(R.id.buttonPlay).setOnClickListener {
            // Three states: paused resumes the same player, playing pauses it, and stopped builds
            // a new player through play(). pause and nowPlaying are never both true after a tap;
            // showing another song clears pause, so play builds a player for the song shown.
            if (pause) {
                pause = false
                nowPlaying = true
                player.start()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
            } else if (nowPlaying) {
                nowPlaying = false
                pause = true
                player.pause()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_play)
            } else {
                pause = false
                nowPlaying = true
                play()
                findViewById<ImageView>(R.id.buttonPlay).setImageResource(R.drawable.player_pause)
            }

        }

        findViewById<ImageView>(R.id.buttonList).setOnClickListener {
            val wrapper = ContextThemeWrapper(this, R.style.ToolbarTheme)
            val popupMenu =
                PopupMenu(wrapper, findViewById<ImageView>(R.id.buttonList))
            popupMenu.inflate(R.menu.popup_menu_empty)
            // Menu item ids are the zero-based positions, so a picked item's id becomes
            // position_gl directly.
            for (i in 1..this.items.size) {
                popupMenu.menu.add(0, i - 1, 0, this.titles[i - 1])
            }
            val clickListener =
                PopupMenu.OnMenuItemClickListener { item ->
                    position_gl = item.itemId
                    // While playing, play() restarts on the chosen song and its prepared listener
                    // moves the pager. Otherwise only the pager moves.
                    if (nowPlaying) play() else changebackground()
                    false
                }
            popupMenu.setOnMenuItemClickListener(clickListener)
            popupMenu.show()
        }
        // When ads are switched off through billing, the banner is hidden; otherwise a banner is
        // shown in R.id.adView.
        if (FebAppFree.billing.rekOff) {
            findViewById<AdView>(R.id.adView).visibility = View.INVISIBLE
        } else {
            val banner = BannerAds()
            banner.showBanner(this, this, R.id.adView)
        }
        // The other ad is loaded only when neither the billing flag nor the stored rek_off
        // preference is set. In every other case the banner is hidden, even if it was shown just
        // above.
        if (!FebAppFree.billing.rekOff && !pref.getBoolean(
                getString(R.string.rek_off),
                false
            )
        )
            FebAppFree.iAds.Load(this) else findViewById<AdView>(R.id.adView).visibility = View.INVISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Inflate the menu; this adds items to the action bar if it is present.
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.popup_menu_empty, menu)
        return true
    }

    /**
     * Rebuilds the indicator on every call with one dot per item, the active one at position_gl.
     * The old dots are removed first so repeated calls do not pile up. For example, 4 items at
     * position 2 give inactive, inactive, active, inactive.
     */
    private fun prepareDots() {
        val dotsLayout: LinearLayout = findViewById(R.id.dotsContainer)
        if (dotsLayout.childCount > 0) {
            dotsLayout.removeAllViews()
        }
        var dots: MutableList<ImageView> = ArrayList()
        for (i in 0 until items.size) {
            dots.add(ImageView(this))
            if (i == position_gl) dots[i].setImageResource(R.drawable.active_dot) else dots[i].setImageResource(
                R.drawable.inactive_dot
            )
            val params =
                LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            params.setMargins(1, 0, 0, 0)
            dotsLayout.addView(dots[i], params)
        }
    }


    /**
     * Always throws away the old player and builds a fresh one. Reset on an already released
     * player throws, and the empty catch lets play go on.
     */
    fun play() {
        try {
            this.player.reset()
            this.player.release()
        } catch (e: Exception) {
        }
        this.player = MediaPlayer()
        this.player.isLooping = false
        // Returning false from the error listener makes MediaPlayer call the completion listener
        // next.
        this.player.setOnErrorListener { mp, what, extra ->
            false
        }
        // On completion the track notification (id 1234) is cancelled and a fresh player replaces
        // the finished, released one; the next song starts only while nowPlaying is still true, so
        // a paused player never advances.
        this.player.setOnCompletionListener { mp ->
            try {
                val manager =
                    getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager!!.cancel(1234)
                this.player.stop()
                this.player.reset()
                this.player.release()
            } catch (e: Exception) {
            }
            this.player = MediaPlayer()
            if (this.nowPlaying) {
                this.nextplay()
            }
        }


        // For example, a favourite whose title sits at index 4 of the full list plays "5.mp3",
        // whatever its position among the favourites. Duplicate titles resolve to the first match.
        val mp3 = "${this.All_titles.indexOf(this.titles[position_gl])+1}.mp3"
        // openFd only works for assets stored uncompressed in the package.
        val assetFileDescriptor = assets.openFd(mp3)
        this.player.setDataSource(
            assetFileDescriptor.fileDescriptor, assetFileDescriptor.startOffset, assetFileDescriptor.length
        )
        // setDataSource leaves closing the descriptor to the caller, so it is closed as soon as
        // the source is set.
        assetFileDescriptor.close()
        this.player.isLooping = false
        // Runs once preparation ends. It starts audio, moves the pager to the song, posts the
        // notification (a failure there does not stop playback) and saves the position that
        // onCreate reads back when no "pos" extra is given.
        this.player.setOnPreparedListener { mp: MediaPlayer? ->
            this.player.start()
            changebackground()
            try {
                notifyBarto()
            } catch (e: Exception) {
            }
            val ed: SharedPreferences.Editor = pref.edit()
            ed.putInt(razdel, position_gl)
            ed.apply()
        }
        // Returns at once; playback only begins in the prepared listener above.
        this.player.prepareAsync()
    }

    /**
     * Wraps around after the last song: with 5 items, position 4 becomes 0. Stop is wrapped
     * because the player may be idle or released. When not playing, only the index and dots
     * change, and the callers move the pager afterwards.
     */
    fun nextplay() {
        try {
            this.player.stop()
        } catch (e: Exception) {
        }
        position_gl = if (position_gl == items.size - 1) 0 else position_gl + 1
        if (this.nowPlaying) {
            play()
        }
        prepareDots()
    }

    /**
     * Wraps from the first song to the last: with 5 items, position 0 becomes 4. The dots are not
     * redrawn here; moving the pager fires onPageSelected, which redraws them.
     */
    fun prevplay() {
        position_gl = if (position_gl == 0) {
            items.size - 1
        } else {
            position_gl - 1
        }
        changebackground()
        if (this.nowPlaying) {
            play()
        }
    }

    /**
     * Only moves the pager to position_gl.
     */
    fun changebackground() {
        findViewById<ViewPager>(R.id.viewPagerImages).setCurrentItem(position_gl)


    }

    /**
     * Posts under id 1000, separate from the playback notification 1234. FLAG_UPDATE_CURRENT
     * replaces the extras of an existing pending intent with the same request code.
     */
    fun notificate() {
        val intent = Intent(this, ActivityPlay::class.java).apply {

            this.putExtra("pos", position_gl)


        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        var builder = NotificationCompat.Builder(
            this,
            getString(R.string.channel_name)
        )
            .setSmallIcon(R.drawable.icon_main)
            .setContentTitle("Агния Барто")
            .setContentText(this.titles[position_gl])
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            // Set the intent that will fire when the user taps the notification
            .setContentIntent(pendingIntent)

        with(NotificationManagerCompat.from(this)) {
            // notificationId is a unique int for each notification that you must define
            notify(1000, builder.build())
        }
    }

    /**
     * Posts the playback notification under id 1234, the id the completion listener cancels.
     * Posting again with the same id replaces the previous one. Tapping it reopens this screen
     * with the section and position, which onCreate uses to restore the song.
     */
    fun notifyBarto() {

        val intent = Intent(this, ActivityPlay::class.java)
        intent.putExtra("razd", razdel)

        intent.putExtra("pos", position_gl)

        val builder: NotificationCompat.Builder
        // With request code 0 and FLAG_UPDATE_CURRENT, each call rewrites the extras of the same
        // pending intent, so a tap opens the most recently notified song.
        val pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val contentView = RemoteViews(packageName, R.layout.notification_small)
        contentView.setTextViewText(R.id.textView, "Агния Барто - " + this.titles[position_gl])
        contentView.setOnClickPendingIntent(R.id.notifLayout, pIntent)
        // Channels exist only from Android O. Creating the channel on every call is harmless: an
        // existing channel keeps its user settings and only gets its name and description updated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val CHANNEL_ID = "com.barto.lorvavo"
            val cname = "Стихи Агнии Барто"
            val description = ""
            val notificationChannel =
                NotificationChannel(CHANNEL_ID, cname,NotificationManager.IMPORTANCE_LOW)
            notificationChannel.description = description
            notificationChannel.enableVibration(false)
            manager!!.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setCustomContentView(contentView)

                .setSmallIcon(R.drawable.icon_main)
                // Set the intent that will fire when the user taps the notification
                .setContentIntent(pIntent)
                .setContentTitle("Агния Барто")
                .setContentText(this.titles[position_gl])
        } else {
            // Before O, NotificationCompat ignores the channel id passed here.
            builder = NotificationCompat.Builder(this, "com.barto.lorvavo")
                .setSmallIcon(R.drawable.icon_main)
                .setCustomContentView(contentView)
                .setContentIntent(pIntent)
                .setContentTitle("Агния Барто")
                .setContentText(this.titles[position_gl])
        }
        manager!!.notify(1234, builder.build())

    }


    /**
     * The dialog's positive button triggers no action on this screen.
     */
    override fun onDialogPositiveClick(dialog: DialogFragment) {
        // User touched the dialog's positive button
    }
}
