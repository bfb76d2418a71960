/*
 * Shows a full-screen dialog built from the game1levelup layout, creates six Bah objects on its
 * images and closes itself after ten seconds. The delayed dismiss is posted in onCreateView and
 * cancelled in onDestroyView, so it cannot outlive the view. newInstance builds the dialog with a
 * content string in its arguments.
 */
package com.lorvavo.febappfree

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.lorvavo.febappfree.models.Bah

class Game1LevelUpActivity : DialogFragment() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.game1levelup, container, false /* attachToRoot */)


        // Each image gets a random first value from 0 to 1500 and a random second value from 3500
        // to 6000, both ranges inclusive, so the six images differ on every showing.
        val anim1 = Bah(view, R.id.imageView1, (0..1500).random(), (3500..6000).random())
        val anim2 = Bah(view, R.id.imageView2, (0..1500).random(), (3500..6000).random())
        val anim3 = Bah(view, R.id.imageView3, (0..1500).random(), (3500..6000).random())
        val anim4 = Bah(view, R.id.imageView4, (0..1500).random(), (3500..6000).random())
        val anim5 = Bah(view, R.id.imageView5, (0..1500).random(), (3500..6000).random())
        val anim6 = Bah(view, R.id.imageView6, (0..1500).random(), (3500..6000).random())


        // The dialog closes itself 10 seconds after its view is created, also while the app is in
        // the background; onDestroyView cancels this once the dialog is gone.
        handler.postDelayed({
            dismissAllowingStateLoss()
        }, 10000)
        return view
    }

    override fun onDestroyView() {
        // Passing null removes every pending callback on this handler, including the ten-second
        // dismiss.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Stretches the dialog window to fill the screen; the dialog and its window exist by this
        // point.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    companion object {

        /**
         * Creates a new dialog with [content] stored under the "content" argument.
         */
        fun newInstance(content: String): Game1LevelUpActivity {
            val f = Game1LevelUpActivity()

            val args = Bundle()
            args.putString("content", content)
            f.arguments = args

            return f
        }
    }


}
