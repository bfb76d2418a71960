/*
 * Shows one item as a title, a scrollable text and a picture that cycles through drawables named
 * t<image>_<n>, with a star that toggles the item in a favorites list kept in shared preferences.
 * newInstance packs text, title and image number into the arguments that onActivityCreated reads
 * back. A java.util.Timer calls ontimerevent every three seconds on its own thread, which advances
 * curImg and posts the image load to the UI thread. onPause, onHiddenChanged, onDetach, onDestroy
 * and onDestroyView all cancel that timer.
 */
package com.lorvavo.febappfree

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso

import es.dmoral.toasty.Toasty

import java.util.Timer
import java.util.TimerTask

class PlayFragment : Fragment() {

    /**
     * Index n of the drawable t<imgType>_<n> on screen; starts at 0 and is set to -1 when the next
     * index has no drawable.
     */
    var curImg = 0
    lateinit var pref: SharedPreferences
    var imgType = ""
    var _timer = java.util.Timer()
    var fav = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.playlistitemfragment,
            container, false
        )
    }

    @SuppressLint("CutPasteId", "DiscouragedApi")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        pref = activity!!.getSharedPreferences(getString(R.string.febapppref),
            Context.MODE_PRIVATE
        )

        // Favorites are one string of keys joined by ";"; a failed read counts as no favorites.
        val favs = try{pref.getString("favs","")}catch (e: Exception){""}

        var favs_list : MutableList<String> = "$favs".split(";").toMutableList()

        // A cancelled java.util.Timer refuses new tasks, so any earlier timer is stopped and a new
        // one made before scheduling below.
        _timer.cancel()
        _timer.purge()
        _timer = Timer()

        val title = requireView().findViewById<TextView>(R.id.titleSong)
        title.text = requireArguments().getString("title")

        val text = requireView().findViewById<TextView>(R.id.textSong)
        text.text = requireArguments().getString("txt")

        val scroller = requireView().findViewById<ScrollView>(R.id.textScroll)
        // The picture is shown first; tapping it swaps to the text, and tapping the text swaps
        // back.
        scroller.visibility = TextView.GONE

        val imageFullSize = requireView().findViewById<ImageView>(R.id.imgViewGallery)
        imageFullSize.visibility = ImageView.VISIBLE

        // Kept as text because it is both spliced into drawable names and compared with
        // ActivityPlay.position_gl + 1 in ontimerevent.
        imgType = requireArguments().getInt("image").toString()

        val id: Int =
            requireContext().resources.getIdentifier(
                "t${imgType}_$curImg",
                "drawable",
                activity?.packageName
            )

        Picasso.get().load(id).into(requireView().findViewById<ImageView>(
            R.id.imgViewGallery))

        requireView().findViewById<ImageView>(R.id.imgViewGallery).setOnClickListener {
            requireView().findViewById<ScrollView>(R.id.textScroll).visibility = ScrollView.VISIBLE
            requireView().findViewById<ImageView>(R.id.imgViewGallery).visibility = ImageView.GONE
        }

        requireView().findViewById<TextView>(R.id.textSong).setOnClickListener {
            requireView().findViewById<ScrollView>(R.id.textScroll).visibility = ScrollView.GONE
            requireView().findViewById<ImageView>(R.id.imgViewGallery).visibility = ImageView.VISIBLE
        }

        // The favorite key is the image number minus one, e.g. image 5 is stored as "4".
        if(favs_list?.contains((imgType.toInt()-1).toString()) == true){
            requireView().findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star_check)
        }else{
            requireView().findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star)
        }

        // favs_list was read once above, so each tap toggles that in-memory list and writes the
        // whole list back joined by ";"; apply() saves without blocking.
        requireView().findViewById<ImageView>(R.id.star).setOnClickListener {
            val fav = (imgType.toInt()-1).toString()
            if(favs_list?.contains(fav) == true){
                favs_list?.remove(fav)
                requireView().findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star)
                Toasty.info(requireContext(), "Удалено из избранного", Toasty.LENGTH_SHORT, true).show()
            }
            else {
                favs_list?.add(fav)
                requireView().findViewById<ImageView>(R.id.star).setImageResource(R.drawable.star_check)
                Toasty.info(requireContext(), "Добавлено в избранное", Toasty.LENGTH_SHORT, true).show()
            }

            val favs_set = favs_list?.joinToString(";")

            val editor = pref.edit()
            editor.putString("favs",favs_set)
            editor.apply()
        }

        // Tries the Play Store app's market link first and falls back to the web page when no
        // activity handles it.
        requireView().findViewById<ImageView>(R.id.googleplay).setOnClickListener {
            try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://dev?id=DEVELOPER_ID")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")
                    )
                )
            }
        }


        // First tick after 3000 ms, then every 3000 ms, on the timer's thread rather than the main
        // thread.
        _timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                ontimerevent()
            }
        }, 3000, 3000)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs on the timer thread and only loads while ActivityPlay.position_gl + 1 equals this
     * fragment's image number; otherwise curImg resets. Example: imgType "3", curImg 1: the tick
     * makes it 2; if t3_2 exists it is loaded, if not curImg becomes -1 and the next tick shows
     * t3_0.
     */
    fun ontimerevent() {

        // Without an activity the resources lookup below would throw, so the tick ends here.
        if(activity == null)return

        curImg++

        val id: Int =
            resources.getIdentifier("t${imgType}_$curImg", "drawable", activity?.packageName)

        if(id != 0 && (ActivityPlay.position_gl+1).toString() == imgType){
            try{
                // Picasso's into() must run on the main thread, so loading is posted from the
                // timer thread; a page whose view is gone by then is skipped.
                activity?.runOnUiThread(
                    object : Runnable {
                        override fun run() {
                            view?.findViewById<ImageView>(R.id.imgViewGallery)?.let { Picasso.get().load(id).into(it) }
                        }
                    }
                )
            }catch(e:Exception){
                // Loads directly when posting throws; this needs the fragment's view to still
                // exist.
                Picasso.get().load(id).into(requireView().findViewById<ImageView>(R.id.imgViewGallery))
            }
        }else{
            curImg = -1
        }
    }


    override fun onDetach() {
        _timer.cancel()
        _timer.purge()
        super.onDetach()
    }

    override fun onPause() {
        _timer.cancel()
        _timer.purge()
        super.onPause()
    }

    override fun onHiddenChanged(hidden: Boolean){
        _timer.cancel()
        _timer.purge()
        super.onHiddenChanged(hidden)
    }

    override fun onDestroy() {
        _timer.cancel()
        _timer.purge()
        super.onDestroy()
    }

    override fun onDestroyView() {
        _timer.cancel()
        _timer.purge()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
    }

    companion object {
        /**
         * These keys are the ones onActivityCreated reads; the fragment is rebuilt from these
         * arguments after recreation.
         */
        fun newInstance(
            txt: String?,
            title: String?,
            image: Int
        ): Fragment {

            val fragment = PlayFragment()
            val args = Bundle()
            args.putString("txt", txt)
            args.putString("title", title)
            args.putInt("image", image)
            fragment.arguments = args
            return fragment
        }
    }
}
