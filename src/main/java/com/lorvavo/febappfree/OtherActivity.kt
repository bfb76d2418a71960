/*
 * Builds a second grid, shown through ExitAdapter, whose items depend on the "razd" key in shared
 * preferences. With an empty key it lists six entries whose first argument is a package name.
 * Inside a section it lists one or two entries, keyed "game2" and "game1". The list is rebuilt
 * from scratch in each onCreateView, and onDestroy launches ExitActivity under the same finishing
 * and task-root check as MainActivity.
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
import com.lorvavo.febappfree.adapter.ExitAdapter
import com.lorvavo.febappfree.fragment.MainMenuItem

class OtherActivity : Fragment() {
    lateinit var pref: SharedPreferences
    var razd:String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.other, container, false)
        // A local list, new on every call, so unlike MainActivity's field it needs no clearing.
        val  itemsList = mutableListOf<MainMenuItem>()
        pref = view.context.getSharedPreferences(getString(R.string.febapppref), AppCompatActivity.MODE_PRIVATE)
        razd = pref.getString("razd", "").toString()
        // "aut", "feb" and "mam" get only the "game2" entry, the other six section keys get
        // "game2" and then "game1", and a key outside all nine leaves the grid empty.
        when(razd){
            "" ->{
                itemsList.add(MainMenuItem("com.lorvavo.riddles", "\u0417\u0430\u0433\u0430\u0434\u043a\u0438 \u0434\u043b\u044f \u0434\u0435\u0442\u0435\u0439", R.drawable.exitriddles))
                itemsList.add(MainMenuItem("com.lorvavo.cardsappfree", "\u041a\u0430\u0440\u0442\u043e\u0447\u043a\u0438 \u0434\u043b\u044f \u0434\u0435\u0442\u0435\u0439", R.drawable.exitcards))
                itemsList.add(MainMenuItem("com.lorvavo.s", "\u0420\u0430\u0441\u0441\u043a\u0430\u0437\u044b \u041d\u043e\u0441\u043e\u0432\u0430", R.drawable.exitnosov))
                itemsList.add(MainMenuItem("com.lorvavo.MarshakAppfree", "\u0421\u0442\u0438\u0445\u0438 \u0421.\u041c\u0430\u0440\u0448\u0430\u043a", R.drawable.exitarshak))
                itemsList.add(MainMenuItem("com.lorvavo.SuteevAppfree", "\u0421\u043a\u0430\u0437\u043a\u0438 \u0421\u0443\u0442\u0435\u0435\u0432\u0430", R.drawable.exitsuteev))
                itemsList.add(MainMenuItem("com.lorvavo.UspenskiiAppfree", "\u0421\u0431\u043e\u0440\u043d\u0438\u043a \u0441\u0442\u0438\u0445\u043e\u0432", R.drawable.sbornik2))
            }
            "aut", "feb",  "mam"-> {
                    itemsList.add(MainMenuItem("game2", "\u0423\u0433\u0430\u0434\u0430\u0439\u043a\u0430", R.drawable.game2))
                }
            "winter", "may",  "spr",  "sum", "mart", "sent" -> {
                itemsList.add(MainMenuItem("game2", "\u0423\u0433\u0430\u0434\u0430\u0439\u043a\u0430", R.drawable.game2))
                itemsList.add(MainMenuItem("game1", "\u041b\u043e\u0433\u0438\u0447\u0435\u0441\u043a\u0438\u0439 \u0440\u044f\u0434", R.drawable.game))
            }
        }
        val gridView = view.findViewById<GridView>(R.id.gridview)
        // ExitAdapter receives the mutable list itself rather than a copy; nothing in this class
        // changes the list after this line.
        gridView.adapter = context?.let { ExitAdapter(it, itemsList) }
        return view
    }

    override fun onDestroy() {
        val intent = Intent(requireContext(), ExitActivity::class.java)
        // isFinishing skips configuration changes, and isTaskRoot skips activities stacked above
        // the first screen of the task.
        if (requireActivity().isFinishing && requireActivity().isTaskRoot) ContextCompat.startActivity(requireContext(), intent, null)
        super.onDestroy()
    }
}
