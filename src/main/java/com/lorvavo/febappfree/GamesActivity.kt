/*
 * Fragment that shows a grid of game entries. It reads the saved razd value from the app's private
 * preferences, builds the game menu items tagged with that value, and hands them to
 * MainMenuAdapter for the GridView.
 */
package com.lorvavo.febappfree

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import androidx.fragment.app.Fragment
import com.lorvavo.febappfree.adapter.MainMenuAdapter
import com.lorvavo.febappfree.fragment.MainMenuItem
import java.util.ArrayList

/**
 * name picks which menu entries are built; its default gives the no-argument constructor that the
 * system uses to re-create the fragment from saved state.
 */
class GamesActivity(val name: String = "") : Fragment() {
    /**
     * Rebuilt on every onCreateView; it is cleared first so that re-creating the view does not add
     * the entries twice.
     */
    var itemsList = ArrayList<MainMenuItem>();





    var razd:String = ""

    lateinit var pref: SharedPreferences



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val rootView = inflater.inflate(R.layout.mainmenu,
                container, false)

        val gridview = rootView.findViewById<GridView>(R.id.gridview)
        var adapter :MainMenuAdapter? = null

        // The preferences file is named by the febapppref string resource and is private to the
        // app.
        pref = (rootView.context).getSharedPreferences(getString(R.string.febapppref), Context.MODE_PRIVATE)

        // Read each time the view is built, so the entries carry the currently saved section, or
        // an empty string when none is stored.
        razd = pref?.getString("razd","").toString()


        itemsList.clear()



        // Every branch adds the same two entries, game2 then game1, so name does not change the
        // list as it stands.
        when(name){
            "aut","feb" ->{
                itemsList.add(MainMenuItem("game2","Угадайка",R.drawable.game2,razd))
                itemsList.add(MainMenuItem("game1","Логический ряд",R.drawable.game,razd))
            }
            "mam"->{
                itemsList.add(MainMenuItem("game2","Угадайка",R.drawable.game2,razd))
                itemsList.add(MainMenuItem("game1","Логический ряд",R.drawable.game,razd))
            }
            else ->{
                itemsList.add(MainMenuItem("game2","Угадайка",R.drawable.game2,razd))
                itemsList.add(MainMenuItem("game1","Логический ряд",R.drawable.game,razd))

            }

        }

        // When the fragment has no context, adapter stays null and the grid is shown empty.
        context?.let {
            adapter= MainMenuAdapter(it, itemsList.toList())
        }


        gridview.adapter=adapter


    return rootView
    }
}
