/*
 * Runs a three-option quiz. Questions come from a string array picked by the intent's razd extra,
 * each wrapped in a Test, and Init shows them one at a time, wrapping back to the first after the
 * last. Tapping an option calls CheckAnswer, which plays a short asset sound through Play(name)
 * and colours and blinks the chosen option. A correct answer moves on through Init once the blink
 * ends, and every fifth win opens a level-up dialog. The nowAnswering flag is set by CheckAnswer
 * and cleared by Init or straight away, and it keeps taps from being scored twice while a result
 * is shown.
 */
package com.lorvavo.febappfree

import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.lorvavo.febappfree.models.Test
import java.util.ArrayList
import java.util.Random

class Game2ActivityPlay : AppCompatActivity() {
    var items: Int = 0

    var buttonPP: ImageView? = null
    var buttonNext: ImageView? = null
    var buttonPrev: ImageView? = null
    var buttonList: ImageView? = null
    var buttonText: ImageView? = null
    var imageView1: TextView? = null
    var textView1: TextView? = null
    var title_song: TextView? = null
    var imageView2: TextView? = null
    var imageView3: TextView? = null

    var ll: LinearLayout? = null

    var _viewX: Float = 0.toFloat()

    /**
     * Count of correct answers in this activity; CheckAnswer uses its multiples of 5 to decide
     * when to show the level-up dialog.
     */
    var all_count_win = 0
    /**
     * Activity-level player that CloseIt and onDestroy stop and release; answer sounds use their
     * own players created in Play(name).
     */
    var player = MediaPlayer()

    /**
     * Filled once in onCreate with one Test per string of the resource array; Init walks through
     * it in order by currentTest.
     */
    private var testList: MutableList<Test> = ArrayList()
    /**
     * Index of the test on screen; onCreate starts it at -1 so the first Init lands on 0.
     */
    var currentTest: Int = 0
    var position_gl: Int = 0

    var nowPlaying: Boolean = false

    var interval = 1
    var pause = false
    var current_play: String = ""
    /**
     * True while an answer result is being shown; CheckAnswer ignores taps while it is set.
     */
    var nowAnswering: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setContentView(R.layout.game1)


        currentTest = -1
        val res = resources


        testList = ArrayList()

        // The array name is text_ugadai_ followed by the razd extra; getIdentifier returns 0 when
        // no array has that name, and getStringArray then throws Resources.NotFoundException, so
        // the extra must name an existing array.
        val questions=res.getStringArray(res.getIdentifier("text_ugadai_"+intent.getStringExtra("razd").toString(), "array", packageName))

        questions!!.forEach{
            testList!!.add(Test(it))
        }

        setContentView(R.layout.game2)



        buttonPP = findViewById<ImageView>(R.id.button1)
        buttonNext = findViewById<ImageView>(R.id.button3)
        buttonPrev = findViewById<ImageView>(R.id.button2)
        buttonList = findViewById<ImageView>(R.id.buttonList)
        buttonText = findViewById<ImageView>(R.id.buttonText)
        title_song = findViewById<TextView>(R.id.title_song)
        imageView1 = findViewById<TextView>(R.id.imageView1)
        imageView2 = findViewById<TextView>(R.id.imageView2)
        imageView3 = findViewById<TextView>(R.id.imageView3)


        imageView1?.setOnClickListener{CheckAnswer(1,imageView1)}
        imageView2?.setOnClickListener{CheckAnswer(2,imageView2)}
        imageView3?.setOnClickListener{CheckAnswer(3,imageView3)}


        ll = findViewById<LinearLayout>(R.id.linearLayout1)
        buttonList?.setOnClickListener{ButtonNext_Click()}



