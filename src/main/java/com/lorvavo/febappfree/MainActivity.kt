/*
 * Builds a grid menu for the section key saved under "razd" in the app's shared preferences and
 * hands it to MainMenuAdapter as the GridView's adapter. An empty key yields the top-level list of
 * sections, and a known section key yields that section's sub-items. The key is read fresh in
 * every onCreateView, so whatever "razd" holds when the view is recreated decides which list
 * appears. onDestroy starts ExitActivity only when the host activity is finishing and is the task
 * root.
 */
package com.lorvavo.febappfree

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.lorvavo.febappfree.adapter.MainMenuAdapter
import com.lorvavo.febappfree.fragment.MainMenuItem

/**
 * A Fragment, not an Activity, so its callbacks run inside whichever activity's fragment manager
 * hosts it.
 */
class MainActivity : Fragment() {
    lateinit var pref: SharedPreferences
    /**
     * Holds the section key last read from preferences; the empty string means the top level.
     */
    var razd: String = ""
    /**
     * Kept as a field, so it is cleared at the start of each onCreateView; without that, a
     * recreated view would append a second copy of the menu.
     */
    var  itemsList = mutableListOf<MainMenuItem>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.mainmenu, container, false)
        val gridView = view.findViewById<GridView>(R.id.gridview)
        // The file name comes from a string resource; MainTabsActivity opens the same file and
        // writes an empty "razd" both on create and on back.
        pref = view.context.getSharedPreferences(getString(R.string.febapppref), AppCompatActivity.MODE_PRIVATE)
        // A missing key falls back to the empty default, which selects the top-level list.
        razd = pref.getString("razd", "").toString()
        itemsList.clear()
        // The first argument of each top-level item equals one of the branch labels below, so the
        // item keyed "aut" corresponds to the three-item "aut" list and the item keyed "feb" to
        // the six-item "feb" list.
        when (razd) {
            "" -> {
                itemsList.add(MainMenuItem("mam", "\u041c\u0430\u043c\u0438\u043d \u0434\u0435\u043d\u044c", R.drawable.mother))
                itemsList.add(MainMenuItem("aut", "\u041e\u0441\u0435\u043d\u044c", R.drawable.aut))
                itemsList.add(MainMenuItem("feb", "23 \u0444\u0435\u0432\u0440\u0430\u043b\u044f", R.drawable.select1))
                itemsList.add(MainMenuItem("mart", "8 \u043c\u0430\u0440\u0442\u0430", R.drawable.select2))
                itemsList.add(MainMenuItem("may", "9 \u043c\u0430\u044f", R.drawable.select3))
                itemsList.add(MainMenuItem("winter", "\u0417\u0438\u043c\u0430", R.drawable.winter))
                itemsList.add(MainMenuItem("sent", "1 \u0441\u0435\u043d\u0442\u044f\u0431\u0440\u044f", R.drawable.sent))
                itemsList.add(MainMenuItem("sum", "\u041b\u0435\u0442\u043e", R.drawable.summer))
                itemsList.add(MainMenuItem("spr", "\u0412\u0435\u0441\u043d\u0430", R.drawable.spring))
            }
            "aut" -> {
                // Sub-items pass their section key as a fourth argument, so item keys such as
                // "stihi" or "audio" repeat across sections and only that fourth argument tells
                // them apart.
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u0442\u0438\u0445\u0438", R.drawable.aut_1, "aut"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.aut_2, "aut"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.aut_3, "aut"))
            }
            "feb" -> {
                itemsList.add(MainMenuItem("zagadki", "\u0417\u0430\u0433\u0430\u0434\u043a\u0438", R.drawable.feb1, "feb"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.feb2, "feb"))
                itemsList.add(MainMenuItem("fact", "\u0418\u043d\u0442\u0435\u0440\u0435\u0441\u043d\u044b\u0435 \u0444\u0430\u043a\u0442\u044b", R.drawable.feb4, "feb"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.feb6, "feb"))
                itemsList.add(MainMenuItem("zabavi", "\u0418\u0433\u0440\u044b \u0434\u043b\u044f \u0434\u0435\u0442\u0435\u0439", R.drawable.feb7, "feb"))
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u0442\u0438\u0445\u0438", R.drawable.feb9, "feb"))
            }
            "mart" -> {
                itemsList.add(MainMenuItem("zagadki", "\u0417\u0430\u0433\u0430\u0434\u043a\u0438", R.drawable.mart_feb1, "mart"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.mart_feb2, "mart"))
                itemsList.add(MainMenuItem("fact", "\u0418\u043d\u0442\u0435\u0440\u0435\u0441\u043d\u043e \u043e \u0432\u0435\u0441\u043d\u0435", R.drawable.mart_feb4, "mart"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.mart_feb6, "mart"))
                itemsList.add(MainMenuItem("zabavi", "\u0418\u0433\u0440\u044b \u0434\u043b\u044f \u0434\u0435\u0442\u0435\u0439", R.drawable.mart_feb7, "mart"))
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u0442\u0438\u0445\u0438", R.drawable.mart_feb9, "mart"))
            }
            "mam" -> {
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u0442\u0438\u0445\u0438", R.drawable.mam2, "mam"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.mam1, "mam"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.mam3, "mam"))
            }
            "may" -> {
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u0442\u0438\u0445\u0438", R.drawable.music_player, "may"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.may_book, "may"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.handmade, "may"))
            }
            "winter" -> {
                itemsList.add(MainMenuItem("audio", "\u0410\u0443\u0434\u0438\u043e\u0441\u043a\u0430\u0437\u043a\u0438", R.drawable.winterico1, "winter"))
                itemsList.add(MainMenuItem("stihi", "\u0421\u0442\u0438\u0445\u0438", R.drawable.winterico2, "winter"))
                itemsList.add(MainMenuItem("podelki", "\u041f\u043e\u0434\u0435\u043b\u043a\u0438", R.drawable.winterico3, "winter"))
            }
            "sent" -> {}
            "sum" -> {}
            "spr" -> {}
        }
        // toList() gives the adapter a snapshot, so a later clear of itemsList does not change a
        // grid already shown; context is null only while the fragment is detached, and then the
        // grid gets a null adapter.
        gridView.adapter = context?.let { MainMenuAdapter(it, itemsList.toList()) }
        return view
    }

    /**
     * Leaving the app, when the task's first screen closes, launches ExitActivity; a configuration
     * change or closing a section above does not.
     */
    override fun onDestroy() {
        val intent = Intent(requireContext(), ExitActivity::class.java)
        if (requireActivity().isFinishing && requireActivity().isTaskRoot) ContextCompat.startActivity(requireContext(), intent, null)
        super.onDestroy()
    }

}
