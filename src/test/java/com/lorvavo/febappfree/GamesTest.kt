/*
 * Plays the section games through their screens: the logic row, where one of four tiles matches
 * the prompt, and the quiz, whose three answers turn green or red and whose every fifth right
 * answer shows a level-up dialog for ten seconds. The question model is imported as Question so it
 * does not clash with JUnit's Test annotation. Host.idle advances the main looper's clock, which
 * is how the tests wait out sounds, answer delays and the dialog's timer.
 */
package com.lorvavo.febappfree

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.lorvavo.febappfree.models.Test as Question
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GamesTest {
    @Before
    fun setUp() = Host.start()

    /**
     * The four tiles' images as drawable ids, in order t1 to t4.
     */
    private fun tiles(game: Game1Activity) =
        listOf(R.id.t1, R.id.t2, R.id.t3, R.id.t4).map { Host.drawn(game.findViewById(it)) }

    private fun prompt(game: Game1Activity) = game.findViewById<TextView>(R.id.textView).text.toString()

    @Test
    fun logicRowRightTilePraisesAndMovesOnWrongTileStays() {
        val game = Host.open(Game1Activity::class.java, Host.entry<GamesActivity>("mart", "ЛОГИЧЕСКИЙ РЯД"))
        assertEquals("Найди зелёный квадрат", prompt(game))
        assertEquals(listOf(R.drawable.ryad_1_1, R.drawable.ryad_1_2, R.drawable.ryad_1_3, R.drawable.ryad_1_4), tiles(game))

        // t1 is wrong for the first row: after one sound either bad sound has played and the
        // prompt is unchanged.
        game.findViewById<View>(R.id.t1).performClick()
        Host.idle(Host.SOUND_MS.toLong())
        assertTrue(Host.played.last() in listOf(Host.sound("bad1.mp3"), Host.sound("bad2.mp3")))
        assertEquals("Найди зелёный квадрат", prompt(game))

        // t2 is right: it is expected to start an animation at once, then, after one sound, play
        // either good sound and move to the second row.
        game.findViewById<View>(R.id.t2).performClick()
        assertNotNull(game.findViewById<View>(R.id.t2).animation)
        Host.idle(Host.SOUND_MS.toLong())
        assertTrue(Host.played.last() in listOf(Host.sound("good1.mp3"), Host.sound("good2.mp3")))
        assertEquals("Найди коричневый квадрат", prompt(game))
        assertEquals(R.drawable.ryad_2_4, tiles(game)[3])
    }

    @Test
    fun nextButtonWrapsAfterTheLastRow() {
        // Without the grid entry, only the "mart" extra is given. Two presses of next are expected
        // to reach the third row and a third to wrap back to the first, so "mart" has three rows.
        val game = Host.open(Game1Activity::class.java, "mart")
        val next = game.findViewById<View>(R.id.nextbutton)
        next.performClick()
        next.performClick()
        assertEquals("Найди чёрный квадрат", prompt(game))
        next.performClick()
        assertEquals("Найди зелёный квадрат", prompt(game))
    }

    /**
     * The screen exposes its views as nullable fields; the !! fails the test at once if one is
     * missing.
     */
    private fun answers(game: Game2ActivityPlay) = listOf(game.imageView1!!, game.imageView2!!, game.imageView3!!)

    private fun question(game: Game2ActivityPlay) = game.title_song!!.text.toString()

    @Test
    fun guessRightAnswerTurnsGreenAndMovesOnWrongTurnsRedAndStays() {
        val game = Host.open(Game2ActivityPlay::class.java, Host.entry<GamesActivity>("mart", "УГАДАЙКА"))
        assertEquals("Какой праздник 8 марта?", question(game))
        assertEquals(listOf("Женский день", "Новый год", "День знаний"), answers(game).map { it.text.toString() })

        // A wrong answer is expected to turn red and, 2000 ms later, leave the same question.
        answers(game)[1].performClick()
        assertEquals(Color.RED, answers(game)[1].currentTextColor)
        Host.idle(2000)
        assertEquals("Какой праздник 8 марта?", question(game))

        // Answer 0 is right for the first question: it turns green and 2000 ms later the next
        // question is shown.
        answers(game)[0].performClick()
        assertEquals(Color.GREEN, answers(game)[0].currentTextColor)
        Host.idle(2000)
        assertEquals("Какой цветок расцветает первым весной?", question(game))
    }

    @Test
    fun everyFifthRightAnswerShowsTheLevelUpDialogForTenSeconds() {
        val game = Host.open(Game2ActivityPlay::class.java, "mart")
        // The indices of the right answers to the first four "mart" questions; four rights are one
        // short of the dialog.
        for (right in listOf(0, 1, 2, 0)) {
            answers(game)[right].performClick()
            Host.idle(2000)
        }
        assertNull(game.supportFragmentManager.findFragmentByTag("dialog"))
        answers(game)[1].performClick()
        Host.idle()
        // The fifth right answer is expected to show Game1LevelUpActivity under the tag "dialog",
        // and 10000 ms later it must be gone.
        assertTrue(game.supportFragmentManager.findFragmentByTag("dialog") is Game1LevelUpActivity)
        Host.idle(10000)
        assertNull(game.supportFragmentManager.findFragmentByTag("dialog"))
    }

    /**
     * Answers the first five "mart" questions correctly, 2000 ms apart, and checks that the
     * level-up dialog is up.
     */
    private fun winFive(game: Game2ActivityPlay) {
        for (right in listOf(0, 1, 2, 0, 1)) {
            answers(game)[right].performClick()
            Host.idle(2000)
        }
        assertTrue(game.supportFragmentManager.findFragmentByTag("dialog") is Game1LevelUpActivity)
    }

    @Test
    fun levelUpDialogTurnedOrLeftBeforeItsTenSecondsStillCloses() {
        val screen = Host.screen(Game2ActivityPlay::class.java, "mart")
        winFive(screen.get())
        // Recreating the screen while the dialog is up still expects it closed after 10000 ms.
        screen.recreate()
        Host.idle(10000)
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("dialog"))

        winFive(screen.get())
        // Stopped before its ten seconds end, the screen is expected to have no dialog when it
        // returns.
        screen.pause().stop()
        Host.idle(10000)
        screen.start().resume()
        assertNull(screen.get().supportFragmentManager.findFragmentByTag("dialog"))
    }

    @Test
    fun listButtonSkipsToTheNextQuestionWrapping() {
        val game = Host.open(Game2ActivityPlay::class.java, "feb")
        // Each press skips the question without an answer; the second press is expected to show
        // the question read as the wrap's target.
        game.buttonList!!.performClick()
        assertEquals("Кто охраняет границу?", question(game))
        game.buttonList!!.performClick()
        assertEquals("Когда отмечают День защитника Отечества?", question(game))
    }

    @Test
    fun questionLineGivesQuestionAnswersAndTheRightNumber() {
        // Spaces around each "|" are trimmed; the last number is one-based, so 3 names "Снег", the
        // third answer. A line with fewer than five parts makes subList or parts[4] throw.
        val q = Question("Что тает весной? | Песок | Камень | Снег | 3")
        assertEquals("Что тает весной?", q.question)
        assertEquals(listOf("Песок", "Камень", "Снег"), q.answers)
        assertEquals(3, q.goodAnswer)
    }
}
