/*
 * Runs a picture quiz: the question texts and the expected answer number for each question come
 * from two resource arrays, and position indexes both. init shows the text at position and loads
 * four drawables into the answer images. Tapping image n calls clickAnswer with n, which compares
 * it with goods[position]. A right answer plays one of two sounds, spins the image and, once that
 * sound finishes, moves on with the same wrap-around step as the next button; a wrong answer plays
 * one of two other sounds and blinks the image. A banner ad is shown or hidden from the billing
 * flag and a saved preference.
 */
package com.lorvavo.febappfree

import android.content.Context
import android.content.res.Resources
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvavo.febappfree.ads.BannerAds
import java.util.Random

class Game1Activity : AppCompatActivity() {

    /**
     * Index into both textsM and goods; goods needs at least as many entries as textsM, or
     * clickAnswer fails with an index error.
     */
    private var position = 0
    private var razdel = ""
    private var textsM: MutableList<String> = mutableListOf()
    private var goods: MutableList<Int> = mutableListOf()
    /**
     * Each answer click releases the current player and stores a new one here, so onDestroy only
     * has the latest one left to release.
     */
    private var mediaplayergood: MediaPlayer? = MediaPlayer()
    private var mediaplayerwrong: MediaPlayer? = MediaPlayer()


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.FullscreenTheme)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.game1)
        val prefs = this.getSharedPreferences(getString(R.string.febapppref),
            Context.MODE_PRIVATE
        )


        // The banner is first shown or hidden from the billing flag alone; the check below can
        // hide it again, for example when the flag is false but the saved rek_off preference is
        // true.
        if (FebAppFree.billing.rekOff) {
            val adView = findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
            adView.visibility = View.INVISIBLE
        } else {

            BannerAds().showBanner(this, this, R.id.adView)
        }



        if (FebAppFree.billing.rekOff == false && prefs.getBoolean(
                getString(R.string.rek_off), false) == false) {
            FebAppFree.iAds.Load(this)
        } else {
            val adView = findViewById<com.google.android.gms.ads.AdView>(R.id.adView)
            adView.visibility = View.INVISIBLE
        }


        val res = resources
        val cont = res.getStringArray(R.array.textsgame1)
        val goodcont = res.getIntArray(R.array.goodsgame1)
        // Both arrays are copied into fresh lists, and entry i of textsM pairs with entry i of
        // goods.
        textsM = ArrayList<String>()
        textsM.addAll(cont)
        goods = ArrayList()
        goods.addAll(goodcont.toList())
        val nextButton = findViewById<ImageView>(R.id.nextbutton)
        nextButton.setOnClickListener {
            // Wraps around: with 10 texts, a click at position 9 goes back to 0.
            if (position == textsM.size - 1) {
                init(0)
            } else {
                init(position + 1)
            }
        }



        val Gt1 = findViewById<ImageView>(R.id.t1)
        // Each image passes its own number from 1 to 4, and that number is what the goods values
        // are compared with.
        Gt1.setOnClickListener { clickAnswer(1, findViewById<ImageView>(R.id.t1)) }
        val Gt2 = findViewById<ImageView>(R.id.t2)
        Gt2.setOnClickListener { clickAnswer(2, findViewById<ImageView>(R.id.t2)) }
        val Gt3 = findViewById<ImageView>(R.id.t3)
        Gt3.setOnClickListener { clickAnswer(3, findViewById<ImageView>(R.id.t3)) }
        val Gt4 = findViewById<ImageView>(R.id.t4)
        Gt4.setOnClickListener { clickAnswer(4, findViewById<ImageView>(R.id.t4)) }
        init(position)

    }


    private fun clickAnswer(answer: Int, v: ImageView?) {
        if (goods[position] == answer) {
            // Resetting and releasing the old player first drops an earlier sound and its
            // completion listener, so after a quick second tap only the latest correct sound
            // advances the question.
            mediaplayergood?.reset()
            mediaplayergood?.release()
            mediaplayergood = MediaPlayer()
            // nextInt(2) gives 0 or 1, so the file is good1.mp3 or good2.mp3.
            val numbSound = (Random().nextInt(2) + 1).toString()
            var afd = this.assets.openFd("good$numbSound.mp3")
            mediaplayergood?.setDataSource(afd!!.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            // The question advances only after the sound completes, using the same wrap-around as
            // the next button.
            mediaplayergood?.setOnCompletionListener {
                if (position == textsM.size - 1) {
                    init(0)
                } else {
                    init(position + 1)
                }
            }
            mediaplayergood?.isLooping = false
            // The prepared listener is set before prepare(), so playback starts once the data is
            // ready.
            mediaplayergood!!.setOnPreparedListener { mediaplayergood?.start() }
            mediaplayergood!!.prepare()
            // One full turn around the image's centre in one second.
            val anim =
                RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)

            anim.duration = 1000
            v?.startAnimation(anim)
        } else {
            // A wrong answer never advances the question; the player can tap again.
            mediaplayerwrong?.reset()
            mediaplayerwrong?.release()
            mediaplayerwrong = MediaPlayer()
            val numbSound = (Random().nextInt(2) + 1).toString()
            var afd = this.assets.openFd("bad$numbSound.mp3")
            mediaplayerwrong?.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            afd.close()
            mediaplayerwrong!!.setOnPreparedListener { mediaplayerwrong?.start() }
            mediaplayerwrong?.prepare()
            mediaplayerwrong?.isLooping = false
            val anim =
                AlphaAnimation(0.0f, 1.0f)

            // With repeatCount 5, the 200 ms fade-in runs six times in all.
            anim.duration = 200
            anim.startOffset = 20
            anim.repeatCount = 5
            v?.startAnimation(anim)

        }

    }


    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)


    }


    /**
     * Only the most recent player of each kind is released here; earlier ones were reset, released
     * and replaced in clickAnswer.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaplayergood?.release()
        mediaplayerwrong?.release()
    }


    /**
     * Looks up a resource id by name and type in this package; a null name throws
     * Resources.NotFoundException instead of doing a lookup.
     */
    fun Context.resIdByName(resIdName: String?, resType: String): Int {
        resIdName?.let {
            return resources.getIdentifier(it, resType, packageName)
        }
        throw Resources.NotFoundException()
    }



    private fun init(positionA: Int) {
        val next = findViewById<ImageView>(R.id.nextbutton)
        // The next button is disabled while the text and images are swapped, and it is enabled
        // again at the end.
        next.isEnabled = false
        position = positionA
        val textv = findViewById<TextView>(R.id.textView)
        textv.text = textsM[position]
        val t1 = findViewById<ImageView>(R.id.t1)
        // Drawable names are 1-based: at position 0 the first image loads ryad_1_1 and the third
        // loads ryad_1_3.
        t1.setImageResource(
            resources.getIdentifier(
                "ryad_${(position + 1).toString()}_1",
                "drawable",
                packageName
            )
        )
        val t2 = findViewById<ImageView>(R.id.t2)
        t2.setImageResource(
            resources.getIdentifier(
                "ryad_${(position + 1).toString()}_2",
                "drawable",
                packageName
            )
        )
        val t3 = findViewById<ImageView>(R.id.t3)
        t3.setImageResource(
            resources.getIdentifier(
                "ryad_${(position + 1).toString()}_3",
                "drawable",
                packageName
            )
        )
        val t4 = findViewById<ImageView>(R.id.t4)
        t4.setImageResource(
            resources.getIdentifier(
                "ryad_${(position + 1).toString()}_4",
                "drawable",
                packageName
            )
        )
        next.isEnabled = true

    }

}
