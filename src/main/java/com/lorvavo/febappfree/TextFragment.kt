/*
 * Shows one text page whose body, title and section code travel in the fragment arguments set by
 * newInstance. onCreateView only inflates the layout, and onActivityCreated then fills its views,
 * so the arguments must be present or the assertions throw. Sections whose code contains "zagadki"
 * show the title in a separate view and hide the swipe title.
 */
package com.lorvavo.febappfree

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

class TextFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View
    {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.textlistitemfragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A fragment built without newInstance has no arguments and fails here.
        val razdel = arguments!!.getString("razdel")!!

        if (razdel.contains("zagadki")) {
            val mainTitle = requireView().findViewById<TextView>(R.id.titleZagadki)
            mainTitle.text = arguments!!.getString("title")
            requireView().findViewById<TextView>(R.id.titleForSwipe).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.titleZagadki).visibility = View.VISIBLE

        }
        val textEl = requireView().findViewById<TextView>(R.id.textForSwipe)
        textEl.text = arguments!!.getString("txt")

        val  title = requireView().findViewById<TextView>(R.id.titleForSwipe)
        // This runs for every section, so for "zagadki" the hidden title view still receives the
        // text.
        title.text = arguments!!.getString("title")
    }

    companion object {
        fun newInstance(txt: String, title: String, razdel: String): Fragment {
            val myFragment = TextFragment()
            val args = Bundle()
            args.putString("txt", txt)
            args.putString("title", title)
            args.putString("razdel", razdel)
            myFragment.arguments = args
            return myFragment
        }
    }
}