        Init()



    }




    /**
     * Bound to buttonList: shows the next question without scoring the current one.
     */
    fun ButtonNext_Click() {
        Init()
    }

    /**
     * Frees the activity-level player before leaving through onBackPressed.
     */
    fun CloseIt() {

        if(player!=null){
            player.stop()
            player.reset()
            player.release()
        }


        onBackPressed()

    }



    override fun onDestroy() {
        if(player!=null){
            player.stop()
            player.release()
        }



        super.onDestroy()

    }



    fun Play(){
        // The player here is local and is released before the method returns
        var player = MediaPlayer()
        player.setLooping(false)
        player.setOnCompletionListener { _t -> player?.release()}
        player?.reset()
        player?.release()


    }

    fun NextPlay(){
        Init()
    }

    /**
     * Resets the options to white with no animation, advances to the next test and shows its
     * question and answers.
     */
    fun Init() {


        nowAnswering=false

        imageView1?.clearAnimation()
        imageView2?.clearAnimation()
        imageView3?.clearAnimation()

        imageView1?.setTextColor(Color.WHITE)
        imageView2?.setTextColor(Color.WHITE)
        imageView3?.setTextColor(Color.WHITE)




        // Wraps around: with 3 tests currentTest goes -1, 0, 1, 2, then back to 0, and an empty
        // list would fail on the get below.
        if(currentTest<testList!!.size-1)
            currentTest++
        else currentTest=0


        title_song?.setText(testList!!.get(currentTest).question)


        // Each Test needs at least three answers; answer index k here matches the option number
        // k+1 that the click listeners pass to CheckAnswer.
        imageView1?.setText(testList!!.get(currentTest).answers.get(0))

        imageView2?.setText(testList!!.get(currentTest).answers.get(1))
        imageView3?.setText(testList!!.get(currentTest).answers.get(2))




        Play()


    }

    fun CheckAnswer(n: Int,_textView_user:TextView?) {

        // Stops a second tap from being scored while the previous result is still showing.
        if(nowAnswering){
            return
        }
        else{
            nowAnswering=true
        }



        // goodAnswer is compared with the 1-based option number n.
        if(n==testList!!.get(currentTest).goodAnswer){
            all_count_win+=1

            // nextInt(2) gives 0 or 1, so the sound played is good1 or good2.
            Play("good" + (Random().nextInt(2) + 1))

            _textView_user?.setTextColor(Color.GREEN)


            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 200
            fadeIn.startOffset = 20
            // A repeat count of 5 runs the 200 ms fade six times before onAnimationEnd fires.
            fadeIn.repeatCount = 5
            fadeIn.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation) {

                }

                override fun onAnimationEnd(p0: Animation) {
                    imageView1?.setTextColor(Color.WHITE)
                    imageView2?.setTextColor(Color.WHITE)
                    imageView3?.setTextColor(Color.WHITE)

                    // Init clears nowAnswering and shows the next test, so a correct answer
                    // advances only after the blink has finished.
                    Init()
                }

                override fun onAnimationStart(p0: Animation) {

                }
            })

            // Wins of 10 and 20 take this branch and 5 and 15 the next one, so every fifth win
            // shows the dialog; both branches keep nowAnswering set until Init runs at the end of
            // the blink.
            if(all_count_win%10==0){

                val ft = supportFragmentManager.beginTransaction()
                val newFragment = Game1LevelUpActivity.newInstance("")
                newFragment.show(ft, "dialog")

            }
            else if(all_count_win%5==0){

                val ft = supportFragmentManager.beginTransaction()
                val newFragment = Game1LevelUpActivity.newInstance("")
                newFragment.show(ft, "dialog")

            }
            else{
                // On other wins the lock is released at once, while the blink is still playing.
                nowAnswering=false
            }

            _textView_user?.startAnimation(fadeIn)


        }
        else{

            // On a wrong answer the question stays on screen: only the chosen option blinks red,
            // and the lock is released right away so another option can be tried.
            val fadeIn = AlphaAnimation(0.0f, 1.0f)
            fadeIn.duration = 200
            fadeIn.startOffset = 20
            fadeIn.repeatCount = 5
            fadeIn.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation) {

                }

                override fun onAnimationEnd(p0: Animation) {
                    imageView1?.setTextColor(Color.WHITE)
                    imageView2?.setTextColor(Color.WHITE)
                    imageView3?.setTextColor(Color.WHITE)

                }

                override fun onAnimationStart(p0: Animation) {

                }
            })

            Play("bad" + (Random().nextInt(2) + 1))

            when(n) {

                1 -> {
                    imageView1?.setTextColor(Color.RED)
                    imageView1?.startAnimation(fadeIn)
                }
                2 -> {
                    imageView2?.setTextColor(Color.RED)
                    imageView2?.startAnimation(fadeIn)
                }
                3 -> {
                    imageView3?.setTextColor(Color.RED)
                    imageView3?.startAnimation(fadeIn)
                }
            }

            nowAnswering=false

        }



    }


    /**
     * Plays assets/<name>.mp3 on a new player each call, released when the sound ends; openFd
     * throws if the file is missing.
     */
    fun Play(name:String){

        val player = MediaPlayer()

        player.setLooping(false)

        val afd = assets?.openFd("$name.mp3")
        player.setOnPreparedListener { mp -> mp.start() }
        player.setOnCompletionListener { mp -> mp.release() }
        if (afd != null) {
            player.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            // The asset descriptor can be closed once setDataSource returns; prepare() then loads
            // the sound synchronously on the calling thread.
            afd.close()
            player.prepare()
        }

    }

}
