/*
 * Shows a grid of author entries built from fixed MainMenuItem values and handed to
 * MainMenuAdapter, with a back button and the screen kept on while it is open.
 */
package com.lorvavo.febappfree

import android.os.Bundle
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.lorvavo.febappfree.adapter.MainMenuAdapter
import com.lorvavo.febappfree.fragment.MainMenuItem

class ReadListActivity : AppCompatActivity() {
    var itemsList: MutableList<MainMenuItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.readlist_activity)

        val backBtn : ImageView = findViewById(R.id.back)
        // Back goes through onBackPressed, the same path as the system back key.
        backBtn.setOnClickListener{
            onBackPressed()
        }

        // FLAG_KEEP_SCREEN_ON holds only while this window is visible; the system drops it when
        // the activity leaves.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val gridView = findViewById<GridView>(R.id.gridview)
        itemsList.clear()
        // Each entry pairs a key, a display name and a cover drawable; MainMenuAdapter has no
        // branch for these keys, so tapping an author opens nothing.
        itemsList.add(MainMenuItem("barto",
            "Барто", R.drawable.barto
        ))
        itemsList.add(MainMenuItem("marshak",
            "Маршак", R.drawable.marshak
        ))
        itemsList.add(MainMenuItem("uspenskii",
            "Успенский", R.drawable.uspenskii
        ))
        itemsList.add(MainMenuItem("mihalkov",
            "Михалков", R.drawable.mihalkov
        ))
        itemsList.add(MainMenuItem("suteev",
            "Сутеев", R.drawable.suteev
        ))
        // toList hands the adapter a copy, so later changes to itemsList do not reach the grid.
        val adapter = MainMenuAdapter(this, itemsList.toList())
        gridView.adapter = adapter
    }
}
