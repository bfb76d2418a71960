/*
 * Shows a two-tab pager for one section, whose code arrives in the "razd" intent extra. onCreate
 * saves that code to shared preferences, builds SubMainTabsAdapter with it and links the pager to
 * the TabLayout. It then replaces the tab headers with custom views, titling the first from
 * getNameByType. Pressing back clears the saved code and returns to MainTabsActivity.
 */
package com.lorvavo.febappfree

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.lorvavo.febappfree.adapter.SubMainTabsAdapter

class SubMainTabsActivity : AppCompatActivity(),
    AdsDialog.NoticeDialogListener {
    private var razdel = ""
    lateinit var pref: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the text "null" here, which matches no case in getNameByType and
        // so gives an empty first tab title.
        razdel = intent.getStringExtra("razd").toString()
        pref = getSharedPreferences(getString(R.string.febapppref), MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("razd", razdel)
        editor.apply()

        setContentView(R.layout.activity_main_tabs)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val adapter = SubMainTabsAdapter(
            this.supportFragmentManager,
            razdel
        )
        val viewPager: ViewPager = findViewById(R.id.viewPagerMain)
        viewPager.adapter = adapter
        // Give the TabLayout the ViewPager
        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        // setupWithViewPager creates the tabs from the adapter's pages, so getTabAt below can only
        // return tabs after this call.
        tabLayout.setupWithViewPager(viewPager)

        val tabOne = layoutInflater.inflate(R.layout.tabstyle, null)
        val tabTitle = tabOne.findViewById<TextView>(R.id.title)
        tabTitle.text = getNameByType(razdel)
        // The non-null assertion needs the adapter to supply at least one page.
        val mainTab: TabLayout.Tab = tabLayout.getTabAt(0)!!
        mainTab.customView = tabOne


        val tabTwo = layoutInflater.inflate(R.layout.tabstyle, null)
        val tabTitle2 = tabTwo.findViewById<TextView>(R.id.title)
        // An empty section code selects one label, and every other code selects the other.
        if (razdel == "") tabTitle2.text = "ЕЩЕ ПРИЛОЖЕНИЯ"
        else tabTitle2.text = "ИГРЫ"
        // the "may" section leaves the second tab without a custom view
        if (razdel != "may") {
            // For any section but "may" the adapter must supply a second page, or this assertion
            // throws.
            val extraTab: TabLayout.Tab = tabLayout.getTabAt(1)!!
            extraTab.customView = tabTwo
        }


    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The key is reset to "" before MainTabsActivity starts, so a screen reading "razd" sees
        // the top level again. The main screen below comes back and this one closes.
        val pref = getSharedPreferences(getString(R.string.febapppref), MODE_PRIVATE)
        val editor = pref.edit()
        editor.putString("razd", "")
        editor.apply()
        val intent = Intent(this, MainTabsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    override fun onDialogPositiveClick(dialog: DialogFragment) {

    }

    /**
     * Maps a section code to its display title; an unknown code, such as "null", falls through the
     * when and yields the empty string.
     */
    fun getNameByType(str: String): String {
        var name = ""
        when (str) {
            "" -> name = ""
            "spr" -> name = "Весна"
            "sum" -> name = "Лето"
            "aut" -> name = "Осень"
            "winter" -> name = "Зима"
            "feb" -> name = "23 февраля"
            "mart" -> name = "8 марта"
            "sent" -> name = "1 сентября"
            "may" -> name = "9 мая"
            "mam" -> name = "Мамин день"

        }
        return name

    }
}
